package com.galtenor.lbsdk.common.log;

import android.util.Log;

/**
 * The lbsdk's error log, written through android.util.Log.
 */
public class Xlog {

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
