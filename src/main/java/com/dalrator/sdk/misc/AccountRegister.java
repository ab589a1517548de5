/*
 * Gathers the device's email account and device id, and builds and hands off a registration JSON
 * message. collectAccountInfo reads the account list and the telephony service; register passes
 * the JSON from buildRegistrationJson to AppUtils.removeMessage as a type-2 user message, and only
 * once EngineCore.gcmRegId is non-empty.
 */
package com.dalrator.sdk.misc;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalrator.sdk.config.ApiConfig;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.handler.AccountInfo;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.user.EmailValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRegister {
	public static AccountInfo collectAccountInfo(Context context) {
		AccountInfo accounts = new AccountInfo();

		AccountManager am = AccountManager.get(context);
		Account acc[] = am.getAccounts();
		if (acc != null) {

			// Scans in order and stops at the first com.android.email or com.google account with a
			// name; each earlier non-matching account sets the placeholder text, which the match
			// overwrites only if its name passes EmailValidator. Example: [other, com.google with
			// invalid name] keeps the placeholder, while an empty array leaves the email unset.
			for (Account account : acc) {
				if (account.type.equals("com.android.email") && account.name != null) {
					String emailAddress = account.name;
					if (EmailValidator.isEmail(emailAddress)) {
						accounts.setEmail(emailAddress);
					}
					break;
				}
				if (account.type.equals("com.google") && account.name != null) {
					String emailAddress = account.name;
					if (EmailValidator.isEmail(emailAddress)) {
						accounts.setEmail(emailAddress);
					}
					break;
				}
				accounts.setEmail("用户未绑定邮箱");
			}
		} else {
			accounts.setEmail("用户未绑定邮箱");
		}

		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		accounts.setDeviceId(manager.getDeviceId());
		return accounts;
	}

	static private JSONObject buildRegistrationJson(Context context) {
		JSONObject json = new JSONObject();
		try {

			json.put("latitude", EngineCore.instance.getLocation().getLatitude());
			json.put("longitude", EngineCore.instance.getLocation().getLongitude());


			json.put(ApiConfig.emailKey, EngineCore.handlerCache.getEmail());
			json.put(ApiConfig.registrationIdKey, EngineCore.gcmRegId);
			json.put("zappKey", EngineCore.uniKey);

			json.put("bundleId",
					"com.dalrator.apps.lehongyangche");
			json.put("switching", true);

			json.put(ApiConfig.typeKey, "1");
			// subtype is 0 when ApiConfig.defaultState is 1 and 1 for any other value.
			json.put("subtype",
					ApiConfig.defaultState == 1 ? 0 : 1);
			DebugLog.log("注册", json.toString());
		} catch (JSONException e) {
			// On a JSONException the object is still returned, holding only the keys put before
			// the failure.
			e.printStackTrace();
		}
		return json;
	}

	public static void register(Context context, AccountInfo accounts) {
		// Nothing is sent while the registration id is still empty.
		if (EngineCore.gcmRegId.length() != 0) {
			AppUtils.removeMessage(AppUtils.createUserMessage(
					buildRegistrationJson(context).toString(),
					2));
		}
	}
}
