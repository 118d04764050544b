/*
 * Reports SDK lifecycle events (launch, init, login, authorization, server login, charge, QR code,
 * preload and API timing) as custom logs through Point.reportCustomLog. Most methods build a
 * HashMap of fields, usually the current channel id plus event-specific codes or ids. Each then
 * passes that map with type "log", a module name that groups the event, the event name, and a
 * source of "sdkclient" or "sdkserver". charge_success takes its order fields from the shared
 * static lastPayParams instead of an argument. Debug text goes to AliSLS only when a reflective
 * check reports support.
 */
package com.ly.sdk.utils;

import android.content.Context;

import com.jtly.jtlyanalyticsV2.Point;
import com.jtly.jtlyanalyticsV2.utils.AliSLS;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LYAliyunSLS {

    /**
     * charge_success reads its product, game order and order ids from here; while it is null, that
     * event is sent with an empty map, without even the channel id.
     */
    public static PayParams lastPayParams;

    public static native String getAliyunSLSToken(Context context);

    public static native void do_game_event(UserExtraData data);

    public static native void get_order_success(Context context, PayParams payParams);

    /**
     * No fields are attached; an empty map is passed rather than null.
     */
    public static void game_launch(Context context) {
        String type = "log";
        String module = "init";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        Point.reportCustomLog(context, type, module,"ly_game_launch", src, map);
    }

    /**
     * The caller's map is passed through unchanged, so the caller decides what fields this event
     * carries.
     */
    public static void init_start(Context context, HashMap<String, Object> map) {
        String type = "log";
        String module = "init";
        String src = "sdkclient";
        Point.reportCustomLog(context, type, module,"ly_init_start", src, map);
    }

    public static void init_complete(Context context, HashMap<String, Object> map) {
        String type = "log";
        String module = "init";
        String src = "sdkclient";
        Point.reportCustomLog(context, type, module,"ly_init_complete", src, map);
    }

    /**
     * Also writes a local log line before reporting.
     */
    public static void login_start(Context context) {
        Log.i("LYSDK", "LYAliyunSLS login_start");
        String type = "log";
        String module = "login";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        // The channel id is read from LYSDK each time the event is sent, not cached here.
        map.put("channel_id", LYSDK.getInstance().getCurrChannelself());
        Point.reportCustomLog(context, type, module,"ly_login_start", src, map);
    }

    public static void authorize_start(Context context, HashMap<String, Object> map) {
        String type = "log";
        String module = "login";
        String src = "sdkclient";
        Point.reportCustomLog(context, type, module,"ly_authorize_start", src, map);
    }

    public static void authorize_success(Context context) {
        String type = "log";
        String module = "login";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id", LYSDK.getInstance().getCurrChannelself());
        Point.reportCustomLog(context, type, module,"ly_authorize_success", src, map);
    }

    public static void authorize_fail(Context context, HashMap<String, Object> map) {
        String type = "log";
        String module = "login";
        String src = "sdkclient";
        Point.reportCustomLog(context, type, module,"ly_authorize_fail", src, map);
    }

    /**
     * Carries the same fields as login_success; only the src value "sdkserver" and the event name
     * differ.
     */
    public static void login_server_start(Context context) {
        String type = "log";
        String module = "login";
        String src = "sdkserver";
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id", LYSDK.getInstance().getCurrChannelself());
        Point.reportCustomLog(context, type, module,"ly_login_server_start", src, map);
    }

    public static void login_server_success(Context context) {
        String type = "log";
        String module = "login";
        String src = "sdkserver";
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id", LYSDK.getInstance().getCurrChannelself());
        Point.reportCustomLog(context, type, module,"ly_login_server_success", src, map);
    }

    /**
     * code and desc arrive as strings and are stored as given; HashMap accepts nulls, so a missing
     * value goes in as a null entry.
     */
    public static void login_server_fail(Context context, String code, String desc) {
        String type = "log";
        String module = "login";
        String src = "sdkserver";
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id", LYSDK.getInstance().getCurrChannelself());
        map.put("code", code);
        map.put("desc", desc);
        Point.reportCustomLog(context, type, module,"ly_login_server_fail", src, map);
    }

    public static void login_success(Context context) {
        String type = "log";
        String module = "login";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id", LYSDK.getInstance().getCurrChannelself());
        Point.reportCustomLog(context, type, module,"ly_login_success", src, map);
    }

    /**
     * ret is turned into a string by concatenation, for example -1 becomes "-1", so "code" has the
     * same type here as in login_server_fail.
     */
    public static void login_fail(Context context, int ret, String msg) {
        String type = "log";
        String module = "login";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id", LYSDK.getInstance().getCurrChannelself());
        map.put("code", ""+ret);
        map.put("desc", msg);
        Point.reportCustomLog(context, type, module,"ly_login_fail", src, map);
    }


    /**
     * data is dereferenced directly, so a null PayParams throws before anything is reported.
     */
    public static void charge_start(Context context, PayParams data) {
        String type = "log";
        String module = "charge";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id", LYSDK.getInstance().getCurrChannelself());
        map.put("product_id", data.getProductId());
        map.put("game_order_id", data.getGameOrderId());
        Point.reportCustomLog(context, type, module,"ly_charge_start", src, map);
    }

    /**
     * Same fields as charge_start, under a different event name.
     */
    public static void get_order_start(Context context, PayParams data) {
        String type = "log";
        String module = "charge";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id", LYSDK.getInstance().getCurrChannelself());
        map.put("product_id", data.getProductId());
        map.put("game_order_id", data.getGameOrderId());
        Point.reportCustomLog(context, type, module,"ly_get_order_start", src, map);
    }

    /**
     * Follows the login_fail layout: channel id, stringified ret and the message.
     */
    public static void get_order_fail(Context context, int ret, String msg) {
        String type = "log";
        String module = "charge";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id", LYSDK.getInstance().getCurrChannelself());
        map.put("code", ""+ret);
        map.put("desc", msg);
        Point.reportCustomLog(context, type, module,"ly_get_order_fail", src, map);
    }

    /**
     * ly_order_id is sent only by this event, and only when lastPayParams is set.
     */
    public static void charge_success(Context context) {
        String type = "log";
        String module = "charge";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        if (lastPayParams != null) {
            map.put("channel_id", LYSDK.getInstance().getCurrChannelself());
            map.put("product_id", lastPayParams.getProductId());
            map.put("game_order_id", lastPayParams.getGameOrderId());
            map.put("ly_order_id", lastPayParams.getOrderID());
        }
        Point.reportCustomLog(context, type, module,"ly_charge_success", src, map);
    }

    public static void charge_fail(Context context, int ret, String msg) {
        String type = "log";
        String module = "charge";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_id", LYSDK.getInstance().getCurrChannelself());
        map.put("code", ""+ret);
        map.put("desc", msg);
        Point.reportCustomLog(context, type, module,"ly_charge_fail", src, map);
    }

    /**
     * The support check runs by reflection on every call, not once.
     */
    public static void debugLogToAlisls(String log) {
        if(isSupportAliSlSDebugLog()) {
            HashMap<String, Object> logMap = new HashMap<>();
            logMap.put("log", log);
            AliSLS.aliYunSls_debug_log(LYSDK.getInstance().getApplication(), logMap);
        }

    }

    /**
     * Looks up a zero-argument method named aliYunSls_debug_log (separate from the two-argument
     * call above), invokes it with a null receiver as a static method, and unboxes its boolean
     * result. If the class or method is absent, or the invocation fails with one of the four
     * caught exceptions, the result is false.
     */
    public static boolean isSupportAliSlSDebugLog(){
        boolean isSupport = false;
        try{
            Class clazz  = Class.forName("com.jtly.jtlyanalyticsV2.utils.AliSLS");
            Method isSupport_method = clazz.getMethod("aliYunSls_debug_log");
            isSupport =  (boolean) isSupport_method.invoke(null);
        }catch (ClassNotFoundException | InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
            return false;
        }
        return isSupport;
    }

    /**
     * Returns the "data" member of a JSON object as a string, and "{}" if the input does not
     * parse. Example: "{\"data\":\"x\"}" gives "x", while input without a "data" member gives the
     * empty string from optString.
     */
    private static String parseData(String data) {
        String result = "{}";
        try {
            JSONObject jsonObject = new JSONObject(data);
            result = jsonObject.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Every QR code event is grouped under the "utility" module.
     */
    public static void qrcode_start(Context context) {
        String type = "log";
        String module = "utility";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        Point.reportCustomLog(context, type, module,"ly_qrcode_start", src, map);
    }

    public static void qrcode_scan_success(Context context, String data) {
        String type = "log";
        String module = "utility";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("qrcode_content", data);
        Point.reportCustomLog(context, type, module,"ly_qrcode_scan_success", src, map);
    }

    public static void qrcode_scan_fail(Context context, String msg) {
        String type = "log";
        String module = "utility";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("error_desc", msg);
        Point.reportCustomLog(context, type, module,"ly_qrcode_scan_fail", src, map);
    }

    /**
     * The QR code type arrives as type1 because the local name type already holds "log".
     */
    public static void qrcode_verify_success(Context context, String content, String qrcodeId, String type1) {
        String type = "log";
        String module = "utility";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("qrcode_content", content);
        map.put("qrcode_id", qrcodeId);
        map.put("qrcode_type", type1);
        Point.reportCustomLog(context, type, module,"ly_qrcode_verify_success", src, map);
    }

    /**
     * Unlike verify_success, this event carries an error description and no QR code id.
     */
    public static void qrcode_verify_fail(Context context, String content, String desc, String type1) {
        String type = "log";
        String module = "utility";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("qrcode_content", content);
        map.put("error_desc", desc);
        map.put("qrcode_type", type1);
        Point.reportCustomLog(context, type, module,"ly_qrcode_verify_fail", src, map);
    }

    public static void qrcode_authorize_success(Context context, String qrcodeId) {
        String type = "log";
        String module = "utility";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("qrcode_id", qrcodeId);
        Point.reportCustomLog(context, type, module,"ly_qrcode_authorize_success", src, map);
    }

    public static void qrcode_authorize_fail(Context context, String qrcodeId) {
        String type = "log";
        String module = "utility";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("qrcode_id", qrcodeId);
        Point.reportCustomLog(context, type, module,"ly_qrcode_authorize_fail", src, map);
    }

    /**
     * The status string is sent as given under qrcode_status.
     */
    public static void qrcode_status_upload_success(Context context, String qrcodeId, String status) {
        String type = "log";
        String module = "utility";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("qrcode_id", qrcodeId);
        map.put("qrcode_status", status);
        Point.reportCustomLog(context, type, module,"ly_qrcode_status_upload_success", src, map);
    }

    /**
     * The error code is kept as the caller's string, not converted from an int as in the login and
     * charge failures.
     */
    public static void qrcode_status_upload_fail(Context context, String qrcodeId, String status, String code, String desc) {
        String type = "log";
        String module = "utility";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("qrcode_id", qrcodeId);
        map.put("qrcode_status", status);
        map.put("error_code", code);
        map.put("error_desc", desc);
        Point.reportCustomLog(context, type, module,"ly_qrcode_status_upload_fail", src, map);
    }

    /**
     * Uses the SDK's own context instead of taking one from the caller. Byte counts and flags are
     * stored as boxed Long and Boolean values, not as strings.
     */
    public static void preload_action(String action,long totalBytes,long extractedBytes, boolean isDone, boolean isSuccess, boolean checkResult){
        String type = "log";
        String module = "utility";
        String src = "sdkclient";
        HashMap<String, Object> map = new HashMap<>();
        map.put("action",action);
        map.put("totalBytes",totalBytes);
        map.put("extractedBytes",extractedBytes);
        map.put("isDone",isDone);
        map.put("isSuccess",isSuccess);
        map.put("checkResult",checkResult);
        Point.reportCustomLog(LYSDK.getInstance().getContext(), type, module,"ly_preload_action", src, map);
    }
    /**
     * Each call starts a new thread, so the caller is not blocked by the report. The parameters
     * are final so the anonymous Runnable can capture them.
     */
    public static void api_response_time(final long responseTime, final String apiName, final int state) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String type = "log";
                String module = "datatrack";
                String src = "sdkclient";
                HashMap<String, Object> map = new HashMap<>();
                map.put("response_time", responseTime);
                map.put("api_name", apiName);
                map.put("state", state);
                // When the SDK has no context yet, the event is dropped without any error.
                if(LYSDK.getInstance().getContext() != null){
                    Point.reportCustomLog(LYSDK.getInstance().getContext(), type, module,"ly_api_response_time", src, map);
                }
            }
       }).start();

    }
}
