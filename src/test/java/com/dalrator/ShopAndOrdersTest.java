package com.dalrator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.module.task.SignInTask;
import com.dalrator.sdk.ui.stage.LoginUiActivity;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs H1-H9: the shop, cart, checkout with payment, addresses, orders, coupons and
 * top-up, from the app's start against the backend stand-in. The app starts once per test class,
 * so the jobs run in turn through one start, each step checking what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAndOrdersTest {
	private AppHost host;

	@Test
	public void shopCartCheckoutOrdersCouponsAndTopUp() throws Exception {
		host = new AppHost().launch();

		// H1 product detail: price, stock and countdown of the chosen spec, then into the cart
		host.tap("Shop").tap("Ceramic wax");
		shows("Ceramic wax", "129.00", "25");
		assertTrue(host.texts().toString(), texts().stream().anyMatch(t -> t.startsWith("Time left: ")));
		host.tap("1 l");
		shows("229.00", "10");
		host.tap("加入购物车");
		shows("1");

		// H2 cart: the goods, the total of the selected ones, pay leads to the order check (100000036)
		click(byClass(host.root(), "ShoppingCatButton"));
		shows("Ceramic wax", "attrSize:1 l ", "0.0");
		host.tap("Select");
		shows("229.0");
		click("shopping_cart_bottom_pay");
		shows("核对订单", "¥ 229.00", "确认订单");

		// H5 address book (list 100000037, form 100000049): a bad phone is refused, a good one is
		// saved, and the first address closes the list back to the order check
		host.tap("联系人地址");
		shows("联系地址管理", "暂无联系人地址...");
		click("title_right");
		shows("编辑联系地址");
		type("R.id.edit_order_name_context", "Li Lei");
		type("R.id.edit_order_phone_context", "1380000");
		type("R.id.edit_order_address_context", "88 Century Ave");
		click("title_right");
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		shows("编辑联系地址");
		type("R.id.edit_order_phone_context", "13800000001");
		click("title_right");
		shows("核对订单", "Li Lei", "13800000001", "88 Century Ave");

		// H4 submit: login first, then the order reaches the stand-in and Alipay answers unpaid
		host.tap("确认订单");
		assertTrue(host.screen instanceof LoginUiActivity);
		signIn("13800000001");
		back();
		host.tap("确认订单");
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

		// H6 orders: the stand-in lists the order, unpaid
		while (!(host.screen instanceof SpotliveTabBarRootActivity)) back();
		host.tap("My orders");
		shows("待付款", "¥ 229.00");
		back();

		// H8 top-up: a gift card amount is picked and paid, Alipay answers unpaid
		host.tap("Top up");
		click("top_up_money");
		host.tap("100.0 CNY");
		click("top_up_submit");
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		back();

		// H1 buy now, then H4 with UnionPay chosen as the payment: it answers that it failed
		host.tap("Ceramic wax").tap("立即购买");
		shows("核对订单", "¥ 129.00");
		host.tap("支付方式").tap("银联支付");
		shows("银联支付");
		host.tap("确认订单");
		assertEquals("支付失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		while (!(host.screen instanceof SpotliveTabBarRootActivity)) back();

		// H7 coupons: collect one, find it among my coupons, use it (it leaves the usable ones), and a
		// row opens its coupon page (31)
		host.tap("More shopping").tap("Free waxing");
		click("coupons_contact_get");
		assertEquals("获取优惠券成功", ShadowToast.getTextOfLatestToast());
		back();
		host.tap("My coupons");
		shows("Free waxing", "Valid until 2030-01-01 00:00");
		assertEquals("1", texts().get(texts().indexOf("Free waxing") + 3));
		click(inRowOf("Free waxing", "R.id.coupons_list_item_use_layout"));
		Dialog confirm = ShadowDialog.getLatestDialog();
		click(byText(confirm.getWindow().getDecorView(), "OK"));
		assertTrue(texts().toString(), !texts().contains("Free waxing") && texts().contains("Coupon: free waxing"));
		host.tap("Coupon: free waxing");
		assertTrue(host.root().findViewById(ResourceIndex.lookupId("R.id.coupons_contact_get")).isShown());
	}

	private void shows(String... expected) {
		List<String> shown = texts();
		for (String e : expected) assertTrue("\"" + e + "\" not in " + shown, shown.contains(e));
	}

	private List<String> texts() {
		return host.texts();
	}

	private void back() {
		host.screen.finish();
		host.settle();
	}

	private void click(String id) {
		host.tap(id);
	}

	private void click(View v) {
		v.performClick();
		host.settle();
	}

	/** What the user types into a field. */
	private void type(String id, String text) {
		((TextView) host.root().findViewById(ResourceIndex.lookupId(id))).setText(text);
	}

	/** The code the stand-in texted, entered on the login page's own sign-in call. */
	private void signIn(String phone) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend.baseUrl() + "/mob-user/sms-verification").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("phone=" + phone).getBytes());
		c.getInputStream().close();
		new SignInTask(phone, "", AppHost.backend.smsCode(phone), host.current, null, null, null).execute(new String[0]);
		host.settle();
	}

	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d);
	}

	private static View byClass(View v, String name) {
		if (v.getClass().getSimpleName().equals(name)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = byClass(((ViewGroup) v).getChildAt(i), name);
			if (f != null) return f;
		}
		return null;
	}

	private static View byText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = byText(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/** The view with this id in the list row that shows the text (a row's button). */
	private View inRowOf(String text, String id) {
		for (View p = byText(host.root(), text); p != null; p = (View) p.getParent()) {
			View f = p.findViewById(ResourceIndex.lookupId(id));
			if (f != null) return f;
		}
		return null;
	}
}
