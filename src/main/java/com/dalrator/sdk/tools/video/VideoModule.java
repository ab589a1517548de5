/*
 * Plays a video in a module page, with a description web view below it. bindEntry builds the
 * views, and onDataReady loads the first item, renders its description, builds the video URL and
 * starts playback. The package's listeners share this class's fields: handler and hideTask hide
 * the top and bottom control bars 5000 ms after they appear, and VideoTouchListener turns drags
 * into seeking, volume and brightness changes through the methods here. onHide and onShow switch
 * the video area between filling its parent and a reduced height with the description shown.
 */
package com.dalrator.sdk.tools.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ProgressWebView;
import com.dalrator.sdk.ui.view.FullScreenVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoModule extends SpotliveModule implements View.OnClickListener {
  /**
   * Replaced in onDataReady before startPlayback reads it.
   */
  private String videoUrl = "https://mob.appvendor.example/media/325/32d36bf295a9aafd6c6de5de1e6a476dbc7ae288cc8860_N0.mp4";
  FullScreenVideoView videoView;
  ProgressBar bufferProgress;
  TextView playTime;
  TextView totalTime;
  ImageView playButton;
  SeekBar seekBar;
  Item item;
  View topLayout;
  View bottomLayout4;

  /**
   * Fills the parent; onHide gives it to the main video layout so the video takes the whole area.
   */
  LinearLayout.LayoutParams fullParams2 = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
  LinearLayout.LayoutParams smallParams;
  LinearLayout videoLayout;
  LinearLayout descLayout;
  ProgressWebView descWebView;
  RelativeLayout mainLayout2;

  public VideoModule(Context context) {
    super(context);
    int width = SpotliveTabBarRootActivity.getScreenWidth();
    // The height keeps a 720:408 proportion of the screen width: a width of 1080 gives 1080 * 408
    // / 720 = 612.
    int height = width * 408 / 720;
    smallParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        height);
  }

  /**
   * Reads the "path" key from the item's JSON options. It returns an empty string when the key is
   * absent or the options fail to parse, and prints the parse exception.
   */
  private String parsePath(Item item) {
    String path = "";
    String optionsStr = item.getOptions();
    DebugLog.log("AppVideoModule", "optionsStr => " + optionsStr);
    JSONObject obj;
    try {
      obj = new JSONObject(optionsStr);
      if (obj.has("path")) {
        path = obj.getString("path");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return path;
  }

  @Override
  public void bindEntry(EngineEvent entry) {
    // The views come first: the request that super.bindEntry sends calls onShow, which uses them.
    initViews();
    super.bindEntry(entry);

    // Only the first item is used, and its description is shown only when that item is not null.
    if (EngineCore.itemManager.getItemCount(entry) > 0) {
      item = EngineCore.itemManager.getItem(entry, 0);
      if (item != null) {
        showDescription();
      }
    }
  }

  /**
   * Inflates the video layout, finds its child views and adds the description web view. It starts
   * the main layout at the reduced height and reads the screen size, the touch threshold and the
   * current brightness that the gesture methods need.
   */
  private void initViews() {
    videoLayout = (LinearLayout) LinearLayout.inflate(context,
        ResourceIndex.lookupId("R.layout.dalrator_video"), null);
    bufferProgress = (ProgressBar) findChildView(videoLayout,
        ResourceIndex.lookupId("R.id.videoview_buffer"));
    descLayout = (LinearLayout) findChildView(videoLayout,
        ResourceIndex.lookupId("R.id.dalrator_video_desc"));
    descWebView = new ProgressWebView(context.getApplicationContext(),
        null);
    AppUtils.configureWebView(descWebView, context, false);
    descLayout.addView(descWebView);

    mainLayout2 = (RelativeLayout) findChildView(videoLayout,
        ResourceIndex.lookupId("R.id.video_main_layout"));
    mainLayout2.setLayoutParams(smallParams);
    listContainer.addView(videoLayout, fullParams);

    // Shows the volume percentages computed by increaseVolume and decreaseVolume.
    volumeIndicator = new VolumeToast(context);

    videoView = (FullScreenVideoView) findChildView(videoLayout,
        ResourceIndex.lookupId("R.id.videoview"));
    playTime = (TextView) findChildView(videoLayout,
        ResourceIndex.lookupId("R.id.play_time"));
    totalTime = (TextView) findChildView(videoLayout,
        ResourceIndex.lookupId("R.id.total_time"));
    playButton = (ImageView) findChildView(videoLayout,
        ResourceIndex.lookupId("R.id.play_btn"));
    seekBar = (SeekBar) findChildView(videoLayout,
        ResourceIndex.lookupId("R.id.seekbar"));
    topLayout = findChildView(videoLayout, ResourceIndex.lookupId("R.id.top_layout"));
    bottomLayout4 = findChildView(videoLayout, ResourceIndex.lookupId("R.id.bottom_layout"));

    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    screenWidth = ScreenUtils.getScreenWidth(context);
    screenHeight = ScreenUtils.getScreenHeight(context);
    // Drags shorter than 18 dp are not treated as gestures, and a release within this distance of
    // the down point counts as a tap.
    touchSlop = ScreenUtils.dipToPx(context, 18.0F);
    // Kept so that onPauseSuspend can restore the brightness that was in place before any drag
    // changed it.
    savedBrightness = BrightnessUtil.getBrightness(ActivityStack.getFirstActivity());
    playButton.setOnClickListener(this);
    seekBar.setOnSeekBarChangeListener(seekListener);
  }

  /**
   * downX/downY are the reference point for move deltas and advance after each handled move;
   * startX/startY hold the down point for the tap check.
   */
  float downX, downY;
  int startX, startY;
  int touchSlop;

  /**
   * Divisor for the seek scaling, and its half splits brightness drags from volume drags;
   * onScrollChanged updates it.
   */
  float screenWidth;
  private float screenHeight;
  private int savedBrightness;

  private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(
      this);

  /**
   * Receives the progress messages and also runs hideTask for the delayed hiding of the controls.
   */
  Handler handler = new ProgressHandler(this);

  /**
   * Created in PreparedListener and cancelled in releaseResources.
   */
  Timer progressTimer;

  Runnable hideTask = new HideControlsTask(this);

  private View.OnTouchListener touchListener = new VideoTouchListener(this);

  /**
   * Cleared when a release lands beyond touchSlop from the down point, and set back to true after
   * every release.
   */
  boolean tapPending = true;

  /**
   * Moves back by the drag's share of the screen width applied to the duration, clamped at 0. For
   * example, 270 px on a 1080 px width over 120000 ms goes back 30000 ms and sets the seek bar
   * from the new position.
   */
  void seekBackward(float moveX) {
    int backTime = (int) (videoView.getDuration() * (moveX / screenWidth));
    int position = Math.max(videoView.getCurrentPosition() - backTime, 0);
    videoView.seekTo(position);
    seekBar.setProgress(position * 100 / videoView.getDuration());
    playTime.setText(formatTime(position));
  }

  /**
   * Uses the same scaling as seekBackward, added to the current position.
   */
  void seekForward(float moveX) {
    int forwardTime = (int) (videoView.getDuration() * (moveX / screenWidth));
    int position = videoView.getCurrentPosition() + forwardTime;
    videoView.seekTo(position);
    seekBar.setProgress(position * 100 / videoView.getDuration());
    playTime.setText(formatTime(position));
  }

  private AudioManager audioManager;
  private VolumeToast volumeIndicator;

  /**
   * A drag over the full height changes the volume by three times the stream maximum. For example,
   * with a maximum of 15, a 200 px drag on a 1200 px height gives (200/1200)*15*3 = 7 steps down,
   * clamped at 0, and the indicator shows the result as a percentage of the maximum.
   */
  void decreaseVolume(float moveY) {
    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    int currentVolume = audioManager
        .getStreamVolume(AudioManager.STREAM_MUSIC);
    int downVolume = (int) ((moveY / screenHeight) * maxVolume * 3);
    int volume = Math.max(currentVolume - downVolume, 0);
    audioManager
        .setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    int percent = volume * 100 / maxVolume;
    volumeIndicator.showVolume(percent);
  }

  /**
   * Mirrors decreaseVolume, capped at the stream maximum.
   */
  void increaseVolume(float moveY) {
    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    int currentVolume = audioManager
        .getStreamVolume(AudioManager.STREAM_MUSIC);
    int upVolume = (int) ((moveY / screenHeight) * maxVolume * 3);
    int volume = Math.min(currentVolume + upVolume, maxVolume);
    audioManager
        .setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    int percent = volume * 100 / maxVolume;
    volumeIndicator.showVolume(percent);
  }

  /**
   * Uses the same threefold scaling over a 0 to 255 span: 100 px on a 1200 px height lowers the
   * brightness by (100/1200)*255*3 = 63 from its current value.
   */
  void decreaseBrightness(float moveY) {
    int brightness = BrightnessUtil.getBrightness(ActivityStack
        .getFirstActivity());
    int downBrightness = (int) (moveY / screenHeight * 255 * 3);
    brightness -= downBrightness;
    BrightnessUtil.setBrightness(ActivityStack.getFirstActivity(),
        brightness);
  }

  /**
   * Mirrors decreaseBrightness, adding instead of subtracting.
   */
  final void increaseBrightness(float moveY) {
    int brightness = BrightnessUtil.getBrightness(ActivityStack
        .getFirstActivity());
    int upBrightness = (int) (moveY / screenHeight * 255 * 3);
    brightness += upBrightness;
    BrightnessUtil.setBrightness(ActivityStack.getFirstActivity(),
        brightness);
  }

  @Override
  public void onPauseSuspend() {
    super.onPauseSuspend();
    BrightnessUtil.setBrightness(ActivityStack.getFirstActivity(), savedBrightness);
    if (descWebView != null) {
      descWebView.onPause();
    }
  }

  @Override
  public void onResumeRefresh() {
    super.onResumeRefresh();
    if (descWebView != null) {
      descWebView.onResume();;
    }
  }

  @Override
  public void releaseResources() {
    super.releaseResources();
    handler.removeMessages(0);
    handler.removeCallbacksAndMessages(null);
    if (progressTimer != null) {
      progressTimer.cancel();
    }
  }

  private void showBuffering() {
    if (bufferProgress != null
        && bufferProgress.getVisibility() == View.GONE) {
      bufferProgress.setVisibility(View.VISIBLE);
    }
  }

  private void hideBuffering() {
    if (bufferProgress != null
        && bufferProgress.getVisibility() == View.VISIBLE) {
      bufferProgress.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the buffering spinner while the view is not playing and hides it once it is. The
   * visibility checks skip redundant changes.
   */
  final void updateBuffering() {
    if (videoView.isPlaying()) {
      hideBuffering();
    } else {
      showBuffering();
    }
  }

  /**
   * Sets the source, then attaches the prepared, completion and touch listeners; onPrepared starts
   * the actual playback.
   */
  private void startPlayback() {
    videoView.setVideoPath(videoUrl);
    videoView.requestFocus();
    updateBuffering();
    videoView.setOnPreparedListener(new PreparedListener(this));
    videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
    videoView.setOnTouchListener(touchListener);
  }

  /**
   * Position in milliseconds that onPrepared seeks to when it is not zero.
   */
  int seekPosition = 0;

  /**
   * Treats the milliseconds as a Date and prints minutes and seconds, so 125000 gives 02:05. Only
   * minutes and seconds are printed, so 3725000 also gives 02:05.
   */
  String formatTime(long time) {
    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
    // The value is a duration, so format it without the local time zone offset
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    return sdf.format(new Date(time));
  }

  @Override
  public void onClick(View v) {
    // Switches between pause and play and sets the button image to match the new state.
    if (v.getId() == ResourceIndex.lookupId("R.id.play_btn")) {
      if (videoView.isPlaying()) {
        videoView.pause();
        playButton.setImageResource(ResourceIndex.lookupId("R.drawable.video_btn_down"));
      } else {
        videoView.start();
        playButton.setImageResource(ResourceIndex.lookupId("R.drawable.video_btn_on"));
      }
    }
  }

  class NoOpAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationEnd(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

  }

  /**
   * Only the top bar's visibility picks the branch. When visible, both bars play exit animations
   * and their listeners set them GONE when the animations end; otherwise both become visible with
   * entry animations and the 5000 ms auto-hide restarts.
   */
  final void toggleControls() {
    if (topLayout.getVisibility() == View.VISIBLE) {
      topLayout.clearAnimation();
      Animation topExit = AnimationUtils.loadAnimation(context,
          ResourceIndex.lookupId("R.anim.option_leave_from_top"));
      topExit.setAnimationListener(new ToolbarHideListener(this));
      topLayout.startAnimation(topExit);

      bottomLayout4.clearAnimation();
      Animation bottomExit = AnimationUtils.loadAnimation(context,
          ResourceIndex.lookupId("R.anim.option_leave_from_bottom"));
      bottomExit.setAnimationListener(new PanelHideListener(this));
      bottomLayout4.startAnimation(bottomExit);
    } else {
      topLayout.setVisibility(View.VISIBLE);
      topLayout.clearAnimation();
      Animation topEnter = AnimationUtils.loadAnimation(context,
          ResourceIndex.lookupId("R.anim.option_entry_from_top"));
      topLayout.startAnimation(topEnter);

      bottomLayout4.setVisibility(View.VISIBLE);
      bottomLayout4.clearAnimation();
      Animation bottomEnter = AnimationUtils.loadAnimation(context,
          ResourceIndex.lookupId("R.anim.option_entry_from_bottom"));
      bottomLayout4.startAnimation(bottomEnter);
      // Removing the pending task first leaves only one hide scheduled, so repeated showing does
      // not hide the bars early.
      handler.removeCallbacks(hideTask);
      handler.postDelayed(hideTask, 5000);
    }
  }

  @Override
  public void onScrollChanged(float width, float height) {
    super.onScrollChanged(width, height);
    screenWidth = width;
    screenHeight = height;
  }

  @Override
  public void onHide() {
    super.onHide();
    hideTitleBar();
    descLayout.setVisibility(View.GONE);
    mainLayout2.setLayoutParams(fullParams2);
  }

  @Override
  public void onShow() {
    super.onShow();
    showTitleBar();
    descLayout.setVisibility(View.VISIBLE);
    mainLayout2.setLayoutParams(smallParams);
  }

  /**
   * Renders the item's description HTML at the current screen width; item must already be set.
   */
  private void showDescription() {
    int width = SpotliveTabBarRootActivity.getScreenWidth();
    AppUtils.loadHtmlData(descWebView,
        Item.getShowDescFromItem(item, context, width));
  }

  @Override
  public void onDataReady() {
    super.onDataReady();
    if (EngineCore.itemManager.getItemCount(currentEntry) != 0) {
      item = EngineCore.itemManager.getItem(currentEntry, 0);
    } else {
      return;
    }
    if (item == null) {
      String tips = getResources().getString(ResourceIndex.lookupId("R.string.no_video_file"));
      Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
      return;
    }
    showDescription();

    String option0 = item.getOption0();
    String option5 = item.getOption5();
    DebugLog.log("PDF_videoModule", "option0 = videoName:" + option0);
    DebugLog.log("PDF_videoModule", "option5:" + option5);
    // Joins the video host setting, the options path and option0. With an empty path the result
    // is host + "/" + option0.
    videoUrl = AppSettings.videoHost + parsePath(item) + "/" + option0;
    DebugLog.log("AppVideoModule", "videoUrl => " + videoUrl);

    startPlayback();
  }

  @Override
  public void onRelease() {
    super.onRelease();
    AppUtils.clearWebCache(context);
    if (descWebView != null) {
      AppUtils.destroyWebView(descWebView, descLayout);
    }
  }

  /**
   * Sets the top bar GONE only when its exit animation ends, so the bar stays visible while it
   * animates out.
   */
  class ToolbarHideListener implements Animation.AnimationListener {
    final VideoModule module;

    ToolbarHideListener(VideoModule video) {
      this.module = video;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      module.topLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
  }

  /**
   * Sets the bottom bar GONE when its exit animation ends, matching ToolbarHideListener.
   */
  class PanelHideListener implements Animation.AnimationListener {

    final VideoModule module;

    PanelHideListener(VideoModule video1) {
      this.module = video1;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      module.bottomLayout4.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
  }

}
