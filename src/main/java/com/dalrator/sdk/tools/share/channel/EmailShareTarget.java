/*
 * Email entry in the share menu. The constructor loads its icon and display name once, from
 * resources found by name through ResourceIndex. share hands the item and spot ids to
 * AppUtils.openItemActivity with 100000021, the same call SmsShareTarget makes with 100000020.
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
 * Email Share target
 * 
 */
public class EmailShareTarget extends ShareTargetBase implements ShareTarget {
    Context appContext;
    String shareName;
    Bitmap logo;
    
    public EmailShareTarget(Context context){
        appContext = context;
        int shareEmailLogoId = ResourceIndex.lookupId("R.drawable.logo_email");
        // The icon is decoded once here, so every getIcon call returns this same Bitmap.
        logo = AppSettings.decodeArgb(context, shareEmailLogoId);
        shareName = context.getResources().getString(ResourceIndex.lookupId("R.string.ayshare_email_name"));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dalrator.sdk.tools.share.api.ShareTarget#share()
     */
    @Override
    public void share(Context context, final Long itemId, final Long spotId) {
        // Uses the context given to share rather than the one kept from construction, together
        // with the shared EngineCore.prefs.
        AppUtils.openItemActivity(itemId, spotId, 100000021, null, 0L, EngineCore.prefs, context);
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
