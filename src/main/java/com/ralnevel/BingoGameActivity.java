/*
 * Unity player activity that initializes the Athena SDK for Unity on creation, then forwards
 * lifecycle callbacks, new intents and activity results to AthenaSDK.lifecycle. Every override
 * calls the superclass first, so the Unity player handles each event before the SDK receives it.
 */
package com.ralnevel;

import android.content.Intent;
import android.os.Bundle;

import com.selnovel.openapi.AthenaSDK;
import com.valrelix.unity.AthenaSDKForUnity;
import com.unity3d.player.UnityPlayerActivity;

public class BingoGameActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 在父界面的 onCreate 方法中调用 AthenaSDK 初始化方法
        AthenaSDKForUnity.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwarding relies on init having run in onCreate, which Android calls before onStart.
        AthenaSDK.lifecycle.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AthenaSDK.lifecycle.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AthenaSDK.lifecycle.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AthenaSDK.lifecycle.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AthenaSDK.lifecycle.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AthenaSDK.lifecycle.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes and data pass through unchanged for every request code, not only ones this
        // activity started.
        AthenaSDK.lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AthenaSDK.lifecycle.onDestroy();
    }
}
