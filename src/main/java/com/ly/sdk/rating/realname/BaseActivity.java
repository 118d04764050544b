package com.ly.sdk.rating.realname;

import android.app.Activity;

/**
 * The Activity that the SDK's own screens build on.
 */
public class BaseActivity extends Activity {
}
