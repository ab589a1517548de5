package com.dalrator;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

/**
 * Item lists, grids, home pages (B1-B8) and detail pages (C1-C11), reached by taps from the
 * app's start against the backend stand-in. AppHost starts the app once per class, so one walk covers them.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsAndPagesTest {

	/** Scrolls the screen's lists down, a page at a time, until a view shows text; then taps it. */
	static AppHost tapRow(AppHost host, String text) {
		scrollTo(host, text);
		return host.tap(text);
	}

	static View scrollTo(AppHost host, String text) {
		if (AppHost.find(host.root(), text) == null) {
			for (AbsListView list : lists(host.root(), new ArrayList<AbsListView>())) list.setSelection(0);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int page = 0; page < 20 && AppHost.find(host.root(), text) == null; page++) {
			for (AbsListView list : lists(host.root(), new ArrayList<AbsListView>()))
				list.setSelection(Math.max(list.getLastVisiblePosition(), list.getFirstVisiblePosition() + 1));
			shadowOf(Looper.getMainLooper()).idle();
		}
		return AppHost.find(host.root(), text);
	}

	static List<AbsListView> lists(View v, List<AbsListView> out) {
		if (v instanceof AbsListView && v.getVisibility() == View.VISIBLE) out.add((AbsListView) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	/** What the screen's web views were given: the URL or the HTML. */
	static String web(AppHost host) {
		return String.join(" ", host.pages());
	}

	static <T extends View> T first(AppHost host, Class<T> type) {
		for (View v : AppHost.all(host.root(), new ArrayList<View>())) if (type.isInstance(v) && v.isShown()) return type.cast(v);
		throw new IllegalArgumentException("no " + type.getSimpleName() + ": " + host.texts());
	}

	/** Searches the keyword from the search header of the shown list. */
	static void search(AppHost host, String keyword) {
		host.tap("search_text");
		host.type("search_edit_header_view", keyword).enter();
	}

	static void back(AppHost host) {
		host.current.finish();
		host.settle();
	}

	static String module(AppHost host) {
		return page(host).getClass().getSimpleName();
	}

	static SpotliveModule page(AppHost host) {
		return (SpotliveModule) ((ViewGroup) host.current.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void check(AppHost host, String module, String... texts) {
		assertEquals(module, module(host));
		assertTrue(module + " shows " + host.texts(), host.texts().containsAll(Arrays.asList(texts)));
	}

	/** B1-B8 and C1-C11 from the app's start, by taps, against the stand-in. */
	@Test
	public void listsAndPagesFromTheStart() throws Exception {
		AppHost host = new AppHost().launch();
		check(host, "ExplorerModule", "Layouts", "Pages"); // B1: the Home tab
		host.tap("search_text"); // the search header a type-22 child shows above the list
		check(host, "SearchModule");
		back(host);
		host.tap("Layouts");
		check(host, "MultiItemListModule", "Solar", "Streamline", "Home widgets"); // B1
		tapRow(host, "Item list");
		check(host, "ItemListModule2", "Opening hours", "Our team"); // B1
		back(host);
		tapRow(host, "Streamline");
		check(host, "StreamlineModule", "Service note 1"); // B1
		tapRow(host, "Service note 52"); // the rows after the first page load on scrolling
		check(host, "SpotliveWebpageModule");
		back(host);
		back(host);
		tapRow(host, "Waterfall");
		check(host, "WaterfallModule", "Photo 1", "Photo 6"); // B2
		host.tap("Photo 2");
		check(host, "SpotliveWebpageModule");
		back(host);
		back(host);
		tapRow(host, "Picture waterfall");
		check(host, "CategoryWaterfallModule", "Picture 1"); // B2
		host.tap("Picture 3");
		check(host, "ItemDetailModule"); // C3
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a picture that isn't saved isn't told saved
		String dir = Files.createTempDirectory("camera").toString();
		AppUtils.saveImageToGallery(host.current, dir, "no/folder.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		AppUtils.saveImageToGallery(host.current, dir, "none.png", null);
		assertFalse(ShadowToast.showedToast("Picture saved"));
		back(host);
		back(host);
		tapRow(host, "Labels");
		check(host, "LabelModule", "News", "About us", "Store opens in Pudong"); // B5
		back(host);
		tapRow(host, "Categories");
		check(host, "CategoryModule", "Hand wash", "Waxing", "Brakes", "Battery"); // B4: grid and first section
		java.lang.reflect.Field second = page(host).getClass().getDeclaredField("sectionTwo");
		second.setAccessible(true);
		assertEquals(View.GONE, ((View) second.get(page(host))).getVisibility()); // two top items: no second section
		back(host);
		tapRow(host, "Mosaic");
		assertEquals("MosaicModule", module(host)); // B2: pictures only
		assertEquals(4, lists(host.root(), new ArrayList<AbsListView>()).get(0).getCount());
		back(host);
		tapRow(host, "Macro list");
		assertEquals("MacroListModule", module(host)); // B2: one picture row per child
		android.widget.ListView rows = (android.widget.ListView) lists(host.root(), new ArrayList<AbsListView>()).get(0);
		assertEquals(3, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		back(host);
		tapRow(host, "Railway");
		assertEquals("RailwayModule", module(host)); // B2: a picture cell per child, which opens it
		android.support.v7.widget.RecyclerView cells = first(host, android.support.v7.widget.RecyclerView.class);
		assertEquals(3, cells.getChildCount());
		cells.getChildAt(1).performClick();
		host.settle();
		check(host, "SpotliveWebpageModule");
		back(host);
		check(host, "RailwayModule", "Scan", "Me"); // its menu: "Me" opens the user center (25)
		host.tap("Me");
		check(host, "UserInfoModule2");
		back(host);
		back(host);
		tapRow(host, "Solar");
		assertEquals("SolarModule", module(host)); // B6: the first child's backgrounds slide
		assertEquals(2, ((ViewGroup) first(host, com.dalrator.sdk.ui.view.FlingGallery.class).getChildAt(0)).getChildCount());
		android.widget.ViewFlipper slides = (android.widget.ViewFlipper) first(host, com.dalrator.sdk.ui.view.FlingGallery.class).getChildAt(0);
		new android.app.Instrumentation().callActivityOnPause(host.current);
		assertFalse(slides.isFlipping()); // paused, the backgrounds stand still, and slide again on resume
		new android.app.Instrumentation().callActivityOnResume(host.current);
		assertTrue(slides.isFlipping());
		back(host);
		tapRow(host, "Home widgets");
		check(host, "TouchSetListModule", "Macro list", "Macro list cell 1"); // B3
		tapRow(host, "查看更多"); // B8: the item list's footer
		check(host, "BigTripModule", "Item list");
		assertEquals(2, lists(host.root(), new ArrayList<AbsListView>()).get(0).getAdapter().getCount() - 1);
		back(host);
		scrollTo(host, "Mosaic left");
		host.tap("macro_more_check_txt"); // B7: the row's more link
		check(host, "RefreshListModule", "Mosaic left cell 4");
		assertFalse(host.texts().contains("Mosaic left cell 3"));
		back(host);
		tapRow(host, "Driving test");
		check(host, "TestResultModule"); // C11
		assertTrue(web(host), web(host).contains("Passed: 92 of 100 points."));
		back(host);
		back(host);
		back(host);

		host.tap("Pages");
		tapRow(host, "Web page");
		check(host, "SpotliveWebpageModule"); // C1
		assertTrue(web(host), web(host).contains("Welcome to <b>Lehong</b>"));
		back(host);
		tapRow(host, "Contact");
		check(host, "ContactModule", "Lehong Pudong", "021-5555-0101"); // C7
		host.tap("领取优惠券");
		check(host, "CouponContactModule", "Please log in first"); // coupons sit behind the login gate (type 31)
		back(host);
		back(host);
		tapRow(host, "Contact (classic)");
		check(host, "SpotliveContactModule", "Front desk\n021-5555-0101"); // C7, type 3
		back(host);
		tapRow(host, "Weather");
		assertEquals("SpotliveWeatherModule2", module(host)); // C8
		assertTrue(host.texts().get(0), host.texts().get(0).startsWith("Shanghai\nThu 01 Jan  Sunny  4 ~ 12"));
		back(host);
		tapRow(host, "Flyers");
		check(host, "FlyerModule", "Winter tyres", "From 399 yuan", "Free check-up"); // C4
		back(host);
		tapRow(host, "Inquiry");
		check(host, "InquiryModule", "Price question"); // C9
		back(host);
		tapRow(host, "Event");
		check(host, "EventModule", "Organiser", "Details", "Join", "Location", "021-5555-0102"); // C6
		assertTrue(host.texts().stream().anyMatch(t -> t.startsWith("Time left: ")));
		new android.app.Instrumentation().callActivityOnPause(host.current);
		new android.app.Instrumentation().callActivityOnResume(host.current);
		java.lang.reflect.Field clock = page(host).getClass().getDeclaredField("clockTask");
		clock.setAccessible(true);
		java.util.TimerTask countdown = (java.util.TimerTask) clock.get(page(host));
		page(host).onPause7(); // what a sign-in on the page does: it loads again
		host.settle();
		assertFalse(countdown.cancel()); // the new countdown replaced this one, which no longer runs
		host.tap("Details");
		check(host, "WebPageModule"); // C2
		assertTrue(web(host), web(host).startsWith("http://127.0.0.1/"));
		back(host);
		host.tap("Location");
		check(host, "EventLocationModule");
		assertEquals("Organiser", page(host).firstItem.getTitle());
		back(host);
		back(host);
		tapRow(host, "Dianping");
		check(host, "DianpingModule", "发送请求"); // C10: the best-rated hotpot in Haidian with a coupon and a deal
		String found = host.tap("发送请求").texts().toString();
		assertTrue(found, found.contains("name : Copper Pot") && found.contains("Lamb hotpot for four"));
		back(host);
		// C5: type 16 is left out of every list; the shake page opens as a search result
		back(host);
		search(host, "shak");
		host.tap("Shake");
		check(host, "ShakeModule", "Shake prize: free wash");
	}
}
