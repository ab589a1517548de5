package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.OrderInfo;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * Details of the order tapped in the order list: number, status, time, total and one line per
 * goods. The list hands the order over in selectedOrder before it opens this page.
 */
public class UserOrderDetailsModule extends SpotliveModule {
    public static OrderInfo selectedOrder;
    LinearLayout detailsLayout;

    public UserOrderDetailsModule(Context context) {
        super(context);
    }

    @Override
    public void bindEntry(EngineEvent entry) {
        currentEntry = entry;
        setTitle3("订单详情");
        detailsLayout = new LinearLayout(context);
        detailsLayout.setOrientation(LinearLayout.VERTICAL);
        detailsLayout.setPadding(20, 20, 20, 20);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(detailsLayout);
        listContainer.addView(scrollView, fullParams);
        if (selectedOrder == null) {
            return;
        }
        addLine("订单号: " + selectedOrder.getOrderKey());
        addLine("订单状态: " + selectedOrder.getOrderStatusText());
        addLine("下单时间: " + selectedOrder.getCreateTimeText());
        addLine("订单总价: ¥ " + selectedOrder.getTotalMoney());
        for (Object goods : selectedOrder.getGoods()) {
            Goods g = (Goods) goods;
            addLine(g.getGoodsName() + "  x" + g.getGoodsNum() + "  ¥ " + g.getGoodsPrice());
        }
    }

    private void addLine(String text) {
        TextView line = new TextView(context);
        line.setText(text);
        line.setTextSize(AppSettings.listPageSize - 2);
        line.setPadding(0, 10, 0, 10);
        detailsLayout.addView(line);
    }
}
