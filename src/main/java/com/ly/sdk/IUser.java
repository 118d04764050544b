/*
 * Declares what a channel's user plugin must answer to: login and switching, account and service
 * screens, role data, real-name and anti-addiction queries, referrers and file preloading.
 * SimpleDefaultUser gives the fallback answer for each.
 */
package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.platform.ICallBack;
import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.IServiceMsgListener;
import com.ly.sdk.platform.PreLoadResult;
import com.ly.sdk.protocol.IPrivacySettingListener;

/**
 * The channel's user plugin (PluginFactory type 1), as LYUser calls it. Results go back through
 * LYSDK.
 */
public interface IUser {
    /**
     * Takes the method's name as text; SimpleDefaultUser answers false for every name.
     */
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customData);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void postGiftCode(String code);

    void realNameRegister();

    void queryAntiAddiction();

    void queryServiceMessage(IServiceMsgListener listener);

    void showWebViewWithUrl(Activity activity, String url, ICloseCallback closeCallback);

    /**
     * An int code; SimpleDefaultUser answers 0.
     */
    int supportGameLimmitType();

    void queryRealNameInfo();

    String getReferrer();

    void showServicer();

    void showPrivacySetting(IPrivacySettingListener listener);

    String getReferrerOriginal();

    boolean checkSupportPreLoad();

    void loadFileToPath(String param, ICallBack callback);

    /**
     * Returns the preload state as an object; SimpleDefaultUser gives an empty one rather than
     * null.
     */
    PreLoadResult checkFileLoadProcess();

    void deletePreLoadFile();

    void getAuthorizePhoneCode(Activity activity, String gameName, String usageContent, ICallBack callback);
}
