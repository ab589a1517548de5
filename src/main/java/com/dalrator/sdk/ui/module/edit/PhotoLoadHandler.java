/*
 * On message 0, decodes the image at the owner's imagePath and shows it in the avatar view,
 * cropped to an avatarSize square. A null path or any other message does nothing.
 */
package com.dalrator.sdk.ui.module.edit;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.engine.AppUtils;

class PhotoLoadHandler extends Handler
{
	final EditUserInfoModule owner;
	
	PhotoLoadHandler(EditUserInfoModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 0:
				if (owner.imagePath != null)
				{
					owner.avatarBitmap = BitmapFactory.decodeFile(owner.imagePath);
					owner.avatarView.setImageBitmap(AppUtils.cropThumbnail(owner.avatarBitmap, owner.avatarSize, owner.avatarSize));
				}
				break;
		}
	}
}
