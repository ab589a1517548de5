package com.dalrator.sdk.ui.stage.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.HomeWatcher;
import com.dalrator.sdk.ui.module.task.HostCheckTask;

public class DalratorActivity extends FragmentActivity {

    private HomeWatcher lifecycleHelper;
    boolean pendingRefresh = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // The main activity is opened and this one finished when the engine singleton is gone. The
        // rest of onCreate still runs.
        if (EngineCore.instance == null) { // 进程被释放了，回到首页
            AppUtils.openMainActivity(this);
            finish();
        }

        // Resources are indexed once per process, before any lookupId call that subclasses make.
        if (ResourceIndex.resourceCount() == 0) {
            ResourceIndex.indexResources("com.dalrator.apps.lehongyangche.R");
        }

        lifecycleHelper = new HomeWatcher(this);
        lifecycleHelper.setListener(new ActivityHomeKeyListener(this));

    }

    public void finish() {
        super.finish();
    }

    protected void onResume() {
        super.onResume();
        if (lifecycleHelper != null) {
            lifecycleHelper.register();
        }
        // pendingRefresh is set by ActivityHomeKeyListener. The dialog shows on the next resume
        // and only once per Home press.
        if (pendingRefresh) {
            pendingRefresh = false;
            HostCheckTask.showSwitchDialog(this);
        }
    }

    /**
     * The watcher listens only between resume and pause.
     */
    protected void onPause() {
        super.onPause();
        if (lifecycleHelper != null) {
            lifecycleHelper.unregister();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper = null;
        }
    }

    public SpotliveModule getModule() {
        return null;
    }

}
