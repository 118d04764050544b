/*
 * A JUnit test that only prints what a fresh launch looks like. It takes MainActivity through its
 * full lifecycle, prints the latest dialog's title, message and both button labels, agrees,
 * triggers a login, and prints every log entry under the Unity tag. It asserts nothing, so it
 * passes whatever the output is.
 */
package com.elvavo.xiuzhen;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as Android launches it, prints the protocol dialog, taps
 * "同意" and prints every message sent to Unity. Run it alone: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("== screen: " + activity.getComponentName().flattenToShortString());
        // Skipped when no dialog is showing, so the login still runs when the protocol is not
        // asked.
        if (dialog != null && dialog.isShowing()) {
            TextView title = dialog.findViewById(dialog.getContext().getResources().getIdentifier("alertTitle", "id", "android"));
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("dialog: " + title.getText());
            System.out.println("  " + message.getText());
            System.out.println("  [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "] ["
                    + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
            System.out.println("== tap " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Draining the main looper runs any messages the click posted before login is
            // attempted.
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.login();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== messages sent to Unity");
        // Entries are printed whole, without the prefix trimming that AppTestSupport.unity()
        // applies.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println(item.msg);
        }
    }
}
