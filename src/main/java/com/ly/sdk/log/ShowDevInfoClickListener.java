/*
 * Click handler that runs the native DebugTools.showDevInfo for its stored activity on each click.
 */
package com.ly.sdk.log;

import android.app.Activity;
import android.view.View;

class ShowDevInfoClickListener implements View.OnClickListener {
    final DebugTools debugTools;
    final Activity activity;

    ShowDevInfoClickListener(DebugTools debugTools, Activity activity) {
        this.debugTools = debugTools;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        debugTools.showDevInfo(activity);
    }
}
