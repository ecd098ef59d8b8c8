/*
 * Shows the SDK splash, then opens AppActivity and closes itself.
 */
package com.zenleria.spartans;

import android.content.Intent;
import android.os.Bundle;

import com.ta2.sdk.TSplashActivity;

public class SplashActivity extends TSplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A splash that is not at the root of its task is closed at once, leaving the existing
        // task as it is.
        if (!isTaskRoot()) {
            finish();
        }
    }

    @Override
    public void onSplashFinish() {
        Intent i = new Intent(this, AppActivity.class);
        startActivity(i);
        finish();
    }
}
