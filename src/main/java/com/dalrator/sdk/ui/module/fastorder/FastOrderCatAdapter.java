/*
 * Lists the shared cart's goods, reading ShoppingCart.instance on every call so the count and rows
 * follow the live cart. Each row has a title, a price and a quantity button, each one third of the
 * screen wide. A fresh CatQuantityListener on each bind writes quantity changes back to the cart
 * and reports them through the listener given to setListener.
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
import com.dalrator.sdk.pay.ControlNumberButton;
import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

public class FastOrderCatAdapter extends BaseAdapter {
    Context context;
    /**
     * Receives onCartUpdated from row quantity changes; while it is null, CatQuantityListener
     * skips that call.
     */
    FastOrderModule.CatListener listener;
    /**
     * Holds only the most recently inflated row; each row's views are reached through its holder.
     */
    LinearLayout itemView;
    LinearLayout.LayoutParams itemParams;

    public FastOrderCatAdapter(Context context) {
        this.context = context;
        // Integer division, so a 1080-pixel screen gives 360-pixel columns; this one LayoutParams
        // instance is shared by every column of every row.
        int itemWidth = SpotliveTabBarRootActivity.getScreenWidth() / 3;
        itemParams = new LinearLayout.LayoutParams(
                itemWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.gravity = Gravity.CENTER;
    }

    public void setListener(FastOrderModule.CatListener cartListener) {
        listener = cartListener;
    }

    @Override
    public int getCount() {
        return ShoppingCart.instance.getCartItems().size();
    }

    @Override
    public Object getItem(int index) {
        return ShoppingCart.instance.getCartItems().get(index);
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    public View getView(int index, View view, ViewGroup parent) {
        Goods goods = (Goods) ShoppingCart.instance.getCartItems().get(index);
        CatViewHolder holder;
        // Styling is applied only when a row is inflated; recycled rows keep it and only receive
        // new data below.
        if (view == null) {
            holder = new CatViewHolder();
            itemView = (LinearLayout) View.inflate(
                    context,
                    ResourceIndex.lookupId("R.layout.fast_order_cat_list_item"),
                    null);
            holder.title = (TextView) itemView
                    .findViewById(ResourceIndex.lookupId("R.id.fast_order_cat_item_title"));
            holder.money = (TextView) itemView
                    .findViewById(ResourceIndex.lookupId("R.id.fast_order_cat_item_money"));
            holder.addButton = (ControlNumberButton) itemView
                    .findViewById(ResourceIndex.lookupId("R.id.fast_order_cat_item_add"));
            holder.title.setSingleLine();
            holder.money.setSingleLine();
            holder.title.setTextColor(ThemeColors.colorSlate);
            holder.money.setTextColor(ThemeColors.colorSlate);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            holder.title.setTextSize(AppSettings.listPageSize - 4);
            holder.money.setTextSize(AppSettings.listPageSize - 4);
            holder.title.setLayoutParams(itemParams);
            holder.money.setLayoutParams(itemParams);
            holder.addButton.setLayoutParams(itemParams);
            holder.money.setGravity(Gravity.CENTER);
            view = itemView;
            view.setTag(holder);
        } else {
            holder = (CatViewHolder) view.getTag();
        }
        holder.title.setText(goods.getGoodsName());
        holder.money.setText("¥ " + ShoppingCart.instance.itemTotal(goods));
        // The quantity starts at the cart count and is capped at the goods' inventory.
        holder.addButton.setCount(goods.getGoodsNum());
        holder.addButton.setMaxCount(goods.getGoodsInventory());
        // A new listener on every bind ties a recycled button to the goods now shown rather than
        // to those of an earlier binding.
        holder.addButton.setChangeListener(new CatQuantityListener(this, goods, holder));
        return view;
    }

    /**
     * Row views cached in the row's tag so a recycled row needs no further findViewById lookups.
     */
    final static class CatViewHolder {
        TextView title;
        TextView money;
        ControlNumberButton addButton;
    }
}
