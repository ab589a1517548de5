package com.dalrator;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.module.suyun.TransportOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Transport orders (K1-K11) from the app's start against the backend stand-in (the maps and
 * search, R1-R4, are in MapsAndSearchTest). The map SDK is a stand-in: routes, distances and places
 * come from its tables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough to show every Transport row
public class TransportAndMapsTest {

	// ---- helpers: the screen's views by id, list rows, the stand-in map's markers ----

	static View view(AppHost h, String id) {
		return h.current.findViewById(ResourceIndex.lookupId("R.id." + id));
	}

	static void row(AppHost h, String listId, int pos) {
		AdapterView<?> l = (AdapterView<?>) view(h, listId);
		l.performItemClick(l.getChildAt(pos), pos, 0);
		h.settle();
	}

	static void click(AppHost h, String id) {
		h.tap(id);
	}

	static void type(AppHost h, String id, String text) {
		((EditText) view(h, id)).setText(text);
	}

	static String shows(AppHost h) {
		return h.current.getClass().getSimpleName() + " " + h.texts();
	}

	/** Runs what the app posted for later (its short delays before opening or closing a screen). */
	static void later(AppHost h, long ms) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
		h.settle();
	}

	static int markers(View root) throws Exception {
		MapView map = find(root, MapView.class);
		Field f = BaiduMap.class.getDeclaredField("overlays");
		f.setAccessible(true);
		return ((List<?>) f.get(map.getMap())).size();
	}

	static <T> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null) return t;
			}
		return null;
	}

	/** The list that the given listener class serves (rows that show pictures only). */
	static AdapterView<?> listOf(View v, String listener) {
		if (v instanceof AdapterView && ((AdapterView<?>) v).getOnItemClickListener() != null
				&& ((AdapterView<?>) v).getOnItemClickListener().getClass().getSimpleName().equals(listener)) return (AdapterView<?>) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> l = listOf(((ViewGroup) v).getChildAt(i), listener);
				if (l != null) return l;
			}
		return null;
	}

	/** Taps the n-th picture of the app-version row (shipper 0, driver 1, back to shipper 2, this driver 3, tracking 4). */
	static void version(AppHost h, int n) {
		android.widget.ListView l = (android.widget.ListView) listOf(h.root(), "ItemListClickListener");
		int pos = l.getHeaderViewsCount() + n;
		l.performItemClick(l.getChildAt(pos), pos, 0);
		h.settle();
	}

	/** Back to the tab bar's Home, as the Back key would. */
	static AppHost home(AppHost h) {
		while (!(h.screen instanceof SpotliveTabBarRootActivity)) {
			h.screen.finish();
			h.settle();
		}
		return h;
	}

	/** On the address screen: the place search finds the place (then searches for each of notFound), contact name and phone, confirm. */
	static void stop(AppHost h, String place, String name, String phone, String... notFound) {
		click(h, "suyun_addressinfo_address");
		search(h, place);
		for (String keyword : notFound) {
			search(h, keyword);
		}
		row(h, "poi_search_listview", 0);
		type(h, "suyun_addressinfo_name", name);
		type(h, "suyun_addressinfo_phone", phone);
		h.tap("确认");
	}

	/** The place search's keyword and its search key. */
	static void search(AppHost h, String keyword) {
		type(h, "poi_search_key", keyword);
		((EditText) view(h, "poi_search_key")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		h.settle();
	}

	static String text(AppHost h, String id) {
		return ((TextView) view(h, id)).getText().toString();
	}

	/** K1-K11 in one run (the app starts once per process), each from Home as a user goes. */
	@Test
	public void transportOrdersFromTheStart() throws Exception {
		AppHost h = new AppHost().launch();

		// K1 pick the vehicle type: in the app built with the key <APP_UNI_KEY> its subtitle "10,80,3" sets the fares
		EngineCore.uniKey = "<APP_UNI_KEY>";
		h.tap("Transport").tap("Vehicle types").tap("Van");
		assertTrue(shows(h), h.texts().contains("完善订单信息"));
		assertEquals("(Van)", TransportOrder.defaultVehicleType);

		// K2 the order form: no blank stop, then a time; stops come from the place search
		h.tap("下一步");
		assertEquals("请先编辑地址", ShadowToast.getTextOfLatestToast());
		row(h, "suyun_order_address_list", 0);
		stop(h, "天安门", "Wang", "13800000001");
		row(h, "suyun_order_address_list", 1);
		// a search that finds nothing leaves the places found before listed, and a tap takes the one shown
		stop(h, "首都国际机场", "Li", "13800000002", "Atlantis");
		h.tap("下一步");
		assertEquals("请选择用车时间", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(h), h.texts().containsAll(List.of("天安门", "Wang", "13800000001", "首都国际机场", "Li")));
		click(h, "suyun_order_choose_time_layout");
		h.snapshot(new File("target/h13-time.png")); // the wheels build their days when drawn
		h.tap("确定");
		type(h, "suyun_order_comment_context", "Two boxes");

		// K3 confirm: 天安门 -> 首都国际机场 is 25.9 km; the Van: 80 + (25.9 - 10) * 3 = 128
		h.tap("下一步");
		assertEquals("25.9", text(h, "suyun_order_sure_total_dis"));
		assertEquals("128.0(Van)", text(h, "suyun_order_sure_choose_pay_money"));

		// K4 fare details: distance, the fare over 10 km, the total
		click(h, "suyun_order_sure_choose_pay_money");
		assertEquals("25.9", text(h, "suyun_order_details_all_distance"));
		assertEquals("48.0", text(h, "suyun_order_details_more_money"));
		assertEquals("128.0(Van)", text(h, "suyun_order_details_money"));
		h.screen.finish();
		h.settle();

		// K3 the cheaper car type (rate 0.7) and the submit, which the stand-in receives
		row(h, "suyun_order_sure_allcar", 1);
		assertEquals("89.0(Van)", text(h, "suyun_order_sure_choose_pay_money"));
		click(h, "suyun_order_sure_ok");
		assertTrue(AppHost.backend.transport(), AppHost.backend.transport().contains("listOrder"));

		// K5 the driver tracking map after the submit: own and driver markers on its timer
		later(h, 2500);
		assertEquals(shows(h), 2, markers(h.root()));
		EngineCore.uniKey = "UNI_KEY_DEFAULT";

		// K6 order allocated
		home(h).tap("Transport").tap("Order allocated");
		assertTrue(shows(h), h.texts().contains("正在通知附近的司机"));

		// K7 transport orders: a row opens its progress; the last step advances; the driver position opens the map
		home(h).tap("Transport").tap("Order tracking");
		View order = find(h.root(), android.widget.ListView.class).getChildAt(0); // the row's own click listener
		order.performClick();
		h.settle();
		int steps = ((AdapterView<?>) view(h, "suyun_service_process")).getCount();
		row(h, "suyun_service_process", steps - 1);
		assertEquals(steps + 1, ((AdapterView<?>) view(h, "suyun_service_process")).getCount());
		click(h, "suyun_service_siji_position");
		assertTrue(shows(h), find(h.root(), MapView.class) != null);

		// K8 common routes: add, choose into the form, edit, delete
		home(h).tap("Transport").tap("New transport order").tap("直接选择常用路线");
		assertTrue(shows(h), h.texts().contains("暂无常用路线"));
		h.tap("添加一个新路线");
		later(h, 700);
		type(h, "suyun_edit_desc", "Monday run");
		row(h, "suyun_edit_list", 0);
		stop(h, "北京站", "Wang", "13800000001");
		row(h, "suyun_edit_list", 1);
		stop(h, "中关村", "Li", "13800000002");
		click(h, "suyun_edit_save");
		assertTrue(shows(h), h.texts().containsAll(List.of("Monday run", "1个目的地", "始发地:北京站")));
		h.tap("Monday run").tap("修改");
		later(h, 400);
		type(h, "suyun_edit_desc", "Weekly run");
		click(h, "suyun_edit_save");
		assertTrue(shows(h), h.texts().contains("Weekly run") && !h.texts().contains("Monday run"));
		h.tap("Weekly run").tap("选择");
		later(h, 400);
		assertTrue(shows(h), h.texts().containsAll(List.of("完善订单信息", "Weekly run", "北京站", "中关村")));
		h.tap("直接选择常用路线").tap("Weekly run").tap("删除");
		assertTrue(shows(h), h.texts().contains("暂无常用路线"));

		// K9 driver documents need every photo
		home(h).tap("Transport").tap("Driver documents");
		click(h, "driver_audit_submit");
		assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());

		// K10 the shipper app: its own version only tells so; the driver version switches app through the stand-in
		EngineCore.uniKey = "YOUR_SHIPPER_APP_KEY";
		home(h).tap("Transport").tap("Shipper and driver");
		version(h, 0);
		assertEquals("当前已经是货主版", ShadowToast.getTextOfLatestToast());
		version(h, 1);
		assertEquals("YOUR_DRIVER_APP_KEY", EngineCore.uniKey);
		assertEquals("APP_ID_DRIVER", EngineCore.appId);

		// K11 the driver app's order tracking
		version(h, 4);
		assertTrue(shows(h), h.texts().containsAll(List.of("用车方式: 宝马", "用车方式: 奔驰")));
	}
}
