/*
 * Groups the package-internal contracts between the SDK facade and a channel or advert plugin:
 * lifecycle hooks, splash playback, init, login, logout, pay, exit and order callbacks. TBridge
 * adapts the public callbacks to its own listener types, and the entry activities and application
 * forward their events with the same method shapes as IActivity and IApplication.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class TInf {

    TInf() {
    }

    interface IApplication {
        void onApplicationCreate(Application application);
        void onApplicationAttachBaseContext(Context context);
    }

    interface IActivity {
        void onCreate(Activity activity, Bundle bundle);
        void onStart();
        void onNewIntent(Intent intent);
        void onRestart();
        void onResume();
        void onPause();
        void onStop();
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onDestroy();
        void onWindowFocusChanged(boolean hasFocus);
    }

    interface ISplash {
        void play(final Activity activity, final ISplashListener listener);
    }

    interface ISplashListener {
        void onFinish();
    }

    interface ISplashLoadListener {
        void onLoadSuccess();

        void onLoadFailed();
    }

    /**
     * Joins the login and logout callbacks, so one object passed to init receives every account
     * event; TBridge routes each event to a one-shot callback or to its account listener.
     */
    public interface ISDKUserListener extends ISDKLoginCallback, ISDKLogoutCallback {}

    public interface ISDKInitCallback {
        void onInitSuccess();

        void onInitFailed(int errCode, String errMsg);
    }

    interface ISDKVersion {
        String getVersion();
    }

    interface ISDKLoginCallback {
        void onLoginSuccess(String tsdkUserId, String tsdkToken, String channelUserId, String channelToken);

        void onLoginFailed(int errCode, String errMsg);
    }

    interface ISDKLogoutCallback {
        void onLogout();
    }

    /**
     * The channel operations TBridge drives; supportSwitchAccountInf decides whether switchAccount
     * is called directly or emulated by a logout followed by a login.
     */
    interface IPluginChannel {
        boolean supportSwitchAccountInf();
        void init(ISDKInitCallback initCallback, ISDKUserListener userListener);
        void login(ISDKLoginCallback loginCallback);
        void logout(ISDKLogoutCallback logoutCallback);
        void switchAccount();
        /**
         * extParam is the JSON string built in TBridge.pay; submitData takes an action code plus
         * the role JSON.
         */
        void pay(String extParam, ISDKUPayCallback callback);
        void exit(ISDKExitCallback callback);
        void submitData(int action, String extParam);
        void showToolbar();
        void hideToolbar();
        String getPluginVersion();
        String getSDKVersion();
    }

    public interface ISDKUPayCallback {
        void onPayFinish();
        void onPayFailed(int errCode, String errMsg);
    }

    public interface ISDKExitCallback {
        void onGameExit();

        void onChannelConfirmExit();

        void onChannelCancelExit();
    }

    interface IPluginAdvert {
        void initAds();

        void preloadAds();

        void showAds(int positionId);

        void hideAds(int positionId);

        String getPluginVersion();

        String getSDKVersion();

        boolean isAdTypeSupported(int positionId);
    }

    /**
     * Order results carry both the SDK's order id and the channel's own order id.
     */
    interface ISDKOrderCallback {
        void onSuccess(String tsdkOrderId, String channelOrderId);
        void onFailed(int errCode, String errMsg);
    }

    interface IResponse {
        void onSuccess(int code, String content);
        void onFailure(int code, String content);
    }

}
