package com.dalrator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.merchants.Merchant;
import com.dalrator.sdk.tools.merchants.Product;
import com.dalrator.sdk.ui.module.SlideViewModule;
import com.dalrator.sdk.ui.module.business.BusinessFragment;
import com.dalrator.sdk.ui.module.business.GoodsAdapter;
import com.dalrator.sdk.ui.module.dazibao.DazibaoConstants;
import com.dalrator.sdk.ui.module.dazibao.PostingActivity;
import com.dalrator.sdk.ui.stage.ShowBigPicture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchants (I1-I5) and the forum (J1-J3). The app starts once per test class, so one
 * test walks through the jobs in turn from the app's start, each job a step that checks its result.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantsAndForumTest {

	@Test
	public void merchantsAndForumJobsFromTheStart() throws Exception {
		AppHost host = new AppHost().launch();
		merchantsAreListedByDistanceWithHoursAndHotProductsAndCanBeBought(host);
		merchantDetailShowsHoursProductsAndCallsAndNavigates(host);
		goodsWaterfallListsTheProductsOfTheItemsFilter(host);
		carChooserPicksBrandModelThenDisplacementAndYears(host);
		businessHomeListsMerchantsAndBusinessListItsRows(host);
		host.tap("Me");
		signIn(host);
		host.tap("Forum");
		forumPostsCanBeLikedSharedCommentedReportedAndDeleted(host);
		aBoardWithNoPostsCanBePulled(host);
		aPostWithTitleTextEmojiAndPictureIsUploadedAndListed(host);
		thePostsPictureOpensFullScreen(host);
	}

	/** I1 (Merchants tab). */
	static void merchantsAreListedByDistanceWithHoursAndHotProductsAndCanBeBought(AppHost host) {
		List<String> t = host.tap("Merchants").texts();
		assertTrue(t.toString(), t.containsAll(Arrays.asList("Lehong Passy", "0.97km", "营业时间:8:30-21:00", "Hand wash")));
		ListView list = (ListView) find(host.root(), ListView.class).get(0); // the rows below the screen's end
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Merchant) names.add(((Merchant) list.getAdapter().getItem(i)).getName());
		assertEquals("nearest first, none outside the 20 km radius", Arrays.asList("Lehong Passy", "Lehong Auteuil"), names);
		host.tap("支付"); // buy the first hot product
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("确认订单", "Hand wash", "x1")));
		back(host);
	}

	/** I2: "店内看看" (look inside) on a merchant. */
	static void merchantDetailShowsHoursProductsAndCallsAndNavigates(AppHost host) {
		List<String> t = host.tap("店内看看").texts();
		assertTrue(t.toString(), t.containsAll(Arrays.asList("Lehong Passy", "12 Rue de Passy", "营业时间:8:30-21:00")));
		byId(host, "business_details_head_phone", 0).performClick();
		assertEquals("tel:0140000001", started().getDataString());
		byId(host, "business_details_head_navigation", 0).performClick();
		assertTrue(started().getDataString().startsWith("geo:48.86,2.28"));
		((ListView) find(host.root(), ListView.class).get(0)).setSelection(1); // scrolls to the products by category
		host.settle();
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Car wash", "Waxing")));
		back(host);
	}

	/** I3: Shop > "Goods waterfall" (its filter is "Car wash"). */
	static void goodsWaterfallListsTheProductsOfTheItemsFilter(AppHost host) {
		List<String> t = open(host.tap("Shop"), 1208L, 1200L, 200, "").texts();
		assertTrue(t.toString(), t.containsAll(Arrays.asList("Hand wash", "Waxing", "Express wash")));
		assertFalse(t.contains("Tyre fitting"));
		GoodsAdapter cards = new GoodsAdapter(host.current); // a product without pictures shows the placeholder
		cards.setData(Product.parseArray("[{\"name\":\"Plain\",\"pricing\":{\"default\":{\"price\":9}}}]"));
		cards.onBindViewHolder(cards.onCreateViewHolder(new FrameLayout(host.current), 0), 0);
		host.tap("Waxing"); // a card opens the product's page
		assertEquals("ShopDetailSimpleModule", ListsAndPagesTest.module(host));
		assertTrue(host.texts().toString(), host.texts().contains("Waxing"));
		SlideViewModule pictures = ListsAndPagesTest.page(host).slideView;
		View shown = pictures.getChildAt(0);
		pictures.bindData(null, host.current); // bound again, as the page's retry binds it: the new pictures are shown
		assertTrue(pictures.getChildCount() == 1 && pictures.getChildAt(0) != shown);
		host.tap("pay_details_simple_bottom_cat"); // its cart icon
		assertEquals("ShoppingCartModule", ListsAndPagesTest.module(host));
		back(host);
		back(host);
		back(host);
	}

	/**
	 * I4: Home > Pages > "Choose your car", under the app key that keeps the chosen car on the device
	 * (a placeholder in the code): the model is saved; its page, found by search, adds displacement and year.
	 */
	static void carChooserPicksBrandModelThenDisplacementAndYears(AppHost host) {
		ListsAndPagesTest.search(host.tap("Home"), "x3");
		host.tap("BMW X3").tap("3.0T").tap("2022"); // no car is kept on the device yet: the year is kept nowhere
		assertEquals("", EngineCore.prefs.getString("saveLocalCarInfoKey", ""));
		back(host);
		String key = EngineCore.uniKey;
		EngineCore.uniKey = "YOUR_APP_KEY";
		open(host.tap("Home"), 1179L, 1130L, 1, "15").tap("BMW").tap("BMW X3");
		String kept = EngineCore.prefs.getString("saveLocalCarInfoKey", "");
		assertTrue(kept, kept.contains("\"Key_childName\":\"BMW X3\"") && kept.contains("\"Key_Kinds\":\"\""));
		EngineCore.prefs.edit().putString("saveLocalCarInfoKey", kept.replace("\"Key_Kinds\":\"\"", "\"Key_Kinds\":\"old\"")).commit();
		open(host.tap("Home"), 1179L, 1130L, 1, "15").tap("BMW").tap("BMW X3"); // chosen again: the model's kinds replace the kept ones
		assertFalse(EngineCore.prefs.getString("saveLocalCarInfoKey", "").contains("old"));
		open(host.tap("Home"), 1179L, 1130L, 1, "15").tap("Toyota").tap("Toyota Corolla"); // now the selected car
		ListsAndPagesTest.search(host, "x3");
		host.tap("BMW X3");
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("2.0T", "3.0T")));
		List<String> t = host.tap("3.0T").texts();
		assertTrue(t.toString(), t.contains("2022") && !t.contains("2020"));
		host.tap("2022");
		String car = EngineCore.prefs.getString("saveLocalCarInfoKey", "");
		assertTrue(car, car.contains("\"Key_pailiang\":\"3.0T\"") && car.contains("\"Key_productionYear\":\"2022\""));
		assertTrue(car, car.contains("\"Key_isSelect\":true")); // the BMW, given a year, is selected again
		EngineCore.uniKey = key;
		back(host);
	}

	/** I5: Home > Pages > "Business home", "Business list". */
	static void businessHomeListsMerchantsAndBusinessListItsRows(AppHost host) {
		assertTrue(open(host, 1167L, 1130L, 100000062, "").texts().contains("Lehong Passy"));
		back(host);
		assertTrue(open(host, 1168L, 1130L, 100000067, "").texts().containsAll(Arrays.asList("Partner garage 1", "Partner garage 2")));
		back(host);
	}

	/** J1: the Forum tab, signed in as the author of "Best wax for winter?". */
	static void forumPostsCanBeLikedSharedCommentedReportedAndDeleted(AppHost host) {
		View meetUp = row(find(host.root(), "Photos from the meet-up").get(0)); // Li Lei's post, on top
		assertEquals("only one's own post can be deleted", View.GONE, find(meetUp, id("dazibao_listview_delete_img")).get(0).getVisibility());
		ImageView like = (ImageView) find(meetUp, id("dazibao_dianzan_img")).get(0);
		like.performClick();
		host.settle(); // taps closer than half a second apart are dropped (ClickGuard)
		assertEquals(ResourceIndex.lookupId("R.drawable.dianzan_yes"), shadowOf(like.getDrawable()).getCreatedFromResId());
		assertEquals("AyShareActivity", host.tap("Share").current.getClass().getSimpleName());
		back(host);
		clickable(find(host.root(), "Photos from the meet-up").get(0)).performClick(); // the post opens with its comments
		host.settle();
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("Thanks everyone for coming!", "Report")));
		assertTrue(host.tap("Report").texts().contains("Spam")); // the post page's report button
		back(host);
		back(host);
		byId(host, "dazibao_report_img", 0).performClick();
		host.settle();
		clickable(find(host.root(), "Spam").get(0)).performClick();
		host.settle();
		tapDialog("OK");
		host.settle();
		assertTrue(AppHost.backend.inbox(), AppHost.backend.inbox().contains("\"item_id\":1302"));
		back(host);
		ListView list = (ListView) find(host.root(), ListView.class).get(0);
		list.setSelection(list.getCount() - 1); // scrolls down to Han Meimei's own post
		host.settle();
		View own = find(row(find(host.root(), "Best wax for winter?").get(0)), id("dazibao_listview_delete_img")).get(0);
		assertEquals(View.VISIBLE, own.getVisibility());
		own.performClick();
		host.settle();
		tapDialog("OK");
		host.settle();
		assertFalse(AppHost.backend.children(1300).contains("Best wax for winter?"));
		assertFalse(host.texts().contains("Best wax for winter?"));
	}

	/** J2: the forum's post button. */
	static void aPostWithTitleTextEmojiAndPictureIsUploadedAndListed(AppHost host) throws Exception {
		View postButton = byId(host, "title_qrcode", 0);
		postButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		postButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		host.settle();
		PostingActivity posting = (PostingActivity) host.current;
		byId(host, "title_qrcode", 0).performClick(); // no text yet: refused, nothing sent
		host.settle();
		assertTrue(host.current == posting && !AppHost.backend.children(1300).contains("Snow tyres"));
		((EditText) byId(host, "posting_title", 0)).setText("Snow tyres");
		((EditText) byId(host, "posting_context", 0)).setText("Fitted today ");
		byId(host, "posting_icon", 0).performClick(); // the emoji panel
		host.settle();
		GridView faces = (GridView) find(byId(host, "face_viewpager", 0), GridView.class).get(0);
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		String text = ((EditText) byId(host, "posting_context", 0)).getText().toString();
		assertTrue(text, text.startsWith("Fitted today [") && text.endsWith("]"));
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
		Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(picture);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true); // what the cropper hands back
		result.invoke(posting, DazibaoConstants.REQUEST_CROP_PHOTO, Activity.RESULT_OK, new Intent().putExtra("after_crop_image", picture.getPath()));
		byId(host, "title_qrcode", 0).performClick();
		host.settle();
		String posts = AppHost.backend.children(1300);
		assertTrue(posts, posts.contains("\"title\":\"Snow tyres\"") && posts.contains("Fitted today ["));
		((ListView) find(host.root(), ListView.class).get(0)).setSelection(0); // back to the top, where the newest post is
		host.settle();
		assertTrue(host.texts().toString(), host.texts().contains("Snow tyres"));
	}

	/** J1: a board with no posts yet (a post's own page), pulled down as to refresh it. */
	static void aBoardWithNoPostsCanBePulled(AppHost host) {
		View list = find(open(host, 1301L, 1300L, 24, "").root(), ListView.class).get(0);
		for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}})
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 10, move[1], 0));
		host.settle();
		assertEquals("DazibaoModule", ListsAndPagesTest.module(host));
		back(host);
	}

	/** J3: a tap on the new post's picture. */
	static void thePostsPictureOpensFullScreen(AppHost host) {
		((ViewGroup) byId(host, "dazibao_listview_item_gridview", 0)).getChildAt(0).performClick();
		host.settle();
		assertTrue(host.current instanceof ShowBigPicture);
		ImageView big = (ImageView) byId(host, "large_image", 0);
		assertTrue(big.getDrawable() instanceof BitmapDrawable);
		assertEquals(Color.RED, ((BitmapDrawable) big.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void aMerchantIsOpenFromOpeningUntilClosingTime() {
		SimpleDateFormat hm = new SimpleDateFormat("H:mm");
		long now = System.currentTimeMillis(), hour = 3600000;
		int h = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
		long base = h >= 1 && h < 22 ? now : now - 4 * hour * (h < 1 ? -1 : 1); // keep the hours within one day
		String before = hm.format(new Date(base - hour)), after = hm.format(new Date(base + hour)), later = hm.format(new Date(base + 2 * hour));
		boolean nowInside = base == now;
		assertEquals(nowInside ? "营业中" : "暂停营业", BusinessFragment.getBusinessStatus(new String[] {before, after}));
		assertEquals("暂停营业", BusinessFragment.getBusinessStatus(new String[] {after, later}));
	}

	@Test(timeout = 60000)
	public void theLastMerchantSectionNeedsNoBoundaryAfterIt() {
		// the sections format is B{json}B{json}..., which a reply may end without a boundary
		List<Merchant> merchants = Merchant.parseMerchantSections("----S----{\"id\":\"1\"}----S----{\"id\":\"2\"}");
		assertEquals(2, merchants.size());
		assertEquals("2", merchants.get(1).getId());
	}

	// ---- moving through the app ----

	/** Signs in as Han Meimei (13800000002) on the login form the page shows, with the code the stand-in sent. */
	static void signIn(AppHost host) {
		((EditText) byId(host, "login_china_new_phone_name", 0)).setText("13800000002");
		host.tap("Get code");
		((EditText) byId(host, "login_china_new_code_num", 0)).setText(AppHost.backend.smsCode("13800000002"));
		host.tap("Log in");
	}

	/** What a tap on the row of this item opens (AppUtils.openItemActivity with the row's item). */
	static AppHost open(AppHost host, long itemId, long parentId, int type, String theme) {
		AppUtils.openItemActivity(itemId, parentId, type, theme, 0L, EngineCore.prefs, host.current);
		host.settle();
		return host;
	}

	static void back(AppHost host) {
		host.current.finish();
		host.settle();
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void tapDialog(String text) {
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).get(0).performClick();
	}

	static View clickable(View v) {
		while (!v.isClickable()) v = (View) v.getParent();
		return v;
	}

	static Integer id(String name) {
		return ResourceIndex.lookupId("R.id." + name);
	}

	/** The list row that shows v. */
	static View row(View v) {
		while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
		return v;
	}

	static View byId(AppHost host, String name, int index) {
		return find(host.root(), Integer.valueOf(ResourceIndex.lookupId("R.id." + name))).get(index);
	}

	/** The views under v with this id (Integer), text (String) or class (Class). */
	static List<View> find(View v, Object what) {
		List<View> out = new ArrayList<View>();
		collect(v, what, out);
		return out;
	}

	private static void collect(View v, Object what, List<View> out) {
		if (what instanceof Integer && v.getId() == (Integer) what || what instanceof Class && ((Class<?>) what).isInstance(v)
				|| what instanceof String && v instanceof TextView && what.equals(((TextView) v).getText().toString())) out.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), what, out);
	}
}
