/*
 * Checks the game's own Android layer under Robolectric, with native calls recorded by the
 * NativeGame stub instead of reaching the engine: the splash sequence, the order of lifecycle
 * calls into native code, network and location reports, the static helpers native code calls, and
 * the keyboard resize. NativeGame.calls is static, so it is cleared before each test and in some
 * tests again after setup, so that only later calls are counted.
 */
package com.zenleria.spartans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.bugly.crashreport.CrashReport;
import com.zenleria.spartans.host.Host;
import com.zenleria.spartans.host.NativeGame;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        NativeGame.calls.clear();
    }

    @Test
    public void launchPlaysEachSplashThenOpensTheGame() throws Exception {
        // The manifest's application is CGameApplication, which closes the SDK log before the
        // splash runs.
        assertTrue(app instanceof CGameApplication);
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Host.await(splash::isFinishing));
        // The asset image, then drawable t_splash_image_0, each over 2 s.
        long played = SystemClock.uptimeMillis() - start;
        // Two images of 2 s each give at least 4000 ms; staying under 6000 ms leaves room for
        // scheduling without allowing a third image.
        assertTrue("played " + played + " ms", played >= 4000 && played < 6000);
        assertTrue(ShadowLog.getLogsForTag("tsdk_client_debug_log").isEmpty());
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(app.getResources().getIdentifier("t_splash_image_0", "drawable", app.getPackageName()),
                shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(splash.isFinishing());
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class);
        // A splash that is not the task root is already finishing when create returns.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.create().get().isFinishing());
    }

    @Test
    public void gameActivityStepsReachNativeCode() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // Setup runs these steps in this order; onChannelConfig gets channel id 0 and an empty
        // name, the defaults the empty config leaves.
        assertEquals(Arrays.asList("onJniEnvPrepare()", "onChannelConfig(0, )", "beforeInit()",
                "nativeOnStartGame()", "nativeOnResumeGame()"), NativeGame.calls);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // CGameApplication closed the SDK's log, so the bundle-id mismatch is not logged.
        assertTrue(ShadowLog.getLogsForTag("tsdk_client_debug_log").isEmpty());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        controller.pause().stop();
        // The five setup calls fill indexes 0 to 4, so pause and stop land at 5 and 6.
        assertEquals(Arrays.asList("nativeOnPauseGame()", "nativeOnStopGame()"), NativeGame.calls.subList(5, 7));
    }

    @Test
    public void connectivityChangesReachNativeCodeOnce() {
        Robolectric.buildActivity(AppActivity.class).setup();
        NativeGame.calls.clear();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is sent twice but reported once, so a repeated state is not passed on; Wi-Fi gives
        // 1, mobile 2, Bluetooth 3 and no network 0.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_BLUETOOTH};
        for (int type : types) {
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Runs the queued broadcast on the main looper before the network changes again.
            Host.runMainLooper();
        }
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.runMainLooper();
        assertEquals(Arrays.asList("nativeNotifyConnectState(1)", "nativeNotifyConnectState(2)",
                "nativeNotifyConnectState(3)", "nativeNotifyConnectState(0)"), NativeGame.calls);
    }

    @Test
    public void oneLocationFixReachesNativeCodeThenUpdatesStop() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // With both location permissions granted, setup registers the LocationHelper singleton for
        // updates.
        assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().contains(LocationHelper.getInstance()));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.98);
        fix.setLongitude(23.72);
        LocationHelper.getInstance().onLocationChanged(fix);
        assertTrue(NativeGame.calls.contains("commitLocation(37.98, 23.72)"));
        // After the first fix the helper is removed from the manager, and the pause and resume
        // below do not add it back.
        assertFalse(shadowOf(manager).getRequestLocationUpdateListeners().contains(LocationHelper.getInstance()));
        // Paused and resumed again, the game asks for no further fix.
        controller.pause().resume();
        assertFalse(shadowOf(manager).getRequestLocationUpdateListeners().contains(LocationHelper.getInstance()));
    }

    @Test
    public void helpersForNativeCodeAnswer() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String first = reader.readLine();
            // The first line of /proc/meminfo, MemTotal, with every non-digit stripped, is the
            // value expected.
            assertEquals(Integer.parseInt(first.replaceAll("[^0-9]", "")), AppActivity.getDeviceTotalMemory());
        }
        assertEquals("1", AppActivity.getAppVersionCode());
        // More than 2 GiB free is given as the largest int, not wrapped to a negative count.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3 GiB is 3,221,225,472 bytes, above Integer.MAX_VALUE of 2,147,483,647.
        memory.availMem = 3L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(Integer.MAX_VALUE, AppActivity.GetRemainMemory());
        AppActivity.setBuglyUserId(7, "u1", "n1");
        // The Bugly user id joins the three arguments with colons.
        assertEquals("7:u1:n1", CrashReport.getUserId());

        AppActivity.restartApplication(500);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Restarting schedules one alarm and finishes the game activity; with a null first
        // argument restart returns false and adds no alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(controller.get().isFinishing());
        assertFalse(CGameApplication.restart(null, 500));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void contentFollowsTheVisibleFrameOverTheKeyboard() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Rect frame = new Rect();
        content.getWindowVisibleDisplayFrame(frame);
        // The keyboard takes 300 pixels of the visible frame, then goes.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // The default display's height is lowered by the keyboard's 300 pixels; dispatching a
        // global layout lets the workaround's listener resize the content to match.
        display.setHeight(frame.height() - 300);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(frame.height() - 300, content.getLayoutParams().height);

        // Restoring the height grows the content back to the full frame.
        display.setHeight(frame.height());
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(frame.height(), content.getLayoutParams().height);
    }
}
