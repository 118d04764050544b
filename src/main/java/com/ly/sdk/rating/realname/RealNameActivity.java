/*
 * Starts the real-name flow as an activity for result with request code 1264, keeping the launch
 * options in static fields shared by every instance. The back key is swallowed while the ban flag
 * is set, and BaseActivity's UI hooks are no-ops.
 */
package com.ly.sdk.rating.realname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ly.sdk.log.Log;

public class RealNameActivity extends BaseActivity {
    /**
     * Static, so it keeps the last launch's value until another start call changes it.
     */
    private static boolean mBanBackKey = false;

    private static int mType = 0;

    public static void startRealNameActivity(Activity gameActivity, boolean banBackKey) {
        gameActivity.startActivityForResult(new Intent(gameActivity, RealNameActivity.class), 1264);
        mBanBackKey = banBackKey;
    }

    /**
     * Only this overload records mType; the two-argument one leaves it at its previous value,
     * which is 0 if never set.
     */
    public static void startRealNameActivity(Activity gameActivity, boolean banBackKey, int type) {
        gameActivity.startActivityForResult(new Intent(gameActivity, RealNameActivity.class), 1264);
        mType = type;
        mBanBackKey = banBackKey;
    }

    protected native void onCreate(Bundle savedInstanceState);

    public void onBackPressed() {
        Log.i("LYSDK", " onBackPressed mBanBackKey = " + mBanBackKey);
        // Returning without calling super means back presses never finish the activity while the
        // flag is true.
        if (mBanBackKey) {
            Log.i("LYSDK", "BanBackKey onBackPressed ");
            return;
        }
        super.onBackPressed();
    }

    /**
     * These hooks have empty bodies, so calls through BaseActivity do nothing here.
     */
    public void showWaitingDialog() {}

    public void cancelWaitingDialog() {}

    public void showMenuItems(int showing, int stepnumber) {}

    public void showMenuDeal(int showing, int stepnumber) {}

    public void showToastMsg(String msg) {}

    public void pushViewToStack(BaseView view) {}

    public void popViewFromStack() {}

    public void popViewFromStackWithUpdatedContent() {}

    public void showTitleBar(boolean showing) {}

    public void showLogoBar(int showing) {}

    public void showBottomBar(boolean showing) {}

    public void setTitleDesc(int showing, String title) {}

    public void showTitleSteps(int showing, int stepnumber) {}

    public void setTitleStep1Content(String content) {}

    public void setTitleStep2Content(String content) {}

    public void showTitileCloseButton(boolean visibly) {}
}
