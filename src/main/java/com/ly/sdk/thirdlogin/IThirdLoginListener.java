/*
 * Callback that receives the outcome of a third-party login as one string.
 */
package com.ly.sdk.thirdlogin;

public interface IThirdLoginListener {
    void onThirdLoginResult(String result);
}
