/*
 * A screen that shows the products for the current entry in a two-column staggered grid. bindEntry
 * reads the stored car selection and the entry's item. It builds the views and then starts the
 * first SettingsTask, whose reply is handled by WaterfallLoadListener. The package-visible fields
 * are shared with the listener classes. The scroll listener uses the layout manager, adapter,
 * footer, loadingMore and goodsList to request further pages, and LoadMoreCallback appends those
 * results.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.SettingsTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 瀑布流布局
 */
public class WaterfallModule extends SpotliveModule {

	//显示商品列表
	private RecyclerView recyclerView;
	private LinearLayout contentView;
	//列数
	private int spanCount = 2;
	//网络请求task
	private SettingsTask loadTask;
	SettingsTask moreLoadTask;
	/**
	 * Filter text taken from the item's second option. It is sent with both the first request and
	 * each load-more request.
	 */
	String optionsText;

	/**
	 * Products returned by the server, in the same order as the adapter. LoadMoreScrollListener
	 * reads it by adapter position to get the paging priority.
	 */
	List goodsList;
	GoodsAdapter adapter;
	StaggeredGridLayoutManager layoutManager;
	LinearLayout loadingFooter;
	/**
	 * True while a load-more request is running. It is set by the scroll listener and cleared by
	 * LoadMoreCallback on both success and failure.
	 */
	boolean loadingMore = false;
	/**
	 * The adapter's own backing list, passed in setData. GoodsItemClickListener reads taps from
	 * it.
	 */
	List displayedGoods = new ArrayList();

	private LocalCarInfo itemConfig;

	private List optionList;

	public WaterfallModule(Context context) {
		super(context);
	}

	@Override
	public void bindEntry(final EngineEvent entry) {
		currentEntry = entry;

		// Order matters here. splitOptions needs the config that loadConfig loads, and the views
		// and adapter must exist before loadGoods, because its reply is written into the adapter.
		loadConfig();
		splitOptions();
		initViews();

		// firstItem must be set here before onResumeRefresh reads its title.
		firstItem = AppUtils.findItem(entry.getEntryId(), entry.getParentId());
		loadGoods(firstItem);
	}

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		setTitle3(firstItem.getTitle());
	}

	private void loadConfig(){
		List localCars = LocalCarInfo.loadLocalCars(context);
		// With no stored cars, itemConfig stays null and no options are split.
		if(localCars.size()>0){
			itemConfig = LocalCarInfo.findSelected(localCars);
		}
	}

	/**
	 * The list is not reset, so each call appends the ';'-separated parts of kinds again. For
	 * example, "a;b" adds "a" and "b".
	 */
	private void splitOptions(){
		if(optionList==null){
			optionList = new ArrayList();
		}
		if(itemConfig!=null){
			String kinds= itemConfig.kinds;
			String split[] = kinds.split(";");
			int length = split.length;
			for (int i = 0; i < length; i++) {
				optionList.add(split[i]);
			}
		}
	}

	private void readOptions(Item item) {
		optionsText = new StringBuffer().append(item.getOption2()).toString();
	}

	/**
	 * The first page is requested with -1 in the last argument, whereas later pages pass the
	 * priority of the last product shown.
	 */
	private void loadGoods(Item item) {
		readOptions(item);

		loadTask = new SettingsTask(context, "" + currentEntry.getEntryId(), 7, optionsText, -1);
		loadTask.setListener(new WaterfallLoadListener(this));
		loadTask.execute(new String[0]);
	}

	/**
	 * Returns the "options" string from the JSON reply. Returns null when that key is missing or
	 * the reply is not valid JSON.
	 */
	final String openLoginPage(String ret) {
		String items = null;
		try {
			JSONObject obj = new JSONObject(ret);
			if (obj.has("options")) {
				items = obj.getString("options");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	private void initViews(){
		contentView = (LinearLayout)View.inflate(context, ResourceIndex.lookupId("R.layout.waterfall"), null);
		loadingFooter = (LinearLayout) findChildView(contentView, ResourceIndex.lookupId("R.id.loading_foot"));
		// The inflated layout fills the module's list container.
		listContainer.addView(contentView, fullParams);
		recyclerView = (RecyclerView)findChildView(contentView, ResourceIndex.lookupId("R.id.waterfall_recyclerview"));

		adapter = new GoodsAdapter(context);
		adapter.setData(displayedGoods);
		layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		bindItemClick();

		// The scroll listener needs the adapter and layout manager created above.
		recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
	}


	private void bindItemClick() {
		adapter.setItemClickListener(new GoodsItemClickListener(this));
	}


}
