package com.ly.sdk;

/**
 * The pay plugin (PluginFactory type 2). It gives the order an id and reports through LYSDK.onPayResult.
 */
public interface IPay {
    void pay(PayParams params);
}
