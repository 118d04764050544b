package com.ly.sdk;

/**
 * The share plugin (PluginFactory type 3).
 */
public interface IShare {
    void share(ShareParams params);
}
