package com.dalrator.sdk.user;

/**
 * Width and height in pixels.
 */
public class ItemSize {
	public int width;
	public int height;
}
