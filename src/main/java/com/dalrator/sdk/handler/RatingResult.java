/*
 * Holds one rating's score, comment and time, set once in the constructor and read only through
 * getters.
 */
package com.dalrator.sdk.handler;

public class RatingResult {
	public static String RATING_KEY = "rating";
	private float score;
	private String comment;
	private long time;
	
	public RatingResult(float s, String c, long t) {
		score = s;
		comment = c;
		time = t;
	}
	
	public long getTime() {
		return time;
	}
	
	public float getScore() {
		return score;
	}
	
	public String getComment() {
		return comment;
	}

}
