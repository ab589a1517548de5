package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A bottom action sheet: option buttons above a cancel button, over a dimmed screen. It is a
 * fragment laid over the activity's content; built and shown with a Builder.
 */
public class ActionSheet extends Fragment {
    private ActionSheetListener listener;
    private boolean dismissed;

    /**
     * What the sheet reports. Implementers override one name of each pair; the defaults pass the
     * call along to the other names.
     */
    public interface ActionSheetListener {
        default void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            onDismissed(actionSheet, isCancel);
        }

        default void onDismissed(ActionSheet actionSheet, boolean isCancel) {
            onSheetDismiss(actionSheet, isCancel);
        }

        default void onSheetDismiss(ActionSheet actionSheet, boolean isCancel) {
            onSheetDismissed(actionSheet, isCancel);
        }

        default void onSheetDismissed(ActionSheet actionSheet, boolean isCancel) {
            onSheetStateChanged(actionSheet, isCancel);
        }

        default void onSheetStateChanged(ActionSheet actionSheet, boolean isCancel) {
            onPickerToggled(actionSheet, isCancel);
        }

        default void onPickerToggled(ActionSheet actionSheet, boolean isCancel) {
            onActionSheetDismiss(actionSheet, isCancel);
        }

        default void onActionSheetDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        default void onOtherButtonClick(ActionSheet actionSheet, int index) {
            onItemSelected(actionSheet, index);
        }

        default void onItemSelected(ActionSheet actionSheet, int index) {
            onOptionClick(actionSheet, index);
        }

        default void onOptionClick(ActionSheet actionSheet, int index) {
            onButtonClick(actionSheet, index);
        }

        default void onButtonClick(ActionSheet actionSheet, int index) {
            onSheetItemSelected(actionSheet, index);
        }

        default void onSheetItemSelected(ActionSheet actionSheet, int index) {
            onSheetItemClick(actionSheet, index);
        }

        default void onSheetItemClick(ActionSheet actionSheet, int index) {
            onPickerItemSelected(actionSheet, index);
        }

        default void onPickerItemSelected(ActionSheet actionSheet, int index) {
            onActionSheetItemClick(actionSheet, index);
        }

        default void onActionSheetItemClick(ActionSheet actionSheet, int index) {
        }
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public static Builder builder(Context context, FragmentManager fragmentManager) {
        return createBuilder(context, fragmentManager);
    }

    public static Builder create(Context context, FragmentManager fragmentManager) {
        return createBuilder(context, fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = getArguments();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x88000000);
        root.setClickable(true);
        if (args.getBoolean("outside")) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(true);
                }
            });
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        String[] items = args.getStringArray("items");
        for (int i = 0; items != null && i < items.length; i++) {
            final int index = i;
            panel.addView(button(context, items[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(false);
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            }));
        }
        Button cancel = button(context, args.getString("cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = pad;
        panel.addView(cancel);
        root.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        return root;
    }

    private static Button button(Context context, String title, View.OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(title);
        button.setTextColor(Color.rgb(0, 122, 255));
        button.setBackgroundColor(Color.WHITE);
        button.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        button.setOnClickListener(onClick);
        return button;
    }

    /** Removes the sheet and tells the listener whether it was cancelled. */
    public void dismiss(boolean isCancel) {
        if (dismissed || getFragmentManager() == null) {
            return;
        }
        dismissed = true;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            args.putString("cancel", "Cancel");
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString("cancel", title);
            return this;
        }

        public Builder setCancelTitle(String title) {
            return setCancelButtonTitle(title);
        }

        public Builder setCancelText(String title) {
            return setCancelButtonTitle(title);
        }

        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray("items", titles);
            return this;
        }

        public Builder setItems(String... titles) {
            return setOtherButtonTitles(titles);
        }

        public Builder addButtons(String... titles) {
            return setOtherButtonTitles(titles);
        }

        public Builder setOptionTitles(String... titles) {
            return setOtherButtonTitles(titles);
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean("outside", cancelable);
            return this;
        }

        public Builder setCancelableOutside(boolean cancelable) {
            return setCancelableOnTouchOutside(cancelable);
        }

        public Builder setCancelable(boolean cancelable) {
            return setCancelableOnTouchOutside(cancelable);
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            fragmentManager.beginTransaction().add(android.R.id.content, sheet, "actionSheet").commitAllowingStateLoss();
            return sheet;
        }
    }
}
