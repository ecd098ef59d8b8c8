package com.zenleria.spartans;

import android.app.Activity;

/**
 * Holds the activity that the game's web views are shown on.
 */
public class DTWebView {
    private static Activity activity;

    public static void setActivity(Activity activity) {
        DTWebView.activity = activity;
    }
}
