/*
 * Holds a face's drawable id and name; a new, unset item with id 0 and a null name serves as a
 * blank grid cell.
 */
package com.dalrator.sdk.ui.view.face;

public class FaceItem {
	private int resId;
	private String name;

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
