/*
 * Cancelable, centered progress dialog whose style, layout, drawable and spin animation are all
 * looked up by name through ResourceIndex. The spinning image is sized and started whenever window
 * focus changes, and its view tree is recycled after the dialog is dismissed.
 */
package com.dalrator.sdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

public class LoadingDialog extends Dialog {
    ImageView loadingImage;
    private LoadingDialog self = null;
    Context context;

    public LoadingDialog(Context context, int theme) {
        // The style is resolved from ResourceIndex by name, so the theme argument does not reach
        // the superclass.
        super(context, ResourceIndex.lookupId("R.style.MyDialogStyle"));
        this.context = context;
        setCancelable(true);
        setContentView(ResourceIndex.lookupId("R.layout.customprogressdialog"));
        // 17 is Gravity.CENTER, which places the dialog window in the middle of the screen.
        getWindow().getAttributes().gravity = 17;
        this.self = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs on every focus change, so the image is re-sized and its animation restarted
        // each time the dialog gains or loses focus.
        if (this.self != null) {
            this.loadingImage = (ImageView) this.self.findViewById(ResourceIndex.lookupId("R.id.loadingImageView"));
            // The image is a square one fifth of the screen width; for example, a 1080-pixel-wide
            // screen gives 216 by 216.
            int size = SpotliveTabBarRootActivity.getScreenWidth() / 5;
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(size, size);
            this.loadingImage.setLayoutParams(params);
            this.loadingImage.setImageResource(ResourceIndex.lookupId("R.drawable.progressbar_icon"));
            this.loadingImage.startAnimation(AnimationUtils.loadAnimation(this.context, ResourceIndex.lookupId("R.anim.round_loading")));
        }
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed before recycling, so the image is no longer shown when its tree
        // is released.
        super.dismiss();
        AppUtils.recycleViewTree(this.loadingImage);
    }
}
