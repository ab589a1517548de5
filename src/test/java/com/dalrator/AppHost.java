package com.dalrator;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: starts the backend stand-in on this machine, points the app at it through the
 * server-host setting, launches the app through its manifest and moves through it by taps.
 */
public class AppHost {
	public static BackendServer backend;
	/** The top activity; for the tab bar root, current is the shown tab's activity. */
	public Activity screen;
	public Activity current;
	/** The last intent to another app (a map, dialer or market link, or another app's activity), which the host does not open. */
	public Intent outside;
	/** The field typed into last. */
	private EditText typed;
	private ActivityController<?> shown;
	/** The screens below the top one, each with the activity that was shown on it. */
	private final ArrayDeque<Object[]> below = new ArrayDeque<Object[]>();
	private final Map<Activity, Map<Integer, Activity>> tabs = new HashMap<Activity, Map<Integer, Activity>>();

	public static BackendServer startBackend() throws Exception {
		if (backend == null) {
			backend = BackendServer.start(0, new File("stubs/backend/seed.json"));
		}
		return backend;
	}

	/** The settings the app keeps its server host, host-check and Dianping addresses in (prefs "gethost"). */
	public static void pointAppAtBackend() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String base = "http://127.0.0.1:" + startBackend().port();
		app.getSharedPreferences("gethost", 0).edit()
				.putString("ay_state_from_server", "{\"host\":\"" + base + "\"}")
				.putString("pop_cn_url", base + "/pop.php")
				.putString("pop_com_url", base + "/pop.php")
				.putString("dianping_url", base + "/v1/business/find_businesses")
				.commit();
	}

	public AppHost launch() throws Exception {
		pointAppAtBackend();
		return open();
	}

	private static boolean started;

	/** Starts the launcher activity. The app starts once per process: closing its root exits the process. */
	public AppHost open() throws Exception {
		if (started) throw new IllegalStateException("the app starts once per process: one launching test per test class");
		started = true;
		show(Robolectric.buildActivity(SpotliveTabBarRootActivity.class).setup());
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
		if (screen.isFinishing() && !below.isEmpty()) { // back to the screen below, with the result the finished one set
			Activity done = screen;
			Object[] frame = below.pop();
			shown = (ActivityController<?>) frame[0];
			screen = (Activity) shown.get();
			current = (Activity) frame[1];
			try {
				shadowOf(current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			} catch (RuntimeException notForResult) {
				// started without startActivityForResult: no result to deliver
			}
			shown.pause().resume();
			if (current != screen) { // the tab's activity, which the tab bar root's pause and resume do not reach here
				new Instrumentation().callActivityOnPause(current);
				new Instrumentation().callActivityOnResume(current);
			}
			settle();
			return;
		}
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Class<? extends Activity> activity = next == null ? null : appActivity(next);
		if (next != null && activity == null) outside = next;
		if (activity != null) {
			below.push(new Object[] {shown, current});
			show(Robolectric.buildActivity(activity, next).setup());
			settle();
			return;
		}
		showTab();
	}

	/** The app's activity the intent names, or null when it names none or another app's. */
	private static Class<? extends Activity> appActivity(Intent intent) {
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) return null;
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private void show(ActivityController<?> controller) {
		shown = controller;
		screen = (Activity) controller.get();
		current = screen;
	}

	/**
	 * Robolectric's TabHost keeps the tabs but starts no activity for them: the host starts the
	 * current tab's activity once, as the platform's TabHost would, and shows it; on a tab change
	 * it pauses the tab left and resumes the tab shown again.
	 */
	private void showTab() {
		if (!(screen instanceof TabActivity) || screen.isFinishing()) return;
		TabHost tabHost = ((TabActivity) screen).getTabHost();
		if (tabHost.getCurrentTab() < 0) return;
		TabHost.TabSpec spec = shadowOf(tabHost).getCurrentTabSpec();
		Map<Integer, Activity> started = tabs.get(screen);
		if (started == null) tabs.put(screen, started = new HashMap<Integer, Activity>());
		Activity tab = started.get(tabHost.getCurrentTab());
		if (tab == current) return;
		if (current != screen) new Instrumentation().callActivityOnPause(current); // the tab left
		if (tab == null) {
			Intent intent = shadowOf(spec).getContentAsIntent();
			tab = Robolectric.buildActivity(appActivity(intent), intent).setup().get();
			started.put(tabHost.getCurrentTab(), tab);
		} else {
			new Instrumentation().callActivityOnResume(tab);
		}
		current = tab;
		settle();
	}

	/** The dialog shown over the top screen (one left showing on a screen below is hidden by it), or null. */
	private Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) return null;
		Context owner = dialog.getContext();
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
		return owner == screen || owner == current ? dialog : null;
	}

	/** The shown dialog first, then the tab's activity and the screen. */
	private List<View> roots() {
		List<View> out = new ArrayList<View>();
		Dialog dialog = dialog();
		if (dialog != null) out.add(dialog.getWindow().getDecorView());
		out.add(current.getWindow().getDecorView());
		if (current != screen) out.add(screen.getWindow().getDecorView());
		return out;
	}

	public View root() {
		return current.getWindow().getDecorView();
	}

	/** The texts the screen shows, in order. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		for (View r : roots()) collect(r, out);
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

	/** Taps the first shown view whose text is the given one (a tab, a row or a button), else whose id name it is. */
	public AppHost tap(String text) {
		View v = null;
		for (View r : roots()) if (v == null) v = find(r, text);
		int id = current.getResources().getIdentifier(text, "id", current.getPackageName());
		if (v == null && id != 0)
			for (View r : roots())
				for (View w : all(r, new ArrayList<View>())) if (v == null && w.getId() == id && w.isShown()) v = w;
		if (v == null) v = scrollTo(text);
		if (v == null) throw new IllegalArgumentException("nothing shows \"" + text + "\" on " + current.getClass().getSimpleName() + ": " + texts());
		for (View p = v; p != null && p.getParent() instanceof View; p = (View) p.getParent()) {
			if (p.isClickable()) {
				sized(p).performClick();
				settle();
				return this;
			}
			if (p.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				int pos = list.getPositionForView(p);
				if (list.performItemClick(sized(p), pos, list.getItemIdAtPosition(pos))) {
					settle();
					return this;
				}
				break; // a row the list takes no tap on
			}
		}
		// neither the caption nor its parents take a tap: the clickable view of its cell (a grid cell's picture) does
		ViewGroup cell = (ViewGroup) v.getParent();
		for (int i = 0; i < cell.getChildCount(); i++)
			if (cell.getChildAt(i).hasOnClickListeners() && cell.getChildAt(i).isShown()) {
				v = cell.getChildAt(i);
				break;
			}
		sized(v).performClick();
		settle();
		return this;
	}

	/** A view a finger can hit on the screen: one laid out with a size. */
	private static View sized(View v) {
		if (v.getWidth() == 0 || v.getHeight() == 0)
			throw new IllegalStateException(v + " is " + v.getWidth() + "x" + v.getHeight() + ": nothing shows to tap");
		return v;
	}

	/** The device's Back key, pressed and released on the shown dialog, else on the top screen's window. */
	public AppHost back() {
		Dialog dialog = dialog();
		Window.Callback window = dialog != null ? dialog : screen;
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
		return this;
	}

	/** Types text into the shown field whose id name (as in the layouts) or hint is field. */
	public AppHost type(String field, String text) {
		int id = current.getResources().getIdentifier(field, "id", current.getPackageName());
		for (View r : roots())
			for (View v : all(r, new ArrayList<View>()))
				if (v instanceof EditText && v.isShown() && ((id != 0 && v.getId() == id) || field.equals(String.valueOf(((EditText) v).getHint())))) {
					typed = (EditText) v;
					typed.requestFocus();
					typed.setText(text);
					settle();
					return this;
				}
		throw new IllegalArgumentException("no field \"" + field + "\" on " + current.getClass().getSimpleName() + ": " + texts());
	}

	/** The keyboard's action key on the field typed into last: its action (search, go, ...), or done. */
	public AppHost enter() {
		if (typed == null) throw new IllegalStateException("no field was typed into");
		int action = typed.getImeOptions() & EditorInfo.IME_MASK_ACTION;
		typed.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
		settle();
		return this;
	}

	static List<View> all(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	/** What the shown web views show: the URL each loaded, or the HTML it was given. */
	public List<String> pages() {
		List<String> out = new ArrayList<String>();
		for (View r : roots())
			for (View v : all(r, new ArrayList<View>()))
				if (v instanceof WebView && v.isShown()) {
					ShadowWebView w = shadowOf((WebView) v);
					if (w.getLastLoadedUrl() != null) out.add(w.getLastLoadedUrl());
					else if (w.getLastLoadDataWithBaseURL() != null) out.add(w.getLastLoadDataWithBaseURL().data);
					else if (w.getLastLoadData() != null) out.add(w.getLastLoadData().data);
				}
		return out;
	}

	/** A row below the fold: scrolls the shown lists row by row until one shows the text. */
	private View scrollTo(String text) {
		for (View r : roots())
			for (AdapterView<?> list : lists(r, new ArrayList<AdapterView<?>>()))
				for (int i = 0; i < list.getCount(); i++) {
					list.setSelection(i);
					shadowOf(Looper.getMainLooper()).idle();
					View v = find(r, text);
					if (v != null) return v;
				}
		return null;
	}

	private static List<AdapterView<?>> lists(View v, List<AdapterView<?>> out) {
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof AdapterView) out.add((AdapterView<?>) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	/** The first shown view whose text (its hint while it is empty) is text, or null. */
	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (text.equals((t.getText().length() > 0 ? t.getText() : String.valueOf(t.getHint())).toString())) return v;
		}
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
		View r = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, r.getWidth()), Math.max(1, r.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		r.draw(canvas);
		if (current != screen) {
			// the tab's activity is drawn where the tab bar root keeps its tab content
			View frame = screen.findViewById(android.R.id.tabcontent);
			int[] at = new int[2];
			frame.getLocationInWindow(at);
			View content = current.getWindow().getDecorView();
			content.measure(View.MeasureSpec.makeMeasureSpec(frame.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(frame.getHeight(), View.MeasureSpec.EXACTLY));
			content.layout(0, 0, frame.getWidth(), frame.getHeight());
			canvas.translate(at[0], at[1]);
			content.draw(canvas);
		}
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
