/*
 * Adds pull-to-refresh to a ListView through a header that a negative top padding equal to its
 * measured height keeps out of sight. onTouchEvent moves between the pull states while the header
 * row is the first visible one, revealing the header by a third of the finger's travel. Letting go
 * in RELEASE_TO_REFRESH switches to REFRESHING and calls the listener. Pulling stays off until
 * setOnRefreshListener is called, and the owner must end each refresh with onRefreshComplete,
 * which collapses the header and stamps the update time. updateHeaderView turns the current state
 * into arrow, progress and text changes, so state is always set before it is called.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = "RefreshListView";

	// 用来标识当前headerview的状态
	private static final int NONE_PULL_REFRESH = 3;
	// 已经达到下拉刷新可触发条件
	private static final int RELEASE_TO_REFRESH = 0;
	/**
	 * The state values only need to be distinct, because every transition compares them with == or
	 * switch.
	 */
	private static final int PULL_TO_REFRESH = 1;
	// 正在刷新中..
	private static final int REFRESHING = 2;
	// 刷新完成
	private static final int DONE = 4;
	// 箭头旋转动画：朝上 朝下
	private RotateAnimation rotateUp;
	/**
	 * rotateUp turns the arrow to point up in 250 ms and rotateDown turns it back in 200 ms; both
	 * hold their end pose through setFillAfter.
	 */
	private RotateAnimation rotateDown;

	private LayoutInflater inflater;
	// Header View 布局
	private LinearLayout headerView;
	// 箭头图标、progressBar、提示性文本 和最近更新日期
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView tipsText;
	private TextView lastUpdatedText;
	// 是否已设置刷新监听
	private boolean refreshEnabled;
	// 开始拉动时的Y坐标 和第一个可见Item
	private int startY;
	/**
	 * Updated by onScroll; a pull can only start while it is 0, that is, while the header row is
	 * the first visible one.
	 */
	private int firstVisibleItem;
	// Header View的高度
	private int headerHeight;
	// 当前状态
	private int state;
	// 是否从松开刷新状态退回 退回时箭头转回朝下
	private boolean released;
	// 正在拉动
	private boolean pulling;
	//加载监听
	private OnRefreshListener refreshListener;
	
	/**
	 * Static, so the scaled arrow is decoded once and shared by every RefreshListView in the
	 * process.
	 */
	private static Bitmap arrowBitmap;
	
	public RefreshListView(Context context) {
		super(context);
		// Only the one-argument constructor sets the transparent selector.
		this.setSelector(ResourceIndex.lookupId("R.color.transparent"));
		initHeader(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}
	
	/**
	 * 初始化 header 状态
	 * @param context
	 */
	private void initHeader(Context context) {
		// 初始化 状态信息
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(
				ResourceIndex.lookupId("R.layout.head"), null);
		// Decoded as RGB565 and scaled only for the first instance; later instances reuse the
		// cached bitmap.
		if (arrowBitmap == null) {
			float arrowScale = AppUtils.scaleByScreen(1, 0.3f, 1.8f);
			arrowBitmap = AppSettings.scaleBitmap(AppSettings.decodeRgb565(context, 
						ResourceIndex.lookupId("R.drawable.arrow")), arrowScale);
		}
		arrowImage = (ImageView) headerView
				.findViewById(ResourceIndex.lookupId("R.id.head_arrowImageView"));
		arrowImage.setImageBitmap(arrowBitmap);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		tipsText = (TextView) headerView
				.findViewById(ResourceIndex.lookupId("R.id.head_tipsTextView"));
		lastUpdatedText = (TextView) headerView
				.findViewById(ResourceIndex.lookupId("R.id.head_lastUpdatedTextView"));
		progressBar = (ProgressBar) headerView
				.findViewById(ResourceIndex.lookupId("R.id.head_progressBar"));

		// 计算 header View 高度
		measureHeaderView(headerView);
		// The header has not been laid out yet, so without measureHeaderView its measured height
		// would still be 0 and the header would not hide.
		headerHeight = headerView.getMeasuredHeight();
		// A top padding of minus its height pushes the whole header above the list; for example, a
		// 60 px header gets a padding of -60.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		// add 到 ListView
		addHeaderView(headerView, null, false);
		// The list listens to its own scrolling to keep firstVisibleItem current.
		setOnScrollListener(this);

		// 头箭头旋转
		rotateUp = new RotateAnimation(0f, -180f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(250);
		rotateUp.setFillAfter(true);
		// 箭头朝下
		rotateDown = new RotateAnimation(-180f, 0f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(200);
		rotateDown.setFillAfter(true);
		state = NONE_PULL_REFRESH;
		// Touch handling stays inert until setOnRefreshListener turns this on.
		refreshEnabled = false;
	}

	/**
	 * 滚动时记录第一个可见Item
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		firstVisibleItem = firstVisiableItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 监听手指拖动 触发下拉刷新 开放触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a listener every event goes straight to ListView; with one, each event is still
		// passed on at the end so normal scrolling keeps working.
		if (refreshEnabled) {
			int mY;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: // 手指按下动作
				// 当 第一个条目可见 并不是拉动状态
				if (firstVisibleItem == 0 && (!pulling)) {
					// 开始拉动
					pulling = true;
					startY = (int) ev.getY();
				}
				break;
			case MotionEvent.ACTION_CANCEL: // 手势被父视图拦截 收起 Header 并初始化
				// Only an unfinished pull is undone; a refresh already running keeps its header.
				if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
					state = NONE_PULL_REFRESH;
					updateHeaderView();
				}
				pulling = false;
				released = false;
				break;
			case MotionEvent.ACTION_UP: // 手指松开动作 Header view 状态重设置 并初始化
				// Letting go in PULL_TO_REFRESH closes the header; letting go in
				// RELEASE_TO_REFRESH shows the refreshing header first and then notifies the
				// listener.
				if (state != REFRESHING && state != DONE) {
					if (state == PULL_TO_REFRESH) {
						state = NONE_PULL_REFRESH;
						updateHeaderView();
					}
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						updateHeaderView();
						notifyRefresh();
					}
				}
				pulling = false;
				released = false;
				break;
			// 手指拖动
			case MotionEvent.ACTION_MOVE: {
				// 手指目前滑到的 Y 坐标
				mY = (int) ev.getY();
				// 当第一个条目可见 且 不是拉动状态时
				if (!pulling && firstVisibleItem == 0) {
					// 开始拉动
					pulling = true;
					// A pull can also begin mid-drag once the list reaches its top, measuring
					// travel from that point instead of from the down event.
					startY = mY;
				}
				// 未在刷新中 且 正在拉动
				if (state != REFRESHING && pulling && state != DONE) {
					// The checks below run in order on the same event; a drop from release back to
					// pull happens only below the threshold, so the next block does not promote it
					// again.
					if (state == RELEASE_TO_REFRESH) {
						// 目前滑动的Y坐标 与 开始拉动时的Y 坐标 之差 3分之一 滑动长度
						if (((mY - startY) / 3 < headerHeight) && (mY - startY) > 0) {
							// 并不足以触发加载动作 继续改变位置
							state = PULL_TO_REFRESH;
							updateHeaderView();
						} else if (mY - startY <= 0) {
							// 推回到起点以上 Header 收起
							state = NONE_PULL_REFRESH;
							updateHeaderView();
						}
					}
					
					// 下拉三分之一超过了 Header View 长度
					if (state == PULL_TO_REFRESH) {
						// Travel is divided by 3 as resistance: with a 60 px header the state
						// flips at 180 px of finger movement.
						if ((mY - startY) / 3 >= headerHeight ) {
							//可以触发加载动作
							state = RELEASE_TO_REFRESH;
							released = true;
							updateHeaderView();
						} else if (mY - startY <= 0) {
							// 推回到起点以上 Header 收起
							state = NONE_PULL_REFRESH;
							updateHeaderView();
						}
					}
					// 下拉刷新开始
					if (state == NONE_PULL_REFRESH) {
						// Any downward movement past the start point begins a pull.
						if (mY - startY > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderView();
						}
					}
					// 滑动幅度较小 不触发刷新动作
					if (state == PULL_TO_REFRESH) {
						// For example, a 60 px header and a 90 px drag give -60 + 30 = -30, so
						// half the header shows.
						headerView.setPadding(0, -1 * headerHeight
								+ (mY - startY) / 3, 0, 0);
					}
					// 拉出足够幅度手指还未抬起
					if (state == RELEASE_TO_REFRESH) {
						// Same formula past the threshold; a 240 px drag gives +20, pushing the
						// header below its natural top.
						headerView.setPadding(0, (mY - startY) / 3
								- headerHeight, 0, 0);
					}
				}
				break;
			}
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Maps the state to the header's widgets; DONE has no case, so it leaves the header as it is.
	 */
	private void updateHeaderView() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation(); 
			arrowImage.startAnimation(rotateUp);
			tipsText.setText(getResources().getString(
					ResourceIndex.lookupId("R.string.refresh_release_text")));
			break;
		case PULL_TO_REFRESH:
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// released is true only when coming back from RELEASE_TO_REFRESH, so the arrow rotates
			// back down once and a different tip is shown.
			if (released) {
				released = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateDown);
				tipsText.setText(getResources().getString(
						ResourceIndex.lookupId("R.string.refresh_over_text")));
			} else {
				tipsText.setText(getResources().getString(
						ResourceIndex.lookupId("R.string.pull_to_refresh_pull_label")));
			}
			break;
		case REFRESHING:
			Log.v(TAG, "REFRESHING...");
			// Zero padding shows the whole header while the listener works.
			headerView.setPadding(0, 0, 0, 0);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsText.setText(getResources().getString(
					ResourceIndex.lookupId("R.string.pull_to_refresh_refreshing_label")));
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		case NONE_PULL_REFRESH:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			arrowImage.clearAnimation();
			// Swaps the arrow to the arrow_down drawable in place of the scaled bitmap set in
			// initHeader.
			arrowImage.setImageResource(ResourceIndex.lookupId("R.drawable.arrow_down"));
			tipsText.setText(getResources().getString(
					ResourceIndex.lookupId("R.string.refresh_success_text")));
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Passing null still enables pulling; notifyRefresh then simply does nothing.
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		refreshEnabled = true;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Must be called when loading ends; until then state stays REFRESHING and the move handling
	 * ignores any further pulls.
	 */
	public void onRefreshComplete() {
		state = NONE_PULL_REFRESH;
		// The time is appended directly to the refresh_last_text string, with two spaces between
		// the date and the time.
		String date = new SimpleDateFormat("yyyy-MM-dd  HH:mm")
				.format(new Date());
		lastUpdatedText.setText(getResources().getString(
				ResourceIndex.lookupId("R.string.refresh_last_text"))
				+ date);
		updateHeaderView();
	}

	// 通知调用者 数据开始加载
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Measures a view that has no parent yet: width is left unconstrained, and height is exact
	 * only for a positive fixed height, otherwise unspecified so the header reports its natural
	 * height.
	 */
	private void measureHeaderView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		// 没有布局参数时使用默认值
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int heightParams = params.height;
		int childHeightSpec;
		if (heightParams > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(heightParams,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Stamps the last-updated text with the current time before handing the adapter to ListView;
	 * setRefreshAdapter and bindAdapter both route here.
	 */
	public void setAdapterAndUpdateTime(BaseAdapter adapter) {
		String date = new SimpleDateFormat("yyyy-MM-dd  HH:mm")
				.format(new Date());
		lastUpdatedText.setText(getResources().getString(
				ResourceIndex.lookupId("R.string.refresh_current_text"))
				+ date);
		super.setAdapter(adapter);
	}

	public void setRefreshAdapter(BaseAdapter adapter) {
		setAdapterAndUpdateTime(adapter);
	}

	public void bindAdapter(BaseAdapter adapter) {
		setAdapterAndUpdateTime(adapter);
	}
}
