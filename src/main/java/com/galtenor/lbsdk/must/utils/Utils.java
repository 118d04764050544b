/*
 * Static helpers that copy files or streams, look up a process name by pid through
 * ActivityManager, detect a host VM from a positive lb.vm.version system property or a loadable
 * ApplicationProxy class, and decide whether to run the startup version query. That decision
 * combines a global setting with a counter stored in preferences for small clients.
 */
package com.galtenor.lbsdk.must.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.galtenor.lbsdk.must.PreferencesHelper;
import com.galtenor.lbsdk.must.base.GlobalSettingsHelper;
import com.galtenor.lbsdk.must.base.VersionManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    private static final boolean DEBUG = false;

    public static void copyFile(File srcFile, File destFile)
            throws Exception {
        // A missing source returns quietly, with no exception and no destination file created.
        if (!srcFile.exists()) {
            return;
        }
        // Equal paths are skipped because opening the destination for writing would truncate the
        // source before it is read.
        if (!srcFile.getPath().equals(destFile.getPath())) {
            // The source is opened first, so one that cannot be read leaves the destination as it was.
            InputStream in = new BufferedInputStream(new FileInputStream(srcFile));
            OutputStream out = new BufferedOutputStream(new FileOutputStream(destFile));

            copyFile(in, out);
        }
    }

    public static void copyFile(InputStream in, OutputStream out) throws Exception {
        int len;
        byte[] buffer = new byte[8192];

        try {
            // read returns -1 only at end of stream, and each chunk is written with its real
            // length, so a final read of 100 bytes writes just those 100 of the 8192-byte buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }

    public static final String getProcessName(Context context, int pid) {
        try {
            // Any exception here, including the one thrown by looping over a null process list, is
            // swallowed and the method returns null.
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if (pid == procInfo.pid) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    public static boolean runningOnVm(Context context) {
        String versionStr = System.getProperty("lb.vm.version");
        // A non-numeric value makes parseInt throw, which is not caught; zero or a negative value
        // falls through to the class check.
        int versionCode = (versionStr != null) ? Integer.parseInt(versionStr) : -1;

        if (versionCode > 0) {
            return true;
        } else {
            String cls = "com.galtenor.kxqp.platform.gameplugin.ApplicationProxy";

            try {
                // Passing false loads the class without running its static initializers, and a
                // missing class lands in the catch and yields false.
                Class<?> clazz = Class.forName(cls, false, context.getClassLoader());

                if (clazz != null) {
                    return true;
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    public static String getVmLaunchMode() {
        return System.getProperty("lb.vm.launchMode");
    }

    public static boolean checkNeedQuery(Context context) {
        // When the setting was never stored, the default is true and the query is allowed.
        boolean autoUpdate = GlobalSettingsHelper
            .getGlobalBoolean(context, "AUTO_CHECK_NEWVER_ONSTART", true);

        if (!autoUpdate) {
            return false;
        }

        VersionManager versionManager = VersionManager.getInstance();
        versionManager.setContext(context);

        // Small clients skip the first two queries
        if (versionManager.isSmallClient(context)) {
            String moduleName = "lebian_module_abtest";
            String valueName = "smallClientQueryCount";
            int defValue = 0;

            int queryCount = PreferencesHelper.getInt(context, moduleName, valueName, defValue);

            Xlog.d(TAG, "smallClientQueryCount: " + queryCount);
            // Tracing from 0: the first call stores 1 and returns false, the second stores 2 and
            // returns false, and from then on the counter stays at 2 and the method returns true.
            if (queryCount < 2) {
                PreferencesHelper.putInt(context, moduleName, valueName, (queryCount + 1));
                return false;
            }
        }

        return true;
    }
}
