/*
 * Shows a floating debug panel over an activity, but only when debug logging is enabled for that
 * activity, and keeps the panel in step with the activity's window. showDebugView builds the
 * window layout and tries to add the panel at once. If the window has no token yet, a
 * window-attach listener retries once the window is attached, and it removes the panel on detach.
 * The isShow flag and the debugView field are the state that both paths read and reset. Native
 * code creates the panel view and provides the developer-info action.
 */
package com.ly.sdk.log;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

public class DebugTools {


    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static DebugTools instance;
    View debugView;
    /**
     * True while a panel is added to the current window; it stops a second panel from being added.
     */
    boolean isShow = false;

    private DebugTools() {

    }

    public static DebugTools getInstance() {
        if (instance == null) {
            synchronized (DebugTools.class) {
                if (instance == null) {
                    instance = new DebugTools();
                }
            }
        }
        return instance;
    }

    public void showDebugView(final Activity gameActivity) {
        if (!Log.isDebug(gameActivity)) {
            return;
        }
            final WindowManager wm = (WindowManager) gameActivity
                    .getSystemService(Context.WINDOW_SERVICE);

            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // 40 dp is converted to pixels, so the strip has the same physical height at any
            // screen density.
            params.height = dip2px(gameActivity, 40);
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // A panel tied to the activity's window token. It is not focusable, so key input and
            // focus stay with the activity underneath.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.alpha = 0.7f;

            params.token = gameActivity.getWindow().getDecorView().getWindowToken();//获取rootview的token

            // Before the decor view is attached, its token is null and the direct attempt below
            // returns early. This listener repeats the add once the window exists.
            gameActivity.getWindow().getDecorView().getViewTreeObserver()
                    .addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                        @Override
                        public void onWindowAttached() {
                            params.token = gameActivity.getWindow().getDecorView().getWindowToken();
                            addEnterView(gameActivity, wm, params);
                        }

                        @Override
                        public void onWindowDetached() {
                            // The panel goes with its window, so a later window can show its own.
                            if (isShow && debugView != null) {
                                wm.removeViewImmediate(debugView);
                            }
                            isShow = false;
                            debugView = null;
                        }
                    });
            // Immediate attempt for an activity whose window is already attached. addEnterView
            // returns early when the token is null or a panel is already shown.
            addEnterView(gameActivity, wm, params);

    }

    private void addEnterView(final Activity gameActivity, final WindowManager wm,
                              final WindowManager.LayoutParams params) {
        if (params.token == null) {
            Log.i("LYSDK", "params.token is null");
            return;
        }
        // Both showDebugView and the attach callback reach this method. isShow makes sure the
        // panel is added at most once per window; the window's detach resets it.
        if (isShow) {
            return;
        }
        isShow = true;
        // 新建悬浮按钮控件
        debugView = createDebugView(gameActivity);
        // 将悬浮按钮控件添加到WindowManager
        wm.addView(debugView, params);
    }

    /**
     * Builds the panel view natively. It is called only after isShow has been set.
     */
    private native View createDebugView(final Activity gameActivity);

    /**
     * Rounds to the nearest pixel: 40 dp at density 2.75 gives 110.0 + 0.5, which truncates to
     * 110; at density 1.5 it gives 60.
     */
    public int dip2px(Context ctx, int dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private TextView tv;

    /**
     * Native action that ShowDevInfoClickListener calls with its stored activity.
     */
    final native void showDevInfo(final Activity gameActivity);
}
