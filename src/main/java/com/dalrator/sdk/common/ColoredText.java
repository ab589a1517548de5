package com.dalrator.sdk.common;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * A text and its colour; getText gives the text coloured, ready for a TextView.
 */
public class ColoredText {
	private String text = "";
	private int color;

	public void setText(String text) {
		this.text = text;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setTextColor(int color) {
		setColor(color);
	}

	public CharSequence getText() {
		SpannableString s = new SpannableString(text);
		s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}
}
