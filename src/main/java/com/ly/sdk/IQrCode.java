package com.ly.sdk;

import android.app.Activity;

/**
 * The QR-code plugin (PluginFactory type 13).
 */
public interface IQrCode {
    void initScanQrCode(Activity activity);

    void refreshUIState(int codeStatus, String qrCode, String result);
}
