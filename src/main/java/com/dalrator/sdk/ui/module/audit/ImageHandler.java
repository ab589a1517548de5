/*
 * Handles messages on the audit page's thread. Message 0 takes the image file path in
 * page.statusMessage, decodes it, and shows it rotated by 270 degrees in the photo view chosen by
 * page.mode. It then appends a FormPart, named after the matching form field with that path, to
 * page.photoPaths. Message 1 passes the UserAuditInfo in message.obj to
 * AuditInfoModule.sendAuditInfo.
 */
package com.dalrator.sdk.ui.module.audit;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.user.UserAuditInfo;
import com.dalrator.sdk.ui.module.login.FormPart;

import java.util.ArrayList;

class ImageHandler extends Handler {
	final AuditInfoModule page;

	ImageHandler(AuditInfoModule page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {

		case 0:
			// Clears the flag that PhotoClickListener sets just before it starts the camera.
			page.checkDone = false;

			if (page.statusMessage != null) {

				if (page.cachedBitmap != null) {
					if (page.cachedBitmap.isRecycled()) {

						page.cachedBitmap.recycle();

						page.cachedBitmap = null;
					}
				}
				if (page.photoPaths == null) {
					page.photoPaths = new ArrayList<FormPart>();
				}
				page.cachedBitmap = BitmapFactory.decodeFile(page.statusMessage);
				FormPart fp = new FormPart();

				// A mode outside 1 to 4 shows nothing but still adds a part below, with a null
				// name and the path.
				switch (page.mode) {
				case 1: {
					page.codePhoto.setImageBitmap(AuditInfoModule.rotateBitmap(page,
							270, page.cachedBitmap));
					fp.name = "imgCodeCertificate";
					break;
				}
				case 2: {
					page.licensePhoto.setImageBitmap(AuditInfoModule.rotateBitmap(page
							, 270, page.cachedBitmap));
					fp.name = "imgBusinessLicense";
					break;
				}
				case 3: {
					page.idCardPhoto.setImageBitmap(AuditInfoModule.rotateBitmap(page,
							270, page.cachedBitmap));
					fp.name = "imgContactID";
					break;
				}
				case 4: {
					page.lastPhoto.setImageBitmap(AuditInfoModule.rotateBitmap(page, 270,
							page.cachedBitmap));
					fp.name = "imgForm";
					break;
				}

				}
				fp.path = page.statusMessage;
				// Parts are only appended, so a second photo for the same slot adds another entry
				// with the same field name.
				page.photoPaths.add(fp);
			}
			break;
		case 1:

			AuditInfoModule.sendAuditInfo(page, (UserAuditInfo) message.obj);
			break;
		}
	}
}
