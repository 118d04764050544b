/*
 * Holds the share plugin made from the settings and hands share requests to it.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.IShare;
import com.ly.sdk.ShareParams;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.log.Log;

/**
 * Singleton that forwards share calls to the share plugin. Without one, a share does nothing.
 */
public class LYShare {
    private IShare sharePlugin;
    private static LYShare instance;

    private LYShare() {
    }

    public static LYShare getInstance() {
        if (instance == null) {
            instance = new LYShare();
        }
        return instance;
    }

    /**
     * Called from LYSDK.init after the settings load; each call makes a new plugin from the
     * current LY_PLUGIN_3 setting, or null.
     */
    public void init() {
        this.sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_SHARE);
    }

    public void share(ShareParams params) {
        if (this.sharePlugin == null) {
            Log.i("LYSDK", "sharePlugin is null");
            return;
        }
        // params reach the plugin unchanged.
        this.sharePlugin.share(params);
    }
}
