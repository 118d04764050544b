package com.ly.sdk.rating.realname;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A view of the SDK's screens, inflated from a layout.
 */
public class BaseView {
    private Context context;
    protected View mainView;

    public BaseView(Context context, int layoutId) {
        this.context = context;
        this.mainView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public Context getContext() {
        return context;
    }
}
