/*
 * Holds the third-party login plugin made from the settings and passes login requests to it with
 * their activity, type and listener.
 */
package com.ly.sdk.plugin;

import android.app.Activity;

import com.ly.sdk.IThirdLogin;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.log.Log;
import com.ly.sdk.thirdlogin.IThirdLoginListener;

/**
 * Singleton that forwards third-party logins to the third-login plugin. Without one, a login
 * is logged and dropped.
 */
public class LYThirdLogin {
    private IThirdLogin thirdLoginPlugin;
    private static LYThirdLogin instance;

    private LYThirdLogin() {
    }

    public static LYThirdLogin getInstance() {
        if (instance == null) {
            instance = new LYThirdLogin();
        }
        return instance;
    }

    /**
     * Run by LYSDK.init; reads LY_PLUGIN_4 and leaves the field null when that names no class that
     * can be made.
     */
    public void init() {
        this.thirdLoginPlugin = (IThirdLogin) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_THIRD_LOGIN);
    }

    public void loginCustom(Activity activity, String type, IThirdLoginListener listener) {
        // On this path the listener is never told, so a caller waiting on it gets no answer.
        if (this.thirdLoginPlugin == null) {
            Log.i("LYSDK", "thirdLoginPlugin is null, " + type + " login dropped");
            return;
        }
        this.thirdLoginPlugin.loginCustom(activity, type, listener);
    }
}
