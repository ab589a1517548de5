package com.dalrator.sdk.ui.stage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.view.LoadingDialog;

public class LoginActivity extends DalratorActivity {

    WebView webView;
    String url;
    WindowManager.LayoutParams windowParams;
    Window window;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIndex
                .lookupId("R.layout.login_activity"));
        try {
            window = getWindow();
            windowParams = window.getAttributes();
            // Assigning replaces every existing window flag with FLAG_KEEP_SCREEN_ON rather than
            // adding it.
            windowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            // Hidden until onPageFinished sets alpha back to 1.
            setWindowAlpha(0.0f);
            // This url is also the base for isLoginOrigin and the cookie lookup after success.
            url = getIntent().getStringExtra("weburl");
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cookie string read for the login URL after success and saved to prefs as aycookie.
     */
    String cookie;

    private void initWebView() {
        webView = (WebView) findViewById(ResourceIndex
                .lookupId("R.id.login_activity_webview"));
        // Made non-cancelable, so only onPageFinished in the loading state dismisses it.
        loadingDialog = new LoadingDialog(this, 0);
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new LoginWebViewClient(loadingDialog));
        // Auth headers go on this first load, and again only on same-origin navigations in
        // shouldOverrideUrlLoading.
        webView.loadUrl(url, LoginAdapter.getAuthHeaders());

        // Clears all cookies and syncs the cookie store.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate's try failed before initWebView assigned it.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
    }

    private class LoginWebViewClient extends WebViewClient {
        private final int loadingState = 1;
        private final int loadedState = 2;
        /**
         * onPageStarted sets it to loadingState and shouldOverrideUrlLoading sets it to
         * loadedState.
         */
        private int loadState;
        LoadingDialog dialog;

        public LoginWebViewClient(LoadingDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书有误时取消加载
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DebugLog.log("onReceivedError:", errorCode + ":" + description);
            // Any load error counts as a failed login and closes this activity and any
            // LoginUiActivity.
            AppSettings.loggedIn = false;
            finish();
            if (LoginUiActivity.currentActivity != null) {
                LoginUiActivity.currentActivity.finish();
                LoginUiActivity.currentActivity = null;
            }
            // -10 equals WebViewClient.ERROR_UNSUPPORTED_SCHEME. That error still closes the
            // screens but shows no failure toast.
            if (errorCode != -10) {
                Toast.makeText(
                        LoginActivity.this,
                        getResources().getString(
                                ResourceIndex
                                        .lookupId("R.string.login_unsuccess")),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("", "shouldOverrideUrlLoading ---->" + url);
            // Set before routing. A load started below runs onPageStarted, which sets loadingState
            // again.
            loadState = loadedState;
            // URLs with the same scheme, host and port as the initial URL are reloaded with auth
            // headers. Other non ay-login URLs load without them. ay-login URLs are never loaded.
            if (isLoginOrigin(url)) {
                view.loadUrl(url, LoginAdapter.getAuthHeaders());
            } else if (!url.startsWith("ay-login://")) {
                view.loadUrl(url);
            }
            // Exact string match, so any suffix or query on the result URL matches neither branch.
            if (url.equals("ay-login://loginSuccess")) {
                Toast.makeText(
                        LoginActivity.this,
                        getResources().getString(
                                ResourceIndex
                                        .lookupId("R.string.login_success")),
                        Toast.LENGTH_SHORT).show();
                UserInfoModule.loaded = false;
                AppSettings.loggedIn = true;
                if (LoginUiActivity.currentActivity != null) {
                    LoginUiActivity.currentActivity.finish();
                    LoginUiActivity.currentActivity = null;
                }
                finish();
                ((UIViewAcitivity) ActivityStack.peekTop().get())
                        .getModule().hideLogin();
                // Reads the cookies stored for the original login URL, not for the URL just
                // intercepted.
                cookie = CookieManager.getInstance().getCookie(
                        LoginActivity.this.url);
                EngineCore.prefs.edit()
                        .putString("aycookie", cookie)
                        .commit();
                LoginAdapter.parseCookies(cookie);
                LoginAdapter.fetchUserInfo(AppSettings.sessionToken,
                        LoginActivity.this, null);
                // The pending request is resent only when both the item and the module are set.
                if (LoginAdapter.currentAccessItem != null
                        && LoginAdapter.currentModule != null) {
                    EngineCore.instance
                            .sendRequest(
                                    LoginAdapter.currentAccessItem,
                                    LoginAdapter.currentModule);
                }
            } else if (url.equals("ay-login://loginFailed")) {
                // Unlike success, this finishes the activity on top of ActivityStack instead of
                // calling hideLogin on its module.
                AppSettings.loggedIn = false;
                ((UIViewAcitivity) ActivityStack.peekTop().get())
                        .finish();
                if (LoginUiActivity.currentActivity != null) {
                    LoginUiActivity.currentActivity.finish();
                    LoginUiActivity.currentActivity = null;
                }
                finish();
                Toast.makeText(
                        LoginActivity.this,
                        getResources().getString(
                                ResourceIndex
                                        .lookupId("R.string.login_unsuccess")),
                        Toast.LENGTH_SHORT).show();
            }

            // Always true, so the WebView never follows a link by itself; every load above is an
            // explicit loadUrl.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadState = loadingState;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("", "onPageFinished ---->" + url);
            // Only the loading state dismisses the dialog and makes the window visible.
            switch (loadState) {
                case loadingState:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    setWindowAlpha(1.0f);
                    break;
                // An intercepted navigation leaves the dialog and window as they are.
                case loadedState:

                    break;
            }
        }
    }

    /**
     * True only when target has the same scheme and host as url, ignoring case, and the same port.
     * A host differing only in letter case passes, while https against http fails. Uri reports -1
     * for an omitted port, so an explicit 443 does not match an omitted one. A null url, target,
     * base host or base scheme gives false.
     */
    private boolean isLoginOrigin(String target) {
        if (url == null || target == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri dest = Uri.parse(target);
        String baseHost = base.getHost();
        String baseScheme = base.getScheme();
        return baseHost != null && baseScheme != null
                && baseHost.equalsIgnoreCase(dest.getHost())
                && baseScheme.equalsIgnoreCase(dest.getScheme())
                && base.getPort() == dest.getPort();
    }

    /**
     * Errors are caught and printed, so a missing window or params leaves the alpha unchanged
     * instead of crashing.
     */
    private void setWindowAlpha(float alpha) {

        try {
            windowParams.alpha = alpha;
            window.setAttributes(windowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
