/*
 * Fragment that hosts one SpotliveModule page inside LabelModule's ViewPager. onCreate reads the
 * type, theme, ids and title from its arguments and asks EngineCore to create the module. It then
 * hides the module's title bar and binds it to an EngineEvent built from the transaction and
 * parent ids. onCreateView returns the module itself as the fragment's view. LabelModule and
 * LabelPagerAdapter call stopModule and releaseListener when pages are dropped.
 */
package com.dalrator.sdk.ui.module.label;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

public class LabelFragment extends Fragment {

    FragmentActivity activity;
    SpotliveModule module;
    String theme;
    EngineEvent transactionKey;
    Long transactionId;
    Long parentId;
    Long spotLayoutId;
    int moduleType;
    String title;

    public LabelFragment() {
    }

    public LabelFragment(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // activity is null when the no-argument constructor was used, so the attached activity is
        // used instead.
        if (activity == null) {
            activity = getActivity();
        }
        Bundle extra = getArguments();
        title = extra != null ? extra.getString("text") : "";
        moduleType = extra.getInt("fragment_type");
        theme = extra.getString("fragment_theme");
        transactionId = extra.getLong("fragment_transactionId");
        parentId = extra.getLong("fragment_parentId");
        spotLayoutId = extra.getLong("fragment_spotLayout");
        // releaseListener removes this same key from EngineCore.modelHandler.
        transactionKey = new EngineEvent(transactionId, parentId);

        module = EngineCore.instance.createModule(moduleType, theme, spotLayoutId, activity);
        module.initLayout();
        startModule();

        // The entry is bound only after the module's layout is initialized and its title bar
        // hidden.
        module.bindEntry(transactionKey);
        super.onCreate(savedInstanceState);
    }

    public void filterBy(String key) {
        module.onEmptyHint(key);
    }

    public void startModule() {
        module.hideTitleBar();
    }

    public void releaseListener() {
        EngineCore.modelHandler.remove(transactionKey);
    }

    @Override
    public void onDestroyView() {
        module.onPauseSuspend();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void stopModule() {
        if (module != null) {
            module.releaseResources();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshes on every view creation, for example each time the pager recreates this page.
        module.onResumeRefresh();
        // The module is itself a View and serves directly as the fragment's content.
        return module;
    }
}
