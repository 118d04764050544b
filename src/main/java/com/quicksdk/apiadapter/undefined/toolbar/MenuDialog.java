/*
 * Builds a vertical column of three buttons. Any tap closes the dialog and then passes that
 * entry's type code to the listener, if one is registered.
 */
package com.quicksdk.apiadapter.undefined.toolbar;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The floating toolbar's menu: switch account (1), exit (2) and close (3), each reported to the
 * listener.
 */
public class MenuDialog extends Dialog {

    public interface FloatViewClickListener {
        void onType(int type);
    }

    private FloatViewClickListener listener;

    public MenuDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] entries = {"切换账号", "退出", "关闭"};
        for (int i = 0; i < entries.length; i++) {
            // Types are 1-based, so index 0 reports 1 and index 2 reports 3. The final copy lets
            // each click handler capture its own loop value.
            final int type = i + 1;
            Button entry = new Button(activity);
            entry.setText(entries[i]);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first closes the dialog even when no listener has been set; the
                    // callback is then skipped.
                    dismiss();
                    if (listener != null) {
                        listener.onType(type);
                    }
                }
            });
            layout.addView(entry);
        }
        setContentView(layout);
    }

    public void setListener(FloatViewClickListener listener) {
        this.listener = listener;
    }
}
