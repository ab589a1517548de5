package com.dalrator;

import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrator.sdk.config.ApiConfig;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.ui.module.task.HostCheckTask;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login, registration, logout and the user center (D1-D6, E1-E9), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // tall enough that every row of the seed's lists is on screen
public class LoginAndUserTest {
	static final String LI_LEI = "13800000001";

	/** The host poll timer and the login state are static and outlive a test's app. */
	@After
	public void reset() {
		HostCheckTask.stopPolling();
		LoginAdapter.parseCookies("");
		UserInfoModule.loaded = false;
	}

	static int id(String name) {
		return ResourceIndex.lookupId("R.id." + name);
	}

	static String str(String name) {
		return RuntimeEnvironment.getApplication().getString(ResourceIndex.lookupId("R.string." + name));
	}

	static void type(AppHost h, String idName, String text) {
		((TextView) h.current.findViewById(id(idName))).setText(text);
	}

	static void click(AppHost h, String idName) {
		h.tap(idName);
	}

	/** Taps the button showing this text in the dialog shown last. */
	static void dialogTap(AppHost h, String text) {
		View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertTrue("dialog shows no " + text, v != null);
		v.performClick();
		h.settle();
	}

	static String dialogText() {
		StringBuilder b = new StringBuilder();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), b);
		return b.toString();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	private static void collect(View v, StringBuilder b) {
		if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
	}

	/** The login form (overlay or login screen): phone, "Get code", the code the stand-in sent, "Log in". */
	static void signIn(AppHost h, String phone) {
		type(h, "login_china_new_phone_name", phone);
		h.tap("Get code");
		type(h, "login_china_new_code_num", AppHost.backend.smsCode(phone));
		h.tap("Log in");
	}

	/** The tab's activity paused and resumed, as when the user leaves the tab and comes back. */
	static void resume(AppHost h) {
		new Instrumentation().callActivityOnPause(h.current);
		new Instrumentation().callActivityOnResume(h.current);
		h.settle();
	}

	/**
	 * D1 with its mistakes, E1, E3, E6, E2 and D6, in the order a user meets them: the app starts
	 * once per test class.
	 */
	@Test
	public void signInEditTheProfileAndSignOut() throws Exception {
		AppHost h = new AppHost().launch().tap("Me");
		// D1: the user center asks for the login; an empty code and a wrong code are refused
		assertTrue(h.texts().contains(str("_login_first_")));
		type(h, "login_china_new_phone_name", LI_LEI);
		h.tap("Log in");
		assertEquals(str("_incomplete_information_"), ShadowToast.getTextOfLatestToast());
		h.tap("Get code");
		assertEquals(str("_short_code_send_notes_"), ShadowToast.getTextOfLatestToast());
		String code = AppHost.backend.smsCode(LI_LEI);
		type(h, "login_china_new_code_num", code.equals("111111") ? "222222" : "111111");
		h.tap("Log in");
		assertEquals(str("_code_no_match_"), ShadowToast.getTextOfLatestToast());
		assertFalse(LoginAdapter.syncConnected());
		BasicHttpResponse refused = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK"); // an answer with no session cookie keeps its body
		refused.setEntity(new StringEntity("{\"result\":2}"));
		assertEquals("{\"result\":2}", AppUtils.readResponseBody(ApiConfig.hostUrl + "/mob-user/signin", refused, new DefaultHttpClient()));
		type(h, "login_china_new_code_num", code);
		h.tap("Log in");
		assertTrue(LoginAdapter.syncConnected());
		// E1: the user center shows the account and its rows
		assertTrue(h.texts().containsAll(Arrays.asList("Li Lei", "120", "Orders", "Shopping cart", "My favorites", "About us", "Log out")));
		assertFalse(h.texts().contains(str("_login_first_")));
		h.current.findViewById(id("userinfo_list")).requestFocus(); // a keyboard selects the order header row first
		h.current.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		h.current.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		h.settle();
		h.tap("About us");
		h.back();
		// E3: the header opens the profile for editing
		h.tap("Li Lei");
		type(h, "edit_userinfo_displayName", "Lei Li");
		h.tap(str("edit_userinfo_string_send"));
		assertEquals(str("edit_userinfo_string_setting_success"), ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.backend.account(LI_LEI).contains("\"displayName\":\"Lei Li\""));
		// a new phone number needs the code sent to it; a wrong code is refused
		type(h, "edit_userinfo_phone", "13800000011");
		click(h, "edit_userinfo_check_phone");
		type(h, "edit_userinfo_check_phone_number", "000000");
		click(h, "edit_userinfo_send_check_phone_request");
		assertEquals("绑定失败，请检查验证码", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.backend.account(LI_LEI) != null);
		type(h, "edit_userinfo_check_phone_number", AppHost.backend.smsCode("13800000011"));
		click(h, "edit_userinfo_send_check_phone_request");
		assertTrue(AppHost.backend.account("13800000011").contains("\"displayName\":\"Lei Li\""));
		// back in the user center the new name is shown
		h.back();
		assertTrue(h.texts().contains("Lei Li"));
		// E6: the personal info page shows the profile
		h.tap("Home").tap("Pages").tap("Personal info");
		assertTrue(h.texts().containsAll(Arrays.asList("Lei", "Li", "Lei Li", "13800000011", "1990-05-01")));
		h.back();
		h.back();
		// E2: the profile with tabs shows the counters and the follower
		h.tap("Account").tap("Profile");
		assertTrue(h.texts().containsAll(Arrays.asList("Li Lei", "120", "Lei Li", "Han Meimei")));
		h.back();
		h.back();
		// D6: log out; the session is closed on the server, and the old cookie is refused afterwards
		int sessions = AppHost.backend.sessions();
		String cookie = EngineCore.prefs.getString("aycookie", "");
		h.tap("Me").tap("Log out");
		dialogTap(h, str("positive"));
		assertFalse(LoginAdapter.syncConnected());
		assertEquals("", EngineCore.prefs.getString("aycookie", ""));
		assertEquals(sessions - 1, AppHost.backend.sessions());
		resume(h);
		assertTrue(h.texts().contains(str("_login_first_")));
		LoginAdapter.parseCookies(cookie);
		resume(h);
		assertFalse(LoginAdapter.syncConnected());
	}
}
