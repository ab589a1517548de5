package com.dalrator;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ui.module.SlideGalleryModule;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.module.dazibao.PostingActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import static com.dalrator.ShareMediaPushTest.click;
import static com.dalrator.ShareMediaPushTest.exits;
import static com.dalrator.ShareMediaPushTest.gallery;
import static com.dalrator.ShareMediaPushTest.qr;
import static com.dalrator.ShareMediaPushTest.surfaceCreated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The second run of the app: the campus chooser (O3), a forum post that picks a photo and
 * takes one with the camera and crops it (N1, N2), and the country chooser (O4), whose pick is
 * resolved through the stand-in (N5) into the switch preview (O2); switching ends the run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraAndAppSwitchTest.CameraWithPicture.class)
public class CameraAndAppSwitchTest {

	@Test
	public void photographsCropsAndSwitchesByCountry() throws Exception {
		AppHost host = new AppHost().launch();

		// O3: the campus chooser lists its campuses
		host.tap("Pages");
		host.tap("Campus");
		assertTrue(host.texts().containsAll(Arrays.asList("中国人民大学", "北京科技大学", "北京交通大学")));
		ShareMediaPushTest.back(host);
		ShareMediaPushTest.back(host);

		// N1: the forum's post form (opened with the call its post button makes; the forum asks for
		// a login first); its camera picks a gallery picture, which goes to the cropper (cancelled
		// here), then takes a photo, which comes back as a file
		tab(host, 2);
		host.current.startActivityForResult(new Intent(host.current, PostingActivity.class), DazibaoModule.REQUEST_CODE_POST);
		host.settle();
		assertTrue(host.current instanceof PostingActivity);
		Uri picked = gallery(qr("gallery picture"));
		click(host, "posting_image");
		host.tap("拍照");
		DalratorCamera camera = (DalratorCamera) host.current;
		click(host, "folder_btn");
		shadowOf(camera).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Activity.RESULT_OK,
				new Intent().setData(picked));
		host.settle();
		assertEquals(ShareMediaPushTest.Gallery.picture, shadowOf(camera).getResultIntent().getStringExtra(DalratorCamera.imagePathExtra));
		assertTrue(host.current instanceof CropImageActivity);
		host.tap("Cancel");
		assertTrue(host.current instanceof PostingActivity);

		CameraWithPicture.picture = jpeg(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		click(host, "posting_image");
		host.tap("拍照");
		camera = (DalratorCamera) host.current;
		surfaceCreated(host);
		click(host, "take_photo_btn");
		String photo = shadowOf(camera).getResultIntent().getStringExtra(DalratorCamera.imagePathExtra);
		assertTrue(photo, new File(photo).length() > 0);
		// N2: the photo is cropped to a square and the cropped picture comes back to the post
		assertTrue(host.current instanceof CropImageActivity);
		Activity crop = host.current;
		host.tap("OK");
		Bitmap cropped = android.graphics.BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("after_crop_image"));
		assertEquals(cropped.getWidth(), cropped.getHeight());
		assertEquals(View.VISIBLE, host.current.findViewById(ShareMediaPushTest.id("R.id.posting_gridview")).getVisibility());
		ShareMediaPushTest.back(host);

		// O4, N5: the country chooser lists the app document's countries; a pick is resolved
		// through the stand-in (its secret key, then the app document) into that app's preview
		tab(host, 0);
		host.tap("Pages");
		host.tap("Countries");
		assertTrue(host.texts().contains("China"));
		host.tap("Demo (other country)");
		assertTrue(((UIViewAcitivity) host.current).module instanceof SlideGalleryModule);
		assertTrue(host.texts().containsAll(Arrays.asList("Lehong Demo Shop", "A second app to switch to", "Switch")));
		// O2: Switch saves the new app key and id and exits the app
		assertTrue(exits(() -> host.tap("Switch")));
		assertEquals("DEFAULT_APP_KEY", AppUtils.getSettingStore().getSetting("uni_key", "dalrator").getValue());
		assertEquals("APP_ID_2", AppUtils.getSettingStore().getSetting("appid_name", "appid_domain").getValue());
	}

	/** Taps the tab bar's tab. */
	static void tab(AppHost host, int index) {
		((TabActivity) host.screen).getTabHost().setCurrentTab(index);
		host.settle();
	}

	static byte[] jpeg(Bitmap b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The device's camera: a picture taken is the JPEG the test hands in. */
	@Implements(Camera.class)
	public static class CameraWithPicture extends ShadowCamera {
		static byte[] picture;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(picture, null);
		}
	}
}
