/*
 * Derives a file provider authority that is distinct per app by suffixing its package name.
 */
package com.galtenor.lbsdk.must.share;

import android.content.Context;

public class ShareConstants {

    public static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ":com.galtenor.kxqp.fp";

    public static String getFileProviderAuthority(Context context) {
        // For example, package a.b yields a.b:com.galtenor.kxqp.fp.
        return context.getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX;
    }
}
