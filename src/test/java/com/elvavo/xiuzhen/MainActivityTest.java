/*
 * Each test starts MainActivity through AppTestSupport, usually agreeing to the protocol first,
 * then calls one method that Unity invokes. Results are checked in three places: payloads logged
 * under the Unity tag, log lines under the datou tag, and the analytics events file. LYPlatform's
 * public data is read directly to compare tokens and account ids.
 */
package com.elvavo.xiuzhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.utils.LYAliyunSLS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * One test a job that MainActivity offers Unity, through the SDK as the app joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    @Test
    public void startShowsProtocolAndAgreeingInitsSdk() throws Exception {
        start();
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Nothing reaches Unity before agreement, so the init message must come from the click.
        assertTrue(unity().isEmpty());

        click(dialog, AlertDialog.BUTTON_POSITIVE);
        List<String> messages = unity();
        assertEquals(1, messages.size());
        // The token field is still null because no login has happened. Splitting with limit -1
        // keeps trailing empty fields, so the count of twelve holds even when the last fields are
        // blank.
        assertTrue(messages.get(0).startsWith("GongGong#null|1001|com.elvavo.xiuzhen|"));
        assertEquals(12, messages.get(0).split("\\|", -1).length);
        String events = events();
        for (String event : new String[]{"ly_game_launch", "ly_init_start", "ly_init_complete", "open_game",
                "start_launch", "SDK_initialize_finish"}) {
            // Matching the name plus a tab keeps one event name from matching as the prefix of a
            // longer one.
            assertTrue(event, events.contains(event + "\t"));
        }
        assertTrue(activity.IsCanInitBugly());
    }

    @Test
    public void storagePermissionIsAskedAndAnswered() {
        startAgreed();
        activity.fileManagerPermission("0");
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        // A single granted result yields HasPermission#0. SdkRulesTest shows that a denied result
        // changes the suffix to 1.
        activity.onRequestPermissionsResult(102, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("HasPermission#0", last(unity()));
    }

    @Test
    public void loginSendsAccountToUnity() throws Exception {
        startAgreed();
        activity.login();
        HashMap<String, String> data = LYPlatform.getInstance().getPublicData(activity);
        String token = data.get("session_id");
        // The login reply joins account id, session token and channel sort id 1001 with
        // underscores, for example LoginCallBack#42_abc_1001.
        assertEquals("LoginCallBack#" + data.get("account_id") + "_" + token + "_1001", last(unity()));
        // Index 1 is a second GongGong message, sent after login with the token in place of null.
        assertTrue(unity().get(1).startsWith("GongGong#" + token + "|1001|"));
        // The real-name result arrives as unverified with age 0, the value LRealNameInfo uses for
        // an unknown age.
        assertTrue(log("datou").contains("onRealNameResult:false;age:0"));
        String events = events();
        assertTrue(events.contains("ly_login_start\t"));
        assertTrue(events.contains("ly_login_success\t"));
        assertTrue(events.contains("sdk_login_notification\t"));
    }

    @Test
    public void logoutTellsUnity() {
        startAgreed();
        activity.login();
        activity.logout();
        assertEquals("LogoutCallBack", last(unity()));
        // Logout clears the account from the public data, so the lookup returns null.
        assertEquals(null, LYPlatform.getInstance().getPublicData(activity).get("account_id"));
    }

    @Test
    public void accountSwitchFromAccountCenter() {
        startAgreed();
        activity.login();
        String before = LYPlatform.getInstance().getPublicData(activity).get("session_id");
        activity.showAccountCenter();
        // Confirming the account centre's dialog performs the switch, which must produce a
        // different session token.
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(log("datou").contains("切换成功"));
        assertFalse(before.equals(LYPlatform.getInstance().getPublicData(activity).get("session_id")));
    }

    @Test
    public void accountCenterShowsAccountAndLogsOut() {
        startAgreed();
        assertTrue(activity.isCanShowAccountCenter());
        activity.login();
        String account = LYPlatform.getInstance().getPublicData(activity).get("account_id");
        activity.showAccountCenter();
        // The centre shows a guest account name built from the logged-in account id.
        assertEquals("游客账号：guest_" + account, message(dialog()));
        // The negative button logs out rather than just closing the dialog, as the LogoutCallBack
        // reply shows.
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("LogoutCallBack", last(unity()));
    }

    @Test
    public void payReportsOrderAndAnswersUnpaid() throws Exception {
        startAgreed();
        // Price 600 reappears as money=600, and Extension reappears as game_order_id, in the
        // checkout event.
        activity.pay("{\"Extension\":\"order-7\",\"ProductId\":\"gem60\",\"Price\":600,\"Vip\":3}");
        String events = events();
        assertTrue(events.contains("pre_initiated_checkout\t"));
        assertTrue(events.contains("money=600"));
        assertTrue(events.contains("game_order_id=order-7"));
        // The order ends unpaid: a charge failure with code 11 is recorded and the failure text is
        // logged. The pay parameters kept for reporting still carry an order id.
        assertTrue(events.contains("ly_charge_fail\t"));
        assertTrue(events.contains("code=11"));
        assertTrue(log("datou").contains("支付失败"));
        assertNotNull(LYAliyunSLS.lastPayParams.getOrderID());
    }

    @Test
    public void shareKeepsScreenshotWithType() {
        startAgreed();
        activity.Share("2");
        // The screenshot is written to the files directory with the share type in its name, here
        // share_2.png, and must not be empty.
        assertTrue(new File(activity.getFilesDir(), "share_2.png").length() > 0);
    }

    @Test
    public void unityEventsAreReported() throws Exception {
        startAgreed();
        // The text before # is the event name and the rest is its JSON properties; finish_launch
        // is recorded with duration=0.
        activity.ShuShuJsonClick("finish_launch#{\"scene\":\"main\"}");
        // An event without properties is written with an empty JSON object after the tab.
        activity.ShuShuNullClick("open_bag");
        String events = events();
        assertTrue(events.contains("finish_launch\t"));
        assertTrue(events.contains("duration=0"));
        assertTrue(events.contains("open_bag\t{}"));
    }

    @Test
    public void clipboardRoundTrip() throws Exception {
        startAgreed();
        activity.copyTextToClipboard("invite-42");
        assertEquals("invite-42", activity.getTextFromClipboard());
    }

    @Test
    public void exitShowsOwnDialogWhenChannelHasNone() {
        startAgreed();
        activity.exit();
        AlertDialog dialog = dialog();
        // With no channel exit prompt, the app's own dialog appears with a neutral confirm button;
        // the positive button here dismisses it and play continues.
        assertEquals("现在还早，要不要再玩一会？", message(dialog));
        assertEquals("确认", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitUsesChannelPromptWhenQuitDialogIsSet() {
        // The quitdialog flag is set before start so the channel's prompt replaces the app's
        // dialog. Its negative button reports an exit failure.
        settings().putBoolean("quitdialog", true);
        startAgreed();
        activity.exit();
        assertEquals("确定退出游戏吗？", message(dialog()));
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(log("datou").contains("退出失败"));
    }

    @Test
    public void customerServiceGetsRole() throws Exception {
        startAgreed();
        assertTrue(activity.isCanShowServicer());
        // The role JSON appears in the dialog as role name followed by server name in brackets,
        // and is also recorded as a submit_user_info event.
        activity.showServicer("{\"RoleId\":\"r1\",\"RoleName\":\"青云\",\"ServerId\":3,\"ServerName\":\"三服\"}");
        assertTrue(message(dialog()).startsWith("角色：青云（三服）"));
        assertTrue(events().contains("submit_user_info\t"));
    }

    @Test
    public void tapTapReviewOpensOrSaysNotInstalled() {
        // The app id must be set before start for the review feature to be offered.
        settings().putString("LY_TAPTAP_APP_ID", "12345");
        startAgreed();
        assertTrue(activity.isSupportTaptapView());
        activity.openReviewInTapTap();
        // When no installed app can handle the review link, only a toast is shown.
        assertEquals("未安装Taptap应用，请安装后再进行尝试", ShadowToast.getTextOfLatestToast());

        Intent review = new Intent(Intent.ACTION_VIEW,
                Uri.parse("taptap://taptap.com/app?tab_name=review&app_id=12345")).setPackage("com.taptap");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.taptap";
        info.activityInfo.name = "com.taptap.Review";
        // Registering a resolver for this exact intent, package included, makes the second call
        // start it instead, with no toast.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(review, info);
        ShadowToast.reset();
        activity.openReviewInTapTap();
        assertEquals(review.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void whiteListScreenFollowsBrand() {
        startAgreed();
        // A known brand maps to its vendor's autostart screen; an unknown brand starts nothing.
        ShadowBuild.setBrand("Xiaomi");
        activity.gotoWhiteListSetting(activity);
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ShadowBuild.setBrand("nokia");
        activity.gotoWhiteListSetting(activity);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void publicDataHoldsTwelveKeysFromTheirSources() {
        startAgreed();
        activity.login();
        HashMap<String, String> data = LYPlatform.getInstance().getPublicData(activity);
        // After login the map holds exactly twelve keys. The channel account id is the account id
        // with a g prefix, and phone has no value.
        assertEquals(12, data.size());
        assertEquals("1001", data.get("channel_sort_id"));
        assertEquals("com.elvavo.xiuzhen", data.get("package_name"));
        assertEquals(activity.getUuid(), data.get("uuid"));
        assertEquals("g" + data.get("account_id"), data.get("channel_account_id"));
        assertEquals(null, data.get("phone"));
    }

    /**
     * Returns the final element; an empty list makes this throw.
     */
    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }
}
