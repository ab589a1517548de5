/*
 * Shows the ratings or comments for one item in a module screen, with a panel that slides in for
 * writing a new entry. bindEntry picks the mode from the item's type and builds the title button,
 * the matching input panel, a list header (the average score or the item itself) and a bottom bar.
 * It then fills the shared ratings list from RatingManager's local store, and starts
 * LoadRatingTask to fetch from the server when that store is empty. RatingAdapter reads that same
 * list, so later reloads replace it and then call adapter.refresh() and refreshEmptyState().
 * isRatingMode must be settled before any view is built, because most builders branch on it.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.RatingManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.broker.request.EngineJsonRequest;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.Ratings;
import com.dalrator.sdk.tools.AnimationFactory;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.ItemViewHolder;
import com.dalrator.sdk.ui.module.dazibao.PictureGridAdapter;
import com.dalrator.sdk.ui.module.homewatch.Lifecycle;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.DalratorGridView;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;
import com.dalrator.sdk.ui.view.face.FacePanel;
import com.dalrator.sdk.ui.view.face.FaceSpanFactory;
import com.dalrator.sdk.ui.view.face.FaceTextBuilder;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;

public class CommentModule extends SpotliveModule implements Lifecycle {

	/**
	 * Tag for the debug line written in bindEntry.
	 */
	private String logTag = "RatingModule";

	private RelativeLayout ratingLayout;

	private RatingBar ratingScoreBar;
	private TextView ratingScoreNum;
	private AyButton ratingScoreName;

	/**
	 * Base text size for rows and headers; other sizes in this class are offsets from it (textSize
	 * - 1, textSize - 2). For example, a page size of 16 gives 13, 12 and 11.
	 */
	private int textSize = AppSettings.listPageSize - 3;

	/**
	 * What codes posted to handler: sendRefreshMessage posts msgReload and sendLoadMessage posts
	 * msgRefresh.
	 */
	private final int msgReload = 1;
	private final int msgRefresh = 2;

	/**
	 * Holds Ratings objects loaded from RatingManager; it is replaced, not updated in place, on
	 * each reload, and RatingAdapter indexes it directly.
	 */
	List ratings = new ArrayList();
	RatingAdapter adapter;
	LoadRatingTask loadRatingTask;

	private LinearLayout rootContent;

	LinearLayout dazibaoItemLayout;
	private ItemViewHolder dazibaoHolder;

	/**
	 * Starts true and is switched to false by bindEntry for comment-type items; panel, header,
	 * bottom bar and title builders all branch on it.
	 */
	boolean isRatingMode = true;

	private LinearLayout sendRatingLayout;

	RatingBar sendRatingBar;

	AyEditText sendRatingMsg;
	AyButton sendRatingTitle;

	RelativeLayout sendValueLayout;
	ImageView sendBackIcon;
	AyButton sendButton;
	TextView sendCurrentCount;
	TextView sendTotalCount;
	private RelativeLayout sendTitleLayout;
	private TextView titleText4;

	TextView headerText;
	AyButton addButton;

	LoadingDialog dialog;

	/**
	 * Character counts are capped at 200 through the LengthFilter, the counter label and the hint
	 * in createSendRatingView.
	 */
	int ratingCount;

	LinearLayout bottomLayout7;
	LinearLayout shareLayout;
	LinearLayout pingjiaLayout;
	LinearLayout dianzanLayout;

	ImageView shareImage;
	ImageView pingjiaImage;
	ImageView dianzanImage;

	TextView_Login shareText;
	TextView_Login pingjiaText;
	TextView_Login dianzanText;

	private LinearLayout.LayoutParams shareParams;

	private AyButton titleRightButton;

	private RelativeLayout commentTitleLayout;

	private ImageView shareButton;

	private TextView titleLabel;

	EditText_Login commentEditText;

	View commentAddTool;

	FacePanel popupHolder;

	/**
	 * Set by showCommentTool and cleared by hideCommentTool, mirroring whether commentAddTool is
	 * visible.
	 */
	boolean commentToolShown;
	Item selectedItem;
	boolean pendingRefresh;

	private ImageView commentIcon;

	private LinearLayout.LayoutParams commentIconParams;

	private LinearLayout commentsLayout;

	private LinearLayout headerLayout;
	LinearLayout loadMoreView;
	LinearLayout loadMoreLayout2;

	/**
	 * Last value computed by counting(); 0 when there are no ratings.
	 */
	private float averageRating = 0;

	final Handler handler = new CommentRefreshHandler(this);

	View.OnClickListener faceToggleListener = new EmojiToggleClickListener(this);

	FacePanel.OnFaceClickListener refreshListener = new EmojiInputListener(this);

	private int commentCount = 0;

	/**
	 * Grid spacing and header avatar size scale with screen width; on a 720 px wide screen they
	 * are 18 px and 120 px.
	 */
	private int itemSpacing = SpotliveTabBarRootActivity.getScreenWidth() / 40;
	private int avatarSize = SpotliveTabBarRootActivity.getScreenWidth() / 6;

	boolean loadingMore = false;

	/**
	 * Posts msgRefresh only in rating mode; in comment mode the call does nothing.
	 */
	private void sendLoadMessage() {
		if (isRatingMode) {
			handler.sendEmptyMessage(msgRefresh);
		}
	}

	/**
	 * Posts msgReload unconditionally; onCreate and onStart call it before closing the open panel.
	 */
	private void sendRefreshMessage() {
		Message msg = new Message();
		msg.what = msgReload;
		handler.sendMessage(msg);
	}

	public CommentModule(Context context) {
		super(context);
		this.listView = new RefreshListView(context);
		this.rootContent = new LinearLayout(context);
	}

	/**
	 * Besides the base release, hands this module's views to viewList and cancels a still-running
	 * LoadRatingTask.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		this.viewList.add(this.sendRatingLayout);
		this.viewList.add(this.ratingLayout);
		this.viewList.add(this.ratingScoreBar);
		this.viewList.add(this.sendRatingBar);
		this.viewList.add(this.ratingScoreNum);
		this.viewList.add(this.titleText4);
		this.viewList.add(this.sendRatingMsg);
		this.viewList.add(this.sendTitleLayout);
		this.viewList.add(this.rootContent);
		this.viewList.add(this.loadMoreLayout2);
		this.viewList.add(this.loadMoreView);
		AppUtils.cancelTask(loadRatingTask);
	}

	/**
	 * List adapter over the outer ratings list; rows are avatar, user label, delete icon,
	 * evaluation text and time.
	 */
	class RatingAdapter extends BaseAdapter {
		final CommentModule owner = CommentModule.this;
		LinearLayout itemView;
		int count;
		RelativeLayout.LayoutParams avatarParams;

		/**
		 * Row avatars are a tenth of the screen width square; one params object is shared by all
		 * rows.
		 */
		public RatingAdapter() {
			int itemAvatarSize = SpotliveTabBarRootActivity.getScreenWidth() / 10;
			avatarParams = new RelativeLayout.LayoutParams(itemAvatarSize, itemAvatarSize);
		}

		@Override
		public int getCount() {
			count = ratings.size();
			return count;
		}

		/**
		 * Notifies the list and redraws the header count from the count field that getCount last
		 * stored.
		 */
		public void refresh() {
			notifyDataSetChanged();
			updateCountText(count);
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
		 * Inflates and styles a row only when there is no recycled view; the ModuleViews holder is
		 * kept in the view's tag so recycled rows skip the lookups.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ModuleViews holder;
			if (convertView == null) {
				holder = new ModuleViews();
				itemView = (LinearLayout) LinearLayout.inflate(context,
						ResourceIndex
								.lookupId("R.layout.rating_list_item"), null);

				holder.logoImage = (SpotliveImageView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.rating_list_item_userId"));
				holder.logoImage.setLayoutParams(avatarParams);
				holder.logoImage.setRounded(true);
				holder.titleText = (TextView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.rating_list_item_userName"));
				holder.thumbImage = (SpotliveImageView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.rating_list_item_delete"));
				holder.priceText = (TextView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.rating_list_item_value"));
				holder.hintText = (TextView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.rating_list_item_createTime"));
				holder.titleText.setTextSize(textSize);
				holder.hintText.setTextSize(textSize - 1);
				holder.priceText.setTextSize(textSize - 1);
				holder.titleText.setTextColor(AppSettings.titleTextColor);
				holder.priceText.setTextColor(AppSettings.textColor);
				holder.hintText.setTextColor(AppSettings.textColor);
				convertView = itemView;
				convertView.setTag(holder);
			} else {
				holder = (ModuleViews) convertView.getTag();
			}

			// Rows whose social user cannot be parsed hide the avatar, name and delete icon and
			// show only text and time.
			UserInfo userInfo = UserInfo
					.parseUserInfo(((Ratings) ratings.get(position))
							.getSocialUser());
			if (userInfo != null) {
				holder.logoImage.setVisibility(View.VISIBLE);
				holder.titleText.setVisibility(View.VISIBLE);
				String avatarValue = userInfo.getAvatar();
				// A positive numeric avatar is treated as a stored image and loaded through a
				// built image URL. Anything non-numeric leaves 0 and falls back to the avatar URL.
				// Either path falls back to the profile drawable.
				int storeIdValue = 0;
				try {
					storeIdValue = Integer.parseInt(avatarValue);
				} catch (Exception e) {
				}
				if (storeIdValue > 0) {
					ImageRequest ir = AppUtils.createRequestParams(userInfo
							.getId() + "", "1",
							AppSettings.screenSizeKey, "avatar", "0_0");
					String url = AppUtils.buildItemImageUrl(null, avatarValue,
							ir);
					holder.logoImage.loadImage("true", url, ir, null, Integer
							.valueOf(ResourceIndex
									.lookupId("R.drawable.profile")));
				} else {
					holder.logoImage.loadImage(null, userInfo.getAvatarURL(),
							null, null,Integer
							.valueOf(ResourceIndex
									.lookupId("R.drawable.profile")));
				}
				holder.titleText.setText(userInfo.getProvider());

				// The delete icon is shown and wired with this row's position only when
				// AppUtils.isSelectedKey accepts the user's social id and provider; the GONE
				// branch matters because recycled rows may still show it.
				if (AppUtils.isSelectedKey(userInfo.getSocialId(),
						userInfo.getProvider())) {
					holder.thumbImage.setVisibility(View.VISIBLE);
					holder.thumbImage
							.setOnClickListener(new RatingClickListener(this,
									position));
				} else {
					holder.thumbImage.setVisibility(View.GONE);
				}

			} else {
				holder.logoImage.setVisibility(View.GONE);
				holder.titleText.setVisibility(View.GONE);
				holder.thumbImage.setVisibility(View.GONE);
			}

			// Face codes in the evaluation are converted first and then built into a spannable for
			// display.
			String valueText = ((Ratings) ratings.get(position)).getEvaluation();
			String faceValue = FaceSpanFactory.getInstance(context)
					.convertFaceText(valueText);
			SpannableString spannableString = FaceTextBuilder.buildSpannable(
					context, faceValue);

			holder.priceText.setText(spannableString);
			// createdTime is in seconds and is scaled to milliseconds; for example "60" becomes
			// 60000. Long.parseLong throws NumberFormatException if the field is not numeric.
			String timeValue = AppUtils
					.formatMillis(1000L
							* Long.parseLong(((Ratings) ratings.get(position))
									.getCreatedTime()));

			holder.hintText.setText(timeValue);
			return convertView;
		}

	}

	/**
	 * Clears the input belonging to the current mode: text and stars in rating mode, only the
	 * comment text otherwise.
	 */
	final void clearInput() {
		if (isRatingMode) {
			sendRatingMsg.setText("");
			sendRatingBar.setRating(0);
		} else {
			commentEditText.setText("");
		}
	}

	/**
	 * Shows the average as stars and as a label followed by the points unit string.
	 */
	final void counting() {
		averageRating = calculateAverage();
		ratingScoreBar.setRating(averageRating);
		ratingScoreNum.setText(AppUtils.ratingToLabel(averageRating)
				+ AppUtils.getStringById(context, ResourceIndex
						.lookupId("R.string._unit_points_")));
	}

	/**
	 * Plain mean of every rating; for example ratings 4, 5 and 3 give 12 / 3 = 4.0. An empty list
	 * returns 0 instead of dividing by zero.
	 */
	private float calculateAverage() {
		int ratingTotal = ratings.size();
		if (ratingTotal != 0) {
			float totalValue = 0;
			for (int i = 0; i < ratingTotal; i++) {
				totalValue += (float) ((Ratings) ratings.get(i)).getRating();
			}
			return totalValue / (1 * ratingTotal);
		}
		return 0;
	}

	/**
	 * Only acts in rating mode: an empty list hides listContainer and shows the empty view with
	 * its prompt text; otherwise the list is shown again.
	 */
	private void refreshEmptyState() {
		if (isRatingMode) {
			if (ratings != null && ratings.size() == 0) {
				showEmptyView();
				listContainer.setVisibility(View.GONE);
				setEmptyText(AppUtils.getStringById(context, ResourceIndex
						.lookupId("R.string._go_to_pingjia_")));
			} else {

				listContainer.setVisibility(View.VISIBLE);
				hideEmptyViews();
			}
		}

	}

	/**
	 * The steps run in order. The item is resolved and the mode chosen first, the panels and list
	 * are built from that mode, and then ratings are loaded.
	 */
	@Override
	public void bindEntry(EngineEvent entry) {
		this.currentEntry = entry;
		firstItem = AppUtils.findItem(entry.getItemId(), entry.getParentId());
		DebugLog.log(logTag, "title => " + firstItem.getTitle() + " type => "
				+ firstItem.getType());
		String type = firstItem.getType();
		// Types 18 and 24 show comments instead of ratings
		if (!type.equals("18") && !type.equals("24")) {
			setTitleText(getResources().getString(
					ResourceIndex.lookupId("R.string.RatingScreenTitle")));
		} else {
			isRatingMode = false;
			setTitleText("\u6b63\u6587");
		}
		// Must run after the mode is set, since the title button's text and listener depend on it.
		setupAddButton();
		if (isRatingMode) {
			createSendRatingView();
		} else {
			createCommentsView();
		}
		// Needs firstItem for the comment-mode header and creates headerText, which
		// updateCountText below writes into.
		setupListView();
		sendLoadMessage();
		// Local ratings are used first; only an empty store starts a server fetch, whose result
		// later replaces this list.
		ratings = RatingManager.loadRatings(entry.getItemId());
		if (ratings.size() == 0) {
			loadRatingTask = new LoadRatingTask(firstItem);
			loadRatingTask.execute(new String[0]);
		}
		updateCountText(ratings.size());
		loadMoreView = (LinearLayout) View.inflate(context, ResourceIndex
				.lookupId("R.layout.listview_load_more_layout"), null);
		loadMoreLayout2 = (LinearLayout) loadMoreView.findViewById(ResourceIndex
				.lookupId("R.id.load_more_layout"));
		// The load-more footer is attached but kept hidden, and header and footer are both in
		// place before the adapter is set.
		listView.addFooterView(loadMoreView);
		loadMoreLayout2.setVisibility(View.GONE);
		adapter = new RatingAdapter();
		listView.setRefreshAdapter(adapter);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
	}

	/**
	 * Checks whichever panel belongs to the current mode; GONE counts as hidden.
	 */
	final boolean isPanelHidden() {
		boolean flag = true;
		if (this.isRatingMode) {
			flag = (this.sendRatingLayout.getVisibility() == View.GONE);
		} else {
			flag = (this.commentsLayout.getVisibility() == View.GONE);
		}
		return flag;
	}

	/**
	 * The view is made visible before the show animation starts so the animation is drawn.
	 */
	final void showPanel() {
		this.sendRatingLayout.setVisibility(View.VISIBLE);
		this.sendRatingLayout.startAnimation(AnimationFactory.createShowAnimation());
	}

	/**
	 * The hide animation is started before setting GONE; the visibility change takes effect
	 * immediately.
	 */
	final void hidePanel() {
		this.sendRatingLayout.startAnimation(AnimationFactory.createHideAnimation());
		this.sendRatingLayout.setVisibility(View.GONE);
	}

	final void showCommentsPanel() {
		this.commentsLayout.setVisibility(View.VISIBLE);
		this.commentsLayout.startAnimation(AnimationFactory.createShowAnimation());
	}

	final void hideCommentsPanel() {
		this.commentsLayout.startAnimation(AnimationFactory.createHideAnimation());
		this.commentsLayout.setVisibility(View.GONE);
	}

	/**
	 * Builds the comment input screen, adds it to this module full size, and leaves it hidden
	 * until showCommentsPanel.
	 */
	private void createCommentsView() {

		this.commentsLayout = (LinearLayout) View
				.inflate(context, ResourceIndex
						.lookupId("R.layout.comments"), null);

		this.commentAddTool = findChildView(commentsLayout, ResourceIndex
				.lookupId("R.id.comments_add_tool"));
		this.commentEditText = (EditText_Login) findChildView(this.commentsLayout, ResourceIndex
				.lookupId("R.id.comments_context"));
		this.commentEditText.setTextSize(textSize - 1);
		this.commentEditText.setOnTouchListener(new TouchHideListener(this));
		this.commentIcon = (ImageView) findChildView(this.commentsLayout, ResourceIndex
				.lookupId("R.id.comments_icon"));
		// The face icon is a twelfth of the screen width, with half-size side margins and
		// quarter-size top and bottom margins; for example, at 720 px that is 60 px with margins
		// 30 and 15.
		int commentIconSize = SpotliveTabBarRootActivity.getScreenWidth() / 12;
		this.commentIconParams = new LinearLayout.LayoutParams(commentIconSize,
				commentIconSize);
		this.commentIconParams.setMargins(commentIconSize / 2,
				commentIconSize / 4, commentIconSize / 2, commentIconSize / 4);
		this.commentIcon.setLayoutParams(this.commentIconParams);
		this.commentIcon.setOnClickListener(this.faceToggleListener);
		this.setupCommentTitle();
		this.addView(this.commentsLayout, fullParams);
		this.commentsLayout.setVisibility(View.GONE);
	}

	final void hideCommentTool() {
		this.commentToolShown = false;
		this.commentAddTool.setVisibility(View.GONE);
	}

	/**
	 * Hides the soft keyboard so that it and commentAddTool are not shown together.
	 */
	final void showCommentTool() {
		this.commentToolShown = true;
		this.commentAddTool.setVisibility(View.VISIBLE);
		AppUtils.hideSoftKeyboard(context);
	}

	/**
	 * Sets up the comment panel's title bar: the left image uses the back icon, the title text is
	 * set, and the right button is labelled send and wired to submit.
	 */
	private void setupCommentTitle() {
		this.shareButton = (ImageView) findChildView(this.commentsLayout, ResourceIndex
				.lookupId("R.id.title_share"));
		this.shareButton.setImageResource(ResourceIndex
				.lookupId("R.drawable.back_icon"));
		this.shareButton.setVisibility(View.VISIBLE);
		this.shareButton.setClickable(true);
		this.shareButton
				.setOnClickListener(new ToggleClickListener2(this));
		this.titleLabel = (TextView) findChildView(this.commentsLayout, ResourceIndex
				.lookupId("R.id.title_aylist"));

		this.commentTitleLayout = (RelativeLayout) findChildView(this.commentsLayout, ResourceIndex
				.lookupId("R.id.window_title_layout"));
		// Forces the title bar to full width and the app-wide title bar height.
		this.commentTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				AppSettings.titleBarHeight));
		this.titleLabel.setText(getResources().getString(
				ResourceIndex.lookupId("R.string._pinglun_title_")));
		this.titleLabel.setTextSize(AppSettings.listPageSize);
		this.titleRightButton = (AyButton) findChildView(this.commentTitleLayout, ResourceIndex
				.lookupId("R.id.title_right"));
		this.titleRightButton.setButtonText(AppUtils.getStringById(context,
				ResourceIndex.lookupId("R.string._send_")));
		this.titleRightButton.setVisibility(View.VISIBLE);
		this.titleRightButton.setOnClickListener(new SubmitCommentListener(this));
	}

	/**
	 * Builds the rating input screen: a title bar, a star bar, a multi-line message field limited
	 * to 200 characters and a live character counter. It is added full size and hidden.
	 */
	private void createSendRatingView() {

		this.sendRatingLayout = (LinearLayout) View
				.inflate(context, ResourceIndex
						.lookupId("R.layout.send_rating_layout"), null);
		this.sendValueLayout = (RelativeLayout) findChildView(this.sendRatingLayout, ResourceIndex
				.lookupId("R.id.send_rating_value_layout"));
		if (isRatingMode) {
			this.sendValueLayout.setVisibility(View.VISIBLE);
		} else {
			this.sendValueLayout.setVisibility(View.GONE);
		}
		this.sendBackIcon = (ImageView) this.sendRatingLayout
				.findViewById(ResourceIndex.lookupId(
								"R.id.title_share"));
		this.sendBackIcon.setVisibility(View.VISIBLE);
		this.sendBackIcon.setOnClickListener(new RefreshClickListener2(this));
		if (AppIdentity.isDemoApp() || AppIdentity.isStagingApp()) {
			this.sendBackIcon.setImageResource(ResourceIndex
					.lookupId("R.drawable.back_icon_car"));
		} else {
			this.sendBackIcon.setImageResource(ResourceIndex
					.lookupId("R.drawable.back_icon"));
		}

		this.sendButton = (AyButton) findChildView(this.sendRatingLayout, ResourceIndex
				.lookupId("R.id.title_right"));
		this.sendButton.setButtonText(AppUtils.getStringById(context,
				ResourceIndex.lookupId("R.string._send_")));
		this.sendButton.setVisibility(View.VISIBLE);
		this.sendCurrentCount = (TextView) findChildView(this.sendRatingLayout, ResourceIndex
				.lookupId("R.id.send_rating_current_count"));
		this.sendTotalCount = (TextView) findChildView(this.sendRatingLayout, ResourceIndex
				.lookupId("R.id.send_rating_total_count"));
		this.sendCurrentCount.setTextSize(textSize - 2);
		this.sendTotalCount.setTextSize(textSize - 2);
		this.sendCurrentCount.setTextColor(AppSettings.textColor);
		this.sendTotalCount.setTextColor(AppSettings.textColor);
		// The counter starts from commentCount and is shown against the fixed limit of 200.
		this.sendCurrentCount.setText(commentCount + "");
		this.sendTotalCount.setText("/" + 200);
		this.sendRatingTitle = (AyButton) findChildView(this.sendRatingLayout,ResourceIndex
						.lookupId("R.id.send_rating_title"));
		this.sendRatingTitle.setBackgroundAndTextColors(ResourceIndex.lookupId("R.drawable.bg_shop_details_join_unselect"),
				ResourceIndex
						.lookupId("R.drawable.bg_shop_details_join_select"),
				Color.BLACK, Color.WHITE);
		this.sendRatingTitle.setButtonText(AppUtils.getStringById(context,ResourceIndex
						.lookupId("R.string._rating_score_")));
		this.titleText4 = (TextView) this.sendRatingLayout
				.findViewById(ResourceIndex.lookupId("R.id.title_aylist"));

		this.sendTitleLayout = (RelativeLayout) this.sendRatingLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.window_title_layout"));
		this.sendTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				AppSettings.titleBarHeight));
		if (AppIdentity.isDemoApp()) {
			this.sendTitleLayout.setBackgroundColor(ThemeColors.colorDeepOrange);
			this.titleText4.setTextColor(Color.WHITE);
		} else if (AppIdentity.isStagingApp()) {
			this.sendTitleLayout.setBackgroundColor(ThemeColors.colorAccent);
			this.titleText4.setTextColor(Color.WHITE);
		}
		if (isRatingMode) {
			this.titleText4.setText(AppUtils.getStringById(
					context,
					ResourceIndex
							.lookupId("R.string.RatingScreenTitle")));
		} else {
			this.titleText4.setText(AppUtils.getStringById(
					context,
					ResourceIndex
							.lookupId("R.string._comments_")));
		}
		this.titleText4.setTextSize(AppSettings.listPageSize);

		this.sendRatingBar = (RatingBar) this.sendRatingLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.send_rating_bar"));
		this.sendRatingMsg = (AyEditText) this.sendRatingLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.send_rating_msg"));
		this.sendRatingMsg.setSingleLine(false);
		this.sendRatingMsg.setLines(6);
		this.sendRatingMsg.setTextSize(textSize - 1);
		this.sendRatingMsg.setHint(AppUtils.getStringById(context, ResourceIndex
				.lookupId("R.string._rating_end_count_start_"))
				+ " "
				+ 200
				+ " "
				+ AppUtils.getStringById(context, ResourceIndex
						.lookupId("R.string._rating_end_count_end_")));
		// The LengthFilter drops characters beyond 200, so the counter and hint stay consistent
		// with what can be typed.
		this.sendRatingMsg
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						200) });
		this.sendRatingMsg.setTextChangeListener(new RatingTextListener(this));
		this.sendButton.setOnClickListener(new CommentSubmitClickListener(this));
		this.addView(this.sendRatingLayout, fullParams);
		this.sendRatingLayout.setVisibility(View.GONE);
	}

	/**
	 * Looks up title_right in this module's own view tree, which differs from the send buttons
	 * looked up inside the panels. In rating mode it is labelled add; otherwise it uses the report
	 * label.
	 */
	private void setupAddButton() {
		this.addButton = (AyButton) findChildView(this, ResourceIndex
				.lookupId("R.id.title_right"));
		this.addButton.setVisibility(View.VISIBLE);
		if (this.isRatingMode) {
			this.addButton.setButtonText(AppUtils.getStringById(context,
					ResourceIndex.lookupId("R.string._add_")));
			this.addButton.setOnClickListener(new ToggleClickListener(this));
		} else {
			this.addButton.setButtonText(AppUtils.getStringById(context,
					ResourceIndex.lookupId("R.string._dazibao_report_")));
			this.addButton.setOnClickListener(new DetailActionClickListener(this));
		}

	}

	/**
	 * Builds a header row that renders firstItem itself (author, title, subtitle, pictures, time)
	 * above its comments; it requires firstItem and headerLayout to exist.
	 */
	private void createDazibaoItem() {
		dazibaoItemLayout = (LinearLayout) LinearLayout.inflate(context,
				ResourceIndex
						.lookupId("R.layout.dazibao_listview_item"), null);
		dazibaoHolder = new ItemViewHolder();

		dazibaoHolder.pictureView = (SpotliveImageView) dazibaoItemLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.dazibao_listview_user_img"));
		dazibaoHolder.pictureView.setLayoutParams(new LinearLayout.LayoutParams(avatarSize,
				avatarSize));
		dazibaoHolder.pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		dazibaoHolder.pictureView.setRounded(true);
		dazibaoHolder.replyIcon = (ImageView) dazibaoItemLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.dazibao_listview_delete_img"));
		dazibaoHolder.replyIcon.setVisibility(View.GONE);
		dazibaoHolder.commentCountView = (TextView_Login) dazibaoItemLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.dazibao_listview_user_name"));
		dazibaoHolder.commentCountView.setTextSize(textSize);
		dazibaoHolder.replyCountView = (TextView_Login) dazibaoItemLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.dazibao_listview_user_privode"));
		dazibaoHolder.replyCountView.setTextSize(textSize - 2);
		dazibaoHolder.nameView = (TextView_Login) dazibaoItemLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.dazibao_listview_item_title"));

		dazibaoHolder.timeView = (TextView_Login) dazibaoItemLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.dazibao_listview_item_txt"));
		dazibaoHolder.gridView = (DalratorGridView) dazibaoItemLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.dazibao_listview_item_gridview"));
		dazibaoHolder.gridView.setHorizontalSpacing(itemSpacing);
		dazibaoHolder.gridView.setVerticalSpacing(itemSpacing / 2);
		dazibaoHolder.adapter = new PictureGridAdapter(context);
		dazibaoHolder.adapter.updateItemSize(itemSpacing);

		dazibaoHolder.commentCountView.setTextColor(Color.BLACK);
		dazibaoHolder.nameView.setTextColor(Color.BLACK);

		dazibaoItemLayout.findViewById(
				ResourceIndex.lookupId("R.id.dazibao_bottom_layout")).setVisibility(View.GONE);

		// Pictures are shown only when the item's image field is the string "true".
		if (firstItem.getImage().equals("true")) {
			dazibaoHolder.gridView.setVisibility(View.VISIBLE);
			dazibaoHolder.adapter.setItem(firstItem);
			dazibaoHolder.gridView.setAdapter(dazibaoHolder.adapter);
		} else {
			dazibaoHolder.gridView.setVisibility(View.GONE);
		}

		// The title is trimmed before the empty check, so whitespace-only titles are hidden. The
		// subtitle is not trimmed.
		String title = firstItem.getTitle().trim();
		String subTitle = firstItem.getSubtitle();

		if (title.equals("")) {
			dazibaoHolder.nameView.setVisibility(View.GONE);
		} else {
			dazibaoHolder.nameView.setVisibility(View.VISIBLE);

			dazibaoHolder.nameView.setText(title);
		}

		if (subTitle.equals("")) {
			dazibaoHolder.timeView.setVisibility(View.GONE);
		} else {
			dazibaoHolder.timeView.setVisibility(View.VISIBLE);

			String faceValue = FaceSpanFactory.getInstance(context).convertFaceText(
					subTitle);
			SpannableString spannableString = FaceTextBuilder.buildSpannable(
					context, faceValue);
			dazibaoHolder.timeView.setText(spannableString);
		}

		// The item time is in seconds; for example "120" becomes 120000 ms before formatting.
		long timeInSeconds = Long.parseLong(firstItem.getTime());
		long timeInMillis = timeInSeconds * 1000;

		dazibaoHolder.replyCountView.setText(AppUtils
				.formatMillis(timeInMillis));

		dazibaoHolder.pictureView.setImageResource(ResourceIndex
				.lookupId("R.drawable.profile"));

		UserInfo userInfo = UserInfo.parseUserInfo(firstItem.getSocialUser());

		if (null != userInfo) {
			dazibaoHolder.pictureView.setVisibility(View.VISIBLE);
			dazibaoHolder.commentCountView.setVisibility(View.VISIBLE);
			dazibaoHolder.replyCountView.setVisibility(View.VISIBLE);
			String avatarValue = userInfo.getAvatar();
			int storeIdValue = 0;
			try {
				storeIdValue = Integer.parseInt(avatarValue);
			} catch (Exception e) {
			}
			// Uses the same avatar rule as the list rows: a positive numeric avatar loads from a
			// built URL, and anything else loads the avatar URL.
			if (storeIdValue > 0) {
				ImageRequest ir = AppUtils.createRequestParams(userInfo.getId()
						+ "", "1", AppSettings.screenSizeKey, "avatar", "0_0");
				String url = AppUtils
						.buildItemImageUrl(null, avatarValue, ir);
				dazibaoHolder.pictureView.loadImage("true", url, ir, null, Integer
						.valueOf(ResourceIndex
								.lookupId("R.drawable.profile")));
			} else {
				dazibaoHolder.pictureView.loadImage(null, userInfo.getAvatarURL(),
						null, null, Integer.valueOf(ResourceIndex
								.lookupId("R.drawable.profile")));
			}
			dazibaoHolder.commentCountView.setText(userInfo.getDisplayName());
		} else {
			dazibaoHolder.pictureView.setVisibility(View.GONE);
			dazibaoHolder.commentCountView.setVisibility(View.GONE);
			dazibaoHolder.replyCountView.setVisibility(View.GONE);
		}

		headerLayout.addView(dazibaoItemLayout);
	}

	/**
	 * Builds the rating summary header (overall label, star bar and score text); counting() later
	 * fills the bar and the score.
	 */
	private void createRatingHeader() {
		ratingLayout = (RelativeLayout) RelativeLayout.inflate(context,
				ResourceIndex.lookupId("R.layout.rating_module_layout"), null);
		ratingScoreBar = (RatingBar) ratingLayout.findViewById(ResourceIndex
				.lookupId("R.id.rating_score_value"));

		ratingScoreName = (AyButton) findChildView(this.ratingLayout, ResourceIndex
				.lookupId("R.id.rating_score_name"));
		ratingScoreName.setBackgroundAndTextColors(ResourceIndex.lookupId("R.drawable.bg_shop_details_join_unselect"),
				ResourceIndex
						.lookupId("R.drawable.bg_shop_details_join_select"),
				Color.BLACK, Color.WHITE);
		ratingScoreName.setButtonText(AppUtils.getStringById(context, ResourceIndex
				.lookupId("R.string._overall_rating_")));
		ratingScoreName.setButtonTextSize(textSize - 2);

		ratingScoreNum = (TextView) findChildView(this.ratingLayout, ResourceIndex
				.lookupId("R.id.rating_score_value_num"));
		ratingScoreNum.setTextColor(ThemeColors.colorOrange);
		ratingScoreNum.setTextSize(textSize - 2);
		headerLayout.addView(ratingLayout);
	}

	/**
	 * Creates the list header: the mode-specific block first and the count line below it, starting
	 * at 0.
	 */
	private void createHeaderLayout() {
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);

		headerText = new TextView(context);
		headerText.setTextSize(textSize);
		headerText.setTextColor(ThemeColors.colorSlate);
		headerText.setBackgroundResource(ResourceIndex
				.lookupId("R.drawable.bg_black_bian_no_yuanjiao"));
		headerText.setGravity(Gravity.CENTER);

		if (isRatingMode) {
			createRatingHeader();
		} else {
			createDazibaoItem();
		}
		headerLayout.addView(headerText);
		updateCountText(0);
	}

	// Header line with the count enlarged and colored between the two labels
	private void updateCountText(int count) {
		// Builds "before-label count after-label" and spans only the digits. For example, "A" and
		// "B" give "A 12 B"; countBegin is 2, and the end is 6 - 2 = 4, which covers "12".
		StringBuilder removedString = new StringBuilder();
		StringBuilder addedString = new StringBuilder();
		removedString.append(AppUtils.getStringById(
				context, ResourceIndex
						.lookupId("R.string._before_count_")));
		removedString.append(" ");
		addedString.append(" ");
		addedString.append(AppUtils.getStringById(
				context, ResourceIndex
						.lookupId("R.string._after_count_")));
		String displayString = removedString.toString() + count
				+ addedString.toString();
		int countBegin = removedString.length();
		int countEnd = addedString.length();
		int countPart = displayString.length();
		SpannableString spanString = new SpannableString(displayString);
		// AbsoluteSizeSpan with an int size is in pixels; at 720 px screen width the count is
		// drawn at 36 px.
		spanString.setSpan(
				new AbsoluteSizeSpan(SpotliveTabBarRootActivity.getScreenWidth() / 20),
				countBegin, countPart - countEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(
				new ForegroundColorSpan(ThemeColors.colorRed),
				countBegin, countPart - countEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Clears and then appends the span instead of calling setText(String), so the styling is
		// kept.
		headerText.setText("");
		headerText.append(spanString);
	}

	/**
	 * The header must exist before addHeaderView; the list gets weight 1 to fill the space left
	 * above the bottom bar, which wraps its content.
	 */
	private void setupListView() {
		createHeaderLayout();
		listView.addHeaderView(headerLayout);
		setupBottomBar();
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -1);
		listParams.weight = 1;
		listContainer.addView(listView, listParams);
		listContainer.addView(bottomLayout7,
				new LinearLayout.LayoutParams(-1, -2));
	}

	/**
	 * The share, rating and like bar is shown only in comment mode. All three icons share one
	 * square params object, sized at an eleventh of the screen width.
	 */
	private void setupBottomBar() {
		int bottomImageSize = SpotliveTabBarRootActivity.getScreenWidth() / 11;
		this.shareParams = new LinearLayout.LayoutParams(bottomImageSize,
				bottomImageSize);
		this.bottomLayout7 = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.rating_share_bottom"), null);
		if (isRatingMode) {
			this.bottomLayout7.setVisibility(View.GONE);
		} else {
			this.bottomLayout7.setVisibility(View.VISIBLE);
		}

		this.shareLayout = (LinearLayout) findChildView(this.bottomLayout7, ResourceIndex
				.lookupId("R.id.dazibao_share_layout"));
		this.pingjiaLayout = (LinearLayout) findChildView(this.bottomLayout7, ResourceIndex
				.lookupId("R.id.dazibao_pingjia_layout"));
		this.dianzanLayout = (LinearLayout) findChildView(this.bottomLayout7, ResourceIndex
				.lookupId("R.id.dazibao_dianzan_layout"));

		this.shareImage = (ImageView) findChildView(this.bottomLayout7, ResourceIndex
				.lookupId("R.id.dazibao_share_img"));
		this.pingjiaImage = (ImageView) findChildView(this.bottomLayout7, ResourceIndex
				.lookupId("R.id.dazibao_pingjia_img"));
		this.dianzanImage = (ImageView) findChildView(this.bottomLayout7, ResourceIndex
				.lookupId("R.id.dazibao_dianzan_img"));

		this.shareText = (TextView_Login) findChildView(this.bottomLayout7, ResourceIndex
				.lookupId("R.id.dazibao_share_txt"));
		this.pingjiaText = (TextView_Login) findChildView(this.bottomLayout7, ResourceIndex
				.lookupId("R.id.dazibao_pingjia_txt"));
		this.dianzanText = (TextView_Login) findChildView(this.bottomLayout7, ResourceIndex
				.lookupId("R.id.dazibao_dianzan_txt"));

		shareText.setVisibility(View.VISIBLE);
		pingjiaText.setVisibility(View.VISIBLE);
		dianzanText.setVisibility(View.VISIBLE);
		shareText.setTextColor(Color.GRAY);
		pingjiaText.setTextColor(Color.GRAY);
		dianzanText.setTextColor(Color.GRAY);

		shareImage.setLayoutParams(this.shareParams);
		pingjiaImage.setLayoutParams(this.shareParams);
		dianzanImage.setLayoutParams(this.shareParams);

		pingjiaImage.setImageResource(ResourceIndex
				.lookupId("R.drawable.rating_send"));
		shareImage.setImageResource(ResourceIndex
				.lookupId("R.drawable.dazibao_share_before"));
		dianzanImage.setImageResource(ResourceIndex
				.lookupId("R.drawable.dianzan_no"));

		dianzanLayout.setOnClickListener(new LikeClickListener(this));
		pingjiaLayout.setOnClickListener(new ExpandClickListener(this));
		shareLayout.setOnClickListener(new MapClickListener(this));
	}

	/**
	 * Builds the dialog on the activity at the top of ActivityStack rather than on this module's
	 * context; the id and position are passed to the confirm listener.
	 */
	void showDeleteDialog(final Long itemId, final Long position) {

		new AlertDialogBuilder((Context) ActivityStack.peekTop().get())
				.setMessage(getResources().getString(
						ResourceIndex.lookupId("R.string.historical_delete"))
						+ " ?")
				.setPositiveButton(ResourceIndex.lookupId("R.string.positive"), new ConfirmDialogClickListener(this,itemId,position))
				.setNegativeButton(ResourceIndex.lookupId("R.string.cancle"), new DismissDialogClickListener(this)).create()
				.show();
	}

	/**
	 * Dismisses any open loading dialog, closes the mode's panel, reloads ratings from the store
	 * and redraws the list and empty state.
	 */
	@Override
	public void onCreate() {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
			this.dialog = null;
		}
		this.sendRefreshMessage();
		if (this.isRatingMode)
			this.hidePanel();
		else
			this.hideCommentsPanel();
		this.ratings.clear();
		this.ratings = RatingManager.loadRatings(
				this.currentEntry.getItemId());
		this.sendLoadMessage();
		this.adapter.refresh();
		this.refreshEmptyState();
	}

	/**
	 * The newest stored time for the item, sent as the t parameter so the server request is tied
	 * to what is already stored locally.
	 */
	private String getMaxTime(Item item) {
		String max = RatingManager.queryMaxTime(item.getItemId());
		DebugLog.log("Rating", "maxTime:" + max);
		return max;
	}

	/**
	 * Runs fetchRatings off the main thread and handleResult on it; it uses the outer ratings,
	 * adapter and currentEntry directly.
	 */
	class LoadRatingTask extends AsyncTask {

		Item item;

		public LoadRatingTask(Item singleItem) {
			this.item = singleItem;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Saves the raw response body through RatingManager, then reloads the list from the store
		 * so that local and displayed data match. It hides the load-more footer and updates the
		 * empty state.
		 */
		protected void handleResult(HttpResponseResult result) {
			super.onPostExecute(result);
			String ratingString = result.getBody();
			DebugLog.log("Rating", "新接口获取的rating:" + ratingString);
			Long entryId = currentEntry.getItemId();
			RatingManager.saveRatings(ratingString, entryId);
			ratings.clear();
			ratings = RatingManager.loadRatings(entryId);
			sendLoadMessage();
			adapter.refresh();
			loadMoreLayout2.setVisibility(View.GONE);
			refreshEmptyState();
		}

		/**
		 * The URL is ratingUrl/itemId?t=maxTime; the POST gets the engine request headers for the
		 * current entry before being sent through AppUtils.postForm.
		 */
		protected HttpResponseResult fetchRatings(String... params) {
			StringBuilder ratingUrlBuilder = new StringBuilder();
			ratingUrlBuilder.append(AppSettings.ratingUrl).append("/")
					.append(item.getItemId()).append("?")
					.append("t=").append(getMaxTime(item));
			HttpPost post = new HttpPost(ratingUrlBuilder.toString());
			EngineJsonRequest jsonRequest = new EngineJsonRequest(currentEntry);
			jsonRequest.applyHeaders(post, currentEntry.getItemId());
			return AppUtils.postForm(post, context);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchRatings((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((HttpResponseResult) result);
		}
	}

	/**
	 * Does the same as onCreate except the reload: the dialog is closed, msgReload is posted, the
	 * panel is hidden and the empty state is rechecked.
	 */
	@Override
	public void onStart() {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
			this.dialog = null;
		}
		this.sendRefreshMessage();
		if (this.isRatingMode)
			this.hidePanel();
		else
			this.hideCommentsPanel();
		this.refreshEmptyState();
	}

	/**
	 * Reloads ratings from the store and redraws them, without posting msgReload or hiding a
	 * panel.
	 */
	@Override
	public void onDestroy() {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
			this.dialog = null;
		}
		this.ratings = RatingManager.loadRatings(
				this.currentEntry.getItemId());
		this.sendLoadMessage();
		this.adapter.refresh();
		this.refreshEmptyState();
	}

	// An open panel is closed first; otherwise the base behaviour applies
	@Override
	public boolean canScroll() {
		// yes stays true when a panel was just closed, so that press only closes the panel.
		boolean yes = true;
		if (this.sendRatingLayout != null
				&& sendRatingLayout.getVisibility() == View.VISIBLE)
			this.hidePanel();
		else if (this.commentsLayout != null
				&& commentsLayout.getVisibility() == View.VISIBLE)
			this.hideCommentsPanel();
		else
			yes = super.canScroll();
		return yes;
	}

	/**
	 * After the base refresh, rechecks the empty state because the ratings list may have changed
	 * while away.
	 */
	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		this.refreshEmptyState();
	}

}
