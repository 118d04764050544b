/*
 * Told by LYPlatform.showProtocol when the game may go on past the protocol.
 */
package com.ly.sdk.protocol;

public interface IProtocolListener {
    void onAgreed();
}
