/*
 * Shows one flyer item for an entry: its image, title, HTML description, a details link and a
 * phone number, plus a favorite toggle on qrCodeButton. bindEntry inflates the layout, wires the
 * listeners, then loads flyerItems (type "16" children) from the local database and binds the
 * first one. Unless fromCache is set, FetchTask also syncs with the server in the background and
 * rebinds from the refreshed rows. currentItem is the state read by bindItem, refreshFavoriteIcon
 * and every listener, and ShakeHandler can move it to another index of flyerItems.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.SyncRequest;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.ItemDao;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.user.ImageRequest;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class ShakeModule extends SpotliveModule implements DismissListener {

    LinearLayout rootLayout, phoneLayout, detailLayout;
    TextView titleView, subtitleView, detailSubtitleView, tipView, phoneSubtitleView, descriptionView,
            extraView;
    SpotliveImageView imageView, detailImageView, phoneImageView;
    ImageView iconView;
    int textSize;
    int imageHeight;
    ScrollView scrollView;
    /**
     * Kept so onRelease can pass a running fetch to AppUtils.cancelTask.
     */
    FetchTask fetchTask;
    /**
     * Holds the type "16" items under the resolved parent id, in MyOrder order. bindEntry fills
     * it, and FetchTask.applyResult replaces it.
     */
    List flyerItems;
    /**
     * Null until a flyer item or cached favorite is found. isFavorite treats null as not a
     * favorite.
     */
    Item currentItem;

    public ShakeModule(Context context) {
        super(context);
        // This is the title size. The subtitle, detail, tip and phone views use textSize - 4, so
        // 18 becomes 14.
        textSize = (int) AppUtils.scaleByScreen(18f, 16f, 20f);
    }

    @Override
    public void onRelease() {
        // Queues every view field on viewList after the base release, then hands fetchTask to
        // cancelTask. fetchTask is null when bindEntry took the fromCache path or never ran.
        super.onRelease();
        viewList.add(rootLayout);
        viewList.add(phoneLayout);
        viewList.add(detailLayout);
        viewList.add(titleView);
        viewList.add(subtitleView);
        viewList.add(detailSubtitleView);
        viewList.add(tipView);
        viewList.add(phoneSubtitleView);
        viewList.add(descriptionView);
        viewList.add(extraView);
        viewList.add(imageView);
        viewList.add(detailImageView);
        viewList.add(phoneImageView);
        viewList.add(iconView);
        viewList.add(scrollView);
        AppUtils.cancelTask(fetchTask);
    }

    /**
     * This runs early in bindEntry, before currentItem is resolved, so the icon is set again once
     * an item is bound.
     */
    private void initFavoriteView() {
        qrCodeButton.setVisibility(View.VISIBLE);
        refreshFavoriteIcon();
        qrCodeButton.setOnTouchListener(new FavoriteTouchListener(this));

    }

    boolean isFavorite(Item item) {
        // An item counts as a favorite when FavoriteManager finds a record with its id.
        return (item != null && FavoriteManager.findFavorite(item.getItemId()) != null);
    }

    @Override
    public void onResumeRefresh() {
        // Favorites can change elsewhere, for example by deletion in ItemListModule3, so the
        // button icon is recomputed on resume.
        refreshFavoriteIcon();
    }

    @Override
    public void bindEntry(EngineEvent entry) {
        // FetchTask reads currentEntry on its background thread, so it is set first.
        this.currentEntry = entry;
        setTitle3(getResources().getString(ResourceIndex.lookupId("R.string.yaoyiyaoModuleTitle")));
        // The root entry only gets the title. Every other entry gets the layout, the listeners and
        // the data.
        if (entry.getId() != AppSettings.rootId) {
            initFavoriteView();
            setBackgroundColor(getResources().getColor(
                    ResourceIndex.lookupId("R.color.yaoyiyao_bg")));
            rootLayout = (LinearLayout) View.inflate(context,
                    ResourceIndex.lookupId("R.layout.yaoyiyao_layout"), null);
            phoneLayout = (LinearLayout) rootLayout.findViewById(ResourceIndex
                    .lookupId("R.id.yaoyiyao_xiangqing_phone_layout"));
            scrollView = (ScrollView) rootLayout.findViewById(ResourceIndex
                    .lookupId("R.id.yaoyiyao_scrollview"));
            titleView = (TextView) rootLayout.findViewById(ResourceIndex
                    .lookupId("R.id.yaoyiyao_title"));
            titleView.setTextSize(textSize);
            subtitleView = (TextView) rootLayout.findViewById(ResourceIndex
                    .lookupId("R.id.yaoyiyao_subtitle"));
            subtitleView.setTextSize(textSize - 4);
            detailSubtitleView = (TextView) rootLayout.findViewById(ResourceIndex
                    .lookupId("R.id.yaoyiyao_xiangqing_subtitle"));
            detailSubtitleView.setTextSize(textSize - 4);
            tipView = (TextView) rootLayout.findViewById(ResourceIndex
                    .lookupId("R.id.yaoyiyao_tishi"));
            tipView.setTextSize(textSize - 4);
            phoneSubtitleView = (TextView) rootLayout.findViewById(ResourceIndex
                    .lookupId("R.id.yaoyiyao_phone_subtitle"));
            phoneSubtitleView.setTextSize(textSize - 4);
            imageView = (SpotliveImageView) rootLayout.findViewById(ResourceIndex
                    .lookupId("R.id.yaoyiyao_image"));
            // The image is 7/12 of the screen width tall. A 1080 px wide screen gives 630 px.
            imageHeight = SpotliveTabBarRootActivity.displayMetrics.widthPixels * 7 / 12;
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    imageHeight));
            detailImageView = (SpotliveImageView) rootLayout.findViewById(ResourceIndex
                    .lookupId("R.id.yaoyiyao_xiangqing_image"));
            detailImageView.setImageResource(ResourceIndex.lookupId("R.drawable.yy_xiangqing_icon"));
            detailImageView.setEnabled(true);
            detailImageView.setClickable(true);
            // The details text uses a ClickGuard-checked click listener, and the detail image uses
            // a touch listener that swaps its icon. Both open the same page.
            detailSubtitleView.setOnClickListener(new DetailClickListener(this));
            detailImageView.setOnTouchListener(new DetailTouchListener(this));

            phoneImageView = (SpotliveImageView) rootLayout.findViewById(ResourceIndex
                    .lookupId("R.id.yaoyiyao_phone_image"));
            phoneImageView.setImageResource(ResourceIndex.lookupId("R.drawable.yy_phone_icon"));
            phoneImageView.setEnabled(true);
            phoneImageView.setClickable(true);
            phoneSubtitleView.setOnClickListener(new PhoneClickListener2(this));
            phoneImageView.setOnTouchListener(new PhoneButtonTouchListener(this));

            // The layout is added before any data arrives. applyResult hides it if no item turns
            // up.
            listContainer.addView(rootLayout, fullParams);

            // ItemClickListener3 sets fromCache when a favorite is opened. The item then comes
            // from FavoriteManager by entry id and no sync runs. The flag is cleared so the next
            // entry syncs again.
            if (fromCache) {
                this.currentItem = FavoriteManager.findItem(entry.getId());
                bindItem(currentItem);
                fromCache = false;
            }
            else {
                fetchTask = new FetchTask();
                fetchTask.execute(new String[0]);
            }
            // This runs on both paths. When local flyer items exist, the first one replaces
            // currentItem, even one just taken from the cache.
            flyerItems = loadFlyerItems(entry);
            if (flyerItems.size() > 0) {
                currentItem = (Item) flyerItems.get(0);
            }
            if (currentItem != null) {
                refreshFavoriteIcon();
                bindItem(currentItem);
            }
        }
    }

    /**
     * Returns the type "15" children of the entry. For the root entry with exactly one
     * non-excluded child, it returns that child's children instead. FetchTask only checks whether
     * this list is empty.
     */
    private List loadPhoneItems(EngineEvent entry) {
        Long parenId = entry.getId();
        if (parenId == AppSettings.rootId) {
            List items = EngineCore.itemDao
                    .queryBuilder()
                    .where(ItemDao.Properties.ParentId.eq(parenId),
                            ItemDao.Properties.Type.notEq(AppSettings.excludedType))
                    .orderAsc(ItemDao.Properties.MyOrder).build().list();
            if (items.size() == 1)
                parenId = ((Item) items.get(0)).getItemId();
        }
        ArrayList itemList = new ArrayList();

        return EngineCore.itemDao.queryBuilder()
                .where(ItemDao.Properties.ParentId.eq(parenId), ItemDao.Properties.Type.eq("15"))
                .build().list();
    }

    /**
     * Returns the entry's type "16" children in MyOrder order. For the root entry it looks under
     * the first non-excluded child by MyOrder, so root children A then B give A's flyers. With no
     * children it stays on the root id.
     */
    private List loadFlyerItems(EngineEvent entry) {
        Long parenId = entry.getId();
        if (parenId == AppSettings.rootId) {
            List items = EngineCore.itemDao
                    .queryBuilder()
                    .where(ItemDao.Properties.ParentId.eq(parenId),
                            ItemDao.Properties.Type.notEq(AppSettings.excludedType))
                    .orderAsc(ItemDao.Properties.MyOrder).build().list();
            if (items.size() > 0) {
                parenId = ((Item) items.get(0)).getItemId();
            }
        }
        return EngineCore.itemDao.queryBuilder()
                .where(ItemDao.Properties.ParentId.eq(parenId), ItemDao.Properties.Type.eq("16"))
                .orderAsc(ItemDao.Properties.MyOrder).build().list();
    }

    /**
     * Syncs flyer items with the server off the main thread, then on the main thread reloads them
     * from the database and binds the first. parentId is written in the background and read again
     * in applyResult.
     */
    class FetchTask extends AsyncTask {
        Long parentId;

        public FetchTask() {
        }

        @Override
        protected Object doInBackground(Object... params) {
            return fetchItems((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyResult((HttpResponseResult) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected HttpResponseResult fetchItems(String... params) {
            // Uses the same root redirect as loadFlyerItems, so the sync and the reload both use
            // the parent id that bindEntry queried.
            parentId = currentEntry.getId();
            if (parentId == AppSettings.rootId) {
                List items = EngineCore.itemDao.queryBuilder()
                        .where(ItemDao.Properties.ParentId.eq(parentId),
                                ItemDao.Properties.Type.notEq(AppSettings.excludedType))
                        .orderAsc(ItemDao.Properties.MyOrder).build().list();
                if (items.size() > 0)
                    parentId = ((Item) items.get(0)).getItemId();
            }
            HttpPost post = new HttpPost(AppSettings.syncUrl);
            // The last sync time is the parent item's child-changed date. It is forced to "0" when
            // loadPhoneItems finds nothing.
            String lastSyncTime = AppUtils.findItem(parentId,
                    currentEntry.getParentId()).getChildChangedDate() + "";
            List items = loadPhoneItems(currentEntry);
            if (items.size() == 0)
                lastSyncTime = "0";
            // The request names type "16" and parentId. applyHeaders puts it on the POST, and
            // postForm then sends it.
            SyncRequest syncRequest = new SyncRequest("16", parentId + "", lastSyncTime, 0L, 1,
                    true, "0");
            syncRequest.applyHeaders(post, parentId);
            return AppUtils.postForm(post, context);
        }

        protected void applyResult(HttpResponseResult result) {
            super.onPostExecute(result);
            // On status 0 with a body other than "0" or nullValue, the rows are merged through
            // syncChildItems and queried again. Every other outcome keeps the rows already stored.
            if (result.getStatus() == 0) {
                Query<Item> query = EngineCore.itemDao.queryBuilder()
                        .where(ItemDao.Properties.ParentId.eq(parentId),
                                ItemDao.Properties.Type.eq("16"))
                        .orderAsc(ItemDao.Properties.MyOrder).build();
                flyerItems = query.list();
                if (!result.getBody().equals("0") && !result.getBody().equals(AppSettings.nullValue)) {
                    AppUtils.syncChildItems(currentEntry, result.getBody(), "16", false);
                    query = EngineCore.itemDao.queryBuilder()
                            .where(ItemDao.Properties.ParentId.eq(parentId),
                                    ItemDao.Properties.Type.eq("16"))
                            .orderAsc(ItemDao.Properties.MyOrder).build();
                    flyerItems = query.list();
                }
            }
            else {
                Query<Item> query = EngineCore.itemDao.queryBuilder()
                        .where(ItemDao.Properties.ParentId.eq(parentId),
                                ItemDao.Properties.Type.eq("16"))
                        .orderAsc(ItemDao.Properties.MyOrder).build();
                flyerItems = query.list();
            }
            // The first item, if any, replaces currentItem. If no item was found here or earlier,
            // the whole layout is hidden.
            if (flyerItems.size() > 0) {
                currentItem = (Item) flyerItems.get(0);
            }
            if (currentItem != null) {
                refreshFavoriteIcon();
                bindItem(currentItem);
            } else {
                rootLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads "url" from the item's JSON options. Bad JSON or a missing key prints the trace and
     * returns "".
     */
    final String openLoginPage(String options) {
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(options);
            url = jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Reads "phone" from the options in the same way, returning "" on failure. bindItem shows the
     * result in the subtitle that PhoneClickListener2 dials.
     */
    private String updateTitle(String options) {
        String phone = "";
        try {
            JSONObject jsonObject = new JSONObject(options);
            phone = jsonObject.getString("phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phone;
    }

    /**
     * Expects the views created by bindEntry. The image is reset to the default resource before
     * load, so a previous item's picture is replaced at once.
     */
    void bindItem(Item item) {
        ImageRequest imageHelper = AppUtils.createRequestParams(item.getItemId() + "", "0",
                AppSettings.screenSizeKey, "flyer", "0_0");
        String image = AppUtils.buildItemImageUrl(currentItemInfo, item.getTime(), imageHelper);
        imageView.setImageResource(AppSettings.defaultImageRes);
        imageView.load(item.getImage(), image, imageHelper, null, null);
        titleView.setText(item.getTitle());
        subtitleView.setText(Html.fromHtml(item.getDescription()));
        detailSubtitleView.setText(ResourceIndex.lookupId("R.string.check_the_details"));
        phoneSubtitleView.setText(updateTitle(item.getOptions()));
    }

    /**
     * Static, so it carries a favorites-list tap across instances to the next
     * ShakeModule.bindEntry.
     */
    public static boolean fromCache = false;
    final Handler handler = new ShakeHandler(this);

    /**
     * Shows favorite_success for a favorited current item and favorite_before otherwise, including
     * when currentItem is null.
     */
    final void refreshFavoriteIcon() {
        if (isFavorite(currentItem)) {
            qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_success"));
        } else {
            qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_before"));
        }
    }

    @Override
    public void onDismiss() {
        refreshFavoriteIcon();
    }

}
