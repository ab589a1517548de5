/*
 * SMS entry in the share menu, built like EmailShareTarget. The constructor resolves the logo and
 * localized name once by resource name. share opens the item screen through
 * AppUtils.openItemActivity, passing the item and spot ids with 100000020.
 */
package com.dalrator.sdk.tools.share.channel;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.share.api.ShareTarget;

/**
 * SMS Share target
 * 
 */
public class SmsShareTarget extends ShareTargetBase implements ShareTarget {
    Context appContext;
    String shareName;
    Bitmap logo;
    
    public SmsShareTarget(Context context){
        appContext = context;
        int shareSmsLogoId = ResourceIndex.lookupId("R.drawable.logo_shortmessage");
        // Decoded once at construction; getIcon returns this Bitmap without reloading it.
        logo = AppSettings.decodeArgb(context, shareSmsLogoId);
        shareName = context.getResources().getString(ResourceIndex.lookupId("R.string.ayshare_sms_name"));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dalrator.sdk.tools.share.api.ShareTarget#share()
     */
    @Override
    public void share(Context context, final Long itemId, final Long spotId) {
        // Only the ids and the number differ from the email target; the context used is the one
        // passed to this call.
        AppUtils.openItemActivity(itemId, spotId, 100000020, null, 0L, EngineCore.prefs, context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dalrator.sdk.tools.share.api.ShareTarget#getIcon()
     */
    @Override
    public Bitmap getIcon() {
        return logo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dalrator.sdk.tools.share.api.ShareTarget#getName()
     */
    @Override
    public String getName() {
        return shareName;
    }

}
