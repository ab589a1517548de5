package com.dalrator;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job H9 (choose an installation shop), from a second start of the app: with
 * installation chosen the order is refused until a shop is picked, and the shop page asks the
 * stand-in for the shops that price the goods' service.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAndOrdersInstallShopTest {
	private AppHost host;

	@Test
	public void installationShopIsRequiredAndLookedUp() throws Exception {
		host = new AppHost().launch();
		host.tap("Shop").tap("Ceramic wax").tap("立即购买");
		click("subsidy_installation");
		host.tap("确认订单");
		assertEquals("请选择安装门店", ShadowToast.getTextOfLatestToast());
		click("subsidy_yue_context");
		assertTrue(host.texts().toString(), host.texts().contains("没有合适的安装门店"));
	}

	private void click(String id) {
		host.tap(id);
	}
}
