/*
 * Shows the user's favorite items in a refreshable list. newInstance stores the context in a
 * static field that both view setup and the request use. onResume starts a favorite request
 * through LoginTask, passing this fragment as the SwitchCallback, unless a request is still
 * pending. onLoaded clears the pending task, replaces the items with the parsed result and
 * refreshes the adapter. The inner adapter and FavoriteItemClickListener read that same items list
 * by position, so it is the state shared by loading, drawing and clicking.
 */
package com.dalrator.sdk.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.AppJsonParser;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.task.LoginTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.user.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends Fragment implements SwitchCallback {
	
	private RefreshListView listView;
	FavoriteAdapter adapter;
	/**
	 * Static, so every instance shares the context from the most recent newInstance call; if it is
	 * null, onCreateView leaves the list without an adapter.
	 */
	static Context appContext;
	List items;
	/**
	 * Non-null while a load is pending; cleared in onLoaded.
	 */
	LoginTask loadTask;
	public static FavoriteFragment newInstance(Context context) {
		FavoriteFragment fragment = new FavoriteFragment();
		appContext = context;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d("TestFragment", "TestFragment-----onCreate");
		
		// Starts empty so the adapter reports zero rows until data arrives.
		items = new ArrayList();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(
				ResourceIndex.lookupId("R.layout.lay1"),
				container, false);
		// Without a context, no adapter is created and onLoaded then skips the refresh.
		if(appContext != null){
			listView = (RefreshListView) view.findViewById(ResourceIndex.lookupId("R.id.fragment_favorite"));
			adapter = new FavoriteAdapter(appContext);
			listView.setAdapterAndUpdateTime(adapter);
			
			// The listener gets this fragment so it can read items at the moment of the tap.
			listView.setOnItemClickListener(new FavoriteItemClickListener(this));
		}
		return view;
	}
	
	
	
	public void onResume(){
		// called every time in the foreground
		super.onResume();
		
		// onResume runs on every return to the foreground; this guard keeps a second request from
		// starting while one is pending.
		if(loadTask == null){
			UserInfoRequest request = new UserInfoRequest("favorite", 500, 1);
			loadTask = new LoginTask(request, appContext, this);
			loadTask.execute(new String[0]);
		}
		
	}
	
	
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onDestroy() {
		super.onDestroy();
	}
	
	class FavoriteAdapter extends BaseAdapter{

		Context context;
		LinearLayout row, content;
		int imageSize;
		ImageOptions imageOptions;

		public FavoriteAdapter(Context context){
			this.context = context;
			
			// The thumbnail side is one eighth of screen height; e.g. 1920 gives 240, and each of
			// the two text rows is 120 high.
			imageSize = SpotliveTabBarRootActivity.getScreenHeight() / 8;
			
            imageOptions = new ImageOptions();
            imageOptions.setHeight(imageSize);
            imageOptions.setWidth(imageSize);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the item; getItemId is 0 for every row.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ModuleViews moduleViews;
			// A new row is built only when no recycled view is given; its ModuleViews holder goes
			// in the tag so recycled rows skip the layout work.
			if (convertView == null) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				content = new LinearLayout(context);
				content.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
				content.setOrientation(LinearLayout.VERTICAL);
				moduleViews = new ModuleViews();
				moduleViews.logoImage = new SpotliveImageView(context);
				// Row layout: a square image on the left, then a vertical column with the title
				// above the second text line.
				row.addView(moduleViews.logoImage, new FrameLayout.LayoutParams(imageSize, imageSize));

				moduleViews.titleText = new TextView(context);
				moduleViews.priceText = new TextView(context);
				moduleViews.titleText.setTextSize(AppSettings.textSize - 5);
				moduleViews.titleText.setPadding(3, 8, 0, 5);
				moduleViews.priceText.setTextSize(AppSettings.textSize - 6);
				moduleViews.priceText.setPadding(3, 5, 0, 8);
				content.addView(moduleViews.titleText, new FrameLayout.LayoutParams(-1, imageSize / 2));
				content.addView(moduleViews.priceText, new FrameLayout.LayoutParams(-1, imageSize / 2));
				moduleViews.titleText.setGravity(Gravity.BOTTOM);
				moduleViews.priceText.setGravity(Gravity.BOTTOM);
				content.setPadding(8, 0, 0, 0);
				row.addView(content);

				row.setPadding(5, 5, 5, 5);
				row.setFocusable(false);
				row.setBackgroundResource(ResourceIndex.lookupId("R.drawable.listview_bg_item"));
				
				convertView = row;
				convertView.setTag(moduleViews);
			} else {
				moduleViews = (ModuleViews)convertView.getTag();
			}
			
			// Entries must be Item objects, or this cast fails.
			Item item = (Item)items.get(position);
			moduleViews.titleText.setLines(2);
			moduleViews.titleText.setEllipsize(TextUtils.TruncateAt.END);
			moduleViews.priceText.setLines(2);
			moduleViews.priceText.setEllipsize(TextUtils.TruncateAt.END);
			moduleViews.titleText.setText(item.getTitle());
			// The second line joins the login_favorite_from string resource, a space and the
			// item's app name.
			moduleViews.priceText.setText(context.getResources().getString(ResourceIndex.lookupId("R.string.login_favorite_from")) + " " + item.getAppName());
			
			moduleViews.mediaHelper = AppUtils.createRequestParams(""+item.getItemId() , "0", AppSettings.mediaServer, "explorer", "0_0");
            // The image URL is built from the item's time and the request params, then
            // &userinfo=favorite is appended.
            String url = AppUtils.buildItemImageUrl(null, ""+item.getTime(), moduleViews.mediaHelper);
            url += "&userinfo=favorite";
            moduleViews.logoImage.loadImage(item.getImage(), url, moduleViews.mediaHelper, imageOptions, ResourceIndex.lookupId("R.drawable.no_image_icone"), true);
			
			return convertView;
		}
		
	}

	@Override
	public void onLoaded(String params) {
		// Clearing the task lets the next onResume start a fresh load.
		loadTask = null;
		// The whole list is replaced, not appended to.
		items = AppJsonParser.parseItems(params, Item.completeModify);
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

}
