/*
 * Fallback IUser whose login reports failure at once through LYSDK and whose other methods do
 * nothing or return a neutral value: false, 0, an empty string or an empty PreLoadResult.
 */
package com.ly.sdk.impl;

import android.app.Activity;

import com.ly.sdk.IUser;
import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.platform.ICallBack;
import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.IServiceMsgListener;
import com.ly.sdk.platform.PreLoadResult;
import com.ly.sdk.protocol.IPrivacySettingListener;

/**
 * The user plugin when the channel names none: it supports nothing, and a login fails.
 */
public class SimpleDefaultUser implements IUser {

    @Override
    public boolean isSupportMethod(String methodName) {
        // False for any name, null included.
        return false;
    }

    @Override
    public void login() {
        // Code 5 with a null token: LYSDK logs a login failure and uToken stays as it was.
        LYSDK.getInstance().onLoginResult(5, null);
    }

    @Override
    public void loginCustom(String customData) {
        // The custom data is ignored; the result is the same code 5 as login.
        login();
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    /**
     * Does nothing, so no onExit code reaches the game's listener from here.
     */
    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String code) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void queryServiceMessage(IServiceMsgListener listener) {
    }

    @Override
    public void showWebViewWithUrl(Activity activity, String url, ICloseCallback closeCallback) {
    }

    @Override
    public int supportGameLimmitType() {
        return 0;
    }

    @Override
    public void queryRealNameInfo() {
    }

    @Override
    public String getReferrer() {
        // An empty string, not null, so callers can use the result without a null check.
        return "";
    }

    @Override
    public void showServicer() {
    }

    @Override
    public void showPrivacySetting(IPrivacySettingListener listener) {
    }

    @Override
    public String getReferrerOriginal() {
        return "";
    }

    @Override
    public boolean checkSupportPreLoad() {
        return false;
    }

    /**
     * Does nothing and never calls the callback; the same holds for getAuthorizePhoneCode.
     */
    @Override
    public void loadFileToPath(String param, ICallBack callback) {
    }

    @Override
    public PreLoadResult checkFileLoadProcess() {
        // A fresh empty object on each call, never null.
        return new PreLoadResult();
    }

    @Override
    public void deletePreLoadFile() {
    }

    @Override
    public void getAuthorizePhoneCode(Activity activity, String gameName, String usageContent, ICallBack callback) {
    }
}
