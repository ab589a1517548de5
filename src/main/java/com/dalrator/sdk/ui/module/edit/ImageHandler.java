/*
 * Handles message 0 for OrganizationEditModule. It decodes the image at owner.imagePath and shows
 * it as a cropped square thumbnail in the avatar view. It then replaces the attachment list with a
 * single FormPart for that file. A null path or any other message does nothing.
 */
package com.dalrator.sdk.ui.module.edit;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ui.module.login.FormPart;

import java.io.File;
import java.util.ArrayList;

class ImageHandler extends Handler
{
	final OrganizationEditModule owner;
	
	ImageHandler(OrganizationEditModule owner)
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
					// The list is created on first use and cleared after that, so it only ever
					// holds the latest picked image.
					if (owner.attachments == null)
					{
						owner.attachments = new ArrayList();
					}
					else
					{
						owner.attachments.clear();
					}
					owner.avatarBitmap = BitmapFactory.decodeFile(owner.imagePath);
					owner.avatarView.setUseCustomImage(true);
					owner.avatarView.setCustomBitmap(true, owner.avatarBitmap);
					// The thumbnail is iconSize by iconSize, which initViews sets to one fifth of
					// the screen width.
					owner.avatarView.setImageBitmap(AppUtils.cropThumbnail(owner.avatarBitmap, owner.iconSize, owner.iconSize));
					
					FormPart part = new FormPart();
					part.name = new File(owner.imagePath).getName();
					part.path = owner.imagePath;
					
					owner.attachments.add(part);
				}
				break;
		}
	}
}
