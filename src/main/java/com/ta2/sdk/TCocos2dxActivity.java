/*
 * Same lifecycle relay as TActivity but on a Cocos2d-x activity: each hook runs the superclass,
 * then the shared TPluginChannel, and onCreate adds one native preparation step at its end.
 */
package com.ta2.sdk;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TCocos2dxActivity extends Cocos2dxActivity {

    /**
     * Same singleton the other entry classes hold.
     */
    private static TPluginChannel pluginChannel = TPluginChannel.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pluginChannel.onCreate(this, savedInstanceState);
        // Runs last in onCreate, after both the Cocos2d-x setup and the channel have received the
        // activity.
        TNativeStub.prepareJniEnv();
    }

    @Override
    protected void onStart() {
        super.onStart();
        pluginChannel.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pluginChannel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginChannel.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pluginChannel.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginChannel.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        pluginChannel.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pluginChannel.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pluginChannel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        pluginChannel.onWindowFocusChanged(hasFocus);
    }

}
