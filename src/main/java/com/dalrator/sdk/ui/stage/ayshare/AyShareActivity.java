package com.dalrator.sdk.ui.stage.ayshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.AnimationFactory;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.share.api.ShareTarget;
import com.dalrator.sdk.tools.share.channel.EmailShareTarget;
import com.dalrator.sdk.tools.share.channel.SmsShareTarget;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Share sheet that lists share targets in a grid. The item and parent ids arrive as string extras
 * in the launching intent. Tapping the background or Cancel animates the sheet and then closes it.
 */
public class AyShareActivity extends DalratorActivity {

    RelativeLayout mainLayout;
    LinearLayout shareLayout;
    TextView shareToText;
    GridView gridView;
    Button cancelButton;
    /**
     * Debounce flag for the background and Cancel listeners. It is set on a tap and cleared 1000
     * ms later by ResetBusyTask, so a second tap in that window cannot start another dismiss.
     */
    boolean busy = false;
    /**
     * Header and Cancel text is 3 smaller than list pages, and grid titles are 2 smaller again.
     * For example, 16 gives 13, then 11.
     */
    int textSize = AppSettings.listPageSize - 3;

    Intent intent;
    long itemId, parentId;
    List shareItems; // 当前显示的分享途径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIndex.lookupId("R.layout.ayshare_layout"));
        intent = getIntent();
        // If an extra is missing or not numeric, its id stays 0. A failure on the first parse also
        // skips the second.
        try {
            itemId = Long.parseLong(intent.getStringExtra("share_itemId"));
            parentId = Long.parseLong(intent.getStringExtra("share_parentId"));
        } catch (Exception e) {
        }
        // Items must exist before initViews, because the adapter reads shareItems.size().
        initShareItems();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * setFillAfter holds the last animated frame, so the sheet does not jump back while the end
     * listener runs.
     */
    private void animateOutAndClose() {
        Animation outAnimation = AnimationFactory.b();
        outAnimation.setFillAfter(true);
        outAnimation.setAnimationListener(new AnimationEndListener(this));
        shareLayout.startAnimation(outAnimation);
    }

    private void animateIn() {
        Animation inAnimation = AnimationFactory.a();
        shareLayout.startAnimation(inAnimation);
    }

    /**
     * The new Handler binds to the calling thread's looper, so this must be called from the UI
     * thread.
     */
    final void scheduleBusyReset() {
        new android.os.Handler().postDelayed(new ResetBusyTask(this), 1000);
    }

    private void initViews() {
        // Columns are a fifth of the screen width, but there are only 4. On a 1080 px screen that
        // gives 216 px columns, and the leftover width is centred.
        int itemWidth = SpotliveTabBarRootActivity.getScreenWidth() / 5;
        mainLayout = (RelativeLayout) findViewById(ResourceIndex
                .lookupId("R.id.ay_share_mainlayout"));
        // Only taps that reach the background layout count as outside taps. The sheet's own views
        // are excluded by id in the listener.
        mainLayout.setOnClickListener(new OutsideClickListener(this));

        shareLayout = (LinearLayout) findViewById(ResourceIndex
                .lookupId("R.id.ay_share_layout"));

        shareToText = (TextView) findViewById(ResourceIndex
                .lookupId("R.id.ay_share_to"));
        shareToText.setText(AppUtils.getStringById(this, ResourceIndex.lookupId("R.string._share_the_")));// 分享到
        // The colour is set after disabling, so the header stays white instead of taking a
        // disabled colour.
        shareToText.setEnabled(false);
        shareToText.setTextColor(Color.WHITE);
        shareToText.setTextSize(textSize);

        gridView = (GridView) findViewById(ResourceIndex
                .lookupId("R.id.ay_share_gridview"));
        gridView.setColumnWidth(itemWidth);
        gridView.setNumColumns(4);
        // A transparent selector shows no highlight on tapped cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        gridAdapter = new GridAdapter(this);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new ShareItemClickListener(this));

        cancelButton = (Button) findViewById(ResourceIndex
                .lookupId("R.id.ay_share_cancel"));
        cancelButton.setTextSize(textSize);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        animateIn();
    }

    GridAdapter gridAdapter;

    /**
     * Rebuilds the list in place as email, then SMS. This order is the grid order and the index
     * that ShareItemClickListener uses.
     */
    private void initShareItems() {
        if (shareItems == null)
            shareItems = new ArrayList();
        shareItems.clear();
        EmailShareTarget emailTarget = new EmailShareTarget(this);
        SmsShareTarget smsTarget = new SmsShareTarget(this);
        shareItems.add(emailTarget);
        shareItems.add(smsTarget);
    }

    class GridAdapter extends BaseAdapter {

        Context context;
        /**
         * Icons are square, a sixth of the screen width: 180 px on a 1080 px screen, which is
         * narrower than the 216 px column.
         */
        int itemSize = SpotliveTabBarRootActivity.getScreenWidth() / 6;
        android.widget.LinearLayout.LayoutParams itemLayoutParams;

        public GridAdapter(Context context) {
            this.context = context;
            itemLayoutParams = new android.widget.LinearLayout.LayoutParams(itemSize, itemSize);
        }

        @Override
        public int getCount() {
            return shareItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            // The item is the position itself and every id is 0. Click handling indexes shareItems
            // directly.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            ModuleViews views;
            // Recycled cells carry their ModuleViews in the tag. Only fresh inflates set size,
            // colour and text style.
            if (arg1 == null) {
                views = new ModuleViews();
                arg1 = View.inflate(context,
                        ResourceIndex.lookupId("R.layout.ayshare_gridview_item"),
                        (ViewGroup) null);
                views.logoImage = (SpotliveImageView) arg1
                        .findViewById(ResourceIndex
                                .lookupId("R.id.ayshare_gridview_item_img"));
                views.logoImage.setLayoutParams(itemLayoutParams);
                views.titleText = (TextView) arg1
                        .findViewById(ResourceIndex
                                .lookupId("R.id.ayshare_gridview_item_txt"));
                views.titleText.setTextColor(Color.WHITE);
                views.titleText.setTextSize(textSize - 2);
                views.titleText.setSingleLine();
                views.titleText.setGravity(Gravity.CENTER_HORIZONTAL);
                arg1.setTag(views);
            } else {
                views = (ModuleViews) arg1.getTag();
            }
            views.logoImage.setImageBitmap(((ShareTarget) shareItems.get(arg0)).getIcon());
            views.titleText.setText(((ShareTarget) shareItems.get(arg0)).getName());
            return arg1;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the adapter reports 0 items.
        if (shareItems != null) {
            shareItems.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    final void dismissShare() {
        animateOutAndClose();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
