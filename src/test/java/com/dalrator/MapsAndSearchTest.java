package com.dalrator;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.EngineCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.dalrator.TransportAndMapsTest.home;
import static com.dalrator.TransportAndMapsTest.markers;
import static com.dalrator.TransportAndMapsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Maps and search, R1-R4 (the app starts once per process, so apart from the transport run). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // the Pages list is long: tall enough to show its rows
public class MapsAndSearchTest {
	@Test
	public void mapsAndSearchFromTheStart() throws Exception {
		AppHost h = new AppHost().launch();

		// R1 the type-9 children as markers, the arrow towards the first (the map shows in China mode,
		// the host check's region setting: AppSettings.defaultMode 0)
		AppSettings.defaultMode = 0;
		h.tap("Pages").tap("Map");
		assertEquals(shows(h), 2, markers(h.root()));

		// R2 the event's place
		home(h).tap("Pages").tap("Event location");
		assertEquals(shows(h), 1, markers(h.root()));

		// R3 place detail: its texts, then navigation to its coordinates
		home(h).tap("Pages").tap("Place on map");
		assertTrue(shows(h), h.texts().contains("Place on map"));
		h.tap("地图导航");
		assertTrue(String.valueOf(h.outside), h.outside.getDataString().startsWith("geo:31.2304,121.4737"));

		// R4 search under the parent: an empty keyword is refused; a result opens
		home(h).tap("Pages").tap("Search items");
		h.type("search_edit_header_view", "").enter();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		h.type("search_edit_header_view", "plain").enter();
		Object search = h.screen;
		h.tap("Web page");
		assertTrue(shows(h), h.screen != search);
		assertEquals(1131L, EngineCore.prefs.getLong("itemId", 0)); // the result's page (its text is in a web view)
	}
}
