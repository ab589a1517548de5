package com.dalrator.sdk.ui.view.pubu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalrator.sdk.engine.event.EngineEvent;

/**
 * One picture cell of the waterfall: it knows its place in the list, its column and the entry it
 * belongs to.
 */
public class FlowView extends ImageView {
    private int index;
    private int columnIndex;
    private EngineEvent entry;

    public FlowView(Context context) {
        super(context);
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setEntry(EngineEvent entry) {
        this.entry = entry;
    }
}
