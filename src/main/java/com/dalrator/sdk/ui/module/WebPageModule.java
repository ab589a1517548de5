/*
 * Shows the page at AppSettings.pageUrl in a ProgressWebView inside an inflated container.
 * bindEntry builds the views and sets the title from the static pendingTitle, then normalises the
 * address and calls loadPage. loadPage shows a loading dialog, configures the WebView and sends
 * the request with login headers. WebPageClient closes the dialog when the page finishes and
 * cancels any SSL error. Resume and pause are forwarded to the WebView, and releaseResources
 * resets pendingTitle and destroys the WebView.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.ProgressWebView;

public class WebPageModule extends SpotliveModule {


    public WebPageModule(Context context) {
        super(context);
    }

    ProgressWebView webView;
    LinearLayout container;
    /**
     * Static, so a caller sets it before this module binds. releaseResources resets it, and while
     * it holds that initial value the app name is shown as the title instead.
     */
    public static String pendingTitle = "";
    @Override
    public void onRelease() {
        super.onRelease();
        viewList.add(container);
    }

    String url = null;
    LoadingDialog progressDialog;

    @Override
    public void bindEntry(EngineEvent e) {
        container = (LinearLayout)View.inflate(context, ResourceIndex.lookupId("R.layout.anotherwebview"), null);

        webView = new ProgressWebView(context.getApplicationContext(), null);
        container.addView(webView, fullParams);
        listContainer.addView(container, fullParams);
        if("".equals(pendingTitle)){
        	setTitle2(ResourceIndex.lookupId("R.string.app_name"));
        }else{
        	setTitle3(pendingTitle);
        }
       
        String address = AppSettings.pageUrl;
        
        if (address != null) {
            if (address.length() < 7) {
                url = address;
            } else {
                String check = address.substring(0, 7);
                if (check.equals("http://") ||
                        check.equals("https:/") ||
                        address.contains("market://"))
                    url = address;
                else
                    url = "http://" + address;
                loadPage(webView, context);
            }
            
        }
    }

    private void loadPage(WebView webView, Context context) {


        // The loading dialog is attached to the top activity and can be cancelled by the user.
        progressDialog = new LoadingDialog((Context) ActivityStack.peekTop().get(), 0);
        progressDialog.show();
        progressDialog.setCancelable(true);

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setPluginState(WebSettings.PluginState.ON);

        WebChromeClient webChromeClient = new WebChromeClient();

        webView.setWebChromeClient(webChromeClient);
        // The client keeps its own reference to the dialog, so it can still dismiss it after
        // onPauseSuspend clears the module's field.
        webView.setWebViewClient(new WebPageClient(progressDialog));
        // The login headers are sent along with this first request.
        webView.loadUrl(url, LoginAdapter.getAuthHeaders());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.createInstance(context.getApplicationContext()); // getInstance throws until it is created
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        if(webView != null)
            webView.onResume();
    }

    @Override
    public void onPauseSuspend() {
        super.onPauseSuspend();
        if(progressDialog != null){
            progressDialog = null;
        }
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        pendingTitle = "";
        if (webView != null) {
            AppUtils.destroyWebView(webView, container);
        }
    }

    //webview 页面加载事件处理监听类
    private class WebPageClient extends WebViewClient {
        LoadingDialog dialog;
        public WebPageClient(LoadingDialog progressDialog) {
            this.dialog = progressDialog;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialog.dismiss();
        }
    }
}
