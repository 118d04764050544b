package com.ly.sdk.base;

import android.text.TextUtils;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;

/**
 * Makes the plugin that the channel settings name for a type, under the key LY_PLUGIN_<type>:
 * 1 user, 2 pay, 3 share, 4 third-party login, 13 QR code.
 */
public class PluginFactory {
    public static final int TYPE_PAY = 2;
    public static final int TYPE_SHARE = 3;
    public static final int TYPE_THIRD_LOGIN = 4;

    private static PluginFactory instance;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Returns null when the settings name no class for the type, or the class cannot be made.
     */
    public Object initPlugin(int type) {
        String className = LYSDK.getInstance().getSetting("LY_PLUGIN_" + type);
        if (TextUtils.isEmpty(className)) {
            Log.i("LYSDK", "no plugin for type " + type);
            return null;
        }
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e("LYSDK", "cannot make plugin " + className, e);
            return null;
        }
    }
}
