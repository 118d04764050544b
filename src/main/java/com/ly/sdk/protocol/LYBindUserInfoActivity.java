package com.ly.sdk.protocol;

import android.app.Activity;

/**
 * The SDK's screen for binding an account's details.
 */
public class LYBindUserInfoActivity extends Activity {
}
