package com.torrevan.baselib.log;

import android.util.Log;

/**
 * Debug logging that prints only while DebugHelper's log switch is on.
 */
public class LogUtils {
    private static final String TAG = "torrevan";

    public static void d(String msg) {
        if (DebugHelper.getInstance().isLogOn()) {
            Log.d(TAG, msg);
        }
    }
}
