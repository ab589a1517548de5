package com.dalrator;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine's jobs: start-up, item sync, the page container, the device location and the outgoing action queue. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	@Test
	public void startSendsLeftActionsShowsTheStandInsTabsAndOpensARowsPage() throws Exception {
		AppHost.startBackend();
		// an action queued on a previous run (the database outlives the process)
		AppUtils.createUserMessage("[{\"formname\":\"message\",\"data\":{\"message\":\"left from last run\"}}]", 1);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		AppHost app = new AppHost().launch();
		// the device's fix is kept for the sync
		assertEquals("31.23", EngineCore.instance.getLocation().getLatitude());

		assertTrue(AppHost.backend.inbox(), AppHost.backend.inbox().contains("left from last run"));
		assertEquals(0, EngineCore.userMessageDao.loadAll().size());

		assertTrue(app.texts().containsAll(Arrays.asList("Home", "Shop", "Forum", "Merchants", "Me")));
		// the Home tab lists the first tab item's children, synced into the database
		assertTrue(app.texts().toString(), app.texts().contains("Layouts"));
		assertEquals("Layouts", AppUtils.queryItemsSorted(1100L, 0, 1).get(0).getTitle());
		app.tap("Layouts");
		assertEquals("UIViewAcitivity", app.current.getClass().getSimpleName());
		assertTrue(app.texts().toString(), app.texts().contains("Solar"));
		// the engine's helpers: no type lists every child, a crop by height alone keeps the proportions,
		// and an app that isn't installed isn't launched
		assertEquals(AppUtils.getChildItemsOf(1100L).size(), AppUtils.getChildItems(1100L, null, 0).size());
		assertEquals(30, AppUtils.cropThumbnail(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), 0, 20).getWidth());
		AppUtils.launchApp(app.current, "com.example.not.installed");
	}
}
