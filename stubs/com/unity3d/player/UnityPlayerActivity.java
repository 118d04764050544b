package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player activity: a plain Activity in place of the game's view. The Unity
 * engine is not part of this build.
 */
public class UnityPlayerActivity extends Activity {
}
