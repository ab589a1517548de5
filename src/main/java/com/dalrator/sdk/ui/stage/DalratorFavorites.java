/*
 * Favorites screen built on a TabHost with four tabs, each hosting a page class that EngineCore
 * looks up by type number. A RadioGroup selects the tab. onCreate runs initViews, which builds the
 * title bar and buttons and checks the default button, before initTabs adds the tabs. Each button
 * change writes itemId, type and theme into EngineCore.prefs, then switches tabs.
 * UserCenterModule.refreshPending decides whether the goods button or the history button is
 * visible, and is cleared once read.
 */
package com.dalrator.sdk.ui.stage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.module.userinfo.UserCenterModule;
import com.dalrator.sdk.ui.stage.base.BaseTabActivity;

public class DalratorFavorites extends
        BaseTabActivity implements
        android.widget.RadioGroup.OnCheckedChangeListener {

    /**
     * Tab host from BaseTabActivity, assigned in initViews and used by initTabs and
     * onCheckedChanged.
     */
    private TabHost tabHost;
    /**
     * The four tab intents, each built in initTabs from a page type number.
     */
    private Intent firstTabIntent;
    private Intent secondTabIntent;
    private Intent thirdTabIntent;
    private Intent fourthTabIntent;

    RadioGroup radioGroup;
    TextView titleView;
    RelativeLayout titleLayout;
    ImageView shareButton;
    /**
     * The history button, whose visibility is the opposite of the goods button.
     */
    RadioButton radioButtonTwo;
    RadioButton radioGoods;
    RadioButton radioPicture;
    RadioButton radioFlyer;

    /**
     * Two below the list page size, applied to all four radio buttons.
     */
    int textSize = AppSettings.listPageSize - 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIndex
                .lookupId("R.layout.dalrator_favorites"));
        initViews();
        initTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sizes the title bar to full width and AppSettings.titleBarHeight, and sets the title from a
     * string resource id. It styles the bar by app identity and makes the share icon act as a back
     * button.
     */
    public void initTitleBar() {
        titleLayout = (RelativeLayout) findViewById(ResourceIndex
                .lookupId("R.id.window_title_layout"));
        // These params replace the layout's own size for the title bar.
        LinearLayout.LayoutParams backlayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, AppSettings.titleBarHeight);
        titleLayout.setLayoutParams(backlayoutParams);

        titleView = (TextView) findViewById(ResourceIndex
                .lookupId("R.id.title_aylist"));
        titleView.setText(ResourceIndex
                .lookupId("R.string.myFavorite"));
        titleView.setTextSize(AppSettings.listPageSize);
        shareButton = (ImageView) titleLayout
                .findViewById(ResourceIndex
                        .lookupId("R.id.title_share"));
        shareButton.setEnabled(true);
        shareButton.setClickable(true);

        // Demo and staging apps get a colored bar, white title and the car back icon. Any other
        // app keeps the layout's bar color and uses the plain back icon.
        if(AppIdentity.isDemoApp()) {
            titleLayout.setBackgroundColor(ThemeColors.colorDeepOrange);
            titleView.setTextColor(Color.WHITE);
            shareButton.setImageResource(ResourceIndex.lookupId("R.drawable.back_icon_car"));
        } else if (AppIdentity.isStagingApp()) {
            titleLayout.setBackgroundColor(ThemeColors.colorAccent);
            titleView.setTextColor(Color.WHITE);
            shareButton.setImageResource(ResourceIndex.lookupId("R.drawable.back_icon_car"));
        } else {
            shareButton
                    .setImageResource(ResourceIndex.lookupId("R.drawable.back_icon"));
        }

        // Tapping the icon only closes this activity.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Finds and sizes the radio buttons, shows one of goods or history, then attaches the listener
     * and checks the default button.
     */
    private void initViews() {

        initTitleBar();

        radioGroup = (RadioGroup) findViewById(ResourceIndex
                .lookupId("R.id.favorites_radiogroup"));
        radioButtonTwo = (RadioButton) findViewById(ResourceIndex
                .lookupId("R.id.favorites_history"));
        radioGoods = (RadioButton) findViewById(ResourceIndex
                .lookupId("R.id.favorites_goods"));
        radioPicture = (RadioButton) findViewById(ResourceIndex
                .lookupId("R.id.favorites_picture"));
        radioFlyer = (RadioButton) findViewById(ResourceIndex
                .lookupId("R.id.favorites_flyer"));

        radioButtonTwo.setTextSize(textSize);
        radioGoods.setTextSize(textSize);
        radioPicture.setTextSize(textSize);
        radioFlyer.setTextSize(textSize);

        // Exactly one of goods and history is visible: goods when a refresh is pending, history
        // otherwise.
        if (UserCenterModule.refreshPending) {
            radioGoods.setVisibility(View.VISIBLE);
            radioButtonTwo.setVisibility(View.GONE);
        } else {
            radioGoods.setVisibility(View.GONE);
            radioButtonTwo.setVisibility(View.VISIBLE);
        }
        // Cleared right after use, so a later opening shows history unless the flag is set again.
        UserCenterModule.refreshPending = false;

        // Assigned before the check below, since the listener reads tabHost.
        tabHost = getTabHost();
        // Attached before check so that the default selection also runs onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);
        // default selected
        radioGroup.check(ResourceIndex
                .lookupId("R.id.favorites_picture"));
    }

    /**
     * Creates one intent per page type number and adds tabs tagged ONE to FOUR in that order. The
     * same numbers are written to the type preference in onCheckedChanged.
     */
    private void initTabs() {

        // 创建指定要跳转到的Activity
        firstTabIntent = new Intent(this,
                EngineCore.instance
                        .getPageClass(100000047));
        // The second, third and fourth tabs use 100000022, 100000026 and 100000009.
        secondTabIntent = new Intent(this,
                EngineCore.instance
                        .getPageClass(100000022));
        thirdTabIntent = new Intent(this,
                EngineCore.instance
                        .getPageClass(100000026));
        fourthTabIntent = new Intent(this,
                EngineCore.instance
                        .getPageClass(100000009));

        // 实例化一个TabSpec,设置TabHost的标签和内容
        TabHost.TabSpec firstSpec = tabHost.newTabSpec("ONE")
                .setIndicator("ONE").setContent(firstTabIntent);

        // The indicators are plain text tags; switching is driven by the radio group.
        TabHost.TabSpec secondSpec = tabHost.newTabSpec("TWO")
                .setIndicator("TWO").setContent(secondTabIntent);

        TabHost.TabSpec thirdSpec = tabHost.newTabSpec("THREE")
                .setIndicator("THREE").setContent(thirdTabIntent);

        TabHost.TabSpec fourthSpec = tabHost.newTabSpec("FOUR")
                .setIndicator("FOUR").setContent(fourthTabIntent);

        // 将标签加入TabHost中
        tabHost.addTab(firstSpec);
        // The tag strings here must match those passed to setCurrentTabByTag.
        tabHost.addTab(secondSpec);
        tabHost.addTab(thirdSpec);
        tabHost.addTab(fourthSpec);
    }

    // RadioGroup选择变化监听器
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is compared with each looked-up id in turn; an id matching none changes
        // nothing. Picture maps to ONE (100000047), history to TWO (100000022), flyer to THREE
        // (100000026) and goods to FOUR (100000009).
        if (checkedId == ResourceIndex
                .lookupId("R.id.favorites_picture")) {
            // Each value is written with its own edit and commit. itemId is whatever
            // AppSettings.currentItemId holds at the moment of the change.
            EngineCore.prefs.edit()
                    .putLong("itemId", AppSettings.currentItemId).commit();
            EngineCore.prefs
                    .edit()
                    .putInt("type", 100000047)
                    .commit();
            // Every branch sets theme to an empty string.
            EngineCore.prefs.edit().putString("theme", "")
                    .commit();
            // Prefs are written before the switch, so the page shown sees the new values.
            tabHost.setCurrentTabByTag("ONE");

        } else if (checkedId == ResourceIndex
                .lookupId("R.id.favorites_history")) {
            // Same three writes as the picture branch, with this branch's type number.
            EngineCore.prefs.edit()
                    .putLong("itemId", AppSettings.currentItemId).commit();
            EngineCore.prefs
                    .edit()
                    .putInt("type", 100000022)
                    .commit();
            EngineCore.prefs.edit().putString("theme", "")
                    .commit();
            // History shows the tab tagged TWO.
            tabHost.setCurrentTabByTag("TWO");

        } else if (checkedId == ResourceIndex
                .lookupId("R.id.favorites_flyer")) {
            EngineCore.prefs.edit()
                    .putLong("itemId", AppSettings.currentItemId).commit();
            EngineCore.prefs
                    .edit()
                    .putInt("type", 100000026)
                    .commit();
            EngineCore.prefs.edit().putString("theme", "")
                    .commit();
            // Flyer shows the tab tagged THREE.
            tabHost.setCurrentTabByTag("THREE");

        } else if (checkedId == ResourceIndex
                .lookupId("R.id.favorites_goods")) {
            EngineCore.prefs.edit()
                    .putLong("itemId", AppSettings.currentItemId).commit();
            EngineCore.prefs
                    .edit()
                    .putInt("type", 100000009)
                    .commit();
            EngineCore.prefs.edit().putString("theme", "")
                    .commit();
            // Goods shows the tab tagged FOUR.
            tabHost.setCurrentTabByTag("FOUR");

        }
    }
}
