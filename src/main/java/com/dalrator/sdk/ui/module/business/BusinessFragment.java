/*
 * Shows a refreshable list of merchants in which each row is itself a nested list. The row's
 * header holds the icon, name, address and distance, its footer holds the open or closed state and
 * the hours, and its body lists the products of the merchant's hot category, each with a pay
 * button. Merchants reach the shared businesses list in one of two ways: BusinessLoadTask posts a
 * search and replaces the list, or a SettingsTask whose BusinessLoadListener clears and refills
 * it; both then tell BusinessAdapter to redraw. Tapping a merchant's header or its in-store link
 * stores the merchant id in BusinessDetailsModule and opens the detail screen, while a pay tap
 * hands one unit of the product to ShoppingCart.selectSingle and opens the purchase screen. Open
 * state compares "H:mm" opening and closing strings with the current clock, and a closing hour of
 * 0 is read as the midnight after opening.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.MerchantsSearchRequest;
import com.dalrator.sdk.handler.GeoPoint;
import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.merchants.Address;
import com.dalrator.sdk.tools.merchants.Category;
import com.dalrator.sdk.tools.merchants.ImageInfo;
import com.dalrator.sdk.tools.merchants.Merchant;
import com.dalrator.sdk.tools.merchants.Product;
import com.dalrator.sdk.ui.module.business2.BusinessDetailsModule;
import com.dalrator.sdk.ui.module.task.SettingsTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.user.ImageRequest;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFragment extends Fragment {
    /**
     * Created by initListView; both load callbacks null-check it before calling
     * notifyDataSetChanged.
     */
    BusinessAdapter adapter;
    /**
     * Host activity used for inflating views, showing dialogs and navigating; the no-argument
     * constructor leaves it null until onCreate fills it from getActivity().
     */
    FragmentActivity activity;
    /**
     * Merchant rows shown by BusinessAdapter. BusinessLoadTask replaces this reference, while
     * BusinessLoadListener clears and refills it in place. getCount, getItem and getView all read
     * the field itself, so either kind of change shows after notifyDataSetChanged.
     */
    List businesses;
    BusinessLoadTask locationTask;
    RefreshListView listView;
    SettingsTask businessLoader;

    private LinearLayout footerView;
    private LinearLayout loadMoreLayout;

    /**
     * Font sizes are derived from AppSettings.listPageSize when the fragment is constructed; a
     * value of 18 gives large text 15 and small text 13.
     */
    private int textSizeLarge = AppSettings.listPageSize - 3;
    private int textSizeSmall = textSizeLarge - 2;

    /**
     * Search key handed to SettingsTask, taken in onCreate from the "searchKey" argument.
     */
    String searchKey;
    /**
     * While this is still null at onCreateView, the location search runs instead of the
     * SettingsTask load.
     */
    String currentCity;
    
    // 默认营业时间
    public static String[] businessHours = new String[]{"8:30", "18:30"};

    /**
     * Keeps the given activity, which onCreate then leaves in place instead of calling
     * getActivity().
     */
    public BusinessFragment(FragmentActivity activity) {
        super();
        this.activity = activity;
        this.businesses = new ArrayList();
    }

    /**
     * Used when the framework re-creates the fragment; activity stays null until onCreate.
     */
    public BusinessFragment() {
        super();
        this.businesses = new ArrayList();
    }

    public void onCreate(Bundle savedInstanceState) {
        if (this.activity == null) {
            this.activity = getActivity();
        }
        Bundle bundle = this.getArguments();
        // With no arguments bundle, the key becomes the four-letter text "null" rather than a null
        // reference; a bundle that lacks the key still yields null.
        this.searchKey = bundle != null ? bundle.getString("searchKey") : "null";
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts a SettingsTask with the search key; its result goes to BusinessLoadListener, which
     * rebuilds businesses from the "options" JSON member.
     */
    private void loadBusinesses() {
        this.businessLoader = new SettingsTask(BusinessFragment.this.activity, null, 6, searchKey, -1);
        this.businessLoader.setListener(new BusinessLoadListener(this));
        this.businessLoader.execute(new String[0]);
    }

    /**
     * Returns the "options" member of the JSON text as a string. The result is null when the
     * member is absent or the text is not a JSON object, and a parse error is printed rather than
     * thrown.
     */
    public static String parseOptions(String result) {
        String options = null;
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("options")) {
                options = json.getString("options");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return options;
    }

    /**
     * Builds a new list view on every call, then starts one of two loads: the location search
     * while currentCity is null, else the SettingsTask load. The list view itself is returned as
     * the fragment's root view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.initListView();
        if (this.currentCity == null) {
            this.locationTask = new BusinessLoadTask(this.activity, 0, "location");
            this.locationTask.execute(new String[0]);
        } else {
            this.loadBusinesses();
        }
        return this.listView;
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops the location search through AppUtils when one was started.
        if (this.locationTask != null) {
            AppUtils.cancelTask(this.locationTask);
        }
    }

    private void initListView() {
        this.listView = new RefreshListView(this.activity);
        this.footerView = (LinearLayout) View.inflate(activity, ResourceIndex.getResourceId("R.layout.listview_load_more_layout"), null);
        loadMoreLayout = (LinearLayout) footerView.findViewById(ResourceIndex.getResourceId("R.id.load_more_layout"));
        // The footer is added before any adapter is set, which older ListView versions require for
        // addFooterView.
        listView.addFooterView(footerView);
        // The load-more row starts hidden while its footer stays in the list.
        loadMoreLayout.setVisibility(View.GONE);
        adapter = new BusinessAdapter();
        listView.setAdapterAndUpdateTime(adapter);
    }

    /**
     * AsyncTask that shows a loading dialog, posts a merchant search to AppSettings.searchUrl,
     * then replaces the fragment's businesses list from the response. Like any AsyncTask, it is
     * created on the UI thread and executed once.
     */
    class BusinessLoadTask extends AsyncTask<String, Void, HttpResponseResult> {
        int categoryId;
        String category;
        Context context;

        /**
         * Selects both the request form and the parser: when null, the search is by categoryId and
         * category and the result is read as merchant sections; when set, the search is by this id
         * and the first category's booths are read.
         */
        String businessId;
        LoadingDialog progressDialog;
        MerchantsSearchRequest request;

        public BusinessLoadTask(Context context, int categoryId, String category) {
            this.context = context;
            this.categoryId = categoryId;
            this.category = category;
        }

        /**
         * Runs off the UI thread: builds the search request, lets it write its headers onto the
         * HttpPost, then posts through AppUtils.postForm with the task's context.
         */
        protected HttpResponseResult doInBackground(String... params) {
            HttpPost request = new HttpPost(AppSettings.searchUrl);
            if (this.businessId == null) {
                this.request = new MerchantsSearchRequest(this.categoryId, this.category);
            } else {
                this.request = new MerchantsSearchRequest(this.businessId, this.category);
            }
            // The local HttpPost named request and the field this.request are different objects;
            // the field's data is applied to the local post.
            this.request.applyHeaders(request, null);
            return AppUtils.postForm(request, this.context);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background post starts; onPostExecute dismisses
            // it.
            this.progressDialog = new LoadingDialog(this.context, 0);
            this.progressDialog.show();
        }

        protected void onPostExecute(HttpResponseResult result) {
            super.onPostExecute(result);
            
            // 停止进度条
            if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.dismiss();
            }
            
            // Any failure while reading or parsing, including a null result, is caught and leaves
            // the previous list in place; the dialog has already been dismissed by then.
            try {
                String response = result.getBody();
                if (this.businessId == null) {
                    // Assigning a new list replaces the shared reference, so later in-place edits
                    // by BusinessLoadListener act on this parsed list.
                    BusinessFragment.this.businesses = Merchant.parseMerchantSections(response);
                } else {
                    // Only the first parsed category is read; an empty parse result makes get(0)
                    // throw, and the catch below absorbs that.
                    BusinessFragment.this.businesses = ((Category) Category.parseList(response).get(0)).getBooths();
                }
                if (BusinessFragment.this.adapter != null) {
                    BusinessFragment.this.adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cached child views of one merchant row, stored as the tag of the row's AyListView so a
     * recycled row skips findViewById; businessData holds the image request built for the current
     * icon.
     */
    static class BusinessViewHolder {
        ImageRequest businessData;
        TextView nameView;
        TextView ratingTitleView;
        TextView ratingValueView;
        TextView addressView;
        TextView distanceView;
        TextView certificationView;
        TextView stateView;
        TextView timeView;
        TextView inView;
        LinearLayout headView;
        LinearLayout footView;
        SpotliveImageView iconView;
        AyListView goodsListView;
        GoodsAdapter goodsAdapter;

        BusinessViewHolder() {
        }
    }

    /**
     * Cached views of one product row, kept as that row's tag.
     */
    static class GoodsViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView priceView;
        TextView oldPriceView;
        AyButton payButton;

        GoodsViewHolder() {
        }
    }

    /**
     * Lists one merchant's products inside that merchant's nested list. setGoods must be called
     * before the adapter is attached, because getCount reads goodsList without a null check.
     */
    class GoodsAdapter extends BaseAdapter {
        List goodsList;

        GoodsAdapter() {
        }

        public void setGoods(List goodsList) {
            this.goodsList = goodsList;
        }

        public int getCount() {
            return this.goodsList.size();
        }

        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the product; getView reads the product
            // from goodsList instead.
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsViewHolder holder;
            // Sizes, colours, background and the fixed pay label are applied only when a row is
            // first inflated; recycled rows keep them.
            if (convertView == null) {
                holder = new GoodsViewHolder();
                convertView = View.inflate(BusinessFragment.this.activity, ResourceIndex.getResourceId("R.layout.business_item_list_item"), null);
                holder.titleView = (TextView) convertView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_item_title"));
                holder.subtitleView = (TextView) convertView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_item_subtitle"));
                holder.priceView = (TextView) convertView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_item_price"));
                holder.oldPriceView = (TextView) convertView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_item_price_old"));
                // Sets the paint flags to strike-through plus anti-aliasing, so the old price is
                // drawn crossed out.
                holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.payButton = (AyButton) convertView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_item_pay"));
                holder.titleView.setTextSize((float) textSizeLarge);
                holder.subtitleView.setTextSize((float) textSizeSmall);
                holder.priceView.setTextSize((float) textSizeLarge);
                holder.oldPriceView.setTextSize((float) textSizeSmall);
                holder.priceView.setTextColor(ThemeColors.colorOrange);
                holder.subtitleView.setTextColor(AppSettings.textColor);
                holder.oldPriceView.setTextColor(AppSettings.textColor);
                convertView.setBackgroundColor(Color.WHITE);
                holder.payButton.setText("支付");
                holder.payButton.setStyle(ResourceIndex.getResourceId("R.drawable.upload_info_unselect"), ResourceIndex.getResourceId("R.drawable.upload_info_select"), Color.WHITE, ThemeColors.colorOrange);
                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }
            
            // The text and the pay listener are rebound from this position's product on every
            // call, so a recycled row never keeps the previous product's price or pay target.
            Product good = (Product) this.goodsList.get(position);
            holder.titleView.setText(good.getName());
            holder.subtitleView.setText(good.getShortDescription());
            // Fallback text used when any step of the pricing chain throws, such as a product with
            // no pricing.
            String str_price = "暂无";
            try {
              str_price = "¥ " + (good.getPricing().getPrice().price);
            } catch (Exception e) {
            }
            holder.priceView.setText(str_price);
            
            // 支付
            holder.payButton.setOnClickListener(new GoodsPayClickListener(this, good));
            
            return convertView;
        }
    }

    /**
     * Turns the businesses list into rows that are themselves AyListViews: a header with merchant
     * details, a body of hot-category products through a GoodsAdapter, and a footer with opening
     * state and hours.
     */
    class BusinessAdapter extends BaseAdapter {
        LinearLayout.LayoutParams imageLayoutParams;

        public BusinessAdapter() {
            // Icons are square, one sixth of the screen width on each side; a 1080-pixel-wide
            // screen gives 180 by 180. Every icon shares this one LayoutParams object.
            int dw = SpotliveTabBarRootActivity.getScreenWidth() / 6;
            int dh = dw;
            this.imageLayoutParams = new LinearLayout.LayoutParams(dw, dh);
        }

        public int getCount() {
            return BusinessFragment.this.businesses.size();
        }

        public Object getItem(int position) {
            return BusinessFragment.this.businesses.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            BusinessViewHolder holder;
            if (convertView == null) {
                holder = new BusinessViewHolder();
                holder.goodsListView = new AyListView(activity);
                holder.headView = (LinearLayout) View.inflate(activity, ResourceIndex.getResourceId("R.layout.business_item_list_head"), null);
                holder.footView = (LinearLayout) View.inflate(activity, ResourceIndex.getResourceId("R.layout.business_item_list_foot"), null);
                holder.headView.setBackgroundColor(Color.WHITE);
                holder.footView.setBackgroundColor(Color.WHITE);
                // 支持不同项有header和footer
                holder.goodsListView.addHeaderView(holder.headView);
                // Header and footer are attached once, when the row is created, and stay with the
                // row across recycling, so each bind only updates their contents.
                holder.goodsListView.addFooterView(holder.footView);
                holder.stateView = (TextView) holder.footView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_foot_state"));
                holder.timeView = (TextView) holder.footView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_foot_time"));
                holder.inView = (TextView) holder.footView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_foot_in"));
                holder.inView.setTextColor(ThemeColors.colorOrange);
                holder.iconView = (SpotliveImageView) holder.headView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_head_icon"));
                holder.iconView.setLayoutParams(this.imageLayoutParams);
                holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.nameView = (TextView) holder.headView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_head_name"));
                holder.ratingTitleView = (TextView) holder.headView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_head_rating_title"));
                holder.ratingValueView = (TextView) holder.headView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_head_rating_value"));
                holder.distanceView = (TextView) holder.headView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_head_distance"));
                holder.certificationView = (TextView) holder.headView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_head_certification"));
                holder.addressView = (TextView) holder.headView.findViewById(ResourceIndex.getResourceId("R.id.business_item_list_head_address"));
                holder.nameView.setSingleLine();
                holder.addressView.setSingleLine();
                holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
                holder.addressView.setEllipsize(TextUtils.TruncateAt.END);
                holder.nameView.setTextSize((float) textSizeLarge);
                holder.ratingTitleView.setTextSize((float) textSizeSmall);
                holder.ratingValueView.setTextSize((float) textSizeSmall);
                holder.addressView.setTextSize((float) textSizeSmall);
                holder.distanceView.setTextSize((float) textSizeSmall);
                holder.certificationView.setTextSize((float) textSizeSmall);
                holder.stateView.setTextSize((float) textSizeSmall);
                holder.timeView.setTextSize((float) textSizeSmall);
                holder.inView.setTextSize((float) textSizeSmall);
                holder.certificationView.setTextColor(ThemeColors.colorOrange);
                holder.addressView.setTextColor(AppSettings.textColor);
                holder.ratingTitleView.setTextColor(AppSettings.textColor);
                holder.distanceView.setTextColor(AppSettings.textColor);
                // The nested AyListView is the row view itself, and the holder is stored on it as
                // its tag.
                convertView = holder.goodsListView;
                convertView.setTag(holder);
            } else {
                holder = (BusinessViewHolder) convertView.getTag();
            }
            
            // Stays empty when the merchant has no hot category, so the nested list then shows
            // only its header and footer.
            List goods = new ArrayList();
            Merchant business = (Merchant) BusinessFragment.this.businesses.get(position);
            
            Category hotCategory = business.getHotCategory();
            if (hotCategory != null) {
                goods = hotCategory.getProducts();
            }
            
            // getImages is used without a null check, so it must return a list, which may be
            // empty; only the first image becomes the icon.
            List images = business.getImages();
            ImageInfo image = null;
            if (images.size() > 0){
                image = (ImageInfo) images.get(0);
            }
            
            if (image != null) {
                // Builds the thumbnail request from the first image's id and keeps it on the
                // holder; display receives the URL built from the image and these parameters,
                // along with AppSettings.defaultImageRes.
                holder.businessData = AppUtils.createRequestParams(image.imageId + "", "0", AppSettings.screenSizeKey, "pimgthumb", "0_0");
                holder.iconView.display("true", AppUtils.buildImageUrlForLayout(image, holder.businessData), holder.businessData, null, Integer.valueOf(AppSettings.defaultImageRes));
            } else {
                // The icon must be reset here, or a recycled row would keep showing the previous
                // merchant's image.
                holder.iconView.setImageResource(AppSettings.defaultImageRes);
            }
            
            // 门店信息，取第一个
            Address address = null;
            List addresses = business.getAddresses();
            // Only the first address is shown; a null or empty list falls through to the
            // default-hours branch.
            if (addresses != null && addresses.size() > 0) {
              address = (Address) addresses.get(0);
            }
            if (address != null) {
              String str_address = address.streetAddress == null ? "暂无" : address.streetAddress;
              holder.addressView.setText(str_address);
              // 营业时间
              String[] hours = {address.openingDate, address.closingDate};
              // The address's opening and closing strings go to isOpenAt, so both must be "H:mm"
              // text.
              holder.stateView.setText(getBusinessStatus(hours));
              holder.timeView.setText("营业时间:" + address.openingDate + "-" + address.closingDate);
              // computeDistance yields an empty string when either position cannot be parsed,
              // which leaves the field blank.
              holder.distanceView.setText(computeDistance(address) + "");
            } else {
                holder.addressView.setText("暂无");
                // Cleared explicitly so that a recycled row does not keep the previous merchant's
                // distance.
                holder.distanceView.setText("");
                // Without an address, the status and hours come from the static businessHours
                // default of 8:30 to 18:30.
                holder.stateView.setText(getBusinessStatus(businessHours));
                holder.timeView.setText("营业时间:" + businessHours[0] + "-" + businessHours[1]);
            }
            
            holder.nameView.setText(business.getName());
            // 店内看看
            holder.inView.setText("店内看看");
            // The in-store link and the header both open the same detail screen; the listeners are
            // rebound on every call so recycled rows target the current merchant.
            holder.inView.setOnClickListener(new BusinessClickListener(this, business));
            
            // 店招区域
            holder.headView.setOnClickListener(new BusinessHeadClickListener(this, business));
            
            // A new GoodsAdapter is created on every bind and set on the nested list, which
            // replaces its product rows with this merchant's.
            holder.goodsAdapter = new GoodsAdapter();
            holder.goodsAdapter.setGoods(goods);
            holder.goodsListView.setAdapter(holder.goodsAdapter);
            return convertView;
        }
    }

    /**
     * Sets the quantity to one and adds a service label, hands the item to
     * ShoppingCart.selectSingle, then opens item 100000036 through AppUtils; a null item does
     * nothing.
     */
    private void purchaseItem(Goods item) {
        if (item != null) {
            item.setGoodsNum(1);
            item.setServiceTag("服务类型商品");
            ShoppingCart.instance.selectSingle(item);
            AppUtils.openItemActivity(null, null, 100000036, "", null, EngineCore.prefs, this.activity);
        }
    }

    /**
     * long1 and lat1 are the device's position. long2/lat2, parsed into long1Double/lat1Double,
     * are the store's. A null or non-numeric coordinate gives an empty string.
     */
    private String computeDistance(Address address) {
        // The device position comes from EngineCore's push handler as longitude and latitude
        // strings.
        GeoPoint geo = EngineCore.instance.getPushHandler();
        
        String long1 = geo.getLongitude();
        String lat1 = geo.getLatitude();
        String long2 = address.longitude;
        String lat2 = address.latitude;
        
        double longCurrent;
        double latCurrent;
        double long1Double;
        double lat1Double;
        try {
            longCurrent = Double.parseDouble(long1);
            latCurrent = Double.parseDouble(lat1);
            long1Double = Double.parseDouble(long2);
            lat1Double = Double.parseDouble(lat2);
        } catch (RuntimeException e) {
            return "";
        }
        
        DebugLog.log("坐标", "longCurrent => " + longCurrent);
        DebugLog.log("坐标", "latCurrent => " + latCurrent);
        DebugLog.log("坐标", "long1Double => " + long1Double);
        DebugLog.log("坐标", "lat1Double => " + lat1Double);
        
        // 这个算出来是千米(km)数
        double distance = DistanceUtil.getDistance(new LatLng(latCurrent, longCurrent), new LatLng(lat1Double, long1Double)) / new Double(1000).doubleValue();
        // The rounded value is given the km suffix.
        return AppUtils.roundToTwoDecimals(Double.valueOf(distance)) + "km";
    }

    /**
     * Returns the open label when the current time falls inside the hours and the closed label
     * otherwise; the array must hold two "H:mm" strings.
     */
    public static String getBusinessStatus(String[] hours) {
        return isOpenAt(System.currentTimeMillis(), hours) ? "营业中" : "暂停营业";
    }

    /**
     * Builds start and end instants on the day of now from hours[0] and hours[1], then reports
     * open only when start < now <= end. The seconds and milliseconds of now carry into both
     * instants. Example: for 8:30 to 18:30 at 12:00, start is 8:30 and end is 18:30 today, so the
     * result is open; at 8:30 itself, now equals start, so the result is closed.
     */
    private static boolean isOpenAt(long now, String[] hours) {
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(now);
        
        long start = 0;
        String[] times = hours[0].split(":");
        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE; seconds and milliseconds
        // are left untouched.
        nowCal.clear(11);
        nowCal.clear(12);
        nowCal.set(11, Integer.parseInt(times[0]));
        nowCal.set(12, Integer.parseInt(times[1]));
        start = nowCal.getTimeInMillis();
        
        long end = 0;
        times = hours[1].split(":");
        int h = Integer.parseInt(times[0]);
        int m = Integer.parseInt(times[1]);
        
        // 营业时间到第二天 0点，代表凌晨还是营业中
        if (h == 0) {
            // 5 is Calendar.DATE. With a closing hour of 0, a time after midnight and before
            // closing moves start back to the previous day; otherwise end moves to the next day.
            nowCal.set(11, h);
            nowCal.set(12, m);
            // Example for 18:00 to 0:00: at 23:00, now is later than today's 0:00, so end moves to
            // tomorrow's 0:00 while start (18:00 today) is earlier, giving open. At 1:00 the same
            // shift happens, but start is still ahead of now, giving closed.
            if (now <= nowCal.getTimeInMillis()) {
                nowCal.setTimeInMillis(start);
                nowCal.add(5, -1);
                start = nowCal.getTimeInMillis();
                // Steps the date forward again, so end, set below, lands on today's 0:00.
                nowCal.add(5, 1);
            } else {
                nowCal.add(5, 1);
            }
        }
        
        // Applies the closing hour and minute on whichever day the branch above left in nowCal.
        nowCal.clear(11);
        nowCal.clear(12);
        nowCal.set(11, h);
        nowCal.set(12, m);
        end = nowCal.getTimeInMillis();
        
        // Only a closing hour of 0 wraps past midnight; a closing time such as 2:00 after an 18:00
        // opening leaves end before start, so the result is false.
        if (start >= now || now > end) {
          return false;
        } else {
          return true;
        }
    }

    /**
     * Ties one product to a pay button; a click builds a cart item through ShopDetailSimpleModule
     * and passes it to purchaseItem.
     */
    class GoodsPayClickListener implements View.OnClickListener {
        final GoodsAdapter adapter;
        private final Product goods;

        GoodsPayClickListener(GoodsAdapter goodsAdapter, Product product) {
            this.adapter = goodsAdapter;
            this.goods = product;
        }

        public void onClick(View v) {
            BusinessFragment.this.purchaseItem(ShopDetailSimpleModule.buildCartItem(this.goods, null));
        }
    }

    /**
     * Opens the detail screen for a tapped merchant header. The merchant id is passed through the
     * static BusinessDetailsModule.businessId rather than through openItemActivity's arguments, so
     * it is set first.
     */
    class BusinessHeadClickListener implements View.OnClickListener {
        final BusinessAdapter adapter;
        private final Merchant business;

        BusinessHeadClickListener(BusinessAdapter businessAdapter, Merchant merchant) {
            this.adapter = businessAdapter;
            this.business = merchant;
        }

        public void onClick(View v) {
            BusinessDetailsModule.businessId = this.business.getId();
            AppUtils.openItemActivity(null, null, 100000048, "", null, EngineCore.prefs, BusinessFragment.this.activity);
        }
    }

    /**
     * Does the same as BusinessHeadClickListener, bound to the in-store link in a row's footer.
     */
    class BusinessClickListener implements View.OnClickListener {
        final BusinessAdapter adapter;
        private final Merchant business;

        BusinessClickListener(BusinessAdapter businessAdapter, Merchant merchant) {
            this.adapter = businessAdapter;
            this.business = merchant;
        }

        public void onClick(View v) {
            BusinessDetailsModule.businessId = this.business.getId();
            AppUtils.openItemActivity(null, null, 100000048, "", null, EngineCore.prefs, BusinessFragment.this.activity);
        }
    }
}
