package com.dalrator.sdk.ui.module.contacts;

import com.dalrator.sdk.ui.view.MessageDialog;

/**
 * Confirming the invite dialog texts the invitation to the chosen contact.
 */
class InviteDialogListener implements MessageDialog.CloseCallback {
    final InvitationItemClickListener parent;

    InviteDialogListener(InvitationItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.invitationModule.sendSms(parent.invitationModule.selectedNumber,
                "小橙子,足不出户,轻松洗衣！提供线下取件干洗服务！APP下载:http://app.example/download");
    }
}
