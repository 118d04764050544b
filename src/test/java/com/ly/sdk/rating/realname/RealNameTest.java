/*
 * Runs after startAgreed so LYPlatform is initialised. It builds RealNameWebView with a null first
 * argument and checks how urls load and how link clicks are routed. It also checks how
 * WebJsInterface turns each JavaScript call into either a message for the given handler or a log
 * line.
 */
package com.ly.sdk.rating.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.elvavo.xiuzhen.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The real-name web view and its JavaScript bridge, after LYPlatform's init.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest extends AppTestSupport {
    /**
     * Holds copies of the handled messages, because Message objects are recycled once handling
     * returns.
     */
    private final List<Message> posted = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            posted.add(Message.obtain(msg));
        }
    };

    @Test
    public void webViewLoadsUrlWithBridgeAndSkipsBlankUrl() {
        startAgreed();
        RealNameWebView view = new RealNameWebView(null, "https://example.test/realname",
                WebTypeEnum.REALNAME_VIEW_ID.getValue());
        assertNotNull(view.progressBar);
        // A non-blank url is loaded at once, and the bridge is registered under the name
        // JsAndroid.
        assertEquals("https://example.test/realname", shadowOf(view.webview).getLastLoadedUrl());
        assertTrue(shadowOf(view.webview).getJavascriptInterface("JsAndroid") instanceof WebJsInterface);

        RealNameWebView blank = new RealNameWebView(null, "", WebTypeEnum.USER_CENTRY_VIEW_ID.getValue());
        // An empty url loads nothing.
        assertNull(shadowOf(blank.webview).getLastLoadedUrl());
    }

    @Test
    public void userCentreKeepsBridgeToItsOwnSiteAndDials() {
        Activity game = startAgreed();
        RealNameWebView view = new RealNameWebView(null, "https://example.test/center",
                WebTypeEnum.USER_CENTRY_VIEW_ID.getValue());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.webview.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(view.webview).getWebViewClient();

        // A tel link is handed to the game activity as a started intent. All three cases here
        // return true, so the web view never follows a link on its own.
        assertTrue(client.shouldOverrideUrlLoading(view.webview, "tel:10086"));
        assertEquals("tel:10086", shadowOf(game).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view.webview, "https://example.test/next"));
        assertEquals("https://example.test/next", shadowOf(view.webview).getLastLoadedUrl());
        // A link to another host opens outside the view and leaves the last loaded url unchanged;
        // same-host links load in place.
        assertTrue(client.shouldOverrideUrlLoading(view.webview, "https://elsewhere.test/"));
        assertEquals("https://example.test/next", shadowOf(view.webview).getLastLoadedUrl());
        assertEquals("https://elsewhere.test/", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void bridgePostsTheMessagesItNames() {
        startAgreed();
        WebJsInterface bridge = new WebJsInterface(handler);
        // The three calls post QRCODELOGIN with the account details in a Bundle, then
        // REALNAME_ENVIRONMENT, then REALNAME_RESULT with the JSON as obj, in call order.
        bridge.callback("acc", "pwd", "android");
        bridge.callRealNameEnvironment();
        bridge.callRealNameBack("{\"realname\":true}");
        // The posted messages are delivered only when the main looper is drained.
        idle();
        assertEquals(3, posted.size());
        assertEquals(WebJsInterface.MESSAGE_TYPE.QRCODELOGIN.getValue(), posted.get(0).what);
        assertEquals("pwd", posted.get(0).getData().getString("password"));
        assertEquals(WebJsInterface.MESSAGE_TYPE.REALNAME_ENVIRONMENT.getValue(), posted.get(1).what);
        assertEquals(WebJsInterface.MESSAGE_TYPE.REALNAME_RESULT.getValue(), posted.get(2).what);
        assertEquals("{\"realname\":true}", posted.get(2).obj);
    }

    @Test
    public void exitWebFinishesItsActivity() {
        startAgreed();
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The two-argument constructor ties the bridge to an activity, which callExitWeb finishes.
        new WebJsInterface(screen, handler).callExitWeb();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thirdPartyAuthCopesWithEmptyAndWechat() {
        startAgreed();
        WebJsInterface bridge = new WebJsInterface(handler);
        // An empty JSON string, and a WECHAT request with no third-party login plugin, are both
        // only logged, not thrown.
        bridge.thirdPartyAuth("");
        assertTrue(log("LYSDK").contains("thirdPartyAuth jsonString为空"));
        bridge.thirdPartyAuth("{\"thirdPartyType\":\"WECHAT\"}");
        assertTrue(log("LYSDK").contains("thirdLoginPlugin is null, WECHAT login dropped"));
    }

    @Test
    public void backKeyIsHeldWhenBanned() {
        Activity game = startAgreed();
        // The screen is built from the intent started with true, and back does not finish it.
        RealNameActivity.startRealNameActivity(game, true);
        Intent started = shadowOf(game).getNextStartedActivity();
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class, started).get();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        RealNameActivity.startRealNameActivity(game, false, 1);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
