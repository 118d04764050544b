/*
 * Holds the SDK version code, version name and build stamp as mutable static fields.
 */
package com.ly.sdk.utils;

public class SdkInfo {

    public static int sdkVersionCode = 1332;
    public static String sdkVersionName = "1.3.32";

    public static String SDK_BUILD_VERSION = "202505081540";

}
