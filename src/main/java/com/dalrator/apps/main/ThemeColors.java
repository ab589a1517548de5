package com.dalrator.apps.main;

/**
 * The app's colour palette (ARGB). Demo builds colour their title bars deep orange, staging builds
 * accent.
 */
public class ThemeColors {
	public static final int colorRed = 0xFFE4393C;
	public static final int colorOrange = 0xFFFF8800;
	public static final int colorDeepOrange = 0xFFFF5722;
	public static final int colorAccent = 0xFF1E88E5;
	public static final int colorBlue = 0xFF3366CC;
	public static final int colorSlate = 0xFF333333;
	public static final int colorBackground = 0xFFF0F0F0;
	public static final int accentColor = colorAccent;
	public static final int textColor = colorSlate;
	public static final int demoTitleColor = colorDeepOrange;
	public static final int stagingTitleColor = colorAccent;
}
