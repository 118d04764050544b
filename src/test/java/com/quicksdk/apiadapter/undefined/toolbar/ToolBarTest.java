/*
 * Drives the floating toolbar through its whole life on a Robolectric activity. Repeated create
 * and show calls must add exactly one overlay view. Dragging the button must move the overlay by
 * the finger's offset. Clicking must open a MenuDialog whose close entry shows a toast and removes
 * the overlay, and destroy must remove a shown bar and clear the static instance. A second test
 * fakes API level 25 to check which overlay window type is chosen. Views are counted through
 * Robolectric's shadow window manager.
 */
package com.quicksdk.apiadapter.undefined.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolBarTest {

    @Test
    public void floatsDragsOpensMenuClosesAndEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowManager wm = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The count is taken first so that each assertion measures only the views the toolbar adds
        // or removes.
        int before = views(wm);
        // Calling create and show twice each checks that repeats add nothing: the count must grow
        // by exactly one.
        ToolBar.create(activity);
        ToolBar.create(activity);
        ToolBar.show();
        ToolBar.show();
        assertEquals(before + 1, views(wm));

        // The singleton is private, so reflection is used to reach its layout and layout params.
        ToolBar bar = ReflectionHelpers.getStaticField(ToolBar.class, "instance");
        Button button = (Button) ((ViewGroup) bar.layout).getChildAt(0);
        assertEquals("菜单", button.getText().toString());
        // The finger moves from (100,200) to (130,250), 30 right and 50 down, and the overlay
        // position is then expected to be exactly x=30, y=50.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 250, 0));
        assertEquals(30, bar.layoutParams.x);
        assertEquals(50, bar.layoutParams.y);

        // A click after the drag must still open the menu.
        button.performClick();
        MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ViewGroup entries = (ViewGroup) menu.findViewById(android.R.id.content);
        ((ViewGroup) entries.getChildAt(0)).getChildAt(2).performClick();
        // Idling runs posted work, such as the toast, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("点击了关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(before, views(wm));

        // Showing again after the menu closed it, then destroying, must bring the count back to
        // the baseline.
        ToolBar.show();
        ToolBar.destroy();
        assertEquals(before, views(wm));
        assertNull(ReflectionHelpers.getStaticField(ToolBar.class, "instance"));
    }

    @Test
    public void beforeApi26UsesTheOlderOverlayType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is overwritten by reflection and restored in the finally block. Destroy there
        // also keeps the static instance from carrying into other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            ToolBar.create(activity);
            ToolBar bar = ReflectionHelpers.getStaticField(ToolBar.class, "instance");
            assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, bar.layoutParams.type);
        } finally {
            ToolBar.destroy();
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private static int views(WindowManager wm) {
        // Shadow.extract returns Robolectric's shadow of the window manager, whose getViews lists
        // the views added to it.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size();
    }
}
