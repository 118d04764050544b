package com.jtly.jtlyanalyticsV2.utils;

import android.content.Context;

import com.jtly.jtlyanalyticsV2.Point;

import java.util.HashMap;

/**
 * Stand-in for the jtly analytics library's log service: debug logs are on, and each is recorded
 * by Point as the event debug_log.
 */
public class AliSLS {

    public static boolean aliYunSls_debug_log() {
        return true;
    }

    public static void aliYunSls_debug_log(Context context, HashMap<String, Object> map) {
        Point.record(context, "debug_log", String.valueOf(map));
    }
}
