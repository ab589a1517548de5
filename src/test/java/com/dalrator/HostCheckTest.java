package com.dalrator;

import com.dalrator.sdk.config.ApiConfig;
import com.dalrator.sdk.ui.module.task.HostCheckTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A3: on a first run with no host stored, the host check asks pop.php and takes the host it names. */
@RunWith(RobolectricTestRunner.class)
public class HostCheckTest {

	@Test
	public void firstRunTakesTheHostThatTheHostCheckNames() throws Exception {
		String base = AppHost.startBackend().baseUrl();
		RuntimeEnvironment.getApplication().getSharedPreferences("gethost", 0).edit()
				.putString("pop_cn_url", base + "/pop.php").putString("pop_com_url", base + "/pop.php").commit();
		new AppHost().open();
		assertEquals(base, ApiConfig.baseUrl);
		String stored = RuntimeEnvironment.getApplication().getSharedPreferences("gethost", 0).getString("ay_state_from_server", "");
		assertEquals(base, new JSONObject(stored).getString("host"));
		HostCheckTask.startPolling(RuntimeEnvironment.getApplication()); // started again, the running poll goes on
	}
}
