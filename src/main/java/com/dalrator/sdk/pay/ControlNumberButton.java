/*
 * Horizontal quantity stepper made of a minus icon, a count text and a plus icon, all built in
 * code once inflation finishes. refreshCount clamps the count field to [minCount, maxCount],
 * writes the text, updates which buttons are enabled and visible, and notifies the PayListener.
 * Click listeners for both icons are constructed with this view. addButton, minusButton and
 * countText exist only after onFinishInflate, so setCount, setMaxCount and getCount need the view
 * to have been inflated from a layout.
 */
package com.dalrator.sdk.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

public class ControlNumberButton extends LinearLayout {
    private Context context;
    private ImageView addButton;
    private ImageView minusButton;
    private LinearLayout.LayoutParams buttonParams;
    private TextView countText;
    private LinearLayout.LayoutParams countParams;

    private int margin;
    /**
     * Current quantity; it starts at 1 and is brought into range only by refreshCount.
     */
    int count = 1;
    private int buttonSize = 0;
    private int maxCount = 9999;
    int minCount = 0;
    PayListener changeListener;
    /**
     * Last value taken from the text by readCountFromText; 0 until that runs.
     */
    private int savedCount = 0;
    
    public ControlNumberButton(Context context) {
        super(context);
        this.context = context;
    }

    public ControlNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Only stores the bound; the count is not re-clamped until refreshCount runs.
     */
    public void setMinCount(int count) {
        this.minCount = count;
    }

    /**
     * A max of 0 disables both buttons; any other value enables both, even at a bound, until
     * updateButtonState runs again.
     */
    public void setMaxCount(int count) {
        this.maxCount = count;
        if (count == 0) {
            addButton.setEnabled(false);
            minusButton.setEnabled(false);
        } else {
            addButton.setEnabled(true);
            minusButton.setEnabled(true);

        }
    }

    /**
     * Reads the displayed text, not the count field; text that doesn't parse as an int yields 0.
     */
    public int getCount() {
        int cc = 0;
        try {
            cc = Integer.parseInt(countText.getText().toString().trim());
        } catch (Exception ex) {
        }
        return cc;
    }
    
    public int getSavedCount() {
    	return savedCount;
    }

    /**
     * Changes only the text and visibility, not the count field or enabled states; a count of 0
     * hides both the minus icon and the text.
     */
    public void setCount(int count) {
        countText.setText(count + "");
        if (count == 0) {
            minusButton.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.INVISIBLE);
        } else {
            minusButton.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
        }
    }

    public void setChangeListener(PayListener listener) {
        changeListener = listener;
    }

    private void initViews() {
    	// Button side is a fifteenth of the screen width, e.g. 60 px on a 900 px screen, and the
    	// count box is 1.5 times as wide (90 px).
    	buttonSize = SpotliveTabBarRootActivity.getScreenWidth() / 15;
    	margin = (int)AppUtils.scaleByScreen(8, 0, 0);
        buttonParams = new LayoutParams(buttonSize, buttonSize);
    	buttonParams.leftMargin = margin;
    	buttonParams.rightMargin = margin;
    	buttonParams.gravity = Gravity.CENTER_VERTICAL;
    	
        addButton = new ImageView(context);
        addButton.setLayoutParams(buttonParams);
        addButton.setImageResource(ResourceIndex.lookupId("R.drawable.shop_add_red"));

        minusButton = new ImageView(context);
        minusButton.setLayoutParams(buttonParams);
        minusButton.setImageResource(ResourceIndex.lookupId("R.drawable.shop_delete_red"));

        countParams = new LayoutParams(buttonSize * 3 / 2, buttonSize);

        countText = new TextView(context);
        countText.setTextSize(AppSettings.listPageSize - 2);
        countText.setEms(2);
        countText.setEnabled(false);
        countText.setSingleLine();
        countText.setBackgroundResource(ResourceIndex.lookupId("R.drawable.shop_count_bg"));
        countText.setLayoutParams(countParams);
        countText.setGravity(Gravity.CENTER);
        // Clamps the starting count of 1 into range and sets the first button states before the
        // views are added.
        refreshCount();
        // The order of the addView calls sets the left-to-right layout: minus, count, plus.
        addView(minusButton, buttonParams);
        addView(countText, countParams);
        addView(addButton, buttonParams);
        setGravity(Gravity.CENTER_VERTICAL);

        addButton.setOnClickListener(new PlusClickListener(this));

        minusButton.setOnClickListener(new MinusClickListener(this));
    }

    // 如果到了最大值或者最小值, 按钮变成不可点击的
    private void updateButtonState() {
        // If minCount equals maxCount, this first branch wins, so the minus icon is disabled and
        // the plus enabled. A count below minCount matches no branch, but refreshCount clamps
        // before calling here.
        if (this.count == this.minCount) {
            minusButton.setEnabled(false);
            addButton.setEnabled(true);
        } else if (this.count > this.minCount && this.count < this.maxCount) {
            minusButton.setEnabled(true);
            addButton.setEnabled(true);
        } else if (this.count >= this.maxCount) {
            minusButton.setEnabled(true);
            addButton.setEnabled(false);
        }

        // Visibility depends on a count of 0 separately from the enabled state, so with minCount 0
        // the minus icon is both hidden and disabled at 0.
        if (count == 0) {
            minusButton.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.INVISIBLE);
        } else {
            minusButton.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the min bound first and then the max bound, so maxCount wins when the bounds cross:
     * with min 5, max 3 and count 1, the count becomes 5 and then 3.
     */
    final void refreshCount() {
        if (this.count < minCount) {
            this.count = minCount;
        }
        if (this.count > maxCount) {
            this.count = maxCount;
        }
        countText.setText(this.count + "");
        updateButtonState();
        // Both listener methods are called, in this order, on every refresh.
        if (changeListener != null) {
        	changeListener.onPaySuccess();
            changeListener.onPayFailure();
        }
    }

    /**
     * Parses the displayed text into both count and savedCount; unlike getCount, it lets a
     * NumberFormatException through on text that isn't an int.
     */
    final void readCountFromText() {
        String text = countText.getText().toString().trim();
        this.count = Integer.parseInt(text); // Exception
        savedCount = this.count;
    }
}
