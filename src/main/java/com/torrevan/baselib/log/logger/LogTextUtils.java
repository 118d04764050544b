/*
 * Static text helpers for the logger: null-safe emptiness and equality tests on CharSequence,
 * rendering a Throwable's stack trace as a string, and naming an android.util.Log priority. The
 * private constructor means no instance is ever made.
 */
package com.torrevan.baselib.log.logger;

import android.util.Log;

import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

final class LogTextUtils {

    private LogTextUtils() {
    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The same reference, including two nulls, is equal, while exactly one null is not. Two
     * Strings use String.equals, and other types are compared char by char, so a StringBuilder
     * holding "ab" equals the String "ab".
     */
    public static boolean isEqual(@Nullable CharSequence a, @Nullable CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a != null && b != null) {
            int length = a.length();
            if (length == b.length()) {
                if (a instanceof String && b instanceof String) {
                    return a.equals(b);
                }
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "" for null, and also when the throwable or any cause in its chain is an
     * UnknownHostException, such as an IOException wrapping one; otherwise the full printed trace
     * is returned.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        // No stack trace when any cause in the chain is an UnknownHostException
        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        // Flushing before toString makes sure all printed text has reached the StringWriter.
        pw.flush();
        return sw.toString();
    }

    /**
     * Any value other than the six Log constants, for example 0, yields "UNKNOWN".
     */
    public static String getPriorityName(int priority) {
        switch (priority) {
            case (Log.VERBOSE):
                return "VERBOSE";
            case (Log.DEBUG):
                return "DEBUG";
            case (Log.INFO):
                return "INFO";
            case (Log.WARN):
                return "WARN";
            case (Log.ERROR):
                return "ERROR";
            case (Log.ASSERT):
                return "ASSERT";
            default:
                return "UNKNOWN";
        }
    }

    public static native String a(Object object);
}
