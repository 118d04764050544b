/*
 * Forwards user actions such as login, logout, account center, real-name and preload queries to an
 * IUser plugin, through a single shared instance. init loads the plugin from PluginFactory and
 * falls back to SimpleDefaultUser, so userPlugin is set after init. Before init, each method does
 * nothing or returns a default: false, 0, an empty string or a new PreLoadResult. The
 * parameterless login accepts at most one call per 500 ms. submitExtraData also sends the data to
 * analytics and, for data types 2 and 4, to event statistics.
 */
package com.ly.sdk.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ly.sdk.IUser;
import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.analytics.UDAgent;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.eventlog.StatisticsTools;
import com.ly.sdk.impl.SimpleDefaultUser;
import com.ly.sdk.platform.ICallBack;
import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.IServiceMsgListener;
import com.ly.sdk.platform.PreLoadResult;
import com.ly.sdk.protocol.IPrivacySettingListener;

public class LYUser {
    private IUser userPlugin;
    private static LYUser instance;
    /**
     * Time of the last accepted parameterless login, kept in a static field. Its starting value of
     * 0 lets the first call through.
     */
    private static long loginStartTime = 0;

    private LYUser() {
    }

    public void init(){
        // A null result is replaced by SimpleDefaultUser, so the null checks below matter only for
        // calls made before init.
        this.userPlugin = ( IUser ) PluginFactory.getInstance().initPlugin(1);
        if (this.userPlugin == null){
            this.userPlugin = new SimpleDefaultUser();
        }
    }
    public static LYUser getInstance(){
        if(instance == null){
            instance = new LYUser();
        }
        return instance;
    }

    /**
     * Returns false when called before init.
     */
    public boolean isSupport(String func){
        if (this.userPlugin==null){
            return false;
        }
        return this.userPlugin.isSupportMethod(func);
    }

    public void switchLogin(){
        if (this.userPlugin==null){
            return;
        }
        this.userPlugin.switchLogin();
    }
    public void login(){
        if (this.userPlugin==null){
            return;
        }
        // Drops calls made within 500 ms of the last accepted one. If a call was accepted at
        // t=1000, one at 1300 is ignored (300 < 500) and one at 1600 goes through and resets the
        // time. Ignored calls do not move the start time.
        if (System.currentTimeMillis() - loginStartTime < 500) {
                Log.i("LYSDK", "call login too fast");
                return;
            }
        loginStartTime = System.currentTimeMillis();
        this.userPlugin.login();
    }
    /**
     * Custom login is not throttled and does not update loginStartTime.
     */
    public void login(String customData){
        if (this.userPlugin==null){
            return;
        }
        this.userPlugin.loginCustom(customData);
    }
    public void showAccountCenter(){
        if (this.userPlugin==null){
            return;
        }
        this.userPlugin.showAccountCenter();
    }
    public void logout(){
        if (this.userPlugin==null){
            return;
        }
        this.userPlugin.logout();
    }

    public void submitExtraData( UserExtraData extraData){
        if(this.userPlugin == null){
            return ;
        }
        // For every data type, analytics receive the data first and then the plugin. The two
        // statistics calls below run only for types 2 and 4.
        UDAgent.getInstance().submitUserInfo(LYSDK.getInstance().getContext(), extraData);
        this.userPlugin.submitExtraData(extraData);
        // Type 2 reports the role name and type 4 the parsed role level; other types send nothing
        // extra.
        if (extraData.getDataType() == 2) {
            StatisticsTools.onGameCreateRole(extraData.getRoleName());
        } else if (extraData.getDataType() == 4) {
            StatisticsTools.onGameUpgradeRole(getRoleLevel(extraData.getRoleLevel()));
        }
    }

    /**
     * Parses a digits-only level and otherwise returns 0. "35" gives 35, while "lv3" fails
     * isDigitsOnly. An empty string passes isDigitsOnly but fails parseInt, and that exception is
     * caught. Values above Integer.MAX_VALUE also throw and give 0.
     */
    private int getRoleLevel(String levelStr) {
        int level = 0;
        try {
            if (TextUtils.isDigitsOnly(levelStr))
                    level = Integer.parseInt(levelStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    public void exit(){
        if(this.userPlugin == null){
            return;
        }
        this.userPlugin.exit();
    }
    public void postGiftCode(String code) {
        if(this.userPlugin == null){
            return;
        }
        this.userPlugin.postGiftCode(code);
    }

    public void realNameRegister(){
        if(this.userPlugin == null){
            return;
        }
        this.userPlugin.realNameRegister();
    }
    //实时查询防沉迷信息.
    public void queryAntiAddiction(){
        if(this.userPlugin == null){
            return;
        }
        this.userPlugin.queryAntiAddiction();
    }


    public void queryServiceMessage(IServiceMsgListener iServiceMsgListener){
        if(this.userPlugin == null){
            return;
        }
        this.userPlugin.queryServiceMessage(iServiceMsgListener);
    }

    public void showWebViewWithUrl(Activity activity,String url, ICloseCallback closeCallBack) {
        if(this.userPlugin == null){
            return;
        }
        this.userPlugin.showWebViewWithUrl(activity,url,closeCallBack);

    }

    // 返回渠道是否支持限制游戏类型的能力
    public int supportGameLimmitType() {
        // Returns 0 before init.
        if(this.userPlugin == null){
            return 0;
        }
        return this.userPlugin.supportGameLimmitType();
    }
    public void queryRealNameInfo() {
        if(this.userPlugin == null){
            return;
        }
        this.userPlugin.queryRealNameInfo();
    }

    public String getReferrer(){
        if(this.userPlugin == null){
            // Before init, logs the state and returns an empty string.
            com.ly.sdk.log.Log.i("LYSDK", "userPlugin is null");
            return "";
        }
        return this.userPlugin.getReferrer();
    }

    public void showServicer(){
        if(this.userPlugin == null){
            return;
        }
        userPlugin.showServicer();
    }
    /**
     * Native, and unlike the other methods it does not check userPlugin.
     */
    public native String getOAIDParams();

    public void showPrivacySetting(IPrivacySettingListener listener){
        if(this.userPlugin == null){
            return;
        }
        this.userPlugin.showPrivacySetting(listener);
    }

    public String getReferrerOriginal(){
        if(this.userPlugin == null){
             return "";
         }
        return  userPlugin.getReferrerOriginal();
     }

    public boolean checkSupportPreload(){
        if(this.userPlugin == null){
            return false;
        }
        return this.userPlugin.checkSupportPreLoad();
    }

    public void loadFileToPath(String param,ICallBack callback){
        if(this.userPlugin == null){
            return;
        }
        this.userPlugin.loadFileToPath(param,callback);
    }

    public PreLoadResult checkFileLoadProcess(){
        if(this.userPlugin == null){
            // Before init, returns a fresh PreLoadResult rather than null, so callers always get
            // an object.
            return new PreLoadResult();
        }
        return this.userPlugin.checkFileLoadProcess();
    }

    public void deletePreLoadFile(){
        if(this.userPlugin == null){
            return ;
        }
        this.userPlugin.deletePreLoadFile();
    }

    /**
     * The callback is passed to the plugin as it is. Before init, the call returns early and the
     * callback is never invoked.
     */
    public void getAuthorizePhoneCode(Activity activity,String gameName,String usageContent, ICallBack callback){
        if(this.userPlugin == null){
            return ;
        }
        this.userPlugin.getAuthorizePhoneCode(activity,gameName,usageContent,callback);
    }

}
