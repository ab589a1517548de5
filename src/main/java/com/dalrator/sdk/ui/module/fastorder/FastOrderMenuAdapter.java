/*
 * Shows the category menu: one single-line title for each Item in the list given to setItems. The
 * row at the selected index gets the select background in red, and every other row gets the
 * unselect background in slate. setSelected moves the highlight and redraws the list.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

import java.util.List;

public class FastOrderMenuAdapter extends BaseAdapter {
    Context context;
    /**
     * Must be set through setItems before the list asks for a count.
     */
    List items;
    /**
     * Starts at 0, so the first category is highlighted before any selection.
     */
    int selected = 0;
    /**
     * Holds only the most recently inflated row.
     */
    LinearLayout itemView;

    public FastOrderMenuAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List list) {
        items = list;
    }

    public void setSelected(int pos) {
        selected = pos;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int id) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        MenuViewHolder holder;
        // Only new rows get the fixed styling. Every bind below resets the text, background and
        // colour, so a recycled row drops any old highlight.
        if (view == null) {
            holder = new MenuViewHolder();
            itemView = (LinearLayout) View.inflate(
                    context,
                    ResourceIndex.lookupId("R.layout.fast_order_menu_item"),
                    null);
            holder.title = (TextView) itemView.findViewById(ResourceIndex.lookupId("R.id.fast_order_menu_item_title"));
            holder.title.setGravity(Gravity.CENTER_VERTICAL);
            holder.title.setSingleLine();
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            holder.title.setTextSize(AppSettings.listPageSize - 4);
            view = itemView;
            view.setTag(holder);
        } else {
            holder = (MenuViewHolder) view.getTag();
        }
        Item item = (Item) items.get(position);
        holder.title.setText(item.getTitle());
        if (selected == position) {
            holder.title.setBackgroundResource(ResourceIndex.lookupId("R.drawable.quick_left_select"));
            holder.title.setTextColor(ThemeColors.colorRed);
        } else {
            holder.title.setBackgroundResource(ResourceIndex.lookupId("R.drawable.quick_left_unselect"));
            holder.title.setTextColor(ThemeColors.colorSlate);
        }
        return view;
    }

    final static class MenuViewHolder {
        TextView title;
    }
}
