/*
 * Each test changes one condition: no agreement, removed meta-data, a repeated call, or malformed
 * input. It then checks that MainActivity sends Unity nothing, or a failure, instead of the normal
 * reply.
 */
package com.elvavo.xiuzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules and error paths that MainActivity's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest extends AppTestSupport {

    @Test
    public void disagreeingClosesGameWithoutInit() throws Exception {
        start();
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        // Declining finishes the activity with init never run, so there are no events, no Unity
        // messages, and IsCanInitBugly stays false.
        assertTrue(activity.isFinishing());
        assertTrue(unity().isEmpty());
        assertFalse(events().contains("ly_init_start"));
        assertFalse(activity.IsCanInitBugly());
    }

    @Test
    public void protocolIsSkippedOnceAgreedOrWhenSettingsAskNone() {
        startAgreed();
        // Resetting the dialog record lets the second start prove that no protocol dialog appears
        // once agreement has been stored.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        // Two messages means the restarted activity sent its own init message without waiting for
        // agreement.
        assertEquals(2, unity().size());

        settings().putBoolean("LY_PROTOCOL", false);
        // Clearing the stored agreement shows that the LY_PROTOCOL=false setting alone suppresses
        // the dialog.
        activity.getSharedPreferences("LY_SDK", 0).edit().clear().commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isCanShowProtocol() == false);
    }

    @Test
    public void initFailsWithoutChannel() {
        // Meta-data removed from the package info before start changes what the app reads at init.
        settings().remove("LY_CHANNEL_ID");
        startAgreed();
        assertTrue(log("datou").contains("初始化失败"));
        assertTrue(unity().isEmpty());
    }

    @Test
    public void loginFailsWithoutUserPlugin() throws Exception {
        settings().remove("LY_PLUGIN_1");
        startAgreed();
        assertFalse(activity.isCanShowAccountCenter());
        activity.login();
        assertTrue(log("datou").contains("登录失败"));
        // The last Unity message must not be a login reply, yet a login-fail event is still
        // recorded.
        assertFalse(last().startsWith("LoginCallBack#"));
        assertTrue(events().contains("ly_login_fail\t"));
    }

    @Test
    public void secondLoginWithin500msIsIgnored() throws Exception {
        startAgreed();
        activity.login();
        // The immediate repeat falls inside the 500 ms guard and a 600 ms sleep clears it, so each
        // allowed login adds exactly one reply.
        activity.login();
        assertEquals(1, count("LoginCallBack#"));
        Thread.sleep(600);
        activity.login();
        assertEquals(2, count("LoginCallBack#"));
    }

    @Test
    public void payJsonThatDoesNotParseIsDropped() throws Exception {
        startAgreed();
        // Truncated JSON stops the pay path before any checkout or charge event is written.
        activity.pay("{\"ProductId\":");
        assertFalse(events().contains("pre_initiated_checkout"));
        assertFalse(events().contains("ly_charge_start"));
    }

    @Test
    public void deniedPermissionAnswersOne() {
        startAgreed();
        activity.fileManagerPermission("0");
        // One denied result among granted ones makes the reply end in 1.
        activity.onRequestPermissionsResult(102, new String[]{"a", "b"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("HasPermission#1", last());
    }

    @Test
    public void permissionAskedBeforeAgreementIsAnsweredAfterIt() {
        start();
        // A request made before agreement sends nothing, then gets its HasPermission#3 reply once
        // the protocol is accepted.
        activity.fileManagerPermission("3");
        assertTrue(unity().isEmpty());
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("HasPermission#3", last());
    }

    @Test
    public void unityEventWithoutJsonIsDropped() throws Exception {
        startAgreed();
        // An event string without # carries no JSON, so nothing is recorded.
        activity.ShuShuJsonClick("level_up");
        assertFalse(events().contains("level_up"));
    }

    private static String last() {
        return unity().get(unity().size() - 1);
    }

    private static int count(String prefix) {
        int n = 0;
        for (String message : unity()) {
            if (message.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}
