package com.dalrator;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: starts the backend stand-in on this machine, points the app at it through the
 * server-host setting, launches the app through its manifest and moves through it by taps.
 */
public class AppHost {
	public static BackendServer backend;
	public Activity current;

	public static BackendServer startBackend() throws Exception {
		if (backend == null) {
			backend = BackendServer.start(0, new File("stubs/backend/seed.json"));
		}
		return backend;
	}

	/** The setting the app keeps its server host in (HostCheckTask, prefs "gethost"). */
	public static void pointAppAtBackend() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("gethost", 0).edit()
				.putString("ay_state_from_server", "{\"host\":\"http://127.0.0.1:" + startBackend().port() + "\"}")
				.commit();
	}

	public AppHost launch() throws Exception {
		pointAppAtBackend();
		current = Robolectric.buildActivity(SpotliveTabBarRootActivity.class).setup().get();
		settle();
		return this;
	}

	/** Runs the main looper while the app's background work answers, up to a few seconds. */
	public void settle() {
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			try {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				current = Robolectric.buildActivity(cls, next).setup().get();
				settle();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public View root() {
		return current.getWindow().getDecorView();
	}

	/** The texts the screen shows, in order. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		collect(root(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	/** Taps the first shown view whose text is the given one: a tab, a row or a button. */
	public AppHost tap(String text) {
		View v = find(root(), text);
		if (v == null) throw new IllegalArgumentException("nothing shows \"" + text + "\" on " + current.getClass().getSimpleName() + ": " + texts());
		for (View p = v; p != null && p.getParent() instanceof View; p = (View) p.getParent()) {
			if (p.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				int pos = list.getPositionForView(p);
				list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
				settle();
				return this;
			}
			if (p.isClickable()) {
				p.performClick();
				settle();
				return this;
			}
		}
		v.performClick();
		settle();
		return this;
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** Draws the screen into a PNG. */
	public void snapshot(File png) throws Exception {
		View r = root();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, r.getWidth()), Math.max(1, r.getHeight()), Bitmap.Config.ARGB_8888);
		r.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
