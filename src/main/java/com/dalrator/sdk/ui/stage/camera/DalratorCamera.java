/*
 * Full-screen capture activity that hands one image path back to its caller. onCreate layers a
 * SurfaceView preview under an inflated control layout and wires each button to a listener class
 * that reads and writes this activity's package-private fields. PreviewSurfaceCallback opens and
 * releases the camera as the preview surface comes and goes, and switchCamera replaces it. Either
 * PictureSaver, after a capture, or onActivityResult, after a gallery pick, puts the path under
 * imagePathExtra and finishes the activity.
 */
package com.dalrator.sdk.ui.stage.camera;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.view.AnimaTextView;

import java.io.IOException;

public class DalratorCamera extends DalratorActivity {
	private DalratorCamera.PreviewView previewView;
	private SurfaceHolder surfaceHolder = null;
	/**
	 * Shared with the listeners and the surface callback. It is null until the preview surface is
	 * created and again after it is destroyed, so readers check it first.
	 */
	Camera camera = null;
	/**
	 * Holds the decoded, rotated capture only while PictureSaver writes it. It is then recycled
	 * and set back to null.
	 */
	Bitmap photoBitmap = null;
	private RelativeLayout controlsLayout;
	private ImageView okButton;
	private ImageView folderButton;
	private ImageView takePhotoButton;
	ImageView switchButton;
	Intent resultIntent;
	// 1 while the back camera is in use, 0 while the front camera is in use
	private int cameraFacing = 1;
	/**
	 * PictureSaver sets this first to the bare file name and then to the full path that is
	 * returned.
	 */
	String photoPath;

	ImageView flashButton;
	public static String imagePathExtra = "imgPath";

	int bigIconSize;
	int smallIconSize;
	int buttonSize;
	Bitmap flashOnBitmap;
	Bitmap flashOffBitmap;
	Bitmap switchBeforeBitmap;
	Bitmap switchAfterBitmap;
	Bitmap folderThumbnail;
	Bitmap delayBitmap;
	/**
	 * The flash and switch states are pairs of int constants compared by the listeners. Both start
	 * in their first state, which matches the icons set in onCreate.
	 */
	int flashOffState = 0;
	int flashOnState = 1;
	int switchInitialState = 0;
	int switchAltState = 1;
	int flashState = flashOffState;
	int switchState = switchInitialState;
	AnimaTextView countdownText;
	/**
	 * Request code checked in onActivityResult; a result counts as a gallery pick only when it
	 * carries this code, RESULT_OK and non-null data.
	 */
	static int pickImageRequest = 0;
	/**
	 * Built during field initialization with this activity, so one PictureSaver serves both the
	 * shutter path and the countdown path.
	 */
	public Camera.PictureCallback pictureCallback = new PictureSaver(this);

	/**
	 * Opens the default camera if none is open, starts the preview and then sets torch mode on
	 * freshly read parameters. Always returns true.
	 */
	public boolean turnOnFlash() {
		if (null == camera) {
			camera = Camera.open();
		}
		Camera.Parameters parameters = camera.getParameters();
		camera.startPreview();
		parameters = camera.getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(parameters);
		return true;
	}

	/**
	 * Requires an open camera, since it reads and writes the current camera's parameters directly.
	 * Always returns true.
	 */
	public boolean turnOffFlash() {
		Camera.Parameters parameters = camera.getParameters();
		parameters = camera.getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
		return true;
	}

	/**
	 * Recycles each icon bitmap built in onCreate. The null and isRecycled checks make each step a
	 * no-op for a bitmap that was never made or is already recycled. The control tree then goes to
	 * AppUtils.recycleViewTree.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != flashOnBitmap && !flashOnBitmap.isRecycled()) {
			flashOnBitmap.recycle();
			flashOnBitmap = null;
		}
		if (null != flashOffBitmap && !flashOffBitmap.isRecycled()) {
			flashOffBitmap.recycle();
			flashOffBitmap = null;
		}
		if (null != switchBeforeBitmap && !switchBeforeBitmap.isRecycled()) {
			switchBeforeBitmap.recycle();
			switchBeforeBitmap = null;
		}
		if (null != switchAfterBitmap && !switchAfterBitmap.isRecycled()) {
			switchAfterBitmap.recycle();
			switchAfterBitmap = null;
		}
		if (null != folderThumbnail && !folderThumbnail.isRecycled()) {
			folderThumbnail.recycle();
			folderThumbnail = null;
		}
		if (null != delayBitmap && !delayBitmap.isRecycled()) {
			delayBitmap.recycle();
			delayBitmap = null;
		}
		AppUtils.recycleViewTree(controlsLayout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		resultIntent = new Intent();

		bigIconSize = (int) AppUtils.scaleByScreen(140, 0, 0);
		smallIconSize = (int) AppUtils.scaleByScreen(90, 0, 0);
		buttonSize = (int) AppUtils.scaleByScreen(60, 0, 0);
		flashOnBitmap = AppUtils.cropThumbnail(AppSettings.decodeArgb(this, ResourceIndex.lookupId("R.drawable.camera_light_open")), buttonSize, buttonSize);
		flashOffBitmap = AppUtils.cropThumbnail(AppSettings.decodeArgb(this, ResourceIndex.lookupId("R.drawable.camera_light_close")), buttonSize, buttonSize);
		// The switch icons keep a 71:56 width-to-height ratio, and multiplying before the integer
		// division keeps precision; for example, a buttonSize of 112 gives a width of 142.
		switchBeforeBitmap = AppUtils.cropThumbnail(AppSettings.decodeArgb(this, ResourceIndex.lookupId("R.drawable.camera_xuanzhuan_before")), buttonSize * 71 / 56, buttonSize);
		switchAfterBitmap = AppUtils.cropThumbnail(AppSettings.decodeArgb(this, ResourceIndex.lookupId("R.drawable.camera_xuanzhuan_after")), buttonSize * 71 / 56, buttonSize);
		delayBitmap = AppUtils.cropThumbnail(AppSettings.decodeArgb(this, ResourceIndex.lookupId("R.drawable.camera_delay")), smallIconSize, smallIconSize);

		FrameLayout layout = new FrameLayout(DalratorCamera.this);
		previewView = new PreviewView(DalratorCamera.this);
		layout.addView(previewView);
		controlsLayout = (RelativeLayout) RelativeLayout.inflate(DalratorCamera.this, ResourceIndex.lookupId("R.layout.take_photo_layout"), null);
		layout.addView(controlsLayout);
		setContentView(layout);

		takePhotoButton = (ImageView) controlsLayout.findViewById(ResourceIndex.lookupId("R.id.take_photo_btn"));

		takePhotoButton.setImageBitmap(AppUtils.cropThumbnail(AppSettings.decodeArgb(this, ResourceIndex.lookupId("R.drawable.camera")), bigIconSize, bigIconSize));
		takePhotoButton.setEnabled(true);
		takePhotoButton.setClickable(true);
		folderButton = (ImageView) controlsLayout.findViewById(ResourceIndex.lookupId("R.id.folder_btn"));
		/** Latest gallery image as the thumbnail of the folder button */
		String[] proj = { MediaStore.Images.Media.DATA };

		// Queries the file path of every external image with no sort order given; the last row
		// becomes the folder button's thumbnail.
		Cursor actualimagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);

		// All remaining button lookups and all listener wiring sit inside this check. A null
		// cursor therefore leaves every button without a click listener, and leaves okButton,
		// switchButton, flashButton and countdownText null.
		if (actualimagecursor != null) {
			actualimagecursor.moveToLast();
			int picIndex = actualimagecursor.getColumnIndex(proj[0]);

			String basePicturePath = "";
			// An empty cursor, or any Exception or OutOfMemoryError while reading or decoding, is
			// caught here. folderThumbnail then stays null and the folder button keeps its layout
			// image. The cursor is closed in every case.
			try {
				basePicturePath = actualimagecursor.getString(picIndex);
				Bitmap origin = BitmapFactory.decodeFile(basePicturePath);
				folderThumbnail = AppUtils.cropThumbnail(origin, smallIconSize, smallIconSize);
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			} finally {
				actualimagecursor.close();
			}
			if (null != folderThumbnail) {
				folderButton.setImageBitmap(folderThumbnail);
			}
			folderButton.setClickable(true);
			folderButton.setEnabled(true);
			okButton = (ImageView) controlsLayout.findViewById(ResourceIndex.lookupId("R.id.ok_btn"));
			okButton.setImageBitmap(delayBitmap);
			okButton.setClickable(true);
			okButton.setEnabled(true);
			switchButton = (ImageView) controlsLayout.findViewById(ResourceIndex.lookupId("R.id.xuanzhuan_btn"));
			switchButton.setImageBitmap(switchBeforeBitmap);
			switchButton.setEnabled(true);
			switchButton.setClickable(true);
			flashButton = (ImageView) controlsLayout.findViewById(ResourceIndex.lookupId("R.id.shanguangdeng_btn"));
			flashButton.setImageBitmap(flashOffBitmap);
			flashButton.setEnabled(true);
			flashButton.setClickable(true);
			flashButton.setOnClickListener(new FlashToggleListener(this));

			switchButton.setOnClickListener(new SwitchCameraListener(this));
			countdownText = (AnimaTextView) controlsLayout.findViewById(ResourceIndex.lookupId("R.id.animatxt"));
			okButton.setOnClickListener(new CountdownClickListener(this));
			folderButton.setOnClickListener(new FolderClickListener(this));
			takePhotoButton.setOnClickListener(new CaptureClickListener(this));
		}

	}

	/**
	 * Handles the gallery pick: it reads the DATA column of the returned URI, stores that path in
	 * resultIntent and finishes with RESULT_OK. If the query returns null, the activity stays open
	 * and no result is set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == pickImageRequest && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

			if (null != cursor) {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				DebugLog.log("ImagePath", "picturePath=" + picturePath);
				resultIntent.putExtra(imagePathExtra, picturePath);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		}
	}

	/**
	 * Preview surface whose holder is kept in surfaceHolder, so that switchCamera can attach a
	 * newly opened camera to the same surface.
	 */
	class PreviewView extends SurfaceView {
		public PreviewView(Context context) {
			super(context);
			Log.i("yao", "CameraView");
			surfaceHolder = getHolder();
			surfaceHolder.addCallback(new PreviewSurfaceCallback(DalratorCamera.this));
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		}
	}

	/**
	 * Scans camera ids for the first one facing away from the current cameraFacing. It releases
	 * the current camera, opens that id on the existing surface, sets the display rotation, starts
	 * the preview and flips cameraFacing. It requires an open camera. If no camera faces the other
	 * way, nothing changes.
	 */
	final void switchCamera() {

		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureFormat(ImageFormat.JPEG);
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			// Example: with the back camera active and id 0 back, id 1 front, id 0 is skipped, id
			// 1 is opened and cameraFacing becomes 0.
			if (cameraFacing == 1) {
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					// The current camera must be stopped and released before Camera.open, because
					// a camera in use by another client cannot be opened.
					camera.stopPreview();
					camera.release();
					camera = null;
					camera = Camera.open(i);
					try {
						camera.setPreviewDisplay(surfaceHolder);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
						parameters.set("orientation", "portrait");
						camera.setDisplayOrientation(90);
					} else {
						parameters.set("orientation", "landscape");
						camera.setDisplayOrientation(0);
					}
					camera.startPreview();
					cameraFacing = 0;
					return;
				}
			} else {
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					camera.stopPreview();
					camera.release();
					camera = null;
					camera = Camera.open(i);
					try {
						camera.setPreviewDisplay(surfaceHolder);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
						parameters.set("orientation", "portrait");
						camera.setDisplayOrientation(90);
					} else {
						parameters.set("orientation", "landscape");
						camera.setDisplayOrientation(0);
					}
					camera.startPreview();
					cameraFacing = 1;
					return;
				}
			}
		}
	}
}
