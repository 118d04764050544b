/*
 * Bridge object whose @JavascriptInterface methods let page scripts reach native code. Calls
 * arrive on a WebView bridge thread, so most methods only post a Message to the supplied handler,
 * tagged with a MESSAGE_TYPE value, while callExitWeb finishes activities through runOnUiThread.
 * Which constructor built the object decides which of the activity, mActivity and mWebView fields
 * are set; the rest stay null.
 */
package com.ly.sdk.rating.realname;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYThirdLogin;
import com.ly.sdk.protocol.LYBindUserInfoActivity;
import com.ly.sdk.thirdlogin.IThirdLoginListener;

import org.json.JSONObject;

public class WebJsInterface {
    private Handler handler;

    private BaseActivity activity;

    /**
     * Package-private so HandleNativeResponseTask can run script in it; set only by the
     * three-argument constructor.
     */
    WebView mWebView;

    private Activity mActivity;

    /**
     * Each value is used as Message.what, so renumbering one changes the code the handler
     * receives.
     */
    public enum MESSAGE_TYPE {
        DEFAULT(0),
        QRCODELOGIN(1),
        REALNAME_ENVIRONMENT(2),
        REALNAME_RESULT(3),
        OPENACCOUNTMANNAGEVIEW(4),
        VERKFICATIONCODE(5),
        REALNAMEAUTHENTICATION(6);

        int value;

        MESSAGE_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Leaves activity, mActivity and mWebView null.
     */
    public WebJsInterface(Handler handler) {
        this.handler = handler;
        this.activity = null;
    }

    public WebJsInterface(BaseActivity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * The only constructor that sets mWebView and mActivity; activity stays null.
     */
    public WebJsInterface(LYBindUserInfoActivity activity, WebView webView, Handler handler) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.handler = handler;
    }

    @JavascriptInterface
    public void thirdPartyAuth(String jsonString) {
        try {
            // Null or empty input is logged and ignored; malformed JSON is caught and logged
            // below.
            if (TextUtils.isEmpty(jsonString)) {
                Log.e("LYSDK", "thirdPartyAuth jsonString为空");
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            String thirdPartyType = jsonObject.optString("thirdPartyType");
            Log.e("LYSDK", "thirdPartyType:" + thirdPartyType);
            // Only WECHAT starts a login; any other or missing thirdPartyType does nothing, and
            // the result goes to a natively implemented listener.
            if (!TextUtils.isEmpty(thirdPartyType) && "WECHAT".equals(thirdPartyType)) {
                LYThirdLogin.getInstance().loginCustom(this.mActivity, "WECHAT", new IThirdLoginListener() {
                    public native void onThirdLoginResult(String result);
                });
                return;
            }
        } catch (Exception exception) {
            Log.e("LYSDK", "thirdPartyAuth Exception", exception);
        }
    }

    @JavascriptInterface
    public native String getDevInfo();

    @JavascriptInterface
    public void callback(String account, String password, String clientOS) {
        Log.i("JS callback", "js call back executed");
        Message message = this.handler.obtainMessage();
        message.what = MESSAGE_TYPE.QRCODELOGIN.getValue();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("password", password);
        bundle.putString("clientOS", clientOS);
        message.setData(bundle);
        this.handler.sendMessage(message);
    }

    @JavascriptInterface
    public void callExitWeb() {
        Log.i("LYSDK", "js call callExitWeb executed");
        if (this.mActivity != null) {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (WebJsInterface.this.mActivity != null) {
                        Log.i("LYSDK", "mActivity finish");
                        WebJsInterface.this.mActivity.finish();
                    }
                }
            });
        } else {
            Log.i("LYSDK", "js call callExitWeb mActivity is null");
        }
        if (this.activity != null) {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (WebJsInterface.this.activity != null)
                        WebJsInterface.this.activity.finish();
                }
            });
        } else {
            Log.i("LYSDK", "js call callExitWeb activity is null");
        }
    }

    @JavascriptInterface
    public void callOpenAccountMannageView() {
        Log.i("JS", "callOpenAccountMannageView js call back executed: ");
        Log.i("JS callRealNameEnvironment", "js call back executed");
        // Sends OPENACCOUNTMANNAGEVIEW with no payload.
        Message message = this.handler.obtainMessage();
        message.what = MESSAGE_TYPE.OPENACCOUNTMANNAGEVIEW.getValue();
        this.handler.sendMessage(message);
    }

    @JavascriptInterface
    public void callRealNameEnvironment() {
        Log.i("JS callRealNameEnvironment", "js call back executed");
        // Sends REALNAME_ENVIRONMENT with no payload.
        Message message = this.handler.obtainMessage();
        message.what = MESSAGE_TYPE.REALNAME_ENVIRONMENT.getValue();
        this.handler.sendMessage(message);
    }

    @JavascriptInterface
    public void callRealNameBack(String jsonString) {
        Log.i("JS callRealNameBack", "js call back executed");
        Message message = this.handler.obtainMessage();
        // The JSON text travels unparsed in message.obj, so parsing falls to the handler, and a
        // null string arrives as a null obj.
        message.obj = jsonString;
        message.what = MESSAGE_TYPE.REALNAME_RESULT.getValue();
        this.handler.sendMessage(message);
    }
}
