package com.dalrator.sdk.ui.view.customdialog.alert;

import android.content.Context;
import android.content.DialogInterface;

import com.dalrator.sdk.ui.view.customdialog.CustomAlertDialog;

/**
 * Builds a CustomAlertDialog: title, message, a positive and a negative button (texts by
 * resource id).
 */
public class AlertDialogBuilder {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private int positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private int negativeText;
    private DialogInterface.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setTitle(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setMessage(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    public AlertDialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        positiveText = textRes;
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        negativeText = textRes;
        negativeListener = listener;
        return this;
    }

    public CustomAlertDialog create() {
        CustomAlertDialog dialog = new CustomAlertDialog(context, title, message);
        if (negativeText != 0) {
            dialog.addButton(context.getString(negativeText), negativeListener, DialogInterface.BUTTON_NEGATIVE);
        }
        if (positiveText != 0) {
            dialog.addButton(context.getString(positiveText), positiveListener, DialogInterface.BUTTON_POSITIVE);
        }
        return dialog;
    }
}
