package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button: a label and a two-state (normal / pressed) background and text colour.
 */
public class AyButton extends Button {

    public AyButton(Context context) {
        super(context);
    }

    public AyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonText(String text) {
        setText(text);
    }

    public void setLabel(String text) {
        setButtonText(text);
    }

    public void setTitle(String text) {
        setButtonText(text);
    }

    public void setButtonTextSize(int size) {
        setTextSize(size);
    }

    public void setLabelSize(int size) {
        setButtonTextSize(size);
    }

    public void setTitleSize(int size) {
        setButtonTextSize(size);
    }

    public void setButtonTextColor(int color) {
        setTextColor(color);
    }

    public void setTitleColor(int color) {
        setButtonTextColor(color);
    }

    public void setLabelColor(int color) {
        setButtonTextColor(color);
    }

    /** Background drawables and text colours for the normal and the pressed state. */
    public void setStateStyle(int normalBgRes, int pressedBgRes, int normalTextColor, int pressedTextColor) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(pressedBgRes, null));
        background.addState(new int[]{}, getResources().getDrawable(normalBgRes, null));
        setBackground(background);
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedTextColor, normalTextColor}));
    }

    public void setBackgroundStyle(int normalBgRes, int pressedBgRes, int normalTextColor, int pressedTextColor) {
        setStateStyle(normalBgRes, pressedBgRes, normalTextColor, pressedTextColor);
    }

    public void setButtonStyle(int normalBgRes, int pressedBgRes, int normalTextColor, int pressedTextColor) {
        setStateStyle(normalBgRes, pressedBgRes, normalTextColor, pressedTextColor);
    }

    public void setBackgroundAndTextColors(int normalBgRes, int pressedBgRes, int normalTextColor, int pressedTextColor) {
        setStateStyle(normalBgRes, pressedBgRes, normalTextColor, pressedTextColor);
    }

    public void setBackgroundResources(int normalBgRes, int pressedBgRes, int normalTextColor, int pressedTextColor) {
        setStateStyle(normalBgRes, pressedBgRes, normalTextColor, pressedTextColor);
    }

    public void setSelectorStyle(int normalBgRes, int pressedBgRes, int normalTextColor, int pressedTextColor) {
        setStateStyle(normalBgRes, pressedBgRes, normalTextColor, pressedTextColor);
    }

    public void setStyle(int normalBgRes, int pressedBgRes, int normalTextColor, int pressedTextColor) {
        setStateStyle(normalBgRes, pressedBgRes, normalTextColor, pressedTextColor);
    }

    public void setStateResources(int normalBgRes, int pressedBgRes, int normalTextColor, int pressedTextColor) {
        setStateStyle(normalBgRes, pressedBgRes, normalTextColor, pressedTextColor);
    }

    public void setStateBackgrounds(int normalBgRes, int pressedBgRes, int normalTextColor, int pressedTextColor) {
        setStateStyle(normalBgRes, pressedBgRes, normalTextColor, pressedTextColor);
    }

    public void setBackgrounds(int normalBgRes, int pressedBgRes, int normalTextColor, int pressedTextColor) {
        setStateStyle(normalBgRes, pressedBgRes, normalTextColor, pressedTextColor);
    }
}
