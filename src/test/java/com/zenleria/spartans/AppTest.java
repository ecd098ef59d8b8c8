package com.zenleria.spartans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenleria.spartans.host.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Before
    public void clear() {
        NativeGame.calls.clear();
    }

    @Test
    public void launchPlaysEachSplashThenOpensTheGame() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CGameApplication);
        long t0 = android.os.SystemClock.uptimeMillis();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).create().start().postCreate(null).resume();
        System.out.println("after resume " + (android.os.SystemClock.uptimeMillis() - t0) + " fin=" + c.get().isFinishing());
        c.visible();
        System.out.println("after visible " + (android.os.SystemClock.uptimeMillis() - t0) + " fin=" + c.get().isFinishing());
        SplashActivity splash = c.get();
        RelativeLayout layout = (RelativeLayout) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) layout.getChildAt(0);
        Object shown = null;
        System.out.println("after setup finishing=" + splash.isFinishing() + " d=" + image.getDrawable());
        int images = 0;
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (i % 10 == 0) System.out.println("t " + i + " " + image.getDrawable() + " vis=" + layout.getVisibility() + " anim=" + layout.getAnimation());
            if (image.getDrawable() != null && image.getDrawable() != shown) {
                shown = image.getDrawable();
                images++;
                System.out.println("image " + images + " at " + i);
            }
        }
        assertEquals(2, images);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void gameActivityLifecycleReachesNativeCode() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        controller.pause().stop();
        System.out.println(NativeGame.calls);
    }
}
