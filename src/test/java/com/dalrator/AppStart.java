package com.dalrator;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalrator.sdk.ui.module.base.SpotliveModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start command (build/start.sh): launches the app against the backend stand-in, prints what each
 * screen shows and draws it into target/start/N.png, taking in turn the steps the arguments name: a tap
 * on a text or a view's id name, FIELD=TEXT typed into a field (TEXT sms:PHONE is the code the stand-in
 * texted to PHONE), enter, the keyboard's action key, or back, the device's Back key. Not a test:
 * surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private int toasts;
	private Intent outside;

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost().launch();
		show(host, 0);
		String steps = System.getProperty("start.taps", "");
		int n = 1;
		for (String step : steps.split("\\|")) {
			if (step.isEmpty()) continue;
			int is = step.indexOf('=');
			if (step.equals("enter")) {
				System.out.println("> enter");
				host.enter();
			} else if (step.equals("back")) {
				System.out.println("> back");
				host.back();
			} else if (is > 0) {
				String text = step.substring(is + 1);
				System.out.println("> type \"" + text + "\" into " + step.substring(0, is));
				host.type(step.substring(0, is), text.startsWith("sms:") ? AppHost.backend.smsCode(text.substring(4)) : text);
			} else {
				System.out.println("> tap \"" + step + "\"");
				host.tap(step);
			}
			show(host, n++);
		}
	}

	private void show(AppHost host, int n) throws Exception {
		File png = new File("target/start/" + n + ".png");
		host.snapshot(png);
		View page = ((ViewGroup) host.current.findViewById(android.R.id.content)).getChildAt(0);
		String module = page instanceof SpotliveModule ? " " + page.getClass().getSimpleName() : "";
		System.out.println("== " + host.current.getClass().getSimpleName() + module + " (" + png + ")");
		for (String t : host.texts()) System.out.println("   " + t);
		for (String web : host.pages()) System.out.println("   web: " + (web.length() > 300 ? web.substring(0, 300) + " ..." : web).replace('\n', ' '));
		if (ShadowToast.shownToastCount() > toasts) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		toasts = ShadowToast.shownToastCount();
		if (host.outside != outside) System.out.println("   outside: " + host.outside.toUri(0));
		outside = host.outside;
	}
}
