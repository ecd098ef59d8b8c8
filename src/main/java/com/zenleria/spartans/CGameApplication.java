/*
 * Initialises crash reporting when the application is created and offers restart, which relaunches
 * the app after a delay.
 */
package com.zenleria.spartans;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ta2.sdk.TApplication;
import com.ta2.sdk.TNativeStub;
import com.tencent.bugly.crashreport.CrashReport;

public class CGameApplication extends TApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        TNativeStub.closeLog();
    }

    /**
     * Schedules the package's launch intent to fire delayTime ms from now and finishes the
     * activity, and returns false without doing anything for a null activity; with delayTime 500
     * the launch fires half a second after the call.
     */
    public static boolean restart(Activity activity, int delayTime) {
        if (activity == null) {
            Log.e(CGameApplication.class.getSimpleName(), "activity is null!");
            return false;
        }
        PackageManager pm = activity.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(activity.getPackageName());
        // The task id is used as the request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, activity.getTaskId(), launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP, so delayTime is in milliseconds of wall-clock time.
        mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayTime, pendingIntent);
        activity.finish();
        return true;
    }
}
