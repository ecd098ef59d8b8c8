/*
 * Hosts the Cocos2d-x game as the Android activity: lifecycle callbacks are forwarded to native
 * game hooks, and static helpers give native code memory figures, the app version code, a
 * crash-report user id and a delayed restart. onCreate must run first, because it stores the
 * static current activity that getAppVersionCode and restartApplication read, and it calls
 * beforeInit before the web view, keyboard workaround and location helper are set up. A receiver
 * registered in onCreate reports network changes until onDestroy unregisters it, after which the
 * native game is destroyed and the process exits.
 */
package com.zenleria.spartans;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.ta2.sdk.TCocos2dxActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends TCocos2dxActivity {
    /**
     * Set in onCreate and null until then, so the static helpers that read it need the activity to
     * have been created.
     */
    private static Activity currentActivity = null;
    private ConnectionChangeReceiver myReceiver;

    /**
     * Forwards to the instance method on the current context, and throws ClassCastException if
     * that context is not an AppActivity.
     */
    public static int GetRemainMemory() {
        return ((AppActivity) getContext()).getRemainMemory();
    }

    public static native void beforeInit();

    private static native void nativeOnDestroyGame();

    private static native void nativeOnPauseGame();

    private static native void nativeOnResumeGame();

    private static native void nativeOnStartGame();

    private static native void nativeOnStopGame();

    public int getRemainMemory() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is a long byte count; native code reads an int, so more than 2^31-1 bytes free
        // is given as Integer.MAX_VALUE.
        return (int) Math.min(mi.availMem, Integer.MAX_VALUE);
    }

    public static void restartApplication(int delayTime) {
        CGameApplication.restart(getCurrentActivity(), delayTime);
    }

    /**
     * The three values are joined with ':'; for example gsid 3, userId "u7" and userName "abc"
     * give "3:u7:abc".
     */
    public static void setBuglyUserId(int gsid, String userId, String userName) {
        CrashReport.setUserId(gsid + ":" + userId + ":" + userName);
    }

    /**
     * Returns the versionCode as a decimal string, or an empty string if the package is not found,
     * and throws NullPointerException if no current activity has been set.
     */
    public static String getAppVersionCode() {
        Activity curActivity = getCurrentActivity();
        String pkName = curActivity.getPackageName();
        PackageManager pm = curActivity.getPackageManager();
        try {
            int versionCode = pm.getPackageInfo(pkName, 0).versionCode;
            return String.valueOf(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads one line of /proc/meminfo and returns the total in kB; the reader is closed on each
     * path, and read errors are printed rather than thrown.
     */
    public static int getDeviceTotalMemory() {
        String line = null;
        BufferedReader reader = null;
        try {
            try {
                // the first line of /proc/meminfo is "MemTotal: <n> kB"
                reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
                line = reader.readLine();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
        // The value sits between ':' and the 'k' of "kB", e.g. "MemTotal:  3891232 kB" gives
        // 3891232, in kB. If nothing was read, line is still null here and this throws
        // NullPointerException.
        int begin = line.indexOf(':') + 1;
        int end = line.indexOf('k');
        return Integer.parseInt(line.substring(begin, end).trim());
    }

    public static native float getInputBottomY();

    public static native void notifyClipboardString(String str);

    public static native void commitLocation(double latitude, double longitude);

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first so that the static helpers can reach this activity.
        setCurrentActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.myReceiver = new ConnectionChangeReceiver();
        registerReceiver(this.myReceiver, intentFilter);
        beforeInit();
        DTWebView.setActivity(this);
        AndroidBug5497Workaround.assistActivity(this);
        LocationHelper.getInstance().onCreate(this);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests RGB 5-6-5 colour with no alpha, a 16-bit depth buffer and no stencil.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 0);
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; leaving the receiver registered would
        // leak it past the activity.
        unregisterReceiver(this.myReceiver);
        super.onDestroy();
        nativeOnDestroyGame();
        // Ends the whole process after the native side is torn down, so no state survives into a
        // later launch in this process.
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop while the activity is paused and are requested again on resume
        // unless a position was already committed.
        nativeOnPauseGame();
        LocationHelper.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeOnResumeGame();
        LocationHelper.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        nativeOnStartGame();
    }

    @Override
    protected void onStop() {
        super.onStop();
        nativeOnStopGame();
    }
}
