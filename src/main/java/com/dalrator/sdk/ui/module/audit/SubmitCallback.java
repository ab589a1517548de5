/*
 * Reads the submission response as JSON. An "error" value of 0 shows a success toast, returns to
 * page 0, switches the timeline to mode 1, sets auditState to 1, redraws the timeline and updates
 * the page's item enabled state. Any other value, or a parse failure, shows "submit failed".
 */
package com.dalrator.sdk.ui.module.audit;

import android.widget.Toast;

import org.json.JSONObject;

class SubmitCallback implements AuditTask.ResultCallback {

    final AuditInfoModule page;
    
    SubmitCallback(AuditInfoModule page) {
    
        this.page = page;
    }

    public void onResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("error");
            if (code == 0) {
                Toast.makeText(page.context, "提交成功", Toast.LENGTH_SHORT).show();
                page.viewPager.setCurrentItem(0);
                page.listAdapter5.setMode(1);
                page.auditState = 1;
                page.listAdapter5.notifyDataSetChanged();
                AuditInfoModule.setItemsEnabled(page, !page.isAuditing() ? true : false);
            } else {
                Toast.makeText(page.context, "提交失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(page.context, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

}
