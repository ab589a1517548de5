package com.dalrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (build/start.sh): launches the app against the backend stand-in, prints what each
 * screen shows and draws it into target/start/N.png, tapping in turn what the arguments name.
 * Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppHost host = new AppHost().launch();
		show(host, 0);
		String taps = System.getProperty("start.taps", "");
		int n = 1;
		for (String tap : taps.split("\\|")) {
			if (tap.isEmpty()) continue;
			System.out.println("> tap \"" + tap + "\"");
			show(host.tap(tap), n++);
		}
	}

	private static void show(AppHost host, int n) throws Exception {
		File png = new File("target/start/" + n + ".png");
		host.snapshot(png);
		System.out.println("== " + host.current.getClass().getSimpleName() + " (" + png + ")");
		for (String t : host.texts()) System.out.println("   " + t);
	}
}
