/*
 * Handler for the 否 button of the hide-panel dialog. It does nothing, so the dialog simply closes
 * and the panel stays visible.
 */
package com.ly.sdk.log;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener {
    final HideDebugViewListener hideListener;

    NeutralClickListener(HideDebugViewListener hideListener) {
        this.hideListener = hideListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
