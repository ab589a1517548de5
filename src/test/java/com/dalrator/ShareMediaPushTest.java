package com.dalrator;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.webkit.CookieSyncManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalrator.apps.main.AyGCMIntentService;
import com.dalrator.apps.main.AyGexinSdkMsgReceiver;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;
import com.dalrator.sdk.ui.module.HistoryModule2;
import com.dalrator.sdk.ui.module.ScannedCodeModule;
import com.dalrator.sdk.ui.module.WebPageModule;
import com.dalrator.sdk.ui.stage.SendEmailOrSMSActivity;
import com.dalrator.sdk.ui.stage.base.OnlyForVideoActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first run of the app (the app starts once per test class): pushes (P1, P2), the video
 * page (M1), the share sheet and its forms (L1, L2), the QR scanner and the scanned text's actions
 * (N3, N4, L3), app links resolved through the stand-in (N5) and the app card (O1), which switches
 * the app and so ends the run. Robolectric plays the camera and the gallery: the pictures and
 * frames below are what the device hands back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareMediaPushTest {

	@Test
	public void sharesScansPlaysAndSwitches() throws Exception {
		AppHost host = new AppHost().launch();
		Application app = RuntimeEnvironment.getApplication();

		// P1, P2: a Gexin broadcast and a GCM message are each shown as a notification
		app.sendBroadcast(new Intent().setClassName(app, AyGexinSdkMsgReceiver.class.getName()).putExtra("message", "Winter tyres arrived"));
		Robolectric.buildIntentService(AyGCMIntentService.class, new Intent(app, AyGCMIntentService.class).putExtra("message", "Car wash ready"))
				.create().handleIntent();
		host.settle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, shadowOf(nm).getAllNotifications().size());

		// M1: the video row plays the item's stream from the video host setting; a drag up on the
		// right half raises the volume
		host.tap("Pages");
		host.tap("Video");
		assertTrue(host.current instanceof OnlyForVideoActivity);
		VideoView video = (VideoView) host.current.findViewById(id("R.id.videoview"));
		assertEquals(AppHost.backend.baseUrl() + "/videos/intro.mp4", shadowOf(video).getVideoPath());
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		View.OnTouchListener drag = shadowOf(video).getOnTouchListener();
		float x = video.getRootView().getWidth() * 0.9f;
		drag.onTouch(video, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 400, 0));
		drag.onTouch(video, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 100, 0));
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
		back(host);

		// L1, L2: the app card's share sheet; email and SMS each open their own form, a bad address
		// or number is refused with its message, a good one is queued and reaches the stand-in.
		// Lists leave type 22 rows out, so the card opens as a type 22 tab or row would open it.
		openAppCard(host);
		assertTrue(host.texts().containsAll(Arrays.asList("Lehong Demo Shop", "A second app to switch to")));
		click(host, "switch_or_download_app_share");
		assertTrue(host.texts().containsAll(Arrays.asList("Email", "SMS")));
		host.tap("Email");
		assertTrue(host.texts().contains("Share by email"));
		type(host, "R.id.ayshare_email_shoujianren_edit", "friend@example.com", "R.id.ayshare_email_myname_edit", "Li Lei",
				"R.id.ayshare_email_myemail_edit", "not-an-address", "R.id.ayshare_email_msg_edit", "Look at this");
		host.tap("Send");
		assertEquals("Your email is not valid", ShadowToast.getTextOfLatestToast());
		type(host, "R.id.ayshare_email_myemail_edit", "lilei@example.com");
		host.tap("Send");
		await(host, () -> AppHost.backend.inbox().contains("\"toEmail\":\"friend@example.com\""));
		host.tap("SMS");
		assertTrue(host.texts().contains("Share by SMS"));
		type(host, "R.id.ayshare_sms_shoujianren_edit", "Han Meimei", "R.id.ayshare_sms_myname_edit", "Li Lei",
				"R.id.ayshare_sms_myphone_edit", "13800000001");
		host.tap("Send");
		assertEquals("请输入合法的电话号码", ShadowToast.getTextOfLatestToast());
		type(host, "R.id.ayshare_sms_shoujianren_edit", "13800000002");
		host.tap("Send");
		await(host, () -> AppHost.backend.inbox().contains("\"toPhone\":\"13800000002\""));
		back(host);
		// O1: download opens the app's market page
		host.current.findViewById(id("R.id.switch_or_download_download")).performClick();
		assertEquals("market://search?q=pname:com.dalrator.apps.lehongyangche", shadowOf(app).getNextStartedActivity().getDataString());
		back(host);

		// N3: the QR page's history shows the links scanned before; its camera image starts the
		// camera scanner, which decodes a preview frame the camera hands in; the text opens the
		// scanned page
		host.tap("QR scanner");
		host.tap("History");
		assertTrue(((UIViewAcitivity) host.current).module instanceof HistoryModule2);
		back(host);
		click(host, "ayQrcodeImg");
		assertTrue(host.current instanceof QrCodeScannerActivity);
		surfaceCreated(host);
		Field f = QrCodeScannerActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(host.current);
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode("Free wash code 7731", BarcodeFormat.QR_CODE, size.width, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++)
			for (int x2 = 0; x2 < size.width; x2++)
				frame[y * size.width + x2] = (byte) (code.get(x2, y) ? 0 : 255);
		shadowOf(camera).invokePreviewCallback(frame);
		await(host, () -> host.current instanceof UIViewAcitivity);
		assertTrue(host.texts().contains("Free wash code 7731"));

		// N4: copy puts the text on the clipboard; open shows it as a web page
		host.tap("Copy");
		assertEquals("Copied", ShadowToast.getTextOfLatestToast());
		assertEquals("Free wash code 7731", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		CookieSyncManager.createInstance(app); // a device allows this once a WebView exists; Robolectric's WebView does not
		host.tap("Open");
		assertTrue(((UIViewAcitivity) host.current).module instanceof WebPageModule);
		assertEquals("Free wash code 7731", AppSettings.pageUrl);
		back(host);
		// L3: the scanned text is sent by email and by SMS through the share queue
		host.tap("Email");
		assertTrue(host.current instanceof SendEmailOrSMSActivity);
		type(host, "R.id.scanned_email_shoujianren_edit", "han@example.com", "R.id.scanned_email_myname_edit", "Li Lei",
				"R.id.scanned_email_myaddress_edit", "lilei@example.com");
		host.tap("Send");
		await(host, () -> AppHost.backend.inbox().contains("\"message\":\"Free wash code 7731\""));
		host.tap("SMS");
		type(host, "R.id.scanned_email_shoujianren_edit", "13800000003", "R.id.scanned_email_myname_edit", "Li Lei",
				"R.id.scanned_email_myaddress_edit", "13800000001");
		host.tap("Send");
		await(host, () -> AppHost.backend.inbox().contains("\"toPhone\":\"13800000003\""));
		back(host);
		back(host);

		// N3, N5: a picked picture is decoded; a link to a disabled app is refused with its
		// message, a link that is no app opens the scanned page
		scanPicture(host, AppHost.backend.baseUrl() + "/zapp/CLOSED_APP_KEY"); // an app's address with no id part
		await(host, () -> "This app has been disabled".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		scanPicture(host, AppHost.backend.baseUrl() + "/ayfo?id=CLOSED_APP_KEY");
		await(host, () -> "This app has been disabled".equals(ShadowToast.getTextOfLatestToast()));
		String link = AppHost.backend.baseUrl() + "/news/today";
		scanPicture(host, link);
		await(host, () -> link.equals(ScannedCodeModule.scannedText));
		assertTrue(host.texts().contains(link));
		back(host);
		back(host);
		back(host);

		// P1, P2: both pushes are listed in the push history
		host.tap("Favorites and history");
		host.tap("Push history");
		assertTrue(host.texts().containsAll(Arrays.asList("Winter tyres arrived", "Car wash ready")));
		back(host);
		back(host);

		// O1: switch (confirmed) saves the app's key under uni_key and exits the app
		openAppCard(host);
		host.tap("切换APP");
		assertTrue(exits(() -> tapDialog(host, "OK")));
		assertEquals("DEFAULT_APP_KEY", AppUtils.getSettingStore().getSetting("uni_key", "dalrator").getValue());
	}

	static void openAppCard(AppHost host) {
		AppUtils.openItemActivity(1141L, 1130L, 22, "", 0L, EngineCore.prefs, host.current);
		host.settle();
	}

	/** The QR page's "Scan a picture": the gallery hands back a QR code of the text. */
	static void scanPicture(AppHost host, String text) throws Exception {
		Activity qrPage = host.current;
		Uri picked = gallery(qr(text));
		host.tap("Scan a picture");
		shadowOf(qrPage).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Activity.RESULT_OK,
				new Intent().setData(picked));
		host.settle();
	}

	static void back(AppHost host) {
		host.current.finish();
		host.settle();
	}

	/** Taps the text shown in the latest dialog. */
	static void tapDialog(AppHost host, String text) {
		View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		View t = null;
		for (TextView tv : all(v, TextView.class)) if (tv.getText().toString().equals(text)) t = tv;
		while (!t.isClickable()) t = (View) t.getParent();
		t.performClick();
		host.settle();
	}

	static <T> List<T> all(View v, Class<T> cls) {
		List<T> out = new ArrayList<T>();
		if (cls.isInstance(v)) out.add(cls.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), cls));
		return out;
	}

	/** Runs the tap; true when the app then exits (System.exit, stopped here). */
	static boolean exits(Runnable tap) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkPermission(java.security.Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			tap.run();
			return false;
		} catch (RuntimeException e) {
			for (Throwable c = e; c != null; c = c.getCause())
				if (c instanceof SecurityException && String.valueOf(c.getMessage()).startsWith("exit")) return true;
			throw e;
		} finally {
			System.setSecurityManager(before);
		}
	}

	/** The device creates the preview surface. */
	static void surfaceCreated(AppHost host) {
		SurfaceView view = find(host.root(), SurfaceView.class);
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(view.getHolder());
		host.settle();
	}

	static <T> T find(View v, Class<T> cls) {
		return all(v, cls).get(0);
	}

	static int id(String name) {
		return ResourceIndex.lookupId(name);
	}

	static void click(AppHost host, String viewId) {
		host.tap(viewId);
	}

	static void type(AppHost host, String... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2)
			((EditText) host.current.findViewById(id(idsAndTexts[i]))).setText(idsAndTexts[i + 1]);
	}

	static void await(AppHost host, BooleanSupplier done) {
		for (int i = 0; i < 4 && !done.getAsBoolean(); i++) host.settle();
		assertTrue(done.getAsBoolean());
	}

	static Bitmap qr(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 300; x++)
				b.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
		return b;
	}

	/** Puts the picture in the device's gallery; returns its content Uri. */
	static Uri gallery(Bitmap picture) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + System.nanoTime() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Gallery.picture = file.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
	}

	/** The device's gallery: MediaStore answers with the picture the test put there. */
	public static class Gallery extends ContentProvider {
		static String picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {picture});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
