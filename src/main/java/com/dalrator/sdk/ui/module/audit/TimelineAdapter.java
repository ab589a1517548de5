/*
 * Feeds the rows of the audit progress timeline to a list view. setMode rebuilds the items for a
 * stage, reading the selected and unselected colours from resources. getView binds each
 * TimelineItem's icon, title and line colours into a recycled row. setMode must run before the
 * list asks for rows, because items stays null until then; after a later setMode,
 * notifyDataSetChanged redraws the list, as SubmitCallback does.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.view.TextView_Login;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter extends BaseAdapter {
	Context context;
	List<TimelineItem> items;

	/**
	 * These opaque black and grey values last only until buildItems replaces them with the
	 * resource colours.
	 */
	int selectedColor = 0xFF000000;
	int unselectedColor = 0xFF888888;

	public TimelineAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Mode 1 colours the first two steps, mode 2 the first three and mode 3 all four. Mode 4 shows
	 * three steps ending in a failed review, and any other value, 0 included, colours only the
	 * first step.
	 */
	public void setMode(int mode) {
		buildItems(mode);
	}

	private void buildItems(int mode) {
		// The list is cleared and reused rather than replaced, so getCount and getView keep
		// reading the same object.
		if (items == null) {
			items = new ArrayList<TimelineItem>();
		} else {
			items.clear();
		}

		// The selected colour goes on both line segments of each reached step, and the unselected
		// colour on steps not yet reached.
		selectedColor = context.getResources().getColor(
				ResourceIndex.lookupId("R.color.audit_color_select"));
		unselectedColor = context.getResources().getColor(
				ResourceIndex.lookupId("R.color.audit_color_unselect"));

		TimelineItem item1 = null, item2 = null, item3 = null, item4 = null;

		switch (mode) {

		case 1: {
			item1 = new TimelineItem();
			item1.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_submit_success"));
			item1.setTitle("请提交企业信息");
			item1.setTopColor(selectedColor);
			item1.setBottomColor(selectedColor);

			item2 = new TimelineItem();
			item2.setIconRes(ResourceIndex
					.lookupId("R.drawable.auditing_success"));
			item2.setTitle("您的企业信息正在审核中");
			item2.setTopColor(selectedColor);
			item2.setBottomColor(selectedColor);

			item3 = new TimelineItem();
			item3.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_pay_unsuccess"));
			item3.setTitle("审核成功,请线下支付");
			item3.setTopColor(unselectedColor);
			item3.setBottomColor(unselectedColor);

			item4 = new TimelineItem();
			item4.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_unsuccess"));
			item4.setTitle("注册成功");
			item4.setTopColor(unselectedColor);
			item4.setBottomColor(unselectedColor);
			// The last row hides its lower line, so the timeline ends at the final step.
			item4.hideBottom = true;
			break;
		}
		case 2: {
			item1 = new TimelineItem();
			item1.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_submit_success"));
			item1.setTitle("请提交企业信息");
			item1.setTopColor(selectedColor);
			item1.setBottomColor(selectedColor);

			item2 = new TimelineItem();
			item2.setIconRes(ResourceIndex
					.lookupId("R.drawable.auditing_success"));
			item2.setTitle("您的企业信息正在审核中");
			item2.setTopColor(selectedColor);
			item2.setBottomColor(selectedColor);

			item3 = new TimelineItem();
			item3.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_pay_success"));
			item3.setTitle("审核成功,请线下支付");
			item3.setTopColor(selectedColor);
			item3.setBottomColor(selectedColor);

			item4 = new TimelineItem();
			item4.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_unsuccess"));
			item4.setTitle("注册成功");
			item4.setTopColor(unselectedColor);
			item4.setBottomColor(unselectedColor);
			item4.hideBottom = true;
			break;
		}
		case 3: {
			item1 = new TimelineItem();
			item1.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_submit_success"));
			item1.setTitle("请提交企业信息");
			item1.setTopColor(selectedColor);
			item1.setBottomColor(selectedColor);

			item2 = new TimelineItem();
			item2.setIconRes(ResourceIndex
					.lookupId("R.drawable.auditing_success"));
			item2.setTitle("您的企业信息正在审核中");
			item2.setTopColor(selectedColor);
			item2.setBottomColor(selectedColor);

			item3 = new TimelineItem();
			item3.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_pay_success"));
			item3.setTitle("审核成功,请线下支付");
			item3.setTopColor(selectedColor);
			item3.setBottomColor(selectedColor);

			item4 = new TimelineItem();
			item4.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_success"));
			item4.setTitle("注册成功");
			item4.setTopColor(selectedColor);
			item4.setBottomColor(selectedColor);
			item4.hideBottom = true;
			break;
		}
		// Mode 4 builds only three items, the third reading "review failed" and hiding its lower
		// line; item4 stays null, so the list holds three rows.
		case 4: {
			item1 = new TimelineItem();
			item1.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_submit_success"));
			item1.setTitle("请提交企业信息");
			item1.setTopColor(selectedColor);
			item1.setBottomColor(selectedColor);

			item2 = new TimelineItem();
			item2.setIconRes(ResourceIndex
					.lookupId("R.drawable.auditing_success"));
			item2.setTitle("您的企业信息正在审核中");
			item2.setTopColor(selectedColor);
			item2.setBottomColor(selectedColor);

			item3 = new TimelineItem();
			item3.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_failed"));
			item3.setTitle("审核失败");
			item3.setTopColor(selectedColor);
			item3.setBottomColor(selectedColor);
			item3.hideBottom = true;
			break;
		}
		// In the default stage only the first step is coloured, and the second step uses the plain
		// auditing icon rather than the success one.
		default: {
			item1 = new TimelineItem();
			item1.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_submit_success"));
			item1.setTitle("请提交企业信息");
			item1.setTopColor(selectedColor);
			item1.setBottomColor(selectedColor);

			item2 = new TimelineItem();
			item2.setIconRes(ResourceIndex
					.lookupId("R.drawable.auditing"));
			item2.setTitle("您的企业信息正在审核中");
			item2.setTopColor(unselectedColor);
			item2.setBottomColor(unselectedColor);

			item3 = new TimelineItem();
			item3.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_pay_unsuccess"));
			item3.setTitle("审核成功,请线下支付");
			item3.setTopColor(unselectedColor);
			item3.setBottomColor(unselectedColor);

			item4 = new TimelineItem();
			item4.setIconRes(ResourceIndex
					.lookupId("R.drawable.audit_unsuccess"));
			item4.setTitle("注册成功");
			item4.setTopColor(unselectedColor);
			item4.setBottomColor(unselectedColor);
			item4.hideBottom = true;
			break;
		}
		}

		// These null checks let a mode leave later items unset, as mode 4 does with item4.
		if (item1 != null) {
			items.add(item1);
		}
		if (item2 != null) {
			items.add(item2);
		}
		if (item3 != null) {
			items.add(item3);
		}
		if (item4 != null) {
			items.add(item4);
		}

	}

	/**
	 * items is null until setMode runs, so an earlier call throws NullPointerException.
	 */
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself, not the TimelineItem; code that needs the item must read items
	 * directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row is inflated only when convertView is null, and its views are cached in a ViewHolder
	 * tag. Recycled rows reuse the holder, so every value below is set on each call to overwrite
	 * the previous row's values.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					ResourceIndex.lookupId("R.layout.timelineitem"),
					null);
			holder.icon = (ImageView) convertView
					.findViewById(ResourceIndex.lookupId("R.id.image"));
			holder.title = (TextView_Login) convertView
					.findViewById(ResourceIndex.lookupId("R.id.title"));
			holder.topLine = (LinearLayout) convertView
					.findViewById(ResourceIndex.lookupId("R.id.timeline_top"));
			holder.bottomLine = (LinearLayout) convertView
					.findViewById(ResourceIndex.lookupId("R.id.timeline_bottom"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TimelineItem item = (TimelineItem) items.get(position);
		holder.icon.setImageResource(item.getIconRes());
		holder.title.setText(item.getTitle());

		if (holder.topLine != null) {
			holder.topLine.setBackgroundColor(item.getTopColor());
		}
		if (holder.bottomLine != null) {
			holder.bottomLine.setBackgroundColor(item.getBottomColor());
		}

		// Visibility is set in both directions because a recycled row may carry the hidden line of
		// an earlier last item.
		if (item.hideBottom) {
			holder.bottomLine.setVisibility(View.INVISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Lets findViewById run once per inflated row instead of on every bind.
	 */
	static class ViewHolder {
		public ImageView icon;
		public TextView_Login title;
		public LinearLayout topLine;
		public LinearLayout bottomLine;
	}
}
