// Stand-in for the game's native library and the Cocos2d-x engine's natives, which are not
// rebuilt here. Under Robolectric these shadows (registered in robolectric.properties) receive
// each native call that Java makes, print it as one line and keep it for a run to read.
package com.zenleria.spartans.host;

import com.ta2.sdk.TNativeStub;
import com.zenleria.spartans.AppActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeGame {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    static void receive(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        line.append(')');
        System.out.println("native <- " + line);
        calls.add(line.toString());
    }

    @Implements(AppActivity.class)
    public static class AppActivityNatives extends ShadowActivity {
        @Implementation
        protected static void beforeInit() {
            receive("beforeInit");
        }

        @Implementation
        protected static void nativeOnStartGame() {
            receive("nativeOnStartGame");
        }

        @Implementation
        protected static void nativeOnResumeGame() {
            receive("nativeOnResumeGame");
        }

        @Implementation
        protected static void nativeOnPauseGame() {
            receive("nativeOnPauseGame");
        }

        @Implementation
        protected static void nativeOnStopGame() {
            receive("nativeOnStopGame");
        }

        @Implementation
        protected static void nativeOnDestroyGame() {
            receive("nativeOnDestroyGame");
        }

        @Implementation
        protected static void commitLocation(double latitude, double longitude) {
            receive("commitLocation", latitude, longitude);
        }
    }

    @Implements(Cocos2dxHelper.class)
    public static class Cocos2dxHelperNatives {
        @Implementation
        protected static void nativeNotifyConnectState(int state) {
            receive("nativeNotifyConnectState", state);
        }
    }

    @Implements(TNativeStub.class)
    public static class TNativeStubNatives {
        @Implementation
        protected static void onJniEnvPrepare() {
            receive("onJniEnvPrepare");
        }

        @Implementation
        protected static void onChannelConfig(int channelId, String channelName) {
            receive("onChannelConfig", channelId, channelName);
        }

        @Implementation
        protected static void onInitSuccess() {
            receive("onInitSuccess");
        }

        @Implementation
        protected static void onInitFailed(int errCode, String errMsg) {
            receive("onInitFailed", errCode, errMsg);
        }

        @Implementation
        protected static void onLoginSuccess(String userId, String userToken, String channelUserId, String channelUserToken) {
            receive("onLoginSuccess", userId, userToken, channelUserId, channelUserToken);
        }

        @Implementation
        protected static void onLoginFailed(int errCode, String errMsg) {
            receive("onLoginFailed", errCode, errMsg);
        }

        @Implementation
        protected static void onLogout() {
            receive("onLogout");
        }

        @Implementation
        protected static void onPayFinish() {
            receive("onPayFinish");
        }

        @Implementation
        protected static void onPayFailed(int errCode, String errMsg) {
            receive("onPayFailed", errCode, errMsg);
        }

        @Implementation
        protected static void onGameExit() {
            receive("onGameExit");
        }

        @Implementation
        protected static void onChannelConfirmExit() {
            receive("onChannelConfirmExit");
        }

        @Implementation
        protected static void onChannelCancelExit() {
            receive("onChannelCancelExit");
        }
    }
}
