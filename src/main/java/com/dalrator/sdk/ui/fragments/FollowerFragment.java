/*
 * Shows the accounts returned by a follower request in a refreshable list. onCreate creates the
 * empty list and at once starts a LoginTask for a follower request, passing itself as the
 * SwitchCallback and using the static context set by newInstance. onLoaded parses a JSON array
 * into UserInfo entries and appends them to the list that the inner adapter draws. Rows show the
 * display name, the provider and an avatar, chosen by whether the avatar field is a positive
 * number. No click handling is attached.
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
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.task.LoginTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("unchecked")
public class FollowerFragment extends Fragment implements SwitchCallback {

	private RefreshListView listView;
	/**
	 * Static and shared by all instances; newInstance must run before onCreate, which hands this
	 * context to the request.
	 */
	private static Context appContext;
	
	FollowerAdapter adapter;
	
	/**
	 * Filled only by onLoaded and read by the adapter by position.
	 */
	private List items;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("TestFragment", "TestFragment-----onCreate");

		items = new ArrayList();

		// The request starts in onCreate, so it runs once per fragment creation rather than on
		// each resume.
		UserInfoRequest request = new UserInfoRequest("follower", 500, 1);
		new LoginTask(request, appContext, this)
				.execute(new String[0]);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("TestFragment", "TestFragment-----onCreateView");
		View view = inflater.inflate(
				ResourceIndex.lookupId("R.layout.lay1"),
				container, false);

		// Skipped when no context was set, which leaves adapter null.
		if (appContext != null) {
			listView = (RefreshListView) view
					.findViewById(ResourceIndex
							.lookupId("R.id.fragment_favorite"));
			adapter = new FollowerAdapter(appContext);
			listView.setAdapterAndUpdateTime(adapter);
		}
		return view;
	}

	public void onResume() {
		// called every time in the foreground
		super.onResume();
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onDestroy() {
		super.onDestroy();
		Log.d("TestFragment", "TestFragment-----onDestroy");
	}
	
	public static FollowerFragment newInstance(Context context) {
		FollowerFragment fragment = new FollowerFragment();
		appContext = context;
		return fragment;
	}

	class FollowerAdapter extends BaseAdapter {

		Context context;
		LinearLayout row, content;
		int imageSize;

		public FollowerAdapter(Context context) {
			this.context = context;

			// One eighth of screen height sizes the square avatar; e.g. 1600 gives 200, and each
			// text row is 100.
			imageSize = SpotliveTabBarRootActivity.getScreenHeight() / 8;
		}

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position instead of the item; every id is 0.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ModuleViews moduleViews;
			// The row and its ModuleViews holder are built once per view; recycled views reuse the
			// holder from the tag.
			if (convertView == null) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				content = new LinearLayout(context);
				content.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
				content.setOrientation(LinearLayout.VERTICAL);
				moduleViews = new ModuleViews();
				moduleViews.logoImage = new SpotliveImageView(context);
				row.addView(moduleViews.logoImage, new FrameLayout.LayoutParams(
						imageSize, imageSize));

				moduleViews.titleText = new TextView(context);
				moduleViews.priceText = new TextView(context);
				moduleViews.titleText.setTextSize(AppSettings.textSize - 5);
				moduleViews.titleText.setPadding(3, 8, 0, 5);
				moduleViews.priceText.setTextSize(AppSettings.textSize - 6);
				moduleViews.priceText.setPadding(3, 5, 0, 8);
				content.addView(moduleViews.titleText,
						new FrameLayout.LayoutParams(-1, imageSize / 2));
				content.addView(moduleViews.priceText,
						new FrameLayout.LayoutParams(-1, imageSize / 2));
				moduleViews.titleText.setGravity(Gravity.BOTTOM);
				moduleViews.priceText.setGravity(Gravity.BOTTOM);
				content.setPadding(8, 0, 0, 0);
				row.addView(content);

				row.setPadding(5, 5, 5, 5);
				row.setFocusable(false);
				row.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.listview_bg_item"));

				convertView = row;
				convertView.setTag(moduleViews);
			} else {
				moduleViews = (ModuleViews) convertView.getTag();
			}

			// Entries must be UserInfo objects.
			UserInfo item = (UserInfo) items.get(position);
			moduleViews.titleText.setLines(2);
			moduleViews.titleText
					.setEllipsize(TextUtils.TruncateAt.END);
			moduleViews.priceText.setLines(2);
			moduleViews.priceText
					.setEllipsize(TextUtils.TruncateAt.END);
			moduleViews.titleText.setText(item.getDisplayName());
			moduleViews.priceText.setText(item.getProvider());
			String imageUrl = item.getAvatar();
			int count = 0;
			// A URL string or null makes parseInt throw; the exception is swallowed and count
			// stays 0.
			try {
				count = Integer.parseInt(imageUrl);
			} catch (Exception e) {
			}
			// Example: avatar "3" gives count 3 and a URL built by AppUtils from the user id and
			// "3"; "0", negatives and unparsable values take the else branch and load getAvatarURL
			// as is.
			if(count > 0){
				ImageRequest mediaHelper = AppUtils.createRequestParams(item.getId()+"" , "1", AppSettings.mediaServer, "avatar", "0_0");
				String url = AppUtils.buildItemImageUrl(null, imageUrl, mediaHelper);
				moduleViews.logoImage.loadImage("true", url, mediaHelper, null, ResourceIndex.lookupId("R.drawable.profile"));
			}else{
				moduleViews.logoImage.loadImage(null, item.getAvatarURL(), null, null, ResourceIndex.lookupId("R.drawable.profile"));
			}
			

			return convertView;
		}

	}

	@Override
	public void onLoaded(String params) {
		try {
			// Each element is read with optString and parsed into a UserInfo; e.g. a two-element
			// array appends two entries.
			JSONArray array = new JSONArray(params);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				// Entries are appended, and earlier ones stay in the list.
				items.add(UserInfo.parseUserInfo(array.optString(i)));
			}
		} catch (JSONException e) {
			// On malformed JSON the array constructor throws before any entry is added, and the
			// adapter is still notified below.
			e.printStackTrace();
		}
		// adapter is null if onCreateView skipped setup or has not run yet.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
