/*
 * Shows a list of app switch targets with one row per distinct app key. onCreate resets three
 * collections and starts a LoginTask with this fragment as its callback. onLoaded parses a JSON
 * array into those collections and redraws the list. SwitchAdapter and SwitchItemClickListener
 * then read the same index-matched lists, so appKeys and switchGroups must grow together. The
 * context comes from the static field set by newInstance, which must run before the fragment is
 * created.
 */
package com.dalrator.sdk.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.broker.request.UserInfoRequest;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.task.LoginTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.user.AppEntry;
import com.dalrator.sdk.user.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the apps that can be switched to, one row per app key.
 */
public class SwitchListFragment extends Fragment implements SwitchCallback {

  private RefreshListView listView;
  /**
   * This field is static, so it is shared by every instance. Each newInstance call replaces it for
   * all of them.
   */
  static Context appContext;
  SwitchAdapter adapter;

  public static SwitchListFragment newInstance(Context context) {
    SwitchListFragment f = new SwitchListFragment();
    appContext = context;
    return f;
  }
  
  /**
   * Counts how many entries arrived for each app key. A row shows this count, while only the first
   * entry for the key is displayed.
   */
  private Map<String, Integer> countByAppKey;
  /**
   * Holds the keys in order of first appearance, and index i matches switchGroups index i.
   * Example: keys A, B, A give [A, B].
   */
  List<String> appKeys;
  List<Map<String, AppEntry>> switchGroups;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("TestFragment", "TestFragment-----onCreate");
    
    // The collections are rebuilt on every onCreate, so a recreated fragment starts empty before
    // its new request returns.
    switchGroups = new ArrayList<Map<String,AppEntry>>();
    countByAppKey = new HashMap<String, Integer>();
    appKeys = new ArrayList<String>();
    
    {
      // The request starts before any view exists. This is why onLoaded must tolerate a null
      // adapter.
      UserInfoRequest info = new UserInfoRequest("switch", 0, 1);
      LoginTask task = new LoginTask(info, appContext, this);
      task.execute(new String[0]);
    }
    
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Log.d("TestFragment", "TestFragment-----onCreateView");
    View v = inflater.inflate(
        ResourceIndex.lookupId("R.layout.lay1"), container,
        false);

    // Without a context the bare layout is returned, with no adapter or click listener. A later
    // onLoaded then only fills the data.
    if (appContext != null) {
      listView = (RefreshListView) v.findViewById(ResourceIndex.lookupId("R.id.fragment_favorite"));

      {
        adapter = new SwitchAdapter(appContext);
        listView.setAdapterAndUpdateTime(adapter);
        listView.setOnItemClickListener(new SwitchItemClickListener(this));
      }

    }
    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.d("TestFragment", "TestFragment-----onDestroy");
  }

  /**
   * Parsed rows are added to those already held, then the list is redrawn when onCreateView has
   * set an adapter.
   */
  @Override
  public void onLoaded(String result) {
    parseSwitches(result);
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
  
  /**
   * Expects a JSON array of objects. Null content does nothing, and a JSONException ends the loop
   * but keeps the rows already added. Example: keys A, B, A give appKeys [A, B], one group map
   * each holding the first entry, and counts {A:2, B:1}. The second A entry is parsed but then
   * dropped.
   */
  private void parseSwitches(String content) {
    if (content != null) {
      try {
        JSONArray jsonArray = new JSONArray(content);
        int entryCount = jsonArray.length();
        for (int i = 0; i < entryCount; i++) {
          AppEntry entry = new AppEntry();
          JSONObject object = (JSONObject) jsonArray.opt(i);
          if (object.has("appKey")) {
            String key = object.getString("appKey");
            // A repeated key only raises its count. That entry is never stored in any group.
            if (countByAppKey.containsKey(key)) {
              int count = countByAppKey.get(key);
              countByAppKey.put(key, count + 1);
            } else {
              Map<String, AppEntry> group = new HashMap<String, AppEntry>();
              // The entry is stored before its fields are set. Because the map holds the same
              // object, the name, description and id set below still reach the list.
              group.put(key, entry);
              appKeys.add(key);
              switchGroups.add(group);
              countByAppKey.put(key, 1);
            }
            // Entries without an appKey are filled in but never stored, so they never appear.
            entry.setAppKey(key);
          }
          if (object.has("name")) {
            entry.setName(object.getString("name"));
          }
          if (object.has("description")) {
            String desc = object.getString("description");
            // The literal text null is replaced with an empty string, so the row shows a blank
            // description instead.
            if (desc.equals("null")) {
              desc = "";
            }
            entry.setDescription(desc);
          }
          if (object.has("appId")) {
            entry.setAppId(object.getString("appId"));
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Renders one row per index of switchGroups, reading the entry and its count through the same
   * index in appKeys.
   */
  class SwitchAdapter extends BaseAdapter {
    Context context;

    int imageSize;
    ImageOptions imageConfig;

    /**
     * These fields are reassigned for each newly built row. They only refer to the most recently
     * created row.
     */
    LinearLayout rowLayout;
    LinearLayout textColumn;

    public SwitchAdapter(Context c) {
      context = c;
      // The square icon side is one eighth of the screen height. Example: a height of 800 gives
      // 100 px.
      imageSize = SpotliveTabBarRootActivity.getScreenHeight() / 8;
      imageConfig = new ImageOptions();
      imageConfig.setHeight(imageSize);
      imageConfig.setWidth(imageSize);
    }

    @Override
    public int getCount() {
      // The row count equals the number of distinct app keys, because duplicates are never added
      // as groups.
      return SwitchListFragment.this.switchGroups.size();
    }

    @Override
    public Object getItem(int arg0) {
      // getItem returns the position itself, and getItemId returns 0 for every row.
      return arg0;
    }

    @Override
    public long getItemId(int arg0) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ModuleViews views;

      // Views are built only when there is no recycled row. The ModuleViews holder is stored as
      // the tag, so recycled rows reuse its text and image views.
      if (convertView == null) {
        rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        textColumn = new LinearLayout(context);
        textColumn.setLayoutParams(new FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT));
        textColumn.setOrientation(LinearLayout.VERTICAL);

        views = new ModuleViews();
        views.logoImage = new SpotliveImageView(context);
        rowLayout.addView(views.logoImage, new FrameLayout.LayoutParams(
            imageSize, imageSize));

        views.titleText = new TextView(context);
        views.priceText = new TextView(context);
        views.hintText = new TextView(context);

        // Text sizes are derived from AppSettings.textSize. The title is 5 below it and the other
        // two lines are 6 below it.
        views.titleText.setTextSize(AppSettings.textSize - 5);
        views.titleText.setPadding(3, 3, 3, 1);

        views.priceText.setTextSize(AppSettings.textSize - 6);
        views.priceText.setPadding(3, 3, 0, 3);

        views.hintText.setTextSize(AppSettings.textSize - 6);
        views.hintText.setPadding(3, 3, 0, 3);

        // The three text heights split the icon height into a quarter, a half and a quarter using
        // integer division. Example: 100 gives 25, 50 and 25.
        textColumn.addView(views.titleText,
            new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, imageSize / 4));
        textColumn.addView(views.priceText,
            new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, imageSize / 2));
        textColumn.addView(views.hintText,
            new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, imageSize / 4));
        views.titleText.setGravity(Gravity.BOTTOM);
        views.hintText.setGravity(Gravity.BOTTOM);
        views.priceText.setGravity(Gravity.BOTTOM);
        textColumn.setPadding(8, 0, 0, 0);
        rowLayout.addView(textColumn);

        rowLayout.setPadding(5, 5, 5, 5);

        rowLayout.setFocusable(false);

        rowLayout.setBackgroundResource(ResourceIndex
            .lookupId("R.drawable.listview_bg_item"));

        convertView = rowLayout;
        convertView.setTag(views);
      } else {
        views = (ModuleViews) convertView.getTag();
      }

      Map<String, AppEntry> map = SwitchListFragment.this.switchGroups.get(position);
      AppEntry entry = map.get(SwitchListFragment.this.appKeys.get(position));
      // The count is unboxed from the map. Every key in appKeys was put into countByAppKey with at
      // least 1, so the lookup finds a value.
      int count = SwitchListFragment.this.countByAppKey.get(SwitchListFragment.this.appKeys.get(position));
      
      {
        views.titleText.setLines(1);
        views.titleText.setEllipsize(TextUtils.TruncateAt.END);
        views.hintText.setLines(1);
        views.hintText.setEllipsize(TextUtils.TruncateAt.END);
        views.priceText.setLines(2);
        views.priceText.setEllipsize(TextUtils.TruncateAt.END);

        views.titleText.setText(entry.getName());
        // The hint is the resource string followed directly by the number. Example: a count of 3
        // appends 3.
        views.hintText.setText(SwitchListFragment.this
            .getResources().getString(
                ResourceIndex
                    .lookupId("R.string.login_switch_count"))
            + count);
        // The description is parsed as HTML, so markup in it is rendered rather than shown as
        // text.
        views.priceText.setText(Html.fromHtml(entry.getDescription()));

        // Adding an empty string turns the app id into a String. A null id becomes the text null.
        views.mediaHelper = AppUtils.createRequestParams(entry.getAppId() + "", "0",
            AppSettings.screenSizeKey, "transitionicon", "0_0");
        String iconImageUrl = AppUtils.buildItemImageUrl(null, null,
            views.mediaHelper);
        views.logoImage.loadImage(
            "true", iconImageUrl, views.mediaHelper, imageConfig,
            ResourceIndex.lookupId("R.drawable.no_image_icone"), true);
      }

      return convertView;
    }
  }
}
