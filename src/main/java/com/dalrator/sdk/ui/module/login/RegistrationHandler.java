/*
 * Applies a newly chosen avatar. Message 0 decodes the file at owner.avatarPath into
 * owner.avatarBitmap and shows it cropped to a logoSize square. A null path or any other message
 * code does nothing.
 */
package com.dalrator.sdk.ui.module.login;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.engine.AppUtils;

class RegistrationHandler extends Handler {

	final RegistrationModule owner;

	RegistrationHandler(RegistrationModule owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			if (owner.avatarPath != null) {
				owner.avatarBitmap = BitmapFactory.decodeFile(owner.avatarPath);
				owner.logoImage.setImageBitmap(AppUtils.cropThumbnail(owner.avatarBitmap, owner.logoSize, owner.logoSize));
			}
			break;
		default:
			break;
		}
	}

}
