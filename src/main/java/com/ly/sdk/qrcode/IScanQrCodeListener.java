/*
 * Listener type for QR-code scans; it declares no methods.
 */
package com.ly.sdk.qrcode;

public interface IScanQrCodeListener {
}
