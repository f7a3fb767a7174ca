// Stand-in for Unity's UnityPlayerActivity (the Unity engine is not part of this project):
// a plain Activity, so the game's activity can start without the engine.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
