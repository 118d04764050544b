package com.ly.sdk.log;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final HideDebugViewListener hideListener;

    NegativeClickListener(HideDebugViewListener hideListener) {
        this.hideListener = hideListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Hides the panel with GONE instead of removing it from WindowManager. isShow stays true,
        // so showDebugView will not add it again while this window lasts.
        hideListener.debugTools.debugView.setVisibility(View.GONE);
    }
}
