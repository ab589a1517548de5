/*
 * Feeds one page of FaceItem objects to a GridView, drawing each as an icon cell from the
 * face_item layout. Cells are recycled through a ViewHolder kept in the view's tag. Each getView
 * call resets the cell for the item it now shows, which is the delete key, a blank filler or a
 * face.
 */
package com.dalrator.sdk.ui.view.face;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrator.sdk.engine.ResourceIndex;

import java.util.List;

public class FaceGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	/**
	 * Taken from the list once in the constructor, so later changes to the list do not change the
	 * count.
	 */
	private int itemCount = 0;

	public FaceGridAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;

		this.itemCount = items.size();
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceItem item = (FaceItem) items.get(position);
		ViewHolder holder = null;
		// A cell is inflated only when no recycled view is offered; its ImageView is looked up
		// once and kept in the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(ResourceIndex
					.lookupId("R.layout.face_item"), null);
			holder.icon = (ImageView) convertView.findViewById(ResourceIndex
					.lookupId("R.id.face_iv"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This test comes before the empty-name test because the delete key also has no name.
		if (item.getResId() == ResourceIndex
				.lookupId("R.drawable.face_delete_select")) {

			convertView.setBackgroundDrawable(null);
			holder.icon.setImageResource(item.getResId());
		} else if (TextUtils.isEmpty(item.getName())) {
			convertView.setBackgroundDrawable(null);
			holder.icon.setImageDrawable(null);
		} else {
			// The item is stored on the icon's tag next to its image.
			holder.icon.setTag(item);
			holder.icon.setImageResource(item.getResId());
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView icon;
	}
}
