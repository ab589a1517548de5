/*
 * Contract for scroll tiles: createView must come before bind. Of the items here, only
 * PairScrollItem uses the two Long values that bind receives.
 */
package com.dalrator.sdk.scroll;

import android.widget.LinearLayout;

public interface ScrollItemView {
    /**
     * 创建item视图
     */
    public LinearLayout createView();

    /**
     * 给item绑定相关事件
     */
    public void bind(Long left, Long right);

}
