/*
 * Shows the user's coupons in a list below a three-tab header for usable, used and expired
 * coupons, and lets the user redeem one. Each resume clears couponList and starts
 * FetchCouponsTask; its result replaces couponList, and switchTab(selectedTab) rebuilds
 * displayedList and notifies CouponListAdapter. TabClickListener changes selectedTab and calls
 * switchTab. A row's use button opens showUseDialog, whose confirm listener starts UseCouponTask;
 * that task posts the coupon code, adjusts local counts and refilters. switchTab needs the adapter
 * created in bindEntry and a non-null couponList.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.CouponUseRequest;
import com.dalrator.sdk.engine.broker.request.MyCouponsRequest;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;
import com.dalrator.sdk.user.Coupon;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

// 代金券列表页面
public class CouponListModule extends SpotliveModule {
	ListView listView4;
	CouponListAdapter adapter;
	/**
	 * couponList holds every parsed coupon. displayedList is always a separate list built by a
	 * filter, so clearing couponList leaves the rows on screen unchanged until the next switchTab.
	 */
	List<Coupon> couponList;// 所有优惠券集合
	List<Coupon> displayedList;// 显示优惠券集合
	/**
	 * switchTab sets both flags and getView reads them. showUsable shows the remaining count and
	 * the use button; showExpired hides the count text.
	 */
	boolean showUsable = true;// 是否显示可用状态优惠卷
	boolean showExpired = false;// 是否显示过期状态优惠券
    /**
     * Holds a tab type from 1 to 3, not a child index. tabIndexMap converts it to an index, so
     * type 1 is index 0.
     */
    int selectedTab = 1;// 当前选择tab

	int dividerHeight = (int) AppUtils.scaleByScreen(16f, 0f, 0f);
	LinearLayout tabHeaderLayout;
    
	public CouponListModule(Context context) {
		super(context);

		// The list view is created here so that it exists before bindEntry attaches it and sets
		// its adapter.
		listView4 = new ListView(context);
        displayedList = new ArrayList<Coupon>();

		ColorDrawable colorDrawable = new ColorDrawable(Color.GRAY);
		// An alpha of 25 out of 255 makes the gray divider faint.
		colorDrawable.setAlpha(25);
		listView4.setDivider(colorDrawable);
		listView4.setDividerHeight(dividerHeight);

	}

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
        // Every resume fetches the whole coupon list again.
        loadCoupons();
	}

	@Override
	public void bindEntry(EngineEvent e) {
		setTitle3("");
        // The tab header and the spacer strip are added to listContainer before the list view.
        buildTabHeader();
		listContainer.addView(listView4, fullParams);

		// The adapter is created only here. switchTab calls notifyDataSetChanged on it, so a tab
		// switch before bindEntry has no adapter to notify.
		adapter = new CouponListAdapter();
		listView4.setAdapter(adapter);
		listView4.setOnItemClickListener(new CouponItemClickListener(this));

	}

	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(tabHeaderLayout);
		if (listView4 != null) {
			listView4 = null;
		}
		if (couponList != null) {
			couponList.clear();
			couponList = null;
		}
		if (displayedList != null) {
			displayedList.clear();
			displayedList = null;
		}
	}
    
    /**
     * tabIndexMap and tabTypeMap are inverses: type 1, 2 and 3 map to index 0, 1 and 2, and back
     * again. tabTitleMap is keyed by index.
     */
    Map tabIndexMap;// 根据tab类型保存tab索引
    Map tabTypeMap;// 根据tab索引保存选择tab类型索引
    Map tabTitleMap;// 根据tab类索引保存选择tab的标题
    /**
     * Refills the maps on each call and reuses maps that already exist. The size of tabIndexMap,
     * 3, sets how many tabs are built.
     */
    private void initTabMaps() {
        if (tabIndexMap == null) tabIndexMap = new HashMap();
        tabIndexMap.put(1, 0);
        tabIndexMap.put(2, 1);
        tabIndexMap.put(3, 2);

        if (tabTypeMap == null) tabTypeMap = new HashMap();
        tabTypeMap.put(0, 1);
        tabTypeMap.put(1, 2);
        tabTypeMap.put(2, 3);

        if (tabTitleMap == null) tabTitleMap = new HashMap();
        tabTitleMap.put(0, "");
        tabTitleMap.put(1, "");
        tabTitleMap.put(2, "");
    }
    private void buildTabHeader() {
        initTabMaps();
        tabHeaderLayout = (LinearLayout) View.inflate(context,
            ResourceIndex.lookupId("R.layout.coupon_list_head_view"), null);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ThemeColors.colorBackground);
        listContainer.addView(tabHeaderLayout,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        listContainer.addView(layout,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, dividerHeight));
        // Tabs share the screen width equally. On a 1080×1920 screen each tab is 360 wide and 160
        // high, and its underline is 160/15 = 10 high.
        int content_num = tabIndexMap.size();
        for (int i = 0; i < content_num; i++) {
            int width = SpotliveTabBarRootActivity.getScreenWidth() / content_num;
            int height = SpotliveTabBarRootActivity.getScreenHeight() / 12;
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(width, height);
            RelativeLayout rl_child =
                    (RelativeLayout) View.inflate(context,
                            ResourceIndex.lookupId("R.layout.user_order_list_head"),
                            null);
            // Only the selected tab's underline is made visible. With selectedTab 1, that is index
            // 0.
            if (i == (Integer)tabIndexMap.get(selectedTab))
                rl_child.findViewById(ResourceIndex.lookupId("R.id.user_order_all_line"))
                        .setVisibility(View.VISIBLE);
            TextView text =
                    (TextView) rl_child.findViewById(ResourceIndex.lookupId("R.id.user_order_all"));
            text.setTextAppearance(context,
                    ResourceIndex.lookupId("R.style.top_category_scroll_view_item_text"));
            text.setGravity(Gravity.CENTER);
            text.setSingleLine();
            // The id equals the index, but TabClickListener finds tabs by child order rather than
            // by id.
            rl_child.setId(i);
            text.setText((String)tabTitleMap.get(i));
            text.setTextColor(this.getResources()
                    .getColorStateList(
                            ResourceIndex.lookupId("R.color.top_category_scroll_text_color_day")));
            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the title's natural
            // width. That width becomes the underline width.
            text.measure(0, 0);
            View lineView =
                    rl_child.findViewById(ResourceIndex.lookupId("R.id.user_order_all_line"));
            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(text.getMeasuredWidth(), height / 15);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lineView.setLayoutParams(lp);
            if ((Integer)tabIndexMap.get(selectedTab) == i) {
                rl_child.setSelected(true);
            }
            rl_child.setOnClickListener(new TabClickListener(this));
            // Inserting at index i keeps the child order equal to the tab index that
            // TabClickListener maps through tabTypeMap.
            tabHeaderLayout.addView(rl_child, i, layoutParams);
        }
    }
    
    /**
     * Each of types 1 to 3 sets both flags and replaces displayedList with a new filtered copy of
     * couponList. Any other type keeps the current lists and only notifies.
     */
    void switchTab(int tabType) {
        switch (tabType) {
            case 1:// 可用优惠券
                showUsable = true;
                showExpired = false;
                displayedList = filterUsable(couponList);
                break;
            case 2:// 已使用优惠券
                showUsable = false;
                showExpired = false;
                // The used tab keeps every coupon whose used count is above zero, whatever its end
                // time.
                displayedList = filterAvailable(couponList);
                break;
            case 3:// 过期无效优惠券
                showUsable = false;
                showExpired = true;
                displayedList = filterExpired(couponList);
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

	class CouponListAdapter extends BaseAdapter {
		/**
		 * CouponUseClickListener reaches the module through this reference.
		 */
		final CouponListModule module = CouponListModule.this;

		public CouponListAdapter() {
		}

		@Override
		public int getCount() {
			return displayedList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a coupon. The listeners read displayedList directly
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			// the id of each row;
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CouponViewHolder viewHolder;
			// Views are looked up once per inflated row and kept in the tag. A recycled row reuses
			// its holder, so everything below must be set on every call; that is why both
			// visibility branches are written.
			if (convertView == null) {
				viewHolder = new CouponViewHolder();
				convertView = View.inflate(context, ResourceIndex.lookupId("R.layout.coupons_list_item"), null);
				viewHolder.titleView = (TextView) convertView.findViewById(ResourceIndex.lookupId("R.id.coupons_list_item_title"));
				viewHolder.subtitleView = (TextView) convertView.findViewById(ResourceIndex.lookupId("R.id.coupons_list_item_subtitle"));
				viewHolder.timeView = (TextView) convertView.findViewById(ResourceIndex.lookupId("R.id.coupons_list_item_time"));
				viewHolder.useButton = (AyButton) convertView.findViewById(ResourceIndex.lookupId("R.id.coupons_list_item_use_layout"));
				viewHolder.timeIcon = (SpotliveImageView) convertView.findViewById(ResourceIndex.lookupId("R.id.coupons_list_item_time_img"));
				viewHolder.image = (SpotliveImageView) convertView.findViewById(ResourceIndex.lookupId("R.id.coupons_list_item_img"));
				viewHolder.useView = (TextView) convertView.findViewById(ResourceIndex.lookupId("R.id.coupons_list_item_use"));

                viewHolder.timeIcon.setImageResource(ResourceIndex.lookupId("R.drawable.clock_icon"));
                viewHolder.useButton.setLabel("");

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CouponViewHolder) convertView.getTag();
			}

            Coupon coupon = displayedList.get(position);
            // Concatenating with "" turns a null title or time into the text "null" instead of
            // passing null on.
            viewHolder.titleView.setText(Html.fromHtml(coupon.getTitle()+""));
            viewHolder.subtitleView.setText(coupon.getSubtitle());
            viewHolder.timeView.setText(coupon.getTimeText()+"");

            String useTxt = "";
            if (showUsable) {
                // The remaining count is clamped at zero. A total of 5 with 7 used shows 0.
                int available = coupon.getTotalCount()- coupon.getUsedCount();
                available = available < 0 ? 0 : available;
                useTxt = available + "";
                viewHolder.useButton.setVisibility(View.VISIBLE);
                // A new listener is attached on every bind, so a recycled row's button always
                // carries its current position.
                viewHolder.useButton.setOnClickListener(new CouponUseClickListener(this, position));
            } else {
                // The used and expired tabs show the used count instead of the remaining count.
                useTxt = coupon.getUsedCount() + "";
                viewHolder.useButton.setVisibility(View.GONE);
            }
            if (showExpired) {
                viewHolder.useView.setVisibility(View.GONE);
            } else {
                viewHolder.useView.setVisibility(View.VISIBLE);
            }
            viewHolder.useView.setText(useTxt);

            // The image key is rebuilt on each bind from the coupon id. The same key goes to the
            // URL builder and to the loader.
            viewHolder.imageKey = AppUtils.createRequestParams(coupon.getId()+"", "0"
						,
				AppSettings.sizeParam, "explorer", "0_0");
            String imageUrl =
                    AppUtils.buildItemImageUrl(null, coupon.getImage() + "",
                            viewHolder.imageKey);
            viewHolder.image.loadImage("true", imageUrl, viewHolder.imageKey,
					null, AppSettings.placeholderRes, true);
			
			return convertView;
		}

	}

	class CouponViewHolder {
		TextView titleView;
		TextView subtitleView;
		TextView timeView;
		AyButton useButton;
		
		SpotliveImageView image;
		SpotliveImageView timeIcon;
		ImageRequest imageKey;
		
		TextView useView;
	}

    /**
     * End times are parsed as whole seconds and compared against the current time divided by 1000.
     * A coupon is kept while it has not ended and has any uses left. If a coupon's end time does
     * not parse, that coupon is skipped and the loop goes on.
     */
    private List<Coupon> filterUsable(List<Coupon> list) {
        List<Coupon> result = new ArrayList<Coupon>();
        long now = System.currentTimeMillis() / 1000;
        for (Coupon c : list) {
            try {
                if (now < Long.parseLong(c.getEndTime()) && c.getTotalCount() - c.getUsedCount() > 0) {
                    result.add(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * The comparison is strict. A coupon whose end time equals now, such as both being 1000, is in
     * neither the usable nor the expired list.
     */
    private List<Coupon> filterExpired(List<Coupon> list) {
        List<Coupon> result = new ArrayList<Coupon>();
        long now = System.currentTimeMillis() / 1000;
        for (Coupon c : list) {
            try {
                if (now > Long.parseLong(c.getEndTime())) {
                    result.add(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    private List<Coupon> filterAvailable(List<Coupon> list) {
        List<Coupon> result = new ArrayList<Coupon>();
        for (Coupon c : list) {
            try {
                if (c.getUsedCount() > 0 ) {
                    result.add(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void loadCoupons() {
        if (couponList == null) {
			couponList = new ArrayList<Coupon>();
        } else {
			couponList.clear();
		}

        // doInBackground casts its argument to String[]. That cast succeeds because execute
        // receives a String[] array.
        new FetchCouponsTask(context).execute(new String[0]);
    }

    class FetchCouponsTask extends AsyncTask{
        Context context;

        public FetchCouponsTask(Context context) {
            this.context = context;
        }

        protected HttpResponseResult requestCoupons(String... params) {
            // Both tasks post to the same couponUrl. The request object's headers decide which
            // action the server performs.
            HttpPost request = new HttpPost(AppSettings.couponUrl);
            new MyCouponsRequest().applyHeaders(request, null);
            HttpResponseResult result = AppUtils.postForm(request, context);
            return result;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return requestCoupons((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleCouponList((HttpResponseResult)result);
        }

        protected void handleCouponList(HttpResponseResult result){
            super.onPostExecute(result);
            DebugLog.log("", ""+result.getBody());
            // Only code 0 replaces couponList and refilters. On any other code couponList stays
            // empty from loadCoupons, and the rows already shown remain.
            if (0 == result.getCode()) {
            	couponList = Coupon.parseList(result.getBody());
            	DebugLog.log("", "coupons-->"+couponList.size());
                switchTab(selectedTab);
            }
        }
    }

    void showUseDialog(Coupon coupon) {
        // The dialog is built on the activity currently at the top of ActivityStack.
        Context ctx = (Context)ActivityStack.peekTop().get();
        AlertDialogBuilder builder = new AlertDialogBuilder(ctx);
        builder.setMessage("是否使用优惠券?").
                setPositiveButton(ResourceIndex.lookupId("R.string.positive"), new UseCouponConfirmListener(this, coupon)).
				setNegativeButton(ResourceIndex.lookupId("R.string.cancle"), new CancelDialogListener(this)).create().show();
    }
    class UseCouponTask extends AsyncTask{
        Coupon coupon;
        String couponId;
        /**
         * used starts false, so an unknown result code or a JSON error leaves the local counts
         * unchanged.
         */
        boolean used =false;
        public UseCouponTask(Coupon c) {
            coupon = c;
            // The server receives the coupon code, while the local update below matches coupons by
            // getId.
            this.couponId = c.getCouponCode();
        }

        protected HttpResponseResult requestUseCoupon(String... params) {
            HttpPost request = new HttpPost(AppSettings.couponUrl);
            new CouponUseRequest(couponId).applyHeaders(request, null);
            HttpResponseResult result = AppUtils.postForm(request, context);
            return result;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return requestUseCoupon((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleUseResult((HttpResponseResult)result);
        }
        
        protected void handleUseResult(HttpResponseResult result){
            super.onPostExecute(result);
            DebugLog.log("UseCouponTask", result.getBody());
            if (0 == result.getCode()) {
                try {
                    JSONObject json = new JSONObject(result.getBody());
                    String ret = json.getString("result");
                    // A result equal to that literal takes the first branch and marks the coupon
                    // used. Any other value is read as an integer code: 1, 2 and 4 set used, and 3
                    // clears it.
                    if (ret.equals("")) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        used = true;
                    } else {
                        switch (json.getInt("result")) {
                            case 1:  //优惠卷不存在
                                Toast.makeText(context, "优惠券不存在", Toast.LENGTH_SHORT).show();
                                used = true;
                                break;
                            case 2:  //优惠卷已用完
                                Toast.makeText(context, "优惠券已用完", Toast.LENGTH_SHORT).show();
                                used = true;
                                break;
                            case 3:  //未到使用时间
                                Toast.makeText(context, "未到使用时间", Toast.LENGTH_SHORT).show();
                                used = false;
                                break;
                            case 4:  //优惠卷已过期
                                Toast.makeText(context, "优惠券已过期", Toast.LENGTH_SHORT).show();
                                used = true;
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (used) {
                    // Every coupon with the same id is updated, because the loop only breaks on a
                    // used-up match. For example, a match with total 3 and used 1 becomes used 2,
                    // and a match with total 3 and used 3 is flagged usedUp.
                    int len = couponList.size();
                    for (int i=0; i<len; i++) {
                        Coupon c = couponList.get(i);
                        if (c.getId()-coupon.getId() == 0) {
                            if (c.getTotalCount() -c.getUsedCount() <= 0) {
                                c.usedUp = true;
                                break;
                            } else
                                couponList.get(i).setUsedCount(couponList.get(i).getUsedCount()+1);
                        }
                    }
                }
                // The list is refiltered whenever the request returns code 0, even when nothing
                // was changed locally.
                switchTab(selectedTab);
            }
        }
    }
}
