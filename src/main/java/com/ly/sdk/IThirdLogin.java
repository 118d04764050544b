package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.thirdlogin.IThirdLoginListener;

/**
 * The third-party login plugin (PluginFactory type 4).
 */
public interface IThirdLogin {
    void loginCustom(Activity activity, String type, IThirdLoginListener listener);
}
