/*
 * Shows a fixed, locally built list of eight campus entries and passes taps to
 * CampusItemClickListener. The constructor creates the list view and fills campuses. bindEntry
 * then attaches the view, the adapter and the click listener, so the listener and the adapter rely
 * on both fields already being set. The adapter draws each entry's name and colours orange the
 * entry whose tag equals EngineCore.uniKey.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园列表模块
 */
public class CampusModule extends SpotliveModule {
	/**
	 * Created in initList, so it stays null until bindEntry runs.
	 */
	CampusAdapter adapter;

	/**
	 * Holds the CampusEntry objects shared with the adapter and the click listener, both of which
	 * index it by row position.
	 */
	List campuses;

	public CampusModule(Context context) {
		super(context);
		listView = new RefreshListView(context);
		loadCampuses();
	}

	@Override
	public void bindEntry(EngineEvent event) {
		setTitle3("");
		initList();
	}

	private void initList() {
		listContainer.addView(listView, fullParams);
		adapter = new CampusAdapter();
		listView.setAdapterAndUpdateTime(adapter);
		listView.setOnItemClickListener(new CampusItemClickListener(this));
	}

	private void loadCampuses() {
		campuses = new ArrayList();

		CampusEntry pku = new CampusEntry();
		pku.name = "中国人民大学";
		pku.tag = "";

		CampusEntry empty = new CampusEntry();
		empty.name = "";

		CampusEntry et = new CampusEntry();
		et.name = "";

		CampusEntry ustb = new CampusEntry();
		ustb.name = "北京科技大学";

		CampusEntry bjtu = new CampusEntry();
		bjtu.name = "北京交通大学";

		CampusEntry buc = new CampusEntry();
		buc.name = "北京工商大学";

		CampusEntry bitu = new CampusEntry();
		bitu.name = "北京信息技术大学";

		CampusEntry cau = new CampusEntry();
		cau.name = "北京农业大学";

		// The order of these add calls sets the row order. Only the first entry has a non-null
		// tag, so it is the only row the click listener acts on.
		campuses.add(pku);
		campuses.add(empty);
		campuses.add(et);
		campuses.add(ustb);
		campuses.add(bjtu);
		campuses.add(buc);
		campuses.add(bitu);
		campuses.add(cau);
	}

	class CampusAdapter extends BaseAdapter {
		/**
		 * Set one below the shared list page size from AppSettings.
		 */
		int textSize = AppSettings.listPageSize - 1;

		public int getCount() {
			return campuses.size();
		}

		/**
		 * Returns the position itself, not the entry; getView and the click listener read campuses
		 * directly instead.
		 */
		public Object getItem(int paramInt) {
			return paramInt;
		}

		public long getItemId(int paramInt) {
			return 0L;
		}

		public View getView(int paramInt, View paramView,
				ViewGroup paramViewGroup) {
			CampusViewHolder cvh = null;
			// Only new rows inflate and style the name view. Recycled rows reuse the holder stored
			// in their tag.
			if (null == paramView) {
				cvh = new CampusViewHolder();

				paramView = View.inflate(context,
						ResourceIndex.lookupId("R.layout.campus_item"), null);
				cvh.nameView = (TextView) paramView.findViewById(ResourceIndex
						.lookupId("R.id.campus_name"));
				cvh.nameView.setTextSize(textSize);
				cvh.nameView.setTextColor(ThemeColors.colorSlate);

				paramView.setTag(cvh);
			} else {
				cvh = (CampusViewHolder) paramView.getTag();
			}

			CampusEntry entry = (CampusEntry) campuses.get(paramInt);

			String name = entry.name;
			if (entry.tag == null) {
				name += "";
			} else if (EngineCore.uniKey.equals(entry.tag)) {
				name += "";
				cvh.nameView.setTextColor(ThemeColors.colorOrange);
			}

			cvh.nameView.setText(name);
			return paramView;
		}

	}

	class CampusViewHolder {
		TextView nameView;
	}

	class CampusEntry {
		public String name;
		/** The tag of the campus register type. */
		public String tag;
	}
}
