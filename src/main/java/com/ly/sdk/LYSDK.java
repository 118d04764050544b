/*
 * Central singleton: init stores the game activity, loads the application's meta-data as settings,
 * checks the channel id and then initialises the user, share, third-login and QR-code wrappers.
 * Afterwards the plugins call the on*Result methods, which log login and pay outcomes to
 * LYAliyunSLS, keep the signed-in UToken and pass each result to the listener set by
 * setInitListener. The lifecycle methods only write a log line.
 */
package com.ly.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.ly.sdk.log.Log;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.plugin.LYScanQrCode;
import com.ly.sdk.plugin.LYShare;
import com.ly.sdk.plugin.LYThirdLogin;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.utils.LYAliyunSLS;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import java.util.List;

/**
 * The SDK's core: keeps the game activity and the channel settings (the application's
 * meta-data), and hands the plugins' results to the game's LYInitListener.
 */
public class LYSDK {
    private static LYSDK instance;
    private Activity context;
    private Application application;
    /**
     * The application's meta-data Bundle; null until loadSettings succeeds, and left as it was
     * when the package lookup fails.
     */
    private Bundle settings;
    private LYInitListener listener;
    /**
     * Set by a login with code 4 or a non-null switch, cleared by onLogout; a failed login leaves
     * it unchanged.
     */
    private UToken uToken;

    private LYSDK() {
    }

    public static LYSDK getInstance() {
        if (instance == null) {
            instance = new LYSDK();
        }
        return instance;
    }

    /**
     * Returns false when the settings name no channel; the plugins are not made then.
     */
    public boolean init(Activity activity) {
        // Stored before the channel check, so isMainProcess and the result handlers have them even
        // when init returns false.
        this.context = activity;
        this.application = activity.getApplication();
        // Must run before the channel check and before the wrappers start, since getCurrChannel
        // and PluginFactory both read the settings through getSetting.
        loadSettings(activity);
        // For example, meta-data LY_CHANNEL_ID of 1001 passes; an absent key, 0 or "abc" all give
        // 0 here.
        if (getCurrChannel() == 0) {
            Log.e("LYSDK", "no channel in the settings");
            return false;
        }
        LYUser.getInstance().init();
        LYShare.getInstance().init();
        LYThirdLogin.getInstance().init();
        LYScanQrCode.getInstance().init(activity);
        return true;
    }

    /**
     * Reads the channel settings afresh from the application's meta-data.
     */
    public void loadSettings(Context ctx) {
        try {
            // GET_META_DATA is needed or metaData comes back null; with no meta-data declared it
            // is null too, and getSetting then answers null for every key.
            settings = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("LYSDK", "settings not found", e);
        }
    }

    /**
     * One setting as text, or null when it is not set.
     */
    public String getSetting(String key) {
        // String.valueOf turns typed meta-data into text: an integer 1001 becomes "1001", a
        // boolean true becomes "true".
        Object value = settings == null ? null : settings.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public int getCurrChannel() {
        try {
            // Integer.parseInt(null) throws NumberFormatException, so an unset key falls into the
            // catch just as a non-numeric value does.
            return Integer.parseInt(getSetting("LY_CHANNEL_ID"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getCurrChannelself() {
        return getCurrChannel();
    }

    public boolean getIsProtocol() {
        // Bundle.getBoolean answers false for a missing key or one not stored as a boolean, so
        // only a true boolean LY_PROTOCOL value turns the protocol on.
        return settings != null && settings.getBoolean("LY_PROTOCOL");
    }

    public boolean isMainProcess() {
        // Finds this process in the running list by pid and compares its name with the package
        // name, which a ':'-suffixed process does not match; a null list or a missing pid gives
        // false.
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return application.getPackageName().equals(process.processName);
                }
            }
        }
        return false;
    }

    /**
     * The signed-in account, or null.
     */
    public UToken getUToken() {
        return uToken;
    }

    public void setInitListener(LYInitListener listener) {
        this.listener = listener;
    }

    public void onInitResult(int code, String msg) {
        if (listener != null) {
            listener.onInitResult(code, msg);
        }
    }

    /**
     * Code 4 with the account signed in, 5 when the login failed.
     */
    public void onLoginResult(int code, UToken token) {
        // Only 4 counts as success; every other code, not just 5, is logged as a failure and
        // leaves uToken untouched.
        if (code == 4) {
            uToken = token;
            LYAliyunSLS.login_success(context);
        } else {
            LYAliyunSLS.login_fail(context, code, "login fail");
        }
        if (listener != null) {
            listener.onLoginResult(code, token);
        }
    }

    public void onSwitchAccount(UToken token) {
        // A null token keeps the earlier account in uToken, yet the listener still receives the
        // null.
        if (token != null) {
            uToken = token;
        }
        if (listener != null) {
            listener.onSwitchAccount(token);
        }
    }

    public void onLogout() {
        uToken = null;
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * Code 10 paid, 11 failed, 33 cancelled, 34 unknown.
     */
    public void onPayResult(int code, String msg) {
        // Every code but 10, cancellation 33 and unknown 34 included, is logged through
        // charge_fail with msg.
        if (code == 10) {
            LYAliyunSLS.charge_success(context);
        } else {
            LYAliyunSLS.charge_fail(context, code, msg);
        }
        if (listener != null) {
            listener.onPayResult(code, msg);
        }
    }

    /**
     * Code 36 to leave the game, 37 to stay.
     */
    public void onExit(int code) {
        if (listener != null) {
            listener.onExit(code);
        }
    }

    public void onRealNameResult(LRealNameInfo realNameInfo) {
        if (listener != null) {
            listener.onRealNameResult(realNameInfo);
        }
    }

    public void onCreate() {
        Log.i("LYSDK", "onCreate");
    }

    public void onNewIntent(Intent intent) {
        Log.i("LYSDK", "onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("LYSDK", "onActivityResult " + requestCode);
    }

    public void onStart() {
        Log.i("LYSDK", "onStart");
    }

    public void onRestart() {
        Log.i("LYSDK", "onRestart");
    }

    public void onResume() {
        Log.i("LYSDK", "onResume");
    }

    public void onPause() {
        Log.i("LYSDK", "onPause");
    }

    public void onStop() {
        Log.i("LYSDK", "onStop");
    }

    public void onDestroy() {
        Log.i("LYSDK", "onDestroy");
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("LYSDK", "onRequestPermissionResult " + requestCode);
    }
}
