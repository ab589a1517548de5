/*
 * Sets screen brightness on a 0–255 scale in both the system setting and the given activity's
 * window, and reads the system value back.
 */
package com.dalrator.sdk.tools.video;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

@SuppressWarnings("all")
public class BrightnessUtil {
	
	public static void setBrightness(Activity activity, int brightness) {
		try {
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness);
			WindowManager.LayoutParams wl = activity.getWindow()
					.getAttributes();
			// Values of 0 or below become 1, so the window level stays above 0; e.g. 128 maps to
			// 128/255 ≈ 0.50.
			float tmpFloat = (float) (brightness <= 0 ? 1 : brightness) / 255;
			wl.screenBrightness = tmpFloat;
			activity.getWindow().setAttributes(wl);
		} catch (Exception e) {
			// Reached when either step throws; if the settings write fails, the window keeps its
			// old level and only this short toast appears.
			Toast.makeText(activity, "无法改变亮度", Toast.LENGTH_SHORT).show();
		}
	}

	public static int getBrightness(Activity activity) {
		ContentResolver cr = activity.getContentResolver();
		// Returns -1 when the setting is absent.
		return Settings.System.getInt(cr,
				Settings.System.SCREEN_BRIGHTNESS, -1);
	}

}
