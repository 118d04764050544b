/*
 * Click handler that opens a dialog asking whether to hide the debug panel. The 是 button hides the
 * panel through NegativeClickListener, and the 否 button runs NeutralClickListener, which does
 * nothing.
 */
package com.ly.sdk.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

class HideDebugViewListener implements View.OnClickListener {
    final DebugTools debugTools;
    final Activity activity;

    HideDebugViewListener(DebugTools debugTools, Activity activity) {
        this.debugTools = debugTools;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both button listeners receive this object so they can reach the shared DebugTools and
        // its panel.
        new AlertDialog.Builder(activity).setMessage("是否隐藏debug面板")
                .setNegativeButton("是", new NegativeClickListener(this))
                .setNeutralButton("否", new NeutralClickListener(this)).show();
    }
}
