package com.dalrator.sdk.ui.module.login;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;

/**
 * One form row: a label, a text input and, for choices, a picker text that opens a list. Style 1
 * draws a thin line above the row, style 0 none.
 */
public class RegistrationItemView extends LinearLayout {
    private final View divider;
    private final LinearLayout row;
    private final TextView labelView;
    private final EditText inputView;
    private final TextView pickerView;

    public RegistrationItemView(Context context) {
        this(context, null);
    }

    public RegistrationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        divider.setVisibility(GONE);
        addView(divider, new LayoutParams(-1, 1));
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(20, 10, 20, 10);
        labelView = new TextView(context);
        labelView.setTextSize(AppSettings.listPageSize - 2);
        inputView = new EditText(context);
        inputView.setBackgroundColor(Color.TRANSPARENT);
        inputView.setSingleLine();
        pickerView = new TextView(context);
        pickerView.setVisibility(GONE);
        row.addView(labelView);
        row.addView(inputView, new LayoutParams(0, -2, 1));
        row.addView(pickerView, new LayoutParams(0, -2, 1));
        addView(row, new LayoutParams(-1, -2));
    }

    public String getValue() {
        return (pickerView.getVisibility() == VISIBLE ? pickerView.getText() : inputView.getText()).toString().trim();
    }

    public void setValue(String value) {
        inputView.setText(value);
    }

    /** Sets the text, or the choice on a picker row, and whether it can be edited. */
    public void setValue(String value, boolean editable) {
        if (pickerView.getVisibility() == VISIBLE) {
            pickerView.setText(value);
        } else {
            inputView.setText(value);
        }
        setInputEnabled(editable);
    }

    public void setHint(String hint) {
        inputView.setHint(hint);
        pickerView.setHint(hint);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setTitle(String title) {
        setLabel(title);
    }

    public void setInputType(int type) {
        inputView.setInputType(type);
    }

    public void setInputMode(int type) {
        setInputType(type);
    }

    public void setMaxLength(int length) {
        inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
    }

    public void setInputEnabled(boolean enabled) {
        inputView.setFocusable(enabled);
        inputView.setFocusableInTouchMode(enabled);
        pickerView.setEnabled(enabled);
    }

    public void setInputTouchListener(View.OnTouchListener listener) {
        inputView.setOnTouchListener(listener);
    }

    public void setItemBackground(int resId) {
        row.setBackgroundResource(resId);
    }

    public void setItemStyle(int style) {
        divider.setVisibility(style == 1 ? VISIBLE : GONE);
    }

    public void setTopStyle(int style) {
        setItemStyle(style);
    }

    public void setSelectedText(String text) {
        pickerView.setText(text);
    }

    /** Turns the row into a picker with this prompt. */
    public void setPickerTitle(String title) {
        inputView.setVisibility(GONE);
        pickerView.setVisibility(VISIBLE);
        pickerView.setHint(title);
    }

    public void setPickerClickListener(View.OnClickListener listener) {
        pickerView.setOnClickListener(listener);
    }
}
