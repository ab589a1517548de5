package com.dalrator;

import backend.BackendServer;
import com.dalrator.sdk.config.ApiConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** A3: a host check answer that names no country is taken too (the app starts once per process, so a class of its own). */
@RunWith(RobolectricTestRunner.class)
public class HostCheckWithoutCountryTest {

	@Test
	public void anAnswerWithoutACountryIsTaken() throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/backend/seed.json").toPath()), StandardCharsets.UTF_8));
		File noCountry = File.createTempFile("seed", ".json");
		Files.write(noCountry.toPath(), seed.put("host", new JSONObject()).toString().getBytes(StandardCharsets.UTF_8));
		AppHost.backend = BackendServer.start(0, noCountry);
		String base = AppHost.backend.baseUrl();
		RuntimeEnvironment.getApplication().getSharedPreferences("gethost", 0).edit()
				.putString("pop_cn_url", base + "/pop.php").putString("pop_com_url", base + "/pop.php").commit();
		new AppHost().open();
		assertEquals(base, ApiConfig.baseUrl);
	}
}
