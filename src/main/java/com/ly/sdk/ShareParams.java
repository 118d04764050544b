package com.ly.sdk;

import android.graphics.Bitmap;

/**
 * Holds a share's type code and bitmap, which LYShare passes unchanged to the share plugin.
 */
public class ShareParams {
    private int shareType;
    private Bitmap bmp;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }
}
