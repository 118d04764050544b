package com.quicksdk.apiadapter.undefined.toolbar;

import android.content.Context;
import android.widget.Button;

/**
 * The floating toolbar's button, in the theme's button style.
 */
public class ToolButton extends Button {

    public ToolButton(Context context) {
        super(context);
        setText("菜单");
    }
}
