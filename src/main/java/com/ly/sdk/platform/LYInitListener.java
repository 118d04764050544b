package com.ly.sdk.platform;

import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

/**
 * The game's listener for every SDK result: init 1/2, login 4/5, pay 10/11/33/34, exit 36/37.
 */
public interface LYInitListener {
    void onExit(int code);

    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken accessToken);

    void onLogout();

    void onPayResult(int code, String msg);

    void onRealNameResult(LRealNameInfo realNameInfo);

    void onSwitchAccount(UToken uToken);
}
