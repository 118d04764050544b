/*
 * Builds a plain activity and calls two debug panel listeners directly. One copies a chosen list
 * entry to the clipboard; the other asks before hiding the panel's view.
 */
package com.ly.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The debug panel's listeners, as the panel calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void copyTakesTextAfterFirstColon() {
        CopyItemClickListener listener = new CopyItemClickListener(DebugTools.getInstance(), activity,
                Arrays.asList("uid:123:4", "plain"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the text after the first colon is copied, so later colons are kept; an entry
        // without a colon is copied whole.
        listener.onClick(null, 0);
        assertEquals("123:4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        listener.onClick(null, 1);
        assertEquals("plain", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void hideDialogHidesPanelOnlyOnYes() {
        DebugTools tools = DebugTools.getInstance();
        // The panel view is set directly so the listener has something to hide.
        tools.debugView = new View(activity);
        HideDebugViewListener listener = new HideDebugViewListener(tools, activity);

        listener.onClick(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button leaves the view visible; only the negative button hides it by setting
        // GONE.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tools.debugView.getVisibility());

        listener.onClick(null);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tools.debugView.getVisibility());
    }
}
