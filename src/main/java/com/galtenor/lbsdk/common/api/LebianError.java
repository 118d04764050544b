/*
 * Holds integer status codes as constants: zero means success and every other code is negative,
 * grouped by tens into bands (-1 to -3, -10 to -17, -20, -30, -40 to -43).
 */
package com.galtenor.lbsdk.common.api;

public class LebianError {
    public static final int OK = 0;
    public static final int OFF_LEBIAN = -1;
    public static final int OFF_STREAM = -2;
    public static final int OFF_REGENG = -3;
    public static final int NOT_RIGHT_FILE = -10;
    public static final int DOWNLOADED_FILE = -11;
    public static final int REPEAT_ADD_FILE = -12;
    public static final int DOWNLOAD_PATH_NOT_SET = -13;
    public static final int DOWNLOAD_PATH_NOT_MATCH = -14;
    public static final int DOWNLOAD_PATH_SWITCHING = -15;
    public static final int DOWNLOAD_PATH_INITIALIZING = -16;
    public static final int DOWNLOAD_PATH_NOT_EXIST = -17;
    /**
     * Negative like the failure codes, so a caller testing for a result below OK also catches this
     * one.
     */
    public static final int DOWNLOAD_FINISH = -20;
    public static final int STREAM_NOT_SMALL_PACKAGE = -30;
    public static final int ARGUMENT_INCORRECT = -40;
    public static final int ARGUMENT_CALLBACK_REPEAT = -41;
    public static final int ARGUMENT_CALLBACK_UNKNOWN = -42;
    public static final int ARGUMENT_DOWNLOAD_PATH_UNKNOWN = -43;
}
