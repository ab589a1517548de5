/*
 * Builds a QR scanning screen with camera, image-file and history entry points, and decodes QR
 * codes from image files. bindEntry inflates the layout and then calls initViews, which looks up
 * the views and attaches a listener to each one. Those listeners lead back to
 * startCaptureActivity, pickImageFromGallery or openHistory. onEmptyHint takes an image path,
 * decodes a downsampled bitmap from it and passes that to decodeQrCode. The decoded text is then
 * opened as an app link or as a plain URL. onRelease hands every view this module created to the
 * inherited viewList.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.module.task.AppInfoTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class QrCodeModule extends SpotliveModule {

  LinearLayout contentView;
  ImageView cameraBtn;
  ImageView fileBtn;
  ImageView historyBtn;
  TextView cameraText;
  TextView fileText;
  TextView historyText;
  /**
   * Sizes come from the screen metrics in SpotliveTabBarRootActivity when the module is
   * constructed. For example, a height of 1920 gives largeSize 768, and a width of 1080 gives
   * iconSize 216.
   */
  float scale = AppSettings.imageQuality;
  int largeSize = SpotliveTabBarRootActivity.displayMetrics.heightPixels * 2 / 5;
  int mediumSize = SpotliveTabBarRootActivity.displayMetrics.heightPixels / 3;
  int smallSize = SpotliveTabBarRootActivity.displayMetrics.heightPixels / 11;
  int iconSize = SpotliveTabBarRootActivity.displayMetrics.widthPixels / 5;
  LinearLayout.LayoutParams cameraParams = new LinearLayout.LayoutParams(largeSize, largeSize);
  LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
  LinearLayout cameraLayout;
  LinearLayout fileLayout;
  LinearLayout historyLayout;
  /**
   * The camera caption uses this size, and the file and history captions use 3 less.
   */
  int textSize = AppSettings.listPageSize - 2;

  public QrCodeModule(Context context) {
    super(context);
  }

  @Override
  public void onRelease() {
    // The parent release runs first, and then each view this module inflated or looked up is added
    // to the inherited viewList.
    super.onRelease();
    viewList.add(cameraBtn);
    viewList.add(fileBtn);
    viewList.add(historyBtn);
    viewList.add(contentView);
    viewList.add(cameraLayout);
    viewList.add(fileLayout);
    viewList.add(historyLayout);
    viewList.add(cameraText);
    viewList.add(fileText);
    viewList.add(historyText);
  }

  @Override
  public void onEmptyHint(String imagePath) {
    super.onEmptyHint(imagePath);
    DebugLog.log("CaptureActivity_url", "imagePath-->" + imagePath);
    // The first decode reads only the image bounds, so the image is not loaded into memory.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imagePath, options);
    int maxSide = Math.max(SpotliveTabBarRootActivity.displayMetrics.widthPixels,
        SpotliveTabBarRootActivity.displayMetrics.heightPixels);
    options.inSampleSize = 1;
    // inSampleSize doubles until the longer image side fits the longer screen side. For example, a
    // 4000x3000 image on a 1920-pixel screen goes 1, 2, 4 and stops at 4, because 1000 is not
    // above 1920. The maxSide > 0 test stops the loop from doubling forever when the screen
    // metrics are zero.
    while (maxSide > 0
        && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
      options.inSampleSize *= 2;
    }
    options.inJustDecodeBounds = false;
    Bitmap scanBitmap = BitmapFactory.decodeFile(imagePath, options);
    String url = decodeQrCode(scanBitmap);
    // A null result covers an unreadable file as well as an image with no code, and both cases
    // show the same toast.
    if (url == null) {
      Toast.makeText(
          context,
          getResources().getString(ResourceIndex.lookupId("R.string.scanner_no_parsing")),
          Toast.LENGTH_SHORT).show();
    } else {
      // Text that passes AppUtils.isValidUrl is sent through an AppInfoTask. Any other decoded
      // text goes to AppInfoTask.startWithUrl.
      if (AppUtils.isValidUrl(url)) {
        new AppInfoTask(url, context).execute();
      } else {
        AppInfoTask.startWithUrl(url, context);
      }
    }
  }

  /**
   * Must run after bindEntry has inflated contentView, because every lookup here searches that
   * view.
   */
  private void initViews() {
    initFileAndHistoryButtons();
    cameraText = (TextView) contentView.findViewById(ResourceIndex.lookupId("R.id.ayQrcode_camera_txt"));
    fileText = (TextView) contentView.findViewById(ResourceIndex.lookupId("R.id.ayQrcode_file_txt"));
    historyText = (TextView) contentView.findViewById(ResourceIndex.lookupId("R.id.ayQrcode_history_txt"));
    // Each button gets the same enabled and clickable setup, its own drawable and its own
    // listener. The icon buttons share iconParams, and the camera image uses the larger
    // cameraParams.
    cameraText.setTextSize(textSize);
    fileText.setTextSize(textSize - 3);
    historyText.setTextSize(textSize - 3);
    historyBtn = (ImageView) contentView.findViewById(ResourceIndex.lookupId("R.id.ayQrcodeHistoryBtn"));
    historyBtn.setLayoutParams(iconParams);
    historyBtn.setEnabled(true);
    historyBtn.setClickable(true);
    historyBtn.setImageResource(ResourceIndex.lookupId("R.drawable.scanner_history_image"));
    historyBtn.setOnClickListener(new ModuleClickListener(this));
    fileBtn = (ImageView) contentView.findViewById(ResourceIndex.lookupId("R.id.ayQrcodeBtn"));
    fileBtn.setLayoutParams(iconParams);
    fileBtn.setEnabled(true);
    fileBtn.setClickable(true);
    fileBtn.setImageResource(ResourceIndex.lookupId("R.drawable.scanner_file_image"));
    fileBtn.setOnClickListener(new ActionClickListener(this));
    cameraBtn = (ImageView) contentView.findViewById(ResourceIndex.lookupId("R.id.ayQrcodeImg"));
    cameraBtn.setLayoutParams(cameraParams);
    cameraBtn.setEnabled(true);
    cameraBtn.setClickable(true);
    cameraBtn.setImageResource(ResourceIndex.lookupId("R.drawable.scanner_camera"));
    cameraBtn.setOnClickListener(new DebouncedClickListener(this));
    // The caption under the camera image is clickable too, with a listener separate from the
    // image's own.
    cameraText.setClickable(true);
    cameraText.setOnClickListener(new FirstActionClickListener(this));

  }

  /**
   * Opens the history item activity with a fixed item id, an empty string and a zero Long.
   */
  final void openHistory() {
    AppUtils.openItemActivity(null, null, 100000030, "",
        Long.valueOf(0), EngineCore.prefs,
        context);
  }

  final void startCaptureActivity() {
    Intent intent = new Intent();
    intent.setClass(context, QrCodeScannerActivity.class);
    context.startActivity(intent);
  }

  /**
   * The context must be a FragmentActivity, or the cast throws. The pick result comes back under
   * DazibaoModule.REQUEST_CODE_1.
   */
  final void pickImageFromGallery() {
    Intent innerIntent = new Intent(Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    ((FragmentActivity) context).startActivityForResult(innerIntent, DazibaoModule.REQUEST_CODE_1);
  }

  private void initFileAndHistoryButtons() {
    cameraLayout = (LinearLayout) contentView
        .findViewById(ResourceIndex.lookupId("R.id.ayqrcode_layout_camera"));
    fileLayout = (LinearLayout) contentView.findViewById(ResourceIndex.lookupId("R.id.ayqrcode_layout_file"));
    historyLayout = (LinearLayout) contentView
        .findViewById(ResourceIndex.lookupId("R.id.ayqrcode_layout_history"));

    // The whole file and history rows take clicks, in addition to the icon buttons inside them.
    fileLayout.setClickable(true);
    fileLayout.setOnClickListener(new SecondActionClickListener(this));

    historyLayout.setClickable(true);
    historyLayout.setOnClickListener(new ThirdActionClickListener(this));
  }

  @Override
  public void bindEntry(EngineEvent entry) {
    // The title comes from the item that matches the entry's item and parent ids. After that, the
    // layout is inflated, added to listContainer and wired up.
    setTitle3(AppUtils.findItem(entry.getItemId(), entry.getParentId()).getTitle());
    contentView = (LinearLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.ayqrcodemodule"), null);
    listContainer.addView(contentView, fullParams);
    listContainer.setBackgroundColor(Color.WHITE);
    initViews();
  }

  /**
   * Copies the bitmap's ARGB pixels into an array, builds a luminance source and a
   * hybrid-binarized image, and runs MultiFormatReader, which tries every barcode format it
   * supports. It returns the decoded text, or null when nothing is found or the checksum or format
   * check fails.
   */
  public static String decodeQrCode(Bitmap bMap) {
    // An image file that cannot be decoded yields no bitmap
    if (bMap == null) {
      return null;
    }
    int QR_WIDTH = bMap.getWidth();
    int QR_HEIGHT = bMap.getHeight();
    int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
    // bitmap是我们读到的bitmap对象
    bMap.getPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
    RGBLuminanceSource source = new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), pixels);
    BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
    Reader reader = new MultiFormatReader();// 读取图片
    Result result;
    String text = null;
    try {
      result = reader.decode(bitmap1);
      text = result.getText();
      Log.d("保存图片成功", text);
    } catch (NotFoundException e) {
      e.printStackTrace();
    } catch (ChecksumException e) {
      e.printStackTrace();
    } catch (FormatException e) {
      e.printStackTrace();
    }
    return text;
  }

}
