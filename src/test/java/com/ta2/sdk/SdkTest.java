/*
 * Runs the TA2 SDK against the stub channel, sign-in server and game hosts under Robolectric,
 * checking which listener, native call or Unity message each result reaches. Each test starts from
 * startJavaGame, which clears the stubs' static records, builds a TActivity and runs init, which
 * is expected to end in a NumberFormatException because the hidden config reads as empty; the
 * account listener is set after that. Host drives the stub dialogs and waits for results that
 * arrive later, and bridge and channel are singletons shared by every test.
 */
package com.ta2.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.ta2.security.crypto.MD5Util;
import com.unity3d.player.UnityPlayer;
import com.zenleria.spartans.host.Host;
import com.zenleria.spartans.host.NativeGame;
import com.zhangkun.core.UnionSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private final TBridge bridge = TBridge.getInstance();
    private final TPluginChannel channel = TPluginChannel.getInstance();
    /** What the Java game's listeners heard, one line each. */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void startJavaGame() throws Exception {
        Host.install();
        // These records are static and outlive each test, so without clearing them one test's
        // calls, messages or paid state would show in the next.
        NativeGame.calls.clear();
        UnityPlayer.messages.clear();
        UnionSDK.getInstance().setPaid(false);
        activity = Robolectric.buildActivity(TActivity.class).setup().get();
        // Init throws before its listener hears anything, so heard starts empty, as
        // initStopsAtTheMissingRateWithTheUserListenerInstalled checks.
        initStopsAtTheMissingRate(() -> bridge.initPluginChannel(new TBridge.InitListener() {
            public void onInitSuccess() {
                heard.add("onInitSuccess");
            }

            public void onInitFailed(int errCode, String errMsg) {
                heard.add("onInitFailed " + errCode);
            }
        }));
        bridge.setAccountListener(new TBridge.AccountListener() {
            public void onLoginSuccess() {
                heard.add("onLoginSuccess");
            }

            public void onLoginFailed(int errCode, String errMsg) {
                heard.add("onLoginFailed " + errCode + " " + errMsg);
            }

            public void onLogout() {
                heard.add("onLogout");
            }
        });
    }

    private final TBridge.UPayListener payListener = new TBridge.UPayListener() {
        public void onPayFinish() {
            heard.add("onPayFinish");
        }

        public void onPayFailed(int errCode, String errMsg) {
            heard.add("onPayFailed " + errCode + " " + errMsg);
        }
    };

    /**
     * Polls through Host.await until at least count results are in; heard is never cleared within
     * a test, so count is a running total, not the number of new results.
     */
    private void awaitHeard(int count) throws InterruptedException {
        assertTrue("heard " + heard, Host.await(() -> heard.size() >= count));
    }

    /**
     * Takes the size first so it waits for one result more than before, whatever earlier steps
     * heard; login opens the stub sign-in dialog and Host.signIn answers it with the account.
     */
    private void loginAs(String account) throws InterruptedException {
        int before = heard.size();
        bridge.login();
        Host.signIn(account);
        awaitHeard(before + 1);
    }

    private void enterServer() {
        // Only the role's first value and name, 1001 and Leonidas, and the server strings are
        // checked; the server id goes in as the text "7".
        bridge.submitData(TSubmitDataType.EnterServer, new TGameRole(1001, 30, 5, 2, "Leonidas", "Sparta"), "7", "s7");
    }

    @Test
    public void configKeepsDefaultsAndLogSwitches() {
        // The hidden config reads as empty: defaults stay, and the bundle-id mismatch is logged.
        bridge.openLog();
        // A fresh TActivity reads the config again during setup, so the log switch set just before
        // decides whether the mismatch is written.
        Robolectric.buildActivity(TActivity.class).setup();
        assertEquals(0, bridge.getChannelId());
        assertEquals("", bridge.getChannelName());
        assertFalse(ShadowLog.getLogsForTag("tsdk_client_debug_log").isEmpty());

        // After closeLog the same launch logs nothing, so ShadowLog is cleared first to drop the
        // lines of the first launch.
        bridge.closeLog();
        ShadowLog.clear();
        Robolectric.buildActivity(TActivity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("tsdk_client_debug_log").isEmpty());
    }

    @Test
    public void initStopsAtTheMissingRateWithTheUserListenerInstalled() {
        assertTrue(heard.isEmpty());
        assertNotNull(channel.getUserListener());
    }

    @Test
    public void loginSignsInThroughTheChannelAndTheServer() throws Exception {
        loginAs("alice");
        assertEquals("[onLoginSuccess]", heard.toString());
        assertEquals("alice", bridge.getChannelUserId());
        assertNotNull(bridge.getUserId());
        assertNotNull(bridge.getAccessToken());
        // The channel token is JSON built from the sign-in, with the account as user_name; signing
        // in as "a=b" then checks that an '=' in the account comes back unchanged.
        assertEquals("alice", new JSONObject(bridge.getChannelToken()).getString("user_name"));
        loginAs("a=b");
        assertEquals("[onLoginSuccess, onLoginSuccess]", heard.toString());
        assertEquals("a=b", bridge.getChannelUserId());
    }

    @Test
    public void loginFailuresCarryTheirCodes() throws Exception {
        // The stub refuses an empty account before any server request, and its message reaches the
        // listener with code 1.
        loginAs("");
        // An account with '&' splits its channel_user parameter, and the server refuses the sign.
        loginAs("a&b");
        assertEquals("[onLoginFailed 1 Account is empty, onLoginFailed 1 bad sign]", heard.toString());
    }

    @Test
    public void requestsAreSignedWithTheCertificate() {
        // Worked case: with bundle sign S as the md5 of the certificate, the params
        // "game_id=0&bundle_sign=S" are signed as the md5 of "game_id=0&bundle_sign=S&S", the
        // params with S appended after '&'.
        String bundleSign = MD5Util.md5(Host.CERTIFICATE);
        assertEquals(bundleSign, TPluginSupport.getBundleSign(activity));
        assertEquals(MD5Util.md5("game_id=0&bundle_sign=" + bundleSign + "&" + bundleSign),
                TPluginSupport.requestSign(activity, "game_id=0&bundle_sign=" + bundleSign));
    }

    @Test
    public void submitDataKeepsTheRoleOnTheUser() {
        enterServer();
        // The role and server of the last report are kept on the channel's user, with no sign-in
        // needed first.
        TUser user = channel.getUser();
        assertEquals(1001, user.getRoleId());
        assertEquals("Leonidas", user.getRoleName());
        assertEquals(7, user.getServerId());
        assertEquals("s7", user.getServerName());
    }

    @Test
    public void payOrdersFromTheServerThenBills() throws Exception {
        loginAs("alice");
        enterServer();
        bridge.pay("gem60", 1, "cp-1", "extra", payListener);
        awaitHeard(2);
        // heard[0] is the sign-in; unpaid billing gives code 1 with the stub's message, whose
        // order number from the server starts with T and whose total for one gem60 is 600.
        assertTrue(heard.get(1), heard.get(1).matches("onPayFailed 1 Order T\\S+ of 600 is unpaid"));

        UnionSDK.getInstance().setPaid(true);
        bridge.pay("gem60", 1, "cp-2", "extra", payListener);
        awaitHeard(3);
        bridge.pay("gem999", 1, "cp-3", "extra", payListener);
        awaitHeard(4);
        // Without cp_ext_data the pay JSON is bad.
        bridge.pay("gem60", 1, "cp-4", null, payListener);
        awaitHeard(5);
        // An empty cp_ext is sent and signed as empty.
        bridge.pay("gem60", 1, "cp-5", "", payListener);
        awaitHeard(6);
        // Once paid, a known product finishes, an unknown one fails with code 2 and its own
        // message, a null extra fails with -1 and an empty extra finishes.
        assertEquals("onPayFinish", heard.get(2));
        assertEquals("onPayFailed 2 unknown product gem999", heard.get(3));
        assertTrue(heard.get(4), heard.get(4).startsWith("onPayFailed -1 "));
        assertEquals("onPayFinish", heard.get(5));
    }

    @Test
    public void exitAnswersByTheButtonPressed() throws Exception {
        TBridge.ExitListener listener = new TBridge.ExitListener() {
            public void onGameExit() {
                heard.add("onGameExit");
            }

            public void onChannelConfirmExit() {
                heard.add("onChannelConfirmExit");
            }

            public void onChannelCancelExit() {
                heard.add("onChannelCancelExit");
            }
        };
        // Exit opens the stub's dialog; Host.press(true) picks Exit and false picks Continue,
        // giving confirm and then cancel, and onGameExit is never heard here.
        bridge.exit(listener);
        Host.press(true);
        bridge.exit(listener);
        Host.press(false);
        assertEquals("[onChannelConfirmExit, onChannelCancelExit]", heard.toString());
    }

    @Test
    public void aPendingCallbackTakesTheResultBeforeTheListener() {
        TInf.ISDKLoginCallback oneShot = new TInf.ISDKLoginCallback() {
            public void onLoginSuccess(String tsdkUserId, String tsdkToken, String channelUserId, String channelToken) {
                heard.add("one-shot " + tsdkUserId);
            }

            public void onLoginFailed(int errCode, String errMsg) {
                heard.add("one-shot failed");
            }
        };
        // The one-shot callback takes the first login result only; the failure after it already
        // goes to the account listener, so the callback is dropped once used.
        channel.setLoginCallback(oneShot);
        channel.getUserListener().onLoginSuccess("u1", "t1", "c1", "ct1");
        channel.getUserListener().onLoginFailed(1, "no");
        // The channel's logout, as its callback reports it, reaches the game.
        channel.getUserListener().onLogout();
        assertEquals("[one-shot u1, onLoginFailed 1 no, onLogout]", heard.toString());
    }

    @Test
    public void switchAccountLogsOutThenLogsIn() throws Exception {
        bridge.switchAccount();
        // The hidden config stops init before it hands the channel its logout callback, so the
        // channel's logout answer is given here as that callback would give it.
        channel.getUserListener().onLogout();
        // The new sign-in follows the logout, so two results are awaited: onLogout, then the
        // success for bob.
        Host.signIn("bob");
        awaitHeard(2);
        assertEquals("[onLogout, onLoginSuccess]", heard.toString());
        assertEquals("bob", bridge.getChannelUserId());
    }

    private static void initStopsAtTheMissingRate(Runnable init) {
        // fail throws an AssertionError, which the catch does not take, so the test fails if init
        // finishes without the NumberFormatException.
        try {
            init.run();
            fail("the hidden config has no rate");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void cocosGameHearsResultsThroughNativeCode() throws Exception {
        initStopsAtTheMissingRate(TNativeStub::initPluginChannel);
        TNativeStub.login();
        Host.signIn("carol");
        // Pay is given an empty JSON object and fails with -1.
        TNativeStub.pay("{}");
        TNativeStub.exit();
        Host.press(true);
        // The login result, asked for first, is recorded last, after the pay failure and the
        // confirmed exit, so the wait is for all three.
        assertTrue(Host.await(() -> NativeGame.calls.size() >= 3));
        assertTrue(NativeGame.calls.get(0), NativeGame.calls.get(0).startsWith("onPayFailed(-1, "));
        assertEquals("onChannelConfirmExit()", NativeGame.calls.get(1));
        assertTrue(NativeGame.calls.get(2), NativeGame.calls.get(2).startsWith("onLoginSuccess(" + bridge.getUserId() + ", "));
    }

    @Test
    public void unityGameHearsResultsAsJson() throws Exception {
        TUnity3DStub unity = TUnity3DStub.getInstance();
        unity.setUserCallback("GameManager", "OnUser");
        initStopsAtTheMissingRate(() -> unity.initPluginChannel("GameManager", "OnInit"));
        // The init result goes to the object and method that init was called with.
        channel.getInitCallback().onInitFailed(1, "no rate");
        unity.login();
        Host.signIn("dave");
        assertTrue(Host.await(() -> UnityPlayer.messages.size() >= 2));
        unity.exit("GameManager", "OnExit");
        Host.press(false);
        // Each message carries behaviour, err_code and err_msg as JSON; login success has code 0,
        // Continue on exit gives 2 and Exit gives 1, as the fourth message shows.
        assertEquals("[GameManager.OnInit({\"behaviour\":\"calling_init\",\"err_code\":1,\"err_msg\":\"no rate\"}), "
                + "GameManager.OnUser({\"behaviour\":\"calling_login\",\"err_code\":0,\"err_msg\":\"\"}), "
                + "GameManager.OnExit({\"behaviour\":\"calling_exit\",\"err_code\":2,\"err_msg\":\"\"})]",
                UnityPlayer.messages.toString());
        unity.exit("GameManager", "OnExit");
        Host.press(true);
        assertEquals("GameManager.OnExit({\"behaviour\":\"calling_exit\",\"err_code\":1,\"err_msg\":\"\"})",
                UnityPlayer.messages.get(3));
    }

    @Test
    public void hostActivitiesHandTheirLifecycleToTheChannel() {
        // The channel keeps the activity most recently created by a host activity, whether
        // TActivity or TUnity3DActivity.
        assertSame(activity, channel.getActivity());
        Activity unity = Robolectric.buildActivity(TUnity3DActivity.class).setup().get();
        assertSame(unity, channel.getActivity());
    }
}
