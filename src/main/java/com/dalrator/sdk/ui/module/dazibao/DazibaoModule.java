/*
 * Shows a scrolling list of posts for the current entry, read from local storage by
 * AppUtils.getChildItems using the entry's transaction id and a type taken from preferences.
 * bindEntry attaches the list, the scroll-to-top button and the listeners, and the inner adapter
 * draws each Item with avatar, face-span text, an optional picture grid and action icons. The
 * listener classes in this package read and write the module's package-private fields (items,
 * loading, lastVisibleIndex, loadMoreTask, refreshTask, progressDialog), so those fields are the
 * state they share. Refresh, load-more, posting and deletion all end with items reloaded or
 * changed and notifyDataSetChanged called, and like states are kept only in memory by item id.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.fragments.SwitchCallback;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.module.homewatch.RefreshListener;
import com.dalrator.sdk.ui.module.task.ItemUpdateTask;
import com.dalrator.sdk.ui.module.task.ShopItemTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.callback.StateCallback;
import com.dalrator.sdk.ui.view.DalratorGridView;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;
import com.dalrator.sdk.ui.view.face.FaceSpanFactory;
import com.dalrator.sdk.ui.view.face.FaceTextBuilder;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DazibaoModule extends SpotliveModule implements SwitchCallback,
		RefreshListener, DismissListener, StateCallback {
	/**
	 * Creates the list view, an empty item list and the scroll-to-top image; nothing is attached
	 * or wired until bindEntry runs. The divider is 15 scaled by AppUtils.scaleByScreen.
	 */
	public DazibaoModule(Context context) {
		super(context);

		listView = new RefreshListView(context);
		listView.setDividerHeight((int) AppUtils.scaleByScreen(15.0F, 0.0F, 0.0F));
		items = new ArrayList();
		scrollToTopButton = new ImageView(context);
	}

	/**
	 * onRefresh dismisses this dialog if it is showing.
	 */
	private LoadingDialog refreshDialog;

	/**
	 * Cancels the load-more and refresh tasks, then empties and nulls the item list and forgets
	 * every like state.
	 */
	@Override
	public void onRelease() {
		super.onRelease();

		AppUtils.cancelTask(loadMoreTask);
		AppUtils.cancelTask(refreshTask);

		if (items != null) {
			items.clear();
			items = null;
		}

		clearLikes();
	}

	@Override
	public void onMessage(String message) {
	};

	/**
	 * Sends the hint text to the handler as what 0, so PostResultHandler deals with it on the
	 * handler's thread; only the text "post_ok" leads to a reload there.
	 */
	@Override
	public void onEmptyHint(String msg) {
		super.onEmptyHint(msg);

		Message message = new Message();
		message.what = 0;
		message.obj = msg;
		handler.sendMessage(message);
	}

	/**
	 * Consecutive request codes built from each other: 0, 1, ... 9, so REQUEST_CODE_POST is 9 + 1
	 * = 10. They are non-final statics, so each value depends on the lines above being initialised
	 * first. REQUEST_CODE_POST is the code PostButtonTouchListener uses to open PostingActivity.
	 */
	public static int REQUEST_CODE_0 = 0;
	public static int REQUEST_CODE_1 = REQUEST_CODE_0 + 1;
	public static int REQUEST_CODE_2 = REQUEST_CODE_1 + 1;
	public static int REQUEST_CODE_3 = REQUEST_CODE_2 + 1;
	public static int REQUEST_CODE_4 = REQUEST_CODE_3 + 1;
	public static int REQUEST_CODE_5 = REQUEST_CODE_4 + 1;
	public static int REQUEST_CODE_6 = REQUEST_CODE_5 + 1;
	public static int REQUEST_CODE_7 = REQUEST_CODE_6 + 1;
	public static int REQUEST_CODE_8 = REQUEST_CODE_7 + 1;
	public static int REQUEST_CODE_9 = REQUEST_CODE_8 + 1;
	public static int REQUEST_CODE_POST = REQUEST_CODE_9 + 1;

	/**
	 * Reuses the inherited qrCodeButton as the post button: PostButtonTouchListener swaps its icon
	 * while pressed and opens PostingActivity on release.
	 */
	private void showPostButton() {
		qrCodeButton.setVisibility(View.VISIBLE);
		qrCodeButton.setImageResource(ResourceIndex
				.lookupId("R.drawable.fatie_rating_send"));
		qrCodeButton.setOnTouchListener(new PostButtonTouchListener(this));
	}

	/**
	 * Reloads items for the current entry before the base-class handling runs, then shows the
	 * empty hint when the list is empty or hides the empty views otherwise.
	 */
	@Override
	public void onDataReady() {
		items = AppUtils.getChildItems(currentEntry.getTransactionId(), type + "", 0);
		super.onDataReady();

		if (items.size() == 0) {
			setEmptyText("点击右上角图标发帖");
			updateEmptyState();
		} else {
			hideEmptyViews();
		}

		// With type 24 the title is the first item's screen title, and with no items the title is
		// left as it was; any other type uses the string resource.
		if (type != 24)
			setScreenTitle(getResources().getString(
					ResourceIndex.lookupId("R.string.fatie_center_screen_title")));
		else {
			if (items.size() > 0)
				setScreenTitle(((Item) items.get(0)).getScreentitle());
		}

		qrCodeButton.setVisibility(View.VISIBLE);

		// Closes the loading dialog opened by onRefresh or PostResultHandler; the null check
		// covers data arriving when no dialog was opened.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Read from the "type" preference (default 0) in bindEntry and passed as a string to every
	 * getChildItems call.
	 */
	private int type;

	/**
	 * The title branch runs before items is reloaded below, so with type 24 it reads the list held
	 * before this call.
	 */
	@Override
	public void bindEntry(EngineEvent event) {
		super.bindEntry(event);

		showPostButton();

		type = EngineCore.prefs.getInt("type", 0);
		if (type != 24)
			setScreenTitle(getResources().getString(
					ResourceIndex.lookupId("R.string.fatie_center_screen_title")));
		else {
			if (items.size() > 0)
				setScreenTitle(((Item) items.get(0)).getScreentitle());
		}

		items = AppUtils.getChildItems(
				event.getTransactionId(), type + "", 0);

		// The list goes into the inherited listContainer, while the scroll-to-top button is added
		// to the module itself so it floats over the list.
		listContainer.addView(listView, fullParams);

		addView(scrollToTopButton);
		// The button side is a tenth of the screen width and its margins a quarter of that: at
		// 1080 px wide that is a 108 px button with 27 px right and bottom margins, pinned
		// bottom-right and hidden until ListScrollListener shows it.
		int buttonWidth = SpotliveTabBarRootActivity.getScreenWidth() / 10;
		scrollToTopButton.setImageResource(ResourceIndex
				.lookupId("R.drawable.move_to_the_top"));
		scrollToTopButton.setVisibility(View.GONE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonWidth, buttonWidth);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		int margin = buttonWidth / 4;
		layoutParams.rightMargin = margin;
		layoutParams.bottomMargin = margin;

		scrollToTopButton.setLayoutParams(layoutParams);
		scrollToTopButton.setOnClickListener(new ScrollToTopClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnRefreshListener(new ListRefreshListener(this));

		// The adapter reads the module's items field directly, so each later reassignment of items
		// shows up at the next notifyDataSetChanged.
		listAdapter = new DazibaoAdapter(context);
		listView.setAdapterAndUpdateTime(listAdapter);
	}

	/**
	 * Raw map from item id (Long) to liked flag, created lazily by isLiked or setLiked and emptied
	 * by clearLikes on release.
	 */
	Map likedItems;

	/**
	 * An item missing from the map counts as not liked; the long key is boxed to Long, matching
	 * the keys setLiked stores.
	 */
	boolean isLiked(Item item) {
		if (likedItems == null) {
			likedItems = new HashMap<Long, Boolean>();
		}
		long key = item.getItemId();

		if (likedItems.containsKey(key)) {
			return (Boolean) likedItems.get(key);
		}
		return false;
	}

	/**
	 * Overwrites any earlier state stored for the same item id.
	 */
	void setLiked(boolean liked, Item item) {
		if (likedItems == null) {
			likedItems = new HashMap<Long, Boolean>();
		}
		long key = item.getItemId();
		likedItems.put(key, liked);
	}

	private void clearLikes() {
		if (likedItems != null)
			likedItems.clear();
	}

	/**
	 * Passes the item id and parent id to the inherited loadData with the fixed code "100000019";
	 * the items list is not changed here.
	 */
	void deleteItem(Item item) {
		loadData(item.getItemId(), item.getParentId(), "100000019", "", null);
	}

	/**
	 * Set by ListScrollListener and ListRefreshListener when they start a fetch, and cancelled in
	 * onRelease.
	 */
	ItemUpdateTask loadMoreTask;
	ShopItemTask refreshTask;

	/**
	 * Draws the module's items. getItem returns the position and getItemId returns 0, so rows are
	 * told apart only by position, which is what every row listener receives.
	 */
	class DazibaoAdapter extends BaseAdapter {

		final DazibaoModule module = DazibaoModule.this;
		Context context;

		/**
		 * Sizes are derived from the screen width; if both width sources report 1080 px, the image
		 * config is 1080 by 607 (1080 * 9 / 16), spacing 27, avatar 154, small icons 98 and large
		 * icons 67. Text is two points below AppSettings.listPageSize.
		 */
		public DazibaoAdapter(Context context) {
			this.context = context;

			imageConfig = new ImageOptions();
			screenWidth = SpotliveTabBarRootActivity.displayMetrics.widthPixels;
			int screenHeight = SpotliveTabBarRootActivity.displayMetrics.widthPixels * 9 / 16;
			imageConfig.setWidth(screenWidth);
			imageConfig.setHeight(screenHeight);
			spacing = SpotliveTabBarRootActivity.getScreenWidth() / 40;
			avatarSize = SpotliveTabBarRootActivity.getScreenWidth() / 7;

			textSize = AppSettings.listPageSize - 2;

			int iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 11;
			smallLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
			iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 16;
			largeLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		}

		/**
		 * When items is empty this replaces the module's list with AppUtils.queryItemsSorted for
		 * the entry, so asking for the count can change items.
		 */
		@Override
		public int getCount() {
			itemCount = items.size();
			if (itemCount == 0) {
				items = AppUtils.queryItemsSorted(currentEntry.getTransactionId(),
						50, 2);
				itemCount = items.size();
			}

			return itemCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Holders kept in the view tag let recycled rows skip inflation, lookup and fixed sizing;
		 * text, images, visibility and listeners are set on every call because a recycled row may
		 * still show another item.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemViewHolder holder = null;
			View view = convertView;
			Item item = (Item) items.get(position);

			if (view == null) {
				itemView = (LinearLayout) View.inflate(context, ResourceIndex
						.lookupId("R.layout.dazibao_listview_item"), null);
				holder = new ItemViewHolder();
				holder.pictureView = (SpotliveImageView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.dazibao_listview_user_img"));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
				holder.pictureView.setLayoutParams(params);
				holder.pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.pictureView.setAvatarMode(true);
				holder.commentCountView = (TextView_Login) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.dazibao_listview_user_name"));
				holder.commentCountView.setTextSize(textSize);
				holder.replyCountView = (TextView_Login) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.dazibao_listview_user_privode"));
				holder.replyCountView.setTextSize(textSize - 2);

				holder.nameView = (TextView_Login) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.dazibao_listview_item_title"));
				holder.timeView = (TextView_Login) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.dazibao_listview_item_txt"));
				holder.gridView = (DalratorGridView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.dazibao_listview_item_gridview"));
				holder.gridView.setHorizontalSpacing(spacing);
				holder.gridView.setVerticalSpacing(spacing / 2);

				holder.commentIcon = (ImageView) itemView
						.findViewById(ResourceIndex.lookupId("R.id.dazibao_pingjia_img"));
				holder.contentView = (TextView_Login) itemView
						.findViewById(ResourceIndex.lookupId("R.id.dazibao_pingjia_txt"));
				holder.contentView.setEnabled(true);
				holder.contentView.setClickable(true);
				holder.shareIcon = (ImageView) itemView
						.findViewById(ResourceIndex.lookupId("R.id.dazibao_share_img"));
				holder.likeCountView = (TextView_Login) itemView
						.findViewById(ResourceIndex.lookupId("R.id.dazibao_share_txt"));
				holder.likeCountView.setEnabled(true);
				holder.likeCountView.setClickable(true);
				holder.likeIcon = (ImageView) itemView
						.findViewById(ResourceIndex.lookupId("R.id.dazibao_dianzan_img"));

				holder.replyIcon = (ImageView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.dazibao_listview_delete_img"));
				holder.deleteIcon = (ImageView) itemView
						.findViewById(ResourceIndex.lookupId("R.id.dazibao_report_img"));

				holder.adapter = new PictureGridAdapter(context);
				holder.adapter.updateItemSize(spacing);

				holder.commentCountView.setTextColor(Color.BLACK);
				holder.nameView.setTextColor(Color.BLACK);
				holder.shareIcon.setLayoutParams(smallLayoutParams);
				holder.commentIcon.setLayoutParams(smallLayoutParams);
				holder.deleteIcon.setLayoutParams(smallLayoutParams);
				holder.replyIcon.setLayoutParams(largeLayoutParams);
				holder.likeIcon.setLayoutParams(smallLayoutParams);
				// replyIcon shows the delete drawable and is larger than the other icons.
				holder.replyIcon.setImageResource(ResourceIndex
						.lookupId("R.drawable.dalrator_delete"));

				view = itemView;
				view.setTag(holder);
			} else {
				holder = (ItemViewHolder) view.getTag();
			}

			// A new listener is made on each bind so it captures this row's position rather than
			// the one the recycled view had.
			view.setOnClickListener(new ItemActionListener(this, position));
			// The picture grid is shown only when getImage is exactly "true"; the holder's own
			// PictureGridAdapter gets the item and is set on the grid again.
			if (item.getImage().equals("true")) {
				holder.gridView.setVisibility(View.VISIBLE);
				holder.adapter.setItem(item);
				holder.gridView.setAdapter(holder.adapter);
			} else {
				holder.gridView.setVisibility(View.GONE);
			}

			// The title is trimmed and the subtitle is not; an empty string hides its view, and a
			// non-empty subtitle goes through FaceSpanFactory.convert and
			// FaceTextBuilder.buildSpannable before display.
			String name = item.getTitle().trim();
			String timeString = item.getSubtitle();
			if (name.equals("")) {
				holder.nameView.setVisibility(View.GONE);
			} else {
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(name);
			}
			if (timeString.equals("")) {
				holder.timeView.setVisibility(View.GONE);
			} else {
				holder.timeView.setVisibility(View.VISIBLE);
				String contentString = FaceSpanFactory.getInstance(this.context).convert(
						timeString);
				SpannableString spannable = FaceTextBuilder.buildSpannable(this.context,
						contentString);
				holder.timeView.setText(spannable);
			}
			// getTime holds seconds as a decimal string and is scaled to milliseconds, e.g.
			// "1500000000" becomes 1500000000000; parseLong throws on a non-numeric value.
			holder.replyCountView.setText(AppUtils.formatMillis(Long
					.parseLong(item.getTime()) * 1000));
			// The profile placeholder is set first so a recycled row does not keep the previous
			// poster's avatar while the new one loads.
			holder.pictureView.setImageResource(ResourceIndex
					.lookupId("R.drawable.profile"));
			// When no user can be parsed, the avatar, name, time and delete icon are all hidden.
			UserInfo user = UserInfo.parseUserInfo(item.getSocialUser());
			if (user != null) {
				holder.pictureView.setVisibility(View.VISIBLE);
				holder.commentCountView.setVisibility(View.VISIBLE);
				holder.replyCountView.setVisibility(View.VISIBLE);

				String avatarString = user.getAvatar();
				int avatarFromSys = 0;

				// A non-numeric avatar leaves 0 because the exception is swallowed, which picks
				// the getAvatarURL branch; a positive number such as "3" instead builds an image
				// request from the user id.
				try {
					avatarFromSys = Integer.parseInt(avatarString);
				} catch (Exception e) {
				}

				if (avatarFromSys > 0) {
					ImageRequest ir = AppUtils.buildImageRequest(
							user.getId() + "", "1",
							AppSettings.screenSizeKey, "avatar",
							"0_0");
					String url = AppUtils.buildImageUrl(null, avatarString, ir);
					holder.pictureView.loadImage(
							"true", url, ir, null,
							ResourceIndex.lookupId("R.drawable.profile"));
				} else {
					holder.pictureView.loadImage(null, user.getAvatarURL(), null, null,
							ResourceIndex.lookupId("R.drawable.profile"));
				}
				holder.commentCountView.setText(user.getDisplayName());

				// The delete icon appears only when AppUtils.isSelectedKey matches the poster's
				// social id and provider.
				if (AppUtils.isSelectedKey(user
						.getSocialId(), user.getProvider())) {
					holder.replyIcon.setVisibility(View.VISIBLE);
				} else {
					holder.replyIcon.setVisibility(View.GONE);
				}
			} else {
				holder.pictureView.setVisibility(View.GONE);
				holder.commentCountView.setVisibility(View.GONE);
				holder.replyCountView.setVisibility(View.GONE);
				holder.replyIcon.setVisibility(View.GONE);
			}

			// The icon reflects the in-memory like map; LikeClickListener gets the holder so it
			// can change this icon in place.
			if (isLiked((Item) items.get(position)))
				holder.likeIcon.setImageResource(ResourceIndex
						.lookupId("R.drawable.dianzan_yes"));
			else
				holder.likeIcon.setImageResource(ResourceIndex
						.lookupId("R.drawable.dianzan_no"));

			holder.likeIcon.setOnClickListener(new LikeClickListener(this,
					position, holder));

			holder.commentIcon.setImageResource(ResourceIndex
					.lookupId("R.drawable.rating_send"));
			holder.commentIcon.setOnClickListener(new CommentIconClickListener(this,
					position));

			holder.contentView.setOnClickListener(new CommentTextClickListener(this,
					position));

			holder.shareIcon.setImageResource(ResourceIndex
					.lookupId("R.drawable.dazibao_share_before"));
			holder.shareIcon.setOnClickListener(new ItemShareClickListener(
					this, position));

			holder.likeCountView.setOnClickListener(new ItemShareClickListenerLong(this, position));

			// replyIcon, which shows the delete drawable, gets ItemDeleteClickListener, and
			// deleteIcon gets ItemReplyClickListener.
			holder.replyIcon.setOnClickListener(new ItemDeleteClickListener(
					this, position));

			holder.deleteIcon.setOnClickListener(new ItemReplyClickListener(
					this, position));

			return view;
		}

		private LinearLayout itemView;
		private LinearLayout.LayoutParams smallLayoutParams;
		private int spacing;
		private LinearLayout.LayoutParams largeLayoutParams;
		private int textSize;

		private int screenWidth;
		private ImageOptions imageConfig;
		/**
		 * Last value returned by getCount.
		 */
		private int itemCount;
		private int avatarSize;
	}

	/**
	 * The dialog is built on the top activity from ActivityStack. Confirming runs
	 * DeleteConfirmListener, which removes by index, so positon must still point at the same item
	 * when the user confirms.
	 */
	void showDeleteDialog(final Long tid, final int positon) {
		Context topContext = (Context) ActivityStack.peekTop().get();
		new AlertDialogBuilder(topContext)
				.setTitle(context.getResources()
						.getString(
								ResourceIndex
										.lookupId("R.string.delete_dazibao_dialog_title"))
						+ " ?")
				.setPositiveButton(ResourceIndex.lookupId("R.string.positive"),
						new DeleteConfirmListener(this, tid, positon))
				.setNegativeButton(ResourceIndex.lookupId("R.string.cancle"),
						new DialogDismissListener2(this))
				.create().show();
	}

	@Override
	public void onDismiss() {

	}

	/**
	 * Requests the entry again with this module as callback and shows a loading dialog on the top
	 * activity, which onDataReady dismisses when data arrives.
	 */
	@Override
	public void onRefresh() {
		if (refreshDialog != null && refreshDialog.isShowing()) {
			refreshDialog.dismiss();
		}
		EngineCore.instance.sendRequest(currentEntry, this);

		progressDialog = new LoadingDialog((Context) ActivityStack.peekTop()
				.get(), 0);
		progressDialog.show();

	}

	/**
	 * Ends the pull-down animation and clears loading so a new refresh or load-more can start,
	 * then reloads items from storage.
	 */
	@Override
	public void onStateEnter() {
		listView.onRefreshComplete();
		loading = false;
		items = AppUtils.getChildItems(currentEntry.getTransactionId(), type + "",
				0);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Also hides the load-more footer that ListScrollListener shows.
	 */
	@Override
	public void onStateExit() {
		loadMoreLayout.setVisibility(View.GONE);
		loading = false;
		items.clear();
		items = AppUtils.getChildItems(currentEntry.getTransactionId(), type + "",
				0);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * The result string is not read; items are simply reloaded from storage.
	 */
	@Override
	public void onLoaded(String result) {
		items.clear();
		items = AppUtils.getChildItems(currentEntry.getTransactionId(), type + "",
				0);
		listAdapter.notifyDataSetChanged();
	}

	private final int defaultMode = 0;
	/**
	 * Checked by ListScrollListener and ListRefreshListener so a new fetch does not start while
	 * one is running; reset in onStateEnter and onStateExit.
	 */
	boolean loading = false;
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the module.
	 */
	final Handler handler = new PostResultHandler(this);
	List<Item> items;
	/**
	 * Written by ListScrollListener.onScroll and compared with the adapter's count to decide when
	 * to load more.
	 */
	int lastVisibleIndex;
	ImageView scrollToTopButton;

	/**
	 * Shared by onRefresh, PostResultHandler and onDataReady, the last of which dismisses it and
	 * sets it to null.
	 */
	LoadingDialog progressDialog;
}
