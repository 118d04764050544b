/*
 * Records OPPO-plugin analytics events through the Point library, each as an event id plus a
 * parameter map. Each helper builds its map, most with a single generic_enum value such as
 * "success" or "fail", and sends it through doPoint. Before sending, doPoint stamps fixed SDK
 * descriptor fields and, when it is set, the current user id.
 */
package com.torrevan.plugin.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.jtly.jtlyanalyticsV2.Point;

import java.util.HashMap;

public class OppoPointUtils {
    /**
     * Shared by all events and assigned from outside this class; while it is empty, no account
     * fields are added.
     */
    public static String mUserId = "";

    /**
     * Catches any exception, including one from a null map, so analytics problems are only logged
     * and never reach the plugin's login or payment flow.
     */
    public static void doPoint(Context context, String eventId, HashMap<String, Object> param) {
        try {
            reSetParamsToJT(param);
            Point.doCustomizeEvent(context, eventId, param);
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "doPoint oppo log");
        }
    }

    /**
     * Mutates the caller's map in place, and the fixed keys overwrite any same-named entries the
     * caller set. With mUserId "u1", both account_id and channel_account_id become "u1".
     */
    private static void reSetParamsToJT(HashMap<String, Object> mParams) {
        mParams.put("sdk_server_type", "GP");
        mParams.put("sdk_package_type", "INLAND");
        mParams.put("sdk_ui_type", "MAINLAND");
        mParams.put("sdk_version", "1.32.2");
        mParams.put("sdk_build", "202502081734");
        LogUtils.i("egmc", "userId==" + mUserId);
        if (!TextUtils.isEmpty(mUserId)) {
            mParams.put("account_id", mUserId);
            mParams.put("channel_account_id", mUserId);
        }
    }

    public static void oppoSDKActivateV2(Context context) {
        LogUtils.i("EDF", "call oppoSDKActivateV2");
        HashMap<String, Object> map = new HashMap<>();
        doPoint(context, "oppo_sdk_activate", map);
    }

    /**
     * Calls back into the plugin singleton; when the SDK is not packaged, isOppoOwnBrand returns
     * false, so the event records "no" instead of failing.
     */
    public static void oppoOwnBrandV2(Context context) {
        String isOppoBrandStr;
        if (OPPOThirdPlugin.getInstance().isOppoOwnBrand(context)) {
            isOppoBrandStr = "yes";
        } else {
            isOppoBrandStr = "no";
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", isOppoBrandStr);
        doPoint(context, "oppo_is_oppo", map);
    }

    public static void oppoLoginV2(Context context, String state) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", state);
        doPoint(context, "oppo_do_login", map);
    }

    public static void oppoGetSsoidV2(Context context, String state) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", state);
        doPoint(context, "oppo_get_ssoid", map);
    }

    public static void oppoDoAuthUserInfoV2(Context context, String state) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", state);
        doPoint(context, "oppo_do_auth_user_info", map);
    }

    /**
     * Here generic_enum carries the login-source label or "fail" that reportLoginState chooses,
     * not a success state.
     */
    public static void oppoReportLoginStateV2(Context context, String loginType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", loginType);
        doPoint(context, "oppo_report_login_state", map);
    }

    public static void oppoSingleLoginV2(Context context, String state) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", state);
        doPoint(context, "oppo_pay_single_login", map);
    }

    public static void oppoPayV2(Context context, String payType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", payType);
        doPoint(context, "oppo_pay", map);
    }
}
