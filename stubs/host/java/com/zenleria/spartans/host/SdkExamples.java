// Examples of the SDK's two other faces, run under Robolectric, Android's stand-in here: a Java
// game (an activity on TActivity calling TBridge) and a Unity game (TUnity3DActivity with
// TUnity3DStub), each doing init, login, submitData, pay and exit.
// Run by `mvn exec:exec@start -Dstart.main=com.zenleria.spartans.host.SdkExamples`.
package com.zenleria.spartans.host;

import com.ta2.sdk.TActivity;
import com.ta2.sdk.TBridge;
import com.ta2.sdk.TGameRole;
import com.ta2.sdk.TSubmitDataType;
import com.ta2.sdk.TUnity3DActivity;
import com.ta2.sdk.TUnity3DStub;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SdkExamples {
    static final List<String> heard = new CopyOnWriteArrayList<>();

    static void hear(String line) {
        System.out.println("java game <- " + line);
        heard.add(line);
    }

    /** A Java game's activity: TActivity hands its lifecycle to the SDK, and TBridge's listeners are the game's. */
    public static class JavaGame extends TActivity implements TBridge.InitListener, TBridge.AccountListener,
            TBridge.UPayListener, TBridge.ExitListener {
        public void onInitSuccess() { hear("onInitSuccess"); }
        public void onInitFailed(int errCode, String errMsg) { hear("onInitFailed " + errCode + " " + errMsg); }
        public void onLoginSuccess() { hear("onLoginSuccess user " + TBridge.getInstance().getUserId()); }
        public void onLoginFailed(int errCode, String errMsg) { hear("onLoginFailed " + errCode + " " + errMsg); }
        public void onLogout() { hear("onLogout"); }
        public void onPayFinish() { hear("onPayFinish"); }
        public void onPayFailed(int errCode, String errMsg) { hear("onPayFailed " + errCode + " " + errMsg); }
        public void onGameExit() { hear("onGameExit"); }
        public void onChannelConfirmExit() { hear("onChannelConfirmExit"); }
        public void onChannelCancelExit() { hear("onChannelCancelExit"); }
    }

    static void initStops(Runnable init) {
        try {
            init.run();
        } catch (NumberFormatException e) {
            System.out.println("sdk: init stopped, the channel config (hidden, absent here) has no rate");
        }
    }

    @Test
    public void javaGame() throws Exception {
        String[] args = AppStart.args();
        Host.install();
        JavaGame game = Robolectric.buildActivity(JavaGame.class).setup().get();
        TBridge bridge = TBridge.getInstance();
        initStops(() -> bridge.initPluginChannel(game));
        bridge.setAccountListener(game);
        bridge.login();
        Host.signIn(args[0]);
        Host.await(() -> heard.size() >= 1);
        bridge.submitData(TSubmitDataType.EnterServer, new TGameRole(1001, 1, 0, 0, args[1], "Sparta"), "7", "s7");
        bridge.pay(args[2], 1, "cp-java", "example", game);
        Host.await(() -> heard.size() >= 2);
        bridge.exit(game);
        Host.press("exit".equals(args[3]));
    }

    @Test
    public void unityGame() throws Exception {
        String[] args = AppStart.args();
        Host.install();
        Robolectric.buildActivity(TUnity3DActivity.class).setup();
        TUnity3DStub unity = TUnity3DStub.getInstance();
        unity.setUserCallback("SdkManager", "OnUser");
        initStops(() -> unity.initPluginChannel("SdkManager", "OnUser"));
        unity.login();
        Host.signIn(args[0]);
        Host.await(() -> UnityPlayer.messages.size() >= 1);
        unity.submitData(0, AppStart.role(args[1]).toString());
        unity.pay("SdkManager", "OnPay", new JSONObject().put("product_id", args[2]).put("product_num", 1)
                .put("cp_order_id", "cp-unity").put("cp_ext_data", "example").toString());
        Host.await(() -> UnityPlayer.messages.size() >= 2);
        unity.exit("SdkManager", "OnExit");
        Host.press("exit".equals(args[3]));
    }
}
