/*
 * Search screen with an edit field in a header above a result list. The editor listener starts a
 * SearchTask that posts the keyword and parentId to AppSettings.searchUrl in the background,
 * parses the response into Item objects and swaps them into results. SearchResultAdapter reads
 * results on every call, so notifyDataSetChanged after the swap shows the new rows. bindEntry must
 * run first, since it sets parentId, searchEdit and the adapter; onRelease queues the views into
 * viewList, cancels the task and closes its dialog.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.SearchRequest;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.AppJsonParser;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.user.CachedImage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;

public class SearchModule extends SpotliveModule {
	
	public SearchModule(Context context) {
		super(context);
	}

	private RelativeLayout headerLayout;
	private TextView searchText;
	private LinearLayout searchLayout;
	private ListView resultList;
	/**
	 * Raw list of Item, replaced rather than filled by each search; shared by the adapter and the
	 * item click listener.
	 */
	List results = new ArrayList();
	boolean unusedFlag2;
	private Long parentId;
	EditText searchEdit;

	/**
	 * Kept so onRelease can cancel a search still in progress.
	 */
	SearchTask searchTask;
	
	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(searchLayout);
		viewList.add(searchEdit);
		viewList.add(headerLayout);
		viewList.add(searchText);
		if (resultList != null) {
			resultList = null;
		}
		
		// The dialog is closed here as well, in case handleResult, which normally dismisses it,
		// never runs.
		AppUtils.cancelTask(searchTask);
		if (searchTask != null && searchTask.progressDialog != null && searchTask.progressDialog.isShowing()) {
			searchTask.progressDialog.dismiss();
		}
	}

	private Drawable scaleIcon(Context context, int res) {
		// The icon side is three fifths of AppSettings.iconBaseSize in integer math, e.g. 50 gives
		// 30; bounds must be set because setCompoundDrawables draws with the drawable's existing
		// bounds.
		int shouldSize = AppSettings.iconBaseSize * 3 / 5;
		Drawable icon = context.getResources().getDrawable(res);
		icon.setBounds(0, 0, shouldSize, shouldSize);
		return icon;
	}
	
	@Override
	public void bindEntry(EngineEvent engineEvent) {
        // parentId is the parent of the item this entry event refers to; queryItems sends it with
        // every search request.
        parentId = AppUtils.findItem(engineEvent.getItemId(), engineEvent.getParentItemId() == null ? null : engineEvent.getParentItemId()).getParentId();
        setTitle3(getResources().getString(ResourceIndex.lookupId("R.string.mySearch")));

        searchLayout = (LinearLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.search_layout"), null);

        headerLayout = (RelativeLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.search_header_view"), null);
        listContainer.addView(headerLayout, titleBarParams);
        listContainer.addView(searchLayout, fullParams);

        resultList = (ListView) searchLayout.findViewById(ResourceIndex.lookupId("R.id.search_result_showlist"));
        resultList.setSelector(ResourceIndex.lookupId("R.color.transparent"));
        searchEdit = (EditText) headerLayout.findViewById(ResourceIndex.lookupId("R.id.search_edit_header_view"));
        searchEdit.setEnabled(true);
        searchEdit.setCompoundDrawables(scaleIcon(context, ResourceIndex.lookupId("R.drawable.search_icon")), null, null, null);

        searchText = (TextView) headerLayout.findViewById(ResourceIndex.lookupId("R.id.search_text"));
        searchText.setVisibility(View.GONE);

        // Attached while results is still empty, so the list starts with no rows.
        listAdapter = new SearchResultAdapter();
        resultList.setAdapter(listAdapter);

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
    }

	/**
	 * Raw AsyncTask: onPreExecute shows a LoadingDialog, doInBackground runs the HTTP post off the
	 * UI thread, and onPostExecute passes the response to handleResult back on the UI thread.
	 */
	class SearchTask extends AsyncTask {
		LoadingDialog progressDialog;
		Context context;
		String keyword;
		@Override
		protected Object doInBackground(Object... params) {
			// execute is called with a String[], so this cast succeeds.
			String[] urls = (String[]) params;
			return queryItems(urls);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((HttpResponseResult) result);
		}

		public SearchTask(Context context, String keyword) {
			this.context = context;
			this.keyword = keyword;
		}

		protected HttpResponseResult queryItems(String... urls) {
			// The request carries the type "item", parentId and keyword, and AppUtils.postForm
			// sends it with the task's context.
			HttpPost request = new HttpPost(AppSettings.searchUrl);
			SearchRequest searchReq = new SearchRequest("item", parentId, keyword);
			searchReq.applyHeaders(request, parentId);
			return AppUtils.postForm(request, context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created before the background work begins, so handleResult can dismiss it.
			progressDialog = new LoadingDialog(context, 0);
			progressDialog.show();
		}

		protected void handleResult(HttpResponseResult httpResponseResult) {
			super.onPostExecute(httpResponseResult);
			// Assigning a new list means each search shows only its own results; the response must
			// be non-null, since getBody is called on it directly.
			results = AppJsonParser.parseItems(httpResponseResult.getBody(), Item.completeModify);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// When there are no results, a toast is shown and the existing adapter is notified.
			if (results.size() == 0) {
				Toast.makeText(context, getResources().getString(ResourceIndex.lookupId("R.string.search_result")), Toast.LENGTH_LONG).show();
				// With results now empty, the notify clears rows left by an earlier search.
				if (listAdapter != null) {
					((SearchResultAdapter) listAdapter).notifyDataSetChanged();
				}
			} else if (listAdapter == null) {
				listAdapter = new SearchResultAdapter();
				resultList.setAdapter(listAdapter);
			} else {
				((SearchResultAdapter) listAdapter).notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reads results on every call instead of copying it, which is why swapping the list and
	 * notifying is enough to refresh; getItem and getItemId both return the position.
	 */
	class SearchResultAdapter extends BaseAdapter {
		public SearchResultAdapter() {
		}

		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Scratch fields used only while building a new row; each row's own views live in its
		 * ModuleViews tag.
		 */
		LinearLayout itemLayout;
		LinearLayout textLayout;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ModuleViews modulesViews;
			
			// New rows are built once and tagged with a ModuleViews holder; recycled rows reuse
			// that holder, so only the binding below runs for them.
			if (convertView == null) {
				itemLayout = new LinearLayout(context);
				itemLayout.setOrientation(LinearLayout.HORIZONTAL);

				textLayout = new LinearLayout(context);
				textLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				textLayout.setOrientation(LinearLayout.VERTICAL);

				modulesViews = new ModuleViews();
				modulesViews.logoImage = new SpotliveImageView(context);
				// The logo is itemHeight tall and five quarters of it wide, e.g. 80 gives 100 by
				// 80; each text line below gets half the height, here 40.
				itemLayout.addView(modulesViews.logoImage, new FrameLayout.LayoutParams(AppSettings.itemHeight * 5 / 4, AppSettings.itemHeight));

				modulesViews.titleText = new TextView(context);
				modulesViews.priceText = new TextView(context);

				modulesViews.titleText.setTextSize(AppSettings.itemTextSize);
				modulesViews.titleText.setPadding(3, 8, 0, 5);
				modulesViews.priceText.setTextSize(AppSettings.itemTextSize - 3);
				modulesViews.priceText.setPadding(3, 5, 0, 8);
				textLayout.addView(modulesViews.titleText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AppSettings.itemHeight / 2));
				textLayout.addView(modulesViews.priceText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AppSettings.itemHeight / 2));

				modulesViews.titleText.setGravity(Gravity.BOTTOM);
				modulesViews.priceText.setGravity(Gravity.BOTTOM);
				textLayout.setPadding(8, 0, 0, 0);

				itemLayout.addView(textLayout);

				itemLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.listview_bg_item"));
				itemLayout.setPadding(5, 5, 5, 5);
				itemLayout.setFocusable(false);

				convertView = itemLayout;
				convertView.setTag(modulesViews);
			} else {
				modulesViews = (ModuleViews) convertView.getTag();
			}

			Item item = (Item) results.get(position);
			// Applied on every bind, new or recycled: two lines each, with an end ellipsis.
			modulesViews.titleText.setLines(2);
			modulesViews.titleText.setEllipsize(TextUtils.TruncateAt.END);
			modulesViews.priceText.setLines(2);
			modulesViews.priceText.setEllipsize(TextUtils.TruncateAt.END);
			modulesViews.titleText.setText(item.getTitle());
			modulesViews.priceText.setText(item.getSubtitle());
			
			// A cached image for the item id is shown directly; otherwise an "explorer" image
			// request is built and loaded, with AppSettings.defaultImageRes as fallback.
			CachedImage cachedImage = AppUtils.getMemberById(item.getItemId());
			if (null == cachedImage) {
				modulesViews.mediaHelper = AppUtils.createRequestParams(item.getItemId() + "", "1", AppSettings.screenSizeKey, "explorer", "0_0");

				String imageUrl = AppUtils.buildItemImageUrl(currentItemInfo, item.getTime(), modulesViews.mediaHelper);
				modulesViews.logoImage.load(item.getImage(), imageUrl, modulesViews.mediaHelper, null, AppSettings.defaultImageRes);
			} else {
				modulesViews.logoImage.setImageDrawable(cachedImage.getDrawable());
			}

			return convertView;
		}
	}
}
