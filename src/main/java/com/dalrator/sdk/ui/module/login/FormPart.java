/*
 * Names one multipart file field and the local file it uploads.
 */
package com.dalrator.sdk.ui.module.login;

public class FormPart {
	public String name;
	public String path;
}
