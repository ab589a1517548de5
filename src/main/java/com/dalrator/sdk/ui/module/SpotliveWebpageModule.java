/*
 * Shows the bound item's description as HTML in a web view. bindEntry stores the entry, sets the
 * title and calls loadWebpage. loadWebpage looks up firstItem and, if the item is found, builds
 * the web view once and loads the description into it. Resume and pause are passed on to the web
 * view when it exists.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.view.ProgressWebView;

public class SpotliveWebpageModule extends SpotliveModule {
    ProgressWebView webView;

    public SpotliveWebpageModule(Context context) {
        super(context);
    }

    @Override
    public void bindEntry(EngineEvent entry) {
        currentEntry = entry;
        setTitle3("");
        loadWebpage();
    }

    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        if (null != webView) {
            webView.onResume();
        }
    }

    @Override
    public void onPauseSuspend() {
        super.onPauseSuspend();
        if (null != webView) {
            webView.onPause();
        }
    }

    private void loadWebpage() {
        firstItem = AppUtils.findItem(currentEntry.getItemId(), currentEntry.getParentId());
        // With no matching item, nothing is built, so resume and pause skip the web view.
        if (firstItem == null) {
            DebugLog.log("SpotliveWebpageModule", "");
        } else {
            // Only the first successful bind creates and loads the page; a later bind with another
            // entry keeps the existing page.
            if (null == webView) {
                // The padding is a sixtieth of the screen width; for example, 720 px gives 12 px
                // on every side.
                int padding = SpotliveTabBarRootActivity.getScreenWidth() / 60;

                // The web view gets the application context of the activity on top of
                // ActivityStack, and that activity must be a UIViewAcitivity.
                Context applicationContext = ((UIViewAcitivity) ActivityStack
                        .peekTop().get()).getApplicationContext();
                webView = new ProgressWebView(applicationContext, null);
                listContainer.addView(webView);
                listContainer.setPadding(padding, padding, padding, padding);

                AppUtils.configureWebView(webView, context, true);
                loadDescription();
            }
        }
    }

    private void loadDescription() {
        int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
        // The description HTML is built from the item for the current screen width before being
        // loaded.
        String showDescFromItem = Item.getShowDescFromItem(
                firstItem, context, screenWidth);
        AppUtils.loadHtmlData(webView, showDescFromItem);
    }

}
