package com.dalrator;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalrator.apps.main.AyGexinSdkMsgReceiver;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.SignInTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favorites, history, ratings, report, feedback, push history, about and terms (F1-F5,
 * G1-G3, P3, Q1-Q2), each reached from the app's start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // tall enough that every row of the seed's lists is on screen
public class FavoritesAndRatingsTest {
	static final String PHONE = "13800000001";
	AppHost host;

	/** Signs in as the seed user through the app's own sign-in task, with the code the stand-in sent. */
	void signIn() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend.baseUrl() + "/mob-user/sms-verification").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("phone=" + PHONE).getBytes());
		}
		c.getInputStream().close();
		Activity here = host.current;
		// with a callback, as the login screen gives one, the task then loads the user's info
		new SignInTask(PHONE, "", AppHost.backend.smsCode(PHONE), here, json -> { }, null, null).execute(new String[0]);
		host.settle();
		host.current = here;
	}

	/** Back to the tab bar, as the back key would. */
	void home() {
		while (!(host.screen instanceof SpotliveTabBarRootActivity)) host.back();
	}

	AppHost go(String... taps) {
		for (String t : taps) host.tap(t);
		return host;
	}

	/** The module of the screen shown (for the favorites hub, of its current tab). */
	SpotliveModule module() {
		return ((UIViewAcitivity) host.current).getCurrentModule();
	}

	/** The shown view of that id. */
	<T extends View> T view(String id) {
		return (T) byId(host.root(), ResourceIndex.lookupId("R.id." + id));
	}

	static View byId(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v.getId() == id) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = byId(((ViewGroup) v).getChildAt(i), id);
				if (f != null) return f;
			}
		return null;
	}

	static View byClass(View v, Class<?> c) {
		if (c.isInstance(v)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = byClass(((ViewGroup) v).getChildAt(i), c);
				if (f != null) return f;
			}
		return null;
	}

	/** Taps a button of the dialog shown last. */
	void dialogTap(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		AppHost.find(d.getWindow().getDecorView(), text).performClick();
		host.settle();
	}

	/** A long press on the list row showing the text. */
	void longTap(String text) {
		View v = AppHost.find(host.root(), text);
		while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int pos = list.getPositionForView(v);
		list.getOnItemLongClickListener().onItemLongClick(list, v, pos, list.getItemIdAtPosition(pos));
		host.settle();
	}

	/** A tap on the view itself, for rows that take their own click listener (the report reasons). */
	void click(String text) {
		AppHost.find(host.root(), text).performClick();
		host.settle();
	}

	void tapView(String id) {
		host.tap(id);
	}

	/** The app can start once per test process, so the jobs run in turn from one start, each from the tab bar. */
	@Test
	public void favoritesHistoryRatingsReportFeedbackPushAboutAndTerms() throws Exception {
		host = new AppHost().launch();
		favoriteBehindLogin();
		commentMode();
		rating();
		about();
		terms();
		favoritesByKind();
		favoritesHub();
		browseHistory();
		pushHistory();
		report();
		feedback();
		linkHistory();
	}

	/** F1: the flyer page's favorite icon asks for the login, then adds and removes the favorite locally and on the server. */
	void favoriteBehindLogin() throws Exception {
		home();
		go("Home", "Pages", "Flyers");
		tapView("flyer_bottom_favorite_img");
		assertEquals("LoginUiActivity", host.current.getClass().getSimpleName());
		assertFalse(FavoriteManager.isFavorite(1138L));
		host.back();
		signIn();
		tapView("flyer_bottom_favorite_img");
		assertTrue(FavoriteManager.isFavorite(1138L));
		assertTrue(AppHost.backend.favoriteItems().contains(1138L));
		tapView("flyer_bottom_favorite_img");
		assertNull(FavoriteManager.findFavorite(1138L));
		assertFalse(AppHost.backend.favoriteItems().contains(1138L));
	}

	/** F2: the favorites hub's tabs open the lists their names say (pictures, flyers, goods). */
	void favoritesHub() throws Exception {
		home();
		go("Me", "My favorites");
		assertEquals("WaterfallFavoriteModule", module().getClass().getSimpleName());
		go("Flyers");
		assertEquals("HistoryModule", module().getClass().getSimpleName());
		go("Goods");
		assertEquals("CollectionModule", module().getClass().getSimpleName());
	}

	/** F3: a favorite shows in the hub's list of its kind and is gone, locally and on the server, after delete. */
	void favoritesByKind() throws Exception {
		home();
		go("Home", "Pages", "Flyers");
		tapView("flyer_bottom_favorite_img");
		home();
		go("Me", "My favorites", "Flyers");
		assertNotNull(AppHost.find(host.root(), "Flyers"));
		longTap("Flyers");
		dialogTap("OK");
		assertNull(AppHost.find(host.root(), "Flyers"));
		assertFalse(FavoriteManager.isFavorite(1138L));
		assertFalse(AppHost.backend.favoriteItems().contains(1138L));
	}

	/** F4: a page seen is listed in the browse history; one is deleted, then all are cleared. */
	void browseHistory() throws Exception {
		// RequestTask marks a page browsed only in the app whose key isSupportedType names
		String key = EngineCore.uniKey;
		EngineCore.uniKey = "5487fc7c4e07a";
		home();
		go("Home", "Pages", "Flyers");
		home();
		go("Home", "Pages", "Contact");
		EngineCore.uniKey = key;
		home();
		go("Home", "Favorites and history", "Browse history");
		assertTrue(host.texts().contains("Flyers"));
		longTap("Flyers");
		dialogTap("OK");
		assertFalse(host.texts().contains("Flyers"));
		assertTrue(host.texts().contains("Contact"));
		tapView("title_qrcode");
		dialogTap("OK");
		assertFalse(host.texts().contains("Contact"));
	}

	/** F5: the app links opened are listed (the running app first); a long press deletes one. */
	void linkHistory() throws Exception {
		home();
		go("Home", "Favorites and history", "Link history");
		assertNotNull(AppHost.find(host.root(), "Lehongyangche"));
		longTap("Lehongyangche");
		dialogTap("OK");
		assertNotNull(AppHost.find(host.root(), "No scans yet"));
	}

	/** G1: a rating sent from the flyer's rating button is listed and kept by the server. */
	void rating() throws Exception {
		home();
		go("Home", "Pages", "Flyers");
		tapView("flyer_bottom_rating_img");
		go("Add");
		((EditText) view("send_rating_msg")).setText("Great winter tyres");
		((RatingBar) view("send_rating_bar")).setRating(4);
		go("Send");
		assertNotNull(AppHost.find(host.root(), "Great winter tyres"));
		View delete = view("rating_list_item_delete");
		delete.performClick();
		host.settle();
		dialogTap("OK");
		assertNull(AppHost.find(host.root(), "Great winter tyres"));
	}

	/** G1: a forum post's comments: like, the emoji panel, a comment sent and listed, and the post's report button. */
	void commentMode() throws Exception {
		home();
		go("Forum", "Comment");
		assertEquals("CommentModule", module().getClass().getSimpleName());
		tapView("dazibao_dianzan_layout");
		assertEquals(ResourceIndex.lookupId("R.drawable.dianzan_yes"), shadowOf(((ImageView) view("dazibao_dianzan_img")).getDrawable()).getCreatedFromResId());
		tapView("dazibao_pingjia_layout");
		tapView("comments_icon");
		assertEquals(View.VISIBLE, view("comments_add_tool").getVisibility());
		((EditText) view("comments_context")).setText("ok]"); // a "]" typed with no face before it
		((EditText) view("comments_context")).setSelection(3);
		AdapterView<?> faces = (AdapterView<?>) AppHost.all(view("face_viewpager"), new java.util.ArrayList<View>()).stream()
				.filter(v -> v instanceof android.widget.GridView).findFirst().get();
		faces.performItemClick(null, 23, 0); // the page's last cell deletes
		assertEquals("ok", ((EditText) view("comments_context")).getText().toString());
		((EditText) view("comments_context")).setText("Try ceramic wax");
		go("Send");
		assertNotNull(AppHost.find(host.root(), "Try ceramic wax"));
		go("Report");
		assertEquals("ReportModule", module().getClass().getSimpleName());
		click("Abuse");
		dialogTap("OK");
		assertTrue(AppHost.backend.inbox().contains("\"item_id\":1302,\"report_type\":2"));
	}

	/** G2: a reason picked and confirmed reaches the server as a report of the item; the user is thanked. */
	void report() throws Exception {
		home();
		go("Home", "Pages", "Report");
		click("Spam");
		dialogTap("OK");
		assertTrue(AppHost.backend.inbox().contains("\"item_id\":1155,\"report_type\":1"));
		assertNotNull(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Thank you"));
	}

	/** G3: feedback with a wrong email is refused with its message; with a good one it reaches the server. */
	void feedback() throws Exception {
		home();
		go("Home", "Pages", "Feedback");
		((EditText) view("spotlive_message_context")).setText("Please open earlier");
		((EditText) view("spotlive_message_email_value")).setText("not-an-email");
		tapView("spotlive_message_submit");
		assertEquals("Please enter a correct email", ((EditText) view("spotlive_message_email_value")).getError().toString());
		assertFalse(AppHost.backend.inbox().contains("Please open earlier"));
		((EditText) view("spotlive_message_email_value")).setText("me@example.com");
		tapView("spotlive_message_submit");
		assertTrue(AppHost.backend.inbox().contains("Please open earlier"));
	}

	/** P3: a push received is listed in the push history. */
	void pushHistory() throws Exception {
		new AyGexinSdkMsgReceiver().onReceive(host.current, new Intent().putExtra("message", "Winter check-up: 20% off"));
		home();
		go("Home", "Favorites and history", "Push history");
		assertTrue(host.texts().contains("Winter check-up: 20% off"));
	}

	/** Q1: the user center's About us row opens the about page (and its coupon row the coupon list). */
	void about() throws Exception {
		home();
		go("Me", "About us");
		assertEquals("AboutModule", module().getClass().getSimpleName());
		assertTrue(host.texts().get(1).startsWith("Compilation Alderbrook V1.9.0"));
		home();
		go("Me", "优惠券");
		assertEquals("CouponListModule", module().getClass().getSimpleName());
	}

	/** Q2: the user agreement row opens the terms page showing the HTML asset. */
	void terms() throws Exception {
		home();
		go("Me", "Agreement");
		assertEquals("TermsOfUseModule", module().getClass().getSimpleName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the page loads the asset 200 ms later
		WebView web = (WebView) byClass(host.root(), WebView.class);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>Terms of use</h3>"));
	}
}
