package com.ly.sdk.rating.realname;

import android.content.Context;

/**
 * Looks a resource up by name in the app's package.
 */
public class ResUtil {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
