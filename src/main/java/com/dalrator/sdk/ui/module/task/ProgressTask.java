package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.ui.view.LoadingDialog;

/**
 * 执行期间显示加载对话框的异步任务基类，请求由子类实现
 */
public class ProgressTask extends AsyncTask {

    public Context context;

    LoadingDialog dialog;

    @Override
    protected Object doInBackground(Object... params) {
        return fetch((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissDialog((HttpResponseResult) result);
    }

    public ProgressTask(Context context) {
        this.context = context;
    }

    protected HttpResponseResult fetch(String... params) {
        // 子类实现
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new LoadingDialog(context, 0);
        dialog.show();
    }

    protected void dismissDialog(HttpResponseResult result) {
        super.onPostExecute(result);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

}
