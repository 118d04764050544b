/*
 * Static facade with no state of its own: each method hands its Context unchanged to the
 * LifeCycleHelper method of the same name and returns that result.
 */
package com.galtenor.lbsdk.must;

import android.content.Context;

public class TopActivityManager {
    /**
     * The time argument is passed on as given; its unit and meaning are decided by
     * LifeCycleHelper.
     */
    public static void clearActivityStack(Context context, int time) {
        LifeCycleHelper.clearActivityStack(context, time);
    }

    public static String getTopActivity(Context context) {
        return LifeCycleHelper.getTopActivity(context);
    }

    public static boolean isForeground(Context context) {
        return LifeCycleHelper.isForeground(context);
    }

    /**
     * This and the other OnTop checks cache nothing here, so each call asks LifeCycleHelper again.
     */
    public static boolean isNextChapterOnTop(Context context) {
        return LifeCycleHelper.isNextChapterOnTop(context);
    }

    public static boolean isLBMainOnTop(Context context) {
        return LifeCycleHelper.isLBMainOnTop(context);
    }

    public static boolean isPromptOnTop(Context context) {
        return LifeCycleHelper.isPromptOnTop(context);
    }

    public static boolean isAssistOnTop(Context context) {
        return LifeCycleHelper.isAssistOnTop(context);
    }
}
