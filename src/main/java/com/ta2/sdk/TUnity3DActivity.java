/*
 * A Unity player activity that forwards each lifecycle event it overrides to the TPluginChannel
 * instance. Every override calls super first and then the matching channel method with the same
 * arguments. onCreate also passes the activity itself.
 */
package com.ta2.sdk;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class TUnity3DActivity extends UnityPlayerActivity {
    /**
     * Obtained from the same getInstance call that TUnity3DStub uses.
     */
    private TPluginChannel pluginChannel = TPluginChannel.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this activity as the first argument, together with the restored state bundle.
        this.pluginChannel.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.pluginChannel.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.pluginChannel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.pluginChannel.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.pluginChannel.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.pluginChannel.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        this.pluginChannel.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.pluginChannel.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.pluginChannel.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.pluginChannel.onWindowFocusChanged(hasFocus);
    }
}
