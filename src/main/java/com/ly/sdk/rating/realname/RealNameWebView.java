/*
 * Builds a WebView panel from the ly_bbs_view layout, configures it according to a view type, and
 * loads the given URL only when a network is available. Pages call back through a JsAndroid bridge
 * whose calls become messages on a main-looper handler. Link clicks are routed by scheme and host:
 * tel: links go to an ACTION_VIEW intent, taptap: links are dropped, other hosts open in an
 * external app, and same-host links load in place with a Referer. A chrome client drives the
 * progress bar and stretches the WebView once loading begins.
 */
package com.ly.sdk.rating.realname;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;

import java.util.HashMap;

public class RealNameWebView extends BaseView {
    LayoutInflater inflater;

    private Dialog mDialog;

    private String mUrl;

    public WebView webview;

    public ProgressBar progressBar;

    private Activity mActivity;

    private int windowHeight = 1300;

    private boolean isCancelDialog = false;

    /**
     * Bound to the main looper, so messages that JsAndroid posts from the WebView's bridge thread
     * are handled on the UI thread; handleMessage is implemented natively.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public native void handleMessage(Message msg);
    };

    /**
     * type is compared with WebTypeEnum values to pick one of the two settings profiles below.
     */
    public RealNameWebView(Dialog dialog, String url, int type) {
        super(LYSDK.getInstance().getContext(),
                ResUtil.getLayoutId(LYSDK.getInstance().getApplication(), "ly_bbs_view"));
        this.mDialog = dialog;
        this.mUrl = url;
        // Requires the SDK context to be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.mActivity = (Activity)getContext();
        this.inflater = LayoutInflater.from(getContext());
        Log.i("LYSDK", "RealNameActivity");
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.windowHeight = displayMetrics.heightPixels;
        this.webview = this.mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_webview"));
        this.webview.setBackgroundColor(Color.parseColor("#fff2ebdc"));
        if (WebTypeEnum.BBS_VIEW_ID.getValue() == type || WebTypeEnum.WEIXIN_STORE_VIEW_ID.getValue() == type) {
            this.progressBar = mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_pbar"));
        } else {
            this.progressBar = this.mainView.findViewById(ResUtil.getId(getContext(), "ly_bbs_pbar"));
        }
        this.webview.requestFocus();
        // User-centre pages get DOM storage, third-party cookies and multiple windows, with every
        // cache switched off.
        if (type == WebTypeEnum.USER_CENTRY_VIEW_ID.getValue()) {
            String APP_CACHE_DIRNAME = LYSDK.getInstance().getContext().getFilesDir().getAbsolutePath() + "/TapTapForumWebCache";
            CookieSyncManager.createInstance(LYSDK.getInstance().getContext());
            this.webview.getSettings().setDomStorageEnabled(true);
            // These cookie and mixed-content calls exist only from API 21; NEVER_ALLOW blocks http
            // resources on an https page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(this.webview, true);
                this.webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            this.webview.getSettings().setAppCacheEnabled(false);
            this.webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            this.webview.getSettings().setSupportMultipleWindows(true);
            this.webview.getSettings().setAppCachePath(APP_CACHE_DIRNAME);
            // Removes the three named JavaScript interfaces from this WebView before any page is
            // loaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.webview.isHardwareAccelerated();
                this.webview.removeJavascriptInterface("searchBoxJavaBridge_");
                this.webview.removeJavascriptInterface("accessibility");
                this.webview.removeJavascriptInterface("accessibilityTraversal");
            }
        } else {
            // All other types load without cache and allow zoom with the page laid out for a wide
            // viewport.
            this.webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            this.webview.getSettings().setSupportZoom(true);
            this.webview.getSettings().setBuiltInZoomControls(true);
            this.webview.getSettings().setUseWideViewPort(true);
            this.webview.getSettings().setAllowContentAccess(true);
        }
        // Applied to every type; JavaScript must be on for the JsAndroid bridge to be callable at
        // all.
        this.webview.getSettings().setAllowFileAccess(true);
        this.webview.getSettings().setLoadWithOverviewMode(true);
        this.webview.getSettings().setJavaScriptEnabled(true);
        this.webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposed to pages as window.JsAndroid; the one-argument constructor leaves the bridge's
        // activities and WebView null, so callExitWeb only logs and thirdPartyAuth gets a null
        // activity.
        this.webview.addJavascriptInterface(new WebJsInterface(this.handler), "JsAndroid");
        this.webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                if (url.contains(".com/sdkv2") || url.contains("kf.s") || url.contains("kf2.s") || url.contains("e.com/sdkv2") || url.contains("kf.c") || url.contains("kf2.c") || type == WebTypeEnum.BBS_VIEW_ID.getValue() || type == WebTypeEnum.REALNAME_VIEW_ID.getValue() || type == WebTypeEnum.CHARGE_REALNAME_VIEW_ID.getValue());
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links are handed to ACTION_VIEW; if starting it throws, false lets the
                // WebView handle the URL itself.
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        RealNameWebView.this.mActivity.startActivity(intent);
                        return true;
                    } catch (Exception exception) {
                        return false;
                    }
                } else {
                    // taptap: links are consumed and nothing happens.
                    if (url.startsWith("taptap:")) {
                        return true;
                    }
                    // Only the page's own site keeps the JsAndroid bridge; other sites open in the browser.
                    if (!TextUtils.equals(Uri.parse(RealNameWebView.this.mUrl).getHost(), Uri.parse(url).getHost())) {
                        try {
                            RealNameWebView.this.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception exception) {
                        }
                        return true;
                    }
                    // Same-host links are loaded manually so the current page's URL can go along
                    // as Referer; when view.getUrl() is null no header is added.
                    HashMap<String, String> extraHeaders = new HashMap<String, String>();
                    if (view.getUrl() != null)
                        extraHeaders.put("Referer", view.getUrl());
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            }
        });
        this.webview.setWebChromeClient(new ProgressWebChromeClient());
        // Offline, or with a null or empty url, nothing is loaded and the constructor makes no
        // later attempt.
        if (isNetworkConnected(getContext()) && url != null && !"".equals(url))
            this.webview.loadUrl(url);
    }

    /**
     * False when there is no active network; true while the active one is connected or still
     * connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null) ? networkInfo.isConnectedOrConnecting() : false;
    }

    public void onClick(View view) {}

    class ProgressWebChromeClient extends WebChromeClient {
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        public void onProgressChanged(WebView view, int progress) {
            RealNameWebView.this.progressBar.setVisibility(View.VISIBLE);
            RealNameWebView.this.progressBar.setProgress(progress);
            // Only an update of exactly 1 resizes the WebView to MATCH_PARENT; a load whose
            // progress skips 1 leaves its height unchanged.
            if (1 == progress) {
                ViewGroup.LayoutParams layoutParams = RealNameWebView.this.webview.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                RealNameWebView.this.webview.setLayoutParams(layoutParams);
            }
            // Hides the bar until the next progress update shows it again.
            if (progress == 100)
                RealNameWebView.this.progressBar.setVisibility(View.GONE);
            super.onProgressChanged(view, progress);
        }
    }

    public native void getRealNameEnvironment();
}
