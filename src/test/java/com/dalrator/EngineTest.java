package com.dalrator;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The engine's jobs: start-up, item sync, the page container and the outgoing action queue. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	@Test
	public void startSendsLeftActionsShowsTheStandInsTabsAndOpensARowsPage() throws Exception {
		AppHost.startBackend();
		// an action queued on a previous run (the database outlives the process)
		AppUtils.createUserMessage("[{\"formname\":\"message\",\"data\":{\"message\":\"left from last run\"}}]", 1);
		AppHost app = new AppHost().launch();

		assertTrue(AppHost.backend.inbox(), AppHost.backend.inbox().contains("left from last run"));
		assertEquals(0, EngineCore.userMessageDao.loadAll().size());

		assertTrue(app.texts().containsAll(Arrays.asList("Home", "Shop", "Forum", "Merchants", "Me")));
		// the Home tab lists the first tab item's children, synced into the database
		assertTrue(app.texts().toString(), app.texts().contains("Layouts"));
		assertEquals("Layouts", AppUtils.queryItemsSorted(1100L, 0, 1).get(0).getTitle());
		app.tap("Layouts");
		assertEquals("UIViewAcitivity", app.current.getClass().getSimpleName());
		assertTrue(app.texts().toString(), app.texts().contains("Solar"));
	}
}
