package com.dalrator.sdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's message popup: an optional title, the message, and Cancel / OK. OK closes it and
 * calls the CloseCallback's onConfirm; Cancel only closes it.
 */
public class MessageDialog {
    final Dialog dialog;
    CloseCallback callback;
    private final TextView titleView;
    private final TextView messageView;

    public interface CloseCallback {
        default void onConfirm() {
            onClose();
        }

        default void onClose() {
        }
    }

    public MessageDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * dp);
        layout.setBackground(background);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);
        messageView = new TextView(context);
        messageView.setTextSize(16);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, pad, 0, pad);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new DialogDismissClickListener(this));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new DialogConfirmClickListener(this));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, -2, 1));
        layout.addView(buttons);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5, -2);
    }

    /** Shows the dialog with this text; a null or empty title is left out. */
    public void showMessage(String title, String message) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        dialog.show();
    }

    public void show(String title, String message) {
        showMessage(title, message);
    }

    public void setTitleAndMessage(String title, String message) {
        showMessage(title, message);
    }

    public void setContent(String title, String message) {
        showMessage(title, message);
    }

    public void setCloseCallback(CloseCallback callback) {
        this.callback = callback;
    }

    public void setCallback(CloseCallback callback) {
        setCloseCallback(callback);
    }

    public void setOnCloseListener(CloseCallback callback) {
        setCloseCallback(callback);
    }

    public void setListener(CloseCallback callback) {
        setCloseCallback(callback);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
