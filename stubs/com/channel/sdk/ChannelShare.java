package com.channel.sdk;

import android.graphics.Bitmap;

import com.ly.sdk.IShare;
import com.ly.sdk.LYSDK;
import com.ly.sdk.ShareParams;
import com.ly.sdk.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the channel's share SDK, a service that is not rebuilt: the image is kept as
 * share_<type>.png in the app's files folder instead of being posted.
 */
public class ChannelShare implements IShare {

    @Override
    public void share(ShareParams params) {
        Bitmap bmp = params.getBmp();
        if (bmp == null) {
            Log.e("LYSDK", "share: no image");
            return;
        }
        File file = new File(LYSDK.getInstance().getContext().getFilesDir(), "share_" + params.getShareType() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            Log.i("LYSDK", "shared to " + file);
        } catch (IOException e) {
            Log.e("LYSDK", "share failed", e);
        }
    }
}
