/*
 * Copies one entry of a list dialog to the clipboard: the tapped position picks a string from the
 * list, the text after its first colon goes to the clipboard as plain text, and a short toast
 * confirms the copy.
 */
package com.ly.sdk.log;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.List;

class CopyItemClickListener implements DialogInterface.OnClickListener {
    final DebugTools debugTools;
    final Activity gameActivity;
    final List<String> stringList;

    CopyItemClickListener(DebugTools debugTools, Activity gameActivity, List<String> stringList) {
        this.debugTools = debugTools;
        this.gameActivity = gameActivity;
        this.stringList = stringList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager) gameActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // which is the tapped row's index and is used directly, so the list must hold the dialog's
        // items in the same order.
        String data = stringList.get(which);
        // Keeps the text after the first ':', so "key:a:b" gives "a:b". With no colon, indexOf
        // returns -1, the start becomes 0, and the whole string is copied.
        ClipData clip = ClipData.newPlainText("label",
                data.substring(data.indexOf(':') + 1));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(gameActivity, "已经将内容复制到剪贴板。", Toast.LENGTH_SHORT).show();

    }
}
