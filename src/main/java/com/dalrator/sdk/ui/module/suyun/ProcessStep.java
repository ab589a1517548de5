/*
 * One step of an order's progress, with a chosen flag and an optional display time. Its index maps
 * through a per-instance code table to a shared table of six status texts.
 */
package com.dalrator.sdk.ui.module.suyun;

import java.util.HashMap;
import java.util.Map;

public class ProcessStep {
    public boolean chosen = false;

    private int step = 0;

    public String time;

    /**
     * Static and filled the first time any ProcessStep is constructed. getStatusCount throws
     * NullPointerException if called before then.
     */
    static Map statusTexts;

    /**
     * A per-instance identity table from step index to status code, covering indexes 0 through 5.
     */
    Map statusCodes;

    /**
     * Should be constructed with step index.
     */
    public ProcessStep(int step) {
        this.step = step;
        initMaps();
    }

    /**
     * Get status string.
     */
    public String getStatusText() {
        return (String) statusTexts.get(getStatus());
    }

    /**
     * Get status code.
     */
    public int getStatus() {
        // An index outside 0 to 5 has no entry, so unboxing the null result throws
        // NullPointerException.
        return ((Integer) statusCodes.get(step)).intValue();
    }

    /**
     * Get status string count.
     */
    public static int getStatusCount() {
        return statusTexts.size();
    }

    private void initMaps() {
        // Always null here for a new instance, so every step builds its own code table.
        if (statusCodes == null) {
            statusCodes = new HashMap();

            statusCodes.put(0, 0);
            statusCodes.put(1, 1);
            statusCodes.put(2, 2);
            statusCodes.put(3, 3);
            statusCodes.put(4, 4);
            statusCodes.put(5, 5);
        }

        if (statusTexts == null) {
            statusTexts = new HashMap();

            statusTexts.put(0, "下单成功");
            statusTexts.put(1, "订单已分配给司机");
            statusTexts.put(2, "去客户路途中");
            statusTexts.put(3, "已经装完车");
            statusTexts.put(4, "到达卸货点");
            statusTexts.put(5, "卸货完成");
        }
    }
}
