package com.elvavo.xiuzhen;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jtly.jtlyanalyticsV2.Point;
import com.ly.sdk.plugin.LYUser;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as Android does and reads what it hands to Unity, the log and the
 * recorded events.
 */
public abstract class AppTestSupport {
    protected MainActivity activity;

    @Before
    public void resetLoginGuard() {
        // the 500 ms login guard is static and outlives a test
        ReflectionHelpers.setStaticField(LYUser.class, "loginStartTime", 0L);
    }

    protected MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts the app and agrees to the protocol, which inits the SDK. */
    protected MainActivity startAgreed() {
        start();
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    protected static Bundle settings() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The payloads sent to SuperCallBack.StrCallBack, in order. */
    protected static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg.substring(item.msg.indexOf(": ") + 2));
        }
        return messages;
    }

    protected static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The events recorded by the analytics library, one line each. */
    protected static String events() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), Point.EVENTS_FILE);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }
}
