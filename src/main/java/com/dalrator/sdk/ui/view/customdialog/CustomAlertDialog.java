package com.dalrator.sdk.ui.view.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
 * The app-styled alert: title, message and up to two buttons on a white rounded card. A button
 * calls its listener, then closes the dialog. Built with AlertDialogBuilder.
 */
public class CustomAlertDialog extends Dialog {
    private final LinearLayout layout;
    private final LinearLayout buttons;

    public CustomAlertDialog(Context context, CharSequence title, CharSequence message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * dp);
        layout.setBackground(background);
        if (title != null) {
            layout.addView(text(context, title, 18, Color.BLACK));
        }
        if (message != null) {
            TextView messageView = text(context, message, 16, Color.DKGRAY);
            messageView.setPadding(0, pad, 0, pad);
            layout.addView(messageView);
        }
        buttons = new LinearLayout(context);
        layout.addView(buttons);
        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5, -2);
    }

    private static TextView text(Context context, CharSequence text, int size, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void addButton(CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomAlertDialog.this, which);
                }
                dismiss();
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
    }
}
