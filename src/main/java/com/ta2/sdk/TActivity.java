/*
 * Forwards every Android activity lifecycle event, plus new intents, activity results and window
 * focus changes, to the shared TPluginChannel singleton, so the channel plugin sees the same
 * events as the game's activity. Each override calls the superclass first and the channel second,
 * so the channel runs after the platform has done its own handling.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class TActivity extends Activity {

    /**
     * Static and fetched once from getInstance, so every instance of this activity shares one
     * channel with the other entry classes.
     */
    private static TPluginChannel pluginChannel = TPluginChannel.getInstance();

    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this hook passes the activity itself; the later hooks carry no activity reference.
        pluginChannel.onCreate(this, savedInstanceState);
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
