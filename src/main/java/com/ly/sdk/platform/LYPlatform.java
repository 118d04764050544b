/*
 * Game-facing singleton: init wires the listener into LYSDK, logs launch and init steps to
 * LYAliyunSLS, starts LYSDK and makes the pay plugin; the other calls forward to LYUser, the pay
 * plugin or analytics, or read settings through LYSDK. showProtocol loads the settings itself, so
 * it does not depend on init. The SharedPreferences file LY_SDK keeps the protocol consent and the
 * device uuid.
 */
package com.ly.sdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jtly.jtlyanalyticsV2.Point;
import com.ly.sdk.IPay;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.utils.LYAliyunSLS;
import com.ly.sdk.verify.UToken;

import java.util.HashMap;
import java.util.UUID;

/**
 * The game's entry to the SDK. Results reach the LYInitListener given to init.
 */
public class LYPlatform {
    private static final String PREFS = "LY_SDK";
    private static LYPlatform instance;
    /**
     * Assigned only by a successful init; while null, pay answers code 11.
     */
    private IPay payPlugin;

    private LYPlatform() {
    }

    public static LYPlatform getInstance() {
        if (instance == null) {
            instance = new LYPlatform();
        }
        return instance;
    }

    /**
     * Answers onInitResult 1, or 2 when the SDK cannot start on the channel settings.
     */
    public void init(Activity activity, LYInitListener listener) {
        // The listener must be set first so that the failure result below reaches the game.
        LYSDK.getInstance().setInitListener(listener);
        LYAliyunSLS.game_launch(activity);
        HashMap<String, Object> map = new HashMap<>();
        // The same map goes to init_start and, with channel_id added, to init_complete.
        LYAliyunSLS.init_start(activity, map);
        if (!LYSDK.getInstance().init(activity)) {
            LYSDK.getInstance().onInitResult(2, "init fail");
            return;
        }
        // Reads LY_PLUGIN_2; the named class must implement IPay for the cast, and a null result
        // leaves pay failing with 11.
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_PAY);
        map.put("channel_id", LYSDK.getInstance().getCurrChannelself());
        LYAliyunSLS.init_complete(activity, map);
        LYSDK.getInstance().onInitResult(1, "init success");
    }

    /**
     * Shows the privacy protocol when the settings ask for it and this device has not agreed yet.
     * Agreeing is remembered; disagreeing closes the game.
     */
    public void showProtocol(final Activity activity, final IProtocolListener listener) {
        // Loaded here so LY_PROTOCOL is read even when init has not run yet.
        LYSDK.getInstance().loadSettings(activity);
        final SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The listener is called at once when LY_PROTOCOL is off or an earlier agreement is
        // stored; e.g. a later launch after agreeing shows no dialog.
        if (!LYSDK.getInstance().getIsProtocol() || sp.getBoolean("protocol_agreed", false)) {
            listener.onAgreed();
            return;
        }
        // Not cancelable, so back cannot dismiss it; one of the two buttons must be chosen.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》，我们将据此为你提供游戏服务。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored before onAgreed runs, so later launches skip the
                        // dialog; apply writes it to disk asynchronously.
                        sp.edit().putBoolean("protocol_agreed", true).apply();
                        listener.onAgreed();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only finishes the activity; onAgreed is never called and
                        // nothing is stored, so the dialog returns next time.
                        activity.finish();
                    }
                })
                .show();
    }

    public void login(Activity activity) {
        LYAliyunSLS.login_start(activity);
        LYUser.getInstance().login();
    }

    public void logout() {
        LYUser.getInstance().logout();
    }

    public void exitSDK() {
        LYUser.getInstance().exit();
    }

    public void showAccountCenter() {
        LYUser.getInstance().showAccountCenter();
    }

    public boolean isCanShowAccountCenter() {
        return LYUser.getInstance().isSupport("showAccountCenter");
    }

    public boolean isCanShowServicer() {
        return LYUser.getInstance().isSupport("showServicer");
    }

    public void showServicer(UserExtraData extraData) {
        // The role data is handed to the user plugin before the service screen is asked for.
        LYUser.getInstance().submitExtraData(extraData);
        LYUser.getInstance().showServicer();
    }

    public void pay(Activity activity, PayParams params) {
        // Stored by reference, so LYAliyunSLS sees later changes to params such as setOrderID;
        // charge_start is logged even when no pay plugin exists.
        LYAliyunSLS.lastPayParams = params;
        LYAliyunSLS.charge_start(activity, params);
        if (payPlugin == null) {
            // Goes through LYSDK.onPayResult, so it is also logged as charge_fail.
            LYSDK.getInstance().onPayResult(11, "no pay plugin");
            return;
        }
        payPlugin.pay(params);
    }

    public void doCustomizeEvent(Context context, String eventId, HashMap<String, Object> map) {
        Point.doCustomizeEvent(context, eventId, map);
    }

    public String getChannelSortId() {
        return LYSDK.getInstance().getSetting("LY_CHANNEL_SORT_ID");
    }

    public String getAdId() {
        return LYSDK.getInstance().getSetting("LY_AD_ID");
    }

    /**
     * An id made once for this device and kept.
     */
    public String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        // Only the first call makes a random UUID; later calls return the stored text until app
        // data is cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * The settings, device and account data that the game reads; a key without a source holds
     * null.
     */
    public HashMap<String, String> getPublicData(Context context) {
        HashMap<String, String> map = new HashMap<>();
        UToken token = LYSDK.getInstance().getUToken();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Keys tied to the account are null until a login with code 4 stores a token.
        map.put("session_id", token == null ? null : token.getToken());
        map.put("channel_sort_id", getChannelSortId());
        map.put("package_name", context.getPackageName());
        map.put("subpackage_id", LYSDK.getInstance().getSetting("LY_SUBPACKAGE_ID"));
        String imei = null;
        String imsi = null;
        // getDeviceId and getSubscriberId throw a SecurityException without the phone-state
        // permission; it is logged, both stay null and the map still fills.
        try {
            imei = tm.getDeviceId();
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            Log.i("LYSDK", "no phone state: " + e.getMessage());
        }
        map.put("imei", imei);
        // oaid and phone have no source here and are always null.
        map.put("oaid", null);
        map.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("imsi", imsi);
        map.put("uuid", getUUID(context));
        map.put("account_id", token == null ? null : String.valueOf(token.getUserID()));
        map.put("channel_account_id", token == null ? null : token.getSdkUserID());
        map.put("phone", null);
        return map;
    }

    public boolean isSupportTaptapView() {
        // True only when LY_TAPTAP_APP_ID is set and non-empty.
        return !TextUtils.isEmpty(LYSDK.getInstance().getSetting("LY_TAPTAP_APP_ID"));
    }

    /**
     * Opens TapTap's review page for the app; answers {"code":0}, or {"code":1} when no app takes
     * the intent.
     */
    public void openReviewInTapTap(ICallBack callBack) {
        Context context = LYSDK.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taptap://taptap.com/app?tab_name=review&app_id="
                + LYSDK.getInstance().getSetting("LY_TAPTAP_APP_ID")));
        // Limits the intent to the TapTap app, so resolveActivity finds no target when that app is
        // not installed.
        intent.setPackage("com.taptap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When nothing resolves, the callback gets code 1 and no activity starts; otherwise code 0
        // follows startActivity.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            callBack.onResult("{\"code\":1}");
            return;
        }
        context.startActivity(intent);
        callBack.onResult("{\"code\":0}");
    }
}
