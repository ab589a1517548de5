package com.dalrator.sdk.tools.merchants;

/**
 * Splits text into the parts between repeated copies of a boundary that starts the text.
 */
public class MultipartReader {

	String text;
	String boundary;
	String marker = "----";
	int position;
	
	public MultipartReader(String text) {
		this.text = text;
		this.boundary = extractBoundary(text);
		this.position = 0;
	}

	// The boundary is the text up to the end of the next marker found after the first one
	private String extractBoundary(String text) {
		int markerIndex = text.indexOf(marker, marker.length());
		String boundary = text.substring(0, markerIndex + marker.length());
		return boundary;
	}
	
	/**
	 * Returns the text after the boundary at position, up to the next boundary or the end of the
	 * text. Position moves to the next boundary, or to the end of the text when none follows.
	 */
	public String readNext() {
		String subText = "";
		if (boundary == null) {
			subText = "";
		} else {
			
			int nextIndex = text.indexOf(boundary, position + boundary.length());
			if (nextIndex == -1) {
				subText = text.substring(position + boundary.length(), text.length());
				position = text.length();
			} else {
				subText = text.substring(position + boundary.length(), nextIndex);
				position = nextIndex;
			}
		}
 		return subText;
	}
	
	public boolean hasNext() {
		return (position + boundary.length()) < text.length();
	}
	
}
