/*
 * Holds process-wide debug and log switches in one lazily created singleton. setDebugValues stores
 * the debug flag and then passes the Context to a native step that sets the log state.
 * isDebugByProp turns the log flag on only when a system property read through getprop matches the
 * app's package name. Callers read both flags through the getters, and setLogOn overrides the log
 * flag directly.
 */
package com.torrevan.baselib.log;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DebugHelper {
    public static String DEBUG_FILE_NAME = "edf123qweasdzxc.txt";
    public static String MATCHER = "DEBUGISON";

    private static DebugHelper helper;
    private boolean isDebugOn;
    private boolean isLogOn;

    private DebugHelper() {
        isDebugOn = false;
        isLogOn = false;
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance; every later call
     * returns that same object.
     */
    public static synchronized DebugHelper getInstance() {
        if (helper == null) {
            helper = new DebugHelper();
        }
        return helper;
    }


    /* ------------------------------- publics method  ---------------------------------------
     */
    public boolean getLogValues() {
        return isLogOn;
    }

    public boolean isDebugOn() {
        return isDebugOn;
    }

    public boolean isLogOn() {
        return isLogOn;
    }

    /**
     * The debug flag is stored before the native step runs, and the log flag is left to that step.
     */
    public void setDebugValues(Context context, boolean isDebugOn) {
        this.isDebugOn = isDebugOn;
        setLogValues(context);
    }

    public void setLogOn(boolean logOn) {
        isLogOn = logOn;
    }

    /* ------------------------------- private method ---------------------------------------
     */

    private native void setLogValues(Context context);

    private native void parseConfigFromApp(Context context);

    private void isDebugByProp(Context context) {
        Log.i("EDF","readProp()===> "+ readProp());
        if (context == null) return;
        try {
            // The flag becomes true only on an exact match with the package name; an empty
            // property, or a null from readLine, gives false because equals(null) is false.
            isLogOn = context.getPackageName().equals(readProp());
            Log.i("EDF","readProp isLogOn===> "+isLogOn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs getprop as a child process and returns the first output line; an IOException leaves the
     * initial empty string, and empty output makes readLine return null.
     */
    private String readProp() {
        String propValue = "";
        try {
            Process process = Runtime.getRuntime().exec("getprop debug.cmge.sdk");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            propValue = input.readLine();
            input.close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return propValue;
    }

}
