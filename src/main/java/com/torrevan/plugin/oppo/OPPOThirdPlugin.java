/*
 * Wraps the OPPO game-center SDK in a lazily created singleton that handles setup, login, payment,
 * game exit and game-data reporting. Only init and isOppoOwnBrand check through isSupport that the
 * SDK class can be loaded; the other public methods call GameCenterSDK directly. Each SDK call is
 * asynchronous: its ApiCallback records an analytics event through OppoPointUtils and then answers
 * the caller's IOppoResultCallBack, and each failure path passes code 1. Full login chains three
 * SDK calls (login, token/ssoid lookup, user-info authorization), each started from the previous
 * one's success callback.
 */
package com.torrevan.plugin.oppo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.util.AppUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OPPOThirdPlugin {

    /**
     * The JVM initializes this nested class, and so creates the single instance, only when
     * getInstance first touches it.
     */
    private static class OPPOThirdPluginHolder {
        private static final OPPOThirdPlugin INSTANCE = new OPPOThirdPlugin();
    }

    public static OPPOThirdPlugin getInstance() {
        return OPPOThirdPluginHolder.INSTANCE;
    }

    /**
     * Private so the holder's instance is the only one handed out.
     */
    private OPPOThirdPlugin() {
    }

    /**
     * Looks up the SDK's main class by name at runtime; a null result means the SDK is not
     * packaged, and callers then avoid calling into it.
     */
    public boolean isSupport() {
        if (ConstantUtils.getClass("com.nearme.game.sdk.GameCenterSDK") == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns false without touching the SDK when it is not packaged or appSecret is null or
     * empty; otherwise initializes the SDK and records two analytics events. The brand event comes
     * after GameCenterSDK.init because it queries the brand through GameCenterSDK.getInstance().
     */
    public boolean init(Activity activity, String appSecret) {
        if (!isSupport()) {
            LogUtils.i("EDF", "插件未开，不支持OPPO授权登录");
            return false;
        } else if (TextUtils.isEmpty(appSecret)) {
            LogUtils.i("EDF", "oppo appSecret为空");
            return false;
        } else {
            GameCenterSDK.init(appSecret, activity);
            OppoPointUtils.oppoSDKActivateV2(activity);
            OppoPointUtils.oppoOwnBrandV2(activity);
            return true;
        }
    }

    /**
     * Returns false instead of calling into an absent SDK; otherwise returns and logs the SDK's
     * own brand check.
     */
    public boolean isOppoOwnBrand(Context activity) {
        if (!isSupport()) {
            LogUtils.i("EDF", "插件未开，不支持OPPO功能。");
            return false;
        }
        boolean isOwnBrand = GameCenterSDK.getInstance().doCheckOplusBrand(activity);
        LogUtils.i("EDF", "是否为OPPO手机：" + isOwnBrand);
        return isOwnBrand;
    }

    /**
     * On full success the caller gets the JSON string built in getOppoAuthUserInfo; a failure at
     * any stage yields onFailure(1, ...) with the same message. The brand result here is only
     * logged and does not gate login, and isSupport is not checked, so the SDK must be present.
     */
    public void oppoLogin(final Activity activity, final IOppoResultCallBack<String> resultCallBack) {
        boolean ownBrand = GameCenterSDK.getInstance().doCheckOplusBrand(activity);
        LogUtils.i("EDF", "是否为OPPO手机：" + ownBrand);
        GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                OppoPointUtils.oppoLoginV2(activity, "success");
                GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg2) {
                        try {
                            LogUtils.i("EDF", "doGetTokenAndSsoid success");
                            // Missing token or ssoid keys become empty strings through optString;
                            // only text that is not valid JSON reaches the catch.
                            JSONObject json = new JSONObject(resultMsg2);
                            String token = json.optString("token");
                            String ssoid = json.optString("ssoid");
                            OppoPointUtils.oppoGetSsoidV2(activity, "success");
                            // Hands off to the third stage; the caller's callback is completed
                            // there, not here.
                            OPPOThirdPlugin.this.getOppoAuthUserInfo(activity, token, ssoid, resultCallBack);
                        } catch (JSONException e) {
                            OppoPointUtils.oppoGetSsoidV2(activity, "fail");
                            resultCallBack.onFailure(1, "用户登录失败。");
                        }
                    }

                    @Override
                    public void onFailure(String resultMsg2, int resultCode) {
                        LogUtils.d("EDF", "resultCode==" + resultCode + ",resultMsg==" + resultMsg2);
                        OppoPointUtils.oppoGetSsoidV2(activity, "fail");
                        resultCallBack.onFailure(1, "用户登录失败。");
                    }
                });
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtils.d("EDF", "resultCode==" + resultCode + ",resultMsg==" + resultMsg);
                OppoPointUtils.oppoLoginV2(activity, "fail");
                resultCallBack.onFailure(1, "用户登录失败。");
            }
        });
    }

    /**
     * Runs the same first two stages as oppoLogin but stops after the token/ssoid lookup and gives
     * the caller only the ssoid; the token is read but not used and no user-info authorization
     * happens. Its first-stage events go under the single-login analytics id instead of the login
     * one.
     */
    public void oppoSingleLogin(final Activity activity, final IOppoResultCallBack<String> callBack) {
        GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                OppoPointUtils.oppoSingleLoginV2(activity, "success");
                GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg2) {
                        try {
                            LogUtils.i("EDF", "doGetTokenAndSsoid success");
                            JSONObject json = new JSONObject(resultMsg2);
                            json.optString("token");
                            String ssoid = json.optString("ssoid");
                            OppoPointUtils.oppoGetSsoidV2(activity, "success");
                            callBack.onSuccess(ssoid);
                        } catch (JSONException e) {
                            callBack.onFailure(1, "用户授权登录失败。");
                        }
                    }

                    @Override
                    public void onFailure(String resultMsg2, int resultCode) {
                        LogUtils.d("EDF", "resultCode==" + resultCode + ",resultMsg==" + resultMsg2);
                        OppoPointUtils.oppoGetSsoidV2(activity, "fail");
                        callBack.onFailure(1, "用户授权登录失败。");
                    }
                });
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                OppoPointUtils.oppoSingleLoginV2(activity, "fail");
                LogUtils.d("EDF", "resultCode==" + resultCode + ",resultMsg==" + resultMsg);
                callBack.onFailure(1, "用户授权登录失败。");
            }
        });
    }

    /**
     * Third login stage: asks the SDK for a ticket and packs it with the earlier token and ssoid
     * into a JSON object string. For example, token "a b", ssoid "42" and ticket "t" give token
     * "a+b", ssoid "42" and ticket "t", since URLEncoder form-encodes the token only.
     */
    private void getOppoAuthUserInfo(final Activity activity, final String oppoToken, final String ssoid, final IOppoResultCallBack<String> callBack) {
        GameCenterSDK.getInstance().doAuthUserInfo(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    LogUtils.i("EDF", "doAuthUserInfo success");
                    JSONObject ljson = new JSONObject();
                    ljson.put("token", URLEncoder.encode(oppoToken));
                    ljson.put("ssoid", ssoid);
                    ljson.put("ticket", resultMsg);
                    LogUtils.i("EDF", "ljson ssoid===" + ssoid);
                    OppoPointUtils.oppoDoAuthUserInfoV2(activity, "success");
                    callBack.onSuccess(ljson.toString());
                } catch (Exception e) {
                    LogUtils.e(e, "EDF", "oppo doAuthUserInfo exception");
                    callBack.onFailure(1, "用户登录失败");
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtils.d("EDF", "resultCode==" + resultCode + ",resultMsg==" + resultMsg);
                OppoPointUtils.oppoDoAuthUserInfoV2(activity, "fail");
                callBack.onFailure(1, "用户登录失败");
            }
        });
    }

    /**
     * Sends one record of login status, type and a local timestamp to the SDK; accountId is
     * attached only when loginType is "0". The outcome only drives analytics: on success type "0"
     * is labelled "oppo", "1" is labelled "cmge", and any other type records nothing, while every
     * failure records "fail". Nothing is returned to the caller.
     */
    public void reportLoginState(final Activity activity, final String loginStatus, final String loginType, String oppoAccountId) {
        List<Map<String, String>> listMap = new ArrayList<>();
        Map<String, String> mMap = new HashMap<>();
        mMap.put("loginStatus", loginStatus);
        mMap.put("loginType", loginType);
        mMap.put("loginTimeStamp", getCurrentFormattedTime());
        if ("0".equals(loginType)) {
            mMap.put("accountId", oppoAccountId);
        }
        listMap.add(mMap);
        GameCenterSDK.getInstance().doSendGameData(listMap, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                LogUtils.i("EDF", "reportLoginState result==" + resultMsg);
                if ("0".equals(loginType)) {
                    OppoPointUtils.oppoReportLoginStateV2(activity, "oppo");
                } else if ("1".equals(loginType)) {
                    OppoPointUtils.oppoReportLoginStateV2(activity, "cmge");
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtils.d("EDF", "reportLoginState resultCode==" + resultCode + ",resultMsg==" + resultMsg);
                OppoPointUtils.oppoReportLoginStateV2(activity, "fail");
            }
        });
    }

    /**
     * Builds a new formatter on each call; the pattern yields year, month and day digits, an
     * underscore, then 24-hour hour, minute and second, using the device's default locale.
     */
    private String getCurrentFormattedTime() {
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(now);
    }

    /**
     * Copies each argument unchanged into a PayInfo and starts the SDK payment. On success the
     * SDK's raw result text is forwarded to the caller; on failure the SDK's code and message are
     * only logged, and the caller gets code 1.
     */
    public void oppoPay(final Activity activity, String accountId, int amount, String order, String attach, String productName, String productDesc, String callBackUrl, String roleId, String payTicket, final IOppoResultCallBack<String> resultCallBack) {
        PayInfo payInfo = new PayInfo();
        payInfo.setAccountId(accountId);
        payInfo.setAmount(amount);
        payInfo.setOrder(order);
        payInfo.setAttach(attach);
        payInfo.setProductName(productName);
        payInfo.setProductDesc(productDesc);
        payInfo.setCallbackUrl(callBackUrl);
        payInfo.setRoleId(roleId);
        payInfo.setPayTicket(payTicket);
        GameCenterSDK.getInstance().doPay(activity, payInfo, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                LogUtils.i("EDF", "支付成功：result==" + resultMsg);
                OppoPointUtils.oppoPayV2(activity, "success");
                resultCallBack.onSuccess(resultMsg);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtils.i("EDF", "支付失败：resultCode==" + resultCode + ",resultMsg==" + resultMsg);
                OppoPointUtils.oppoPayV2(activity, "fail");
                resultCallBack.onFailure(1, "用户支付失败。");
            }
        });
    }

    /**
     * Only the SDK's confirmed-exit callback is handled, so a cancelled exit never reaches the
     * caller. The caller's callback runs first, before AppUtil.exitGameProcess is asked to end the
     * process.
     */
    public void gameOnExit(final Activity activity, final IOppoResultCallBack<String> callBack) {
        LogUtils.i("EDF", "OPPO开始退出游戏。");
        GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
            @Override
            public void exitGame() {
                LogUtils.i("EDF", "退出游戏成功。");
                callBack.onSuccess("退出游戏成功。");
                AppUtil.exitGameProcess(activity);
            }
        });
    }

    /**
     * Reports role data to the SDK, replacing each null or empty string field with "default" and
     * passing roleLevel as given. The outcome is only logged, and nothing is returned to the
     * caller.
     */
    public void submitExtraData(String roleId, String roleName, int roleLevel, String realmName, String realmId, String chapter, String combatValue) {
        Map<String, Number> extMap = new HashMap<>();
        Long combatValueLong = null;
        // An empty combatValue leaves null in the map; a non-numeric one makes Long.valueOf throw
        // NumberFormatException out of this method before anything is sent.
        if (!TextUtils.isEmpty(combatValue)) {
            combatValueLong = Long.valueOf(combatValue);
        }
        extMap.put("combatValue", combatValueLong);
        LogUtils.i("EDF", "上报角色信息：roleId==" + roleId + ",roleName==" + roleName + ",roleLevel==" + roleLevel + ",realmName==" + realmName + ",realmId==" + realmId + ",chapter==" + chapter + ",combatValue==" + combatValue);
        ReportUserGameInfoParam param = new ReportUserGameInfoParam(TextUtils.isEmpty(roleId) ? "default" : roleId, TextUtils.isEmpty(roleName) ? "default" : roleName, roleLevel, TextUtils.isEmpty(realmName) ? "default" : realmName, TextUtils.isEmpty(realmId) ? "default" : realmId, TextUtils.isEmpty(chapter) ? "default" : chapter, extMap);
        GameCenterSDK.getInstance().doReportUserGameInfoData(param, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                LogUtils.i("EDF", "上报角色信息成功：result==" + resultMsg);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtils.i("EDF", "上报角色信息失败：resultCode==" + resultCode + ",resultMsg==" + resultMsg);
            }
        });
    }
}
