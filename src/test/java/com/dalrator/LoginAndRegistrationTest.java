package com.dalrator;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;

import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.ui.module.login.RegistrationItemView;
import com.dalrator.sdk.ui.stage.LoginUiActivity;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static com.dalrator.LoginAndUserTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen, registration, the login page, phone login and the account forms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class LoginAndRegistrationTest {
	@After
	public void reset() {
		new LoginAndUserTest().reset();
	}

	static void fill(AppHost h, String idName, String value) {
		((RegistrationItemView) h.current.findViewById(id(idName))).setValue(value);
	}

	/** Opens the picker of a form row and taps one of its choices. */
	static void pick(AppHost h, String idName, String choice) {
		ViewGroup row = (ViewGroup) ((ViewGroup) h.current.findViewById(id(idName))).getChildAt(1);
		for (int i = 0; i < row.getChildCount(); i++) if (row.getChildAt(i).hasOnClickListeners()) row.getChildAt(i).performClick();
		h.settle();
		h.tap(choice);
	}

	/** A form post as the WebView sends it; the cookies it is given are kept in the WebView's cookie store. */
	static String post(String url, String form, String page) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
		List<String> cookies = c.getHeaderFields().get("Set-Cookie");
		for (int i = 0; cookies != null && i < cookies.size(); i++) CookieManager.getInstance().setCookie(page, cookies.get(i));
		return body;
	}

	/** The device's address book. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", Phone.DISPLAY_NAME, Phone.NUMBER});
			c.addRow(new Object[] {1, "Han Meimei", "138 0000 0002"});
			c.addRow(new Object[] {2, "Zhang San", "139 0000 0003"});
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** A picture the camera hands back. */
	static String picture() throws Exception {
		File f = File.createTempFile("avatar", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	/** D2, D6, D5, D4, the account forms and D3, in the order a user meets them. */
	@Test
	public void loginScreenRegistrationAndAccountForms() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		AppHost h = new AppHost().launch().tap("Pages").tap("Event");
		// D2: a tap that needs the login opens the login screen (its social layout in the stand-in's
		// region); with the terms accepted, the QQ button opens the stand-in's login page
		click(h, "title_qrcode");
		assertTrue(h.screen instanceof LoginUiActivity);
		h.tap("Keep me logged in");
		click(h, "login_qq");
		String page = h.screen.getIntent().getStringExtra("weburl");
		assertEquals(AppHost.backend.baseUrl() + "/social/login/qq", page);
		// Robolectric's WebView loads nothing: the test plays it, posting the page's form and following its answer
		post(AppHost.backend.baseUrl() + "/mob-user/sms-verification", "phone=" + LI_LEI, page);
		String answer = post(page, "phone=" + LI_LEI + "&password=" + AppHost.backend.smsCode(LI_LEI), page);
		WebView web = h.screen.findViewById(id("login_activity_webview"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, answer.replaceAll("(?s).*url=([^']*)'.*", "$1"));
		h.settle();
		assertTrue(LoginAdapter.syncConnected());
		// a WebView can't load the app's own ay-login address: its error would log the user out again
		assertFalse(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("ay-login:"));
		assertFalse(h.screen instanceof LoginUiActivity);
		h.back();
		h.back();
		h.tap("Me").tap("Log out");
		dialogTap(h, str("positive"));
		// D5: the login page asks for the login; its register button opens the registration (D4)
		h.tap("Home").tap("Pages").tap("Login page");
		assertTrue(h.texts().contains(str("_login_first_")));
		h.tap("Register");
		String phone = "13900000002";
		fill(h, "registration_tel", phone);
		h.tap("验  证");
		assertTrue(dialogText().contains("此账号可以用来注册"));
		dialogTap(h, "OK");
		fill(h, "registration_psd", "123456");
		fill(h, "registration_psd_again", "654321");
		fill(h, "registration_company_name", "Wang Car Care");
		fill(h, "registration_company_address", "1 Nanjing Rd");
		fill(h, "registration_email", "wang@example.com");
		click(h, "registration_submit");
		assertEquals("2次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		fill(h, "registration_psd", "123456");
		fill(h, "registration_psd_again", "123456");
		// the avatar comes from the camera
		click(h, "registration_logo");
		h.screen.setResult(Activity.RESULT_OK, new Intent().putExtra(DalratorCamera.imagePathExtra, picture()));
		h.back();
		click(h, "registration_submit");
		assertTrue(dialogText(), dialogText().contains("Account created for " + phone));
		assertTrue(AppHost.backend.account(phone).contains("Wang Car Care"));
		dialogTap(h, "OK");
		// D5: back on the login page, the new account signs in and the page loads
		signIn(h, phone);
		assertTrue(LoginAdapter.syncConnected());
		assertFalse(h.texts().contains(str("_login_first_")));
		// Back to the tab bar: the registration page closed itself and stays on the app's page stack, so one press closes it again
		while (!(h.screen instanceof SpotliveTabBarRootActivity)) h.back();
		// E4: the new account's organisation; a bad e-mail is refused, a good form is saved
		h.tap("Account").tap("Organisation");
		type(h, "edit_audit_user_name_value", "Wang Car Care Ltd");
		type(h, "edit_audit_user_phone_value", "021-5555-0199");
		type(h, "edit_audit_user_email_value", "wang@");
		click(h, "edit_audit_user_login_layout");
		assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
		type(h, "edit_audit_user_email_value", "office@wang.example");
		click(h, "edit_audit_user_login_layout");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.backend.account(phone).contains("\"organizationName\":\"Wang Car Care Ltd\""));
		assertTrue(h.texts().contains("Qualification audit")); // the saved form closes
		// E5: the qualification audit shows its timeline and form for the signed-in account
		h.tap("Qualification audit");
		assertTrue(h.texts().contains("资质审核"));
		click(h, "audit_info"); // the notice, read before the form opens
		h.back();
		click(h, "audit_textView2");
		pick(h, "audit_user_type", "老用户"); // an existing member sends no photos
		pick(h, "audit_company_apply_type", "更新");
		String[][] form = {{"audit_company_name", "Wang Car Care Ltd"}, {"audit_company_manager", "Wang Wu"}, {"audit_company_phone", "02155550199"},
				{"audit_company_address", "1 Nanjing Rd"}, {"audit_zip_code", "20000"}, {"audit_user_name", "Wang Wu"}, {"audit_user_Id_card_number", "31010119800101001X"},
				{"audit_user_tel", "13900000002"}, {"audit_user_email", "office@wang.example"}, {"audit_company_apply_info_registation_number", "310000000001"},
				{"audit_company_apply_info_code", "12345678X"}};
		for (String[] field : form) fill(h, field[0], field[1]);
		click(h, "audit_submit");
		assertTrue(ShadowToast.showedToast("请输入6位邮政编码"));
		fill(h, "audit_zip_code", "200001");
		click(h, "audit_submit");
		assertTrue(AppHost.backend.account(phone), AppHost.backend.account(phone).contains("\"organizationID\":\"12345678X\""));
		h.back();
		// E8: a photo from the camera goes through the cropper into the grid; submit answers
		h.tap("Upload photos");
		assertTrue(h.texts().contains("已添加0张,还可以添加12张"));
		GridView grid = h.current.findViewById(id("upload_info_gridview"));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		h.settle();
		h.tap("拍照");
		h.screen.setResult(Activity.RESULT_OK, new Intent().putExtra(DalratorCamera.imagePathExtra, picture()));
		h.back();
		h.screen.setResult(Activity.RESULT_OK, new Intent().putExtra("after_crop_image", picture()));
		h.back();
		assertTrue(h.texts().contains("已添加1张,还可以添加11张"));
		h.tap("提交");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		h.back();
		// E7: the invitation page lists the device's contacts; a tap and OK send the invitation SMS
		h.tap("Invite friends");
		h.tap("Han Meimei");
		dialogTap(h, "OK");
		assertEquals("13800000002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		h.back();
		// D3: phone login in two steps, as a new number with a user name
		h.tap("Phone login");
		type(h, "tel_number_login_one_telphone", "13900000009");
		click(h, "title_right");
		assertTrue(h.texts().contains("短信登录"));
		type(h, "tel_number_login_two_code", AppHost.backend.smsCode("13900000009"));
		type(h, "tel_number_login_two_username", "Wang Wu");
		click(h, "title_right");
		assertTrue(AppHost.backend.account("13900000009").contains("Wang Wu"));
		assertTrue(LoginAdapter.syncConnected());
	}
}
