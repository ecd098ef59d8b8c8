// The app's start under Robolectric, Android's stand-in here: it creates the application from the
// manifest, launches the launcher activity, lets the splash play and follows its intent into
// AppActivity, then does what the game's native code would do. Run by `mvn exec:exec@start`.
package com.zenleria.spartans.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ta2.sdk.TNativeStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** start.args: the account to sign in with, the role's name, the product to buy, and exit or continue. */
    static String[] args() {
        String[] args = System.getProperty("start.args", "").trim().split("\\s+");
        if (args.length != 4) {
            throw new IllegalArgumentException("start.args takes: account role product exit|continue");
        }
        return args;
    }

    static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("android: starting " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void awaitNative(int count) throws InterruptedException {
        if (!Host.await(() -> NativeGame.calls.size() >= count)) {
            System.out.println("native code heard nothing more within 10 s");
        }
    }

    /** The role JSON that a game reports on entering server 7. */
    static JSONObject role(String name) throws Exception {
        return new JSONObject().put("server_id", "7").put("server_name", "s7").put("role_id", 1001)
                .put("role_name", name).put("role_level", 1).put("vip_level", 0).put("free_token", 0).put("party_name", "Sparta");
    }

    @Test
    public void start() throws Exception {
        String[] args = args();
        Host.install();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("android: created " + app.getClass().getSimpleName() + " from the manifest");

        long start = SystemClock.uptimeMillis();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        Host.await(splash::isFinishing);
        System.out.println("splash: played to " + app.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId())
                + " in " + (SystemClock.uptimeMillis() - start) + " ms, finishing=" + splash.isFinishing());

        ActivityController<? extends Activity> game = launch(shadowOf(splash).getNextStartedActivity());
        int heard = NativeGame.calls.size();
        try {
            System.out.println("game -> initPluginChannel()");
            TNativeStub.initPluginChannel();
        } catch (NumberFormatException e) {
            System.out.println("sdk: init stopped, the channel config (hidden, absent here) has no rate: " + e.getMessage());
        }
        System.out.println("game -> login(), typing " + args[0]);
        TNativeStub.login();
        Host.signIn(args[0]);
        awaitNative(++heard);

        JSONObject role = role(args[1]);
        System.out.println("game -> submitData(0, " + role + ")");
        TNativeStub.submitData(0, role.toString());

        JSONObject pay = new JSONObject().put("product_id", args[2]).put("product_num", 1)
                .put("cp_order_id", "cp-" + System.currentTimeMillis()).put("cp_ext_data", "start");
        System.out.println("game -> pay(" + pay + ")");
        TNativeStub.pay(pay.toString());
        awaitNative(++heard);

        System.out.println("game -> exit(), pressing " + args[3]);
        TNativeStub.exit();
        Host.press("exit".equals(args[3]));
        awaitNative(++heard);

        System.out.println("android: finishing AppActivity");
        game.get().finish();
        game.pause().stop().destroy();
    }
}
