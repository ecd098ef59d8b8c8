/*
 * Connects Unity scripts to TPluginChannel. Unity calls public methods on the single static
 * instance, and these forward to the channel. Results come back as JSON strings with the keys
 * behaviour, err_code and err_msg, and are delivered with UnitySendMessage on the main thread to a
 * named game object and method. Init, pay and exit take their target object and method per call.
 * Login and logout results use the pair stored by setUserCallback, which is read when each result
 * arrives. That route exists only after initPluginChannel has registered its user listener. The
 * advert methods do nothing.
 */
package com.ta2.sdk;

import android.os.Handler;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class TUnity3DStub {
    /**
     * Shared channel used by every method. It is assigned once in the static block.
     */
    private static TPluginChannel pluginChannel;
    private static TUnity3DStub unity3DStub;
    /**
     * Unity target for login and logout messages. It stays null until setUserCallback is called.
     */
    private String userCallbackMethod;
    private String userGameObject;

    static {
        pluginChannel = TPluginChannel.getInstance();
        unity3DStub = new TUnity3DStub();
    }

    private TUnity3DStub() {
    }

    public static TUnity3DStub getInstance() {
        return unity3DStub;
    }

    /**
     * The init result goes to the gameObject and callbackMethod given here. Login and logout
     * results go to the object and method stored by setUserCallback, read when each callback fires.
     */
    public void initPluginChannel(final String gameObject, final String callbackMethod) {
        // Init results go only to the gameObject and callbackMethod given to this call. Success is
        // sent as err_code 0 with an empty message.
        pluginChannel.init(new TInf.ISDKInitCallback() {
            @Override
            public void onInitSuccess() {
                TUnity3DStub.unity3DStub.onCallingInit(gameObject, callbackMethod, U3D.Status_Success.getValueInt(), "");
            }

            @Override
            public void onInitFailed(int errCode, String errMsg) {
                TUnity3DStub.unity3DStub.onCallingInit(gameObject, callbackMethod, errCode, errMsg);
            }
        }, new TInf.ISDKUserListener() {
            @Override
            public void onLoginSuccess(String tsdkUserId, String tsdkToken, String channelUserId, String channelToken) {
                // A pending one-shot login callback takes priority over Unity. It is cleared after
                // use, so the next login result goes back to the stored Unity target.
                if (TUnity3DStub.pluginChannel.getLoginCallback() != null) {
                    TUnity3DStub.pluginChannel.getLoginCallback().onLoginSuccess(tsdkUserId, tsdkToken, channelUserId, channelToken);
                    TUnity3DStub.pluginChannel.setLoginCallback(null);
                    return;
                }
                // The user fields are read when the event fires, not when init ran, so a later
                // setUserCallback still takes effect.
                TUnity3DStub.unity3DStub.onCallingLogin(TUnity3DStub.this.userGameObject, TUnity3DStub.this.userCallbackMethod, U3D.Status_Success.getValueInt(), "");
                TUnity3DStub.pluginChannel.showToolbar();
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {
                // The failure path uses the same one-shot check, but unlike success it leaves the
                // toolbar unchanged.
                if (TUnity3DStub.pluginChannel.getLoginCallback() != null) {
                    TUnity3DStub.pluginChannel.getLoginCallback().onLoginFailed(errCode, errMsg);
                    TUnity3DStub.pluginChannel.setLoginCallback(null);
                    return;
                }
                TUnity3DStub.unity3DStub.onCallingLogin(TUnity3DStub.this.userGameObject, TUnity3DStub.this.userCallbackMethod, errCode, errMsg);
            }

            @Override
            public void onLogout() {
                // The logout path mirrors login: a pending logout callback consumes the event and
                // is cleared, and otherwise Unity is told and the toolbar is hidden.
                if (TUnity3DStub.pluginChannel.getLogoutCallback() != null) {
                    TUnity3DStub.pluginChannel.getLogoutCallback().onLogout();
                    TUnity3DStub.pluginChannel.setLogoutCallback(null);
                    return;
                }
                TUnity3DStub.unity3DStub.onCallingLogout(TUnity3DStub.this.userGameObject, TUnity3DStub.this.userCallbackMethod);
                TUnity3DStub.pluginChannel.hideToolbar();
            }
        });
    }

    public void setUserCallback(String gameObject, String callbackMethod) {
        this.userGameObject = gameObject;
        this.userCallbackMethod = callbackMethod;
    }

    public void login() {
        // Passes null as the login callback. Results reported through the listener registered in
        // initPluginChannel then go to the setUserCallback target whenever no login callback is
        // pending.
        pluginChannel.login(null);
    }

    public void logout() {
        pluginChannel.logout(null);
    }

    /**
     * payInfo is passed through unchanged. The result goes to the given object and method, and a
     * finished payment reports err_code 0 with an empty message.
     */
    public void pay(final String gameObject, final String callbackMethod, String payInfo) {
        pluginChannel.pay(payInfo, new TInf.ISDKUPayCallback() {
            @Override
            public void onPayFinish() {
                TUnity3DStub.unity3DStub.onCallingPay(gameObject, callbackMethod, U3D.Status_Success.getValueInt(), "");
            }

            @Override
            public void onPayFailed(int errCode, String errMsg) {
                TUnity3DStub.unity3DStub.onCallingPay(gameObject, callbackMethod, errCode, errMsg);
            }
        });
    }

    public void switchAccount() {
        // When the channel has its own switch, that path is used and this method sends nothing to
        // Unity itself.
        if (pluginChannel.supportSwitchAccountInf()) {
            pluginChannel.switchAccount();
        } else {
            // Without a native switch, emulate it with a logout followed by a login
            pluginChannel.logout(new TInf.ISDKLogoutCallback() {
                @Override
                public void onLogout() {
                    TUnity3DStub.unity3DStub.onCallingLogout(TUnity3DStub.this.userGameObject, TUnity3DStub.this.userCallbackMethod);
                    TUnity3DStub.pluginChannel.hideToolbar();
                    // Login results from this path also go to the stored user target, with the
                    // toolbar shown again only on success.
                    TUnity3DStub.pluginChannel.login(new TInf.ISDKLoginCallback() {
                        @Override
                        public void onLoginSuccess(String tsdkUserId, String tsdkToken, String channelUserId, String channelToken) {
                            TUnity3DStub.unity3DStub.onCallingLogin(TUnity3DStub.this.userGameObject, TUnity3DStub.this.userCallbackMethod, U3D.Status_Success.getValueInt(), "");
                            TUnity3DStub.pluginChannel.showToolbar();
                        }

                        @Override
                        public void onLoginFailed(int errCode, String errMsg) {
                            TUnity3DStub.unity3DStub.onCallingLogin(TUnity3DStub.this.userGameObject, TUnity3DStub.this.userCallbackMethod, errCode, errMsg);
                        }
                    });
                }
            });
        }
    }

    public void submitData(int type, String data) {
        // The type and data are forwarded as-is, and no result is reported back to Unity.
        pluginChannel.submitData(type, data);
    }

    public void exit(final String gameObject, final String callbackMethod) {
        // The three exit outcomes map to err_code 0 (game exit), 1 (channel confirmed) and 2
        // (channel cancelled), each with an empty message.
        pluginChannel.exit(new TInf.ISDKExitCallback() {
            @Override
            public void onGameExit() {
                TUnity3DStub.unity3DStub.onCallingExit(gameObject, callbackMethod, U3D.GameExit.getValueInt(), "");
            }

            @Override
            public void onChannelConfirmExit() {
                TUnity3DStub.unity3DStub.onCallingExit(gameObject, callbackMethod, U3D.ChannelConfirmExit.getValueInt(), "");
            }

            @Override
            public void onChannelCancelExit() {
                TUnity3DStub.unity3DStub.onCallingExit(gameObject, callbackMethod, U3D.ChannelCancelExit.getValueInt(), "");
            }
        });
    }

    /**
     * The advert methods are empty. isAdTypeSupported returns false for every type.
     */
    public void initPluginAdvert() {
    }

    public void preloadAds() {
    }

    public boolean isAdTypeSupported(int adType) {
        return false;
    }

    public void showAds(int adType) {
    }

    public void hideAds(int adType) {
    }

    /**
     * Builds the message before posting it. For example, a failure with code 5 and message "x"
     * becomes {"behaviour":"calling_init","err_code":5,"err_msg":"x"}. A JSONException is only
     * printed, and the message is still sent with whatever keys were added.
     */
    void onCallingInit(String gameObject, String callbackMethod, int errorCode, String errorMessage) {
        JSONObject json = new JSONObject();
        try {
            json.put(U3D.Behaviour.getValueString(), U3D.Calling_Init.getValueString());
            json.put(U3D.ErrCode.getValueString(), errorCode);
            json.put(U3D.ErrMsg.getValueString(), errorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg2Unity3D(gameObject, callbackMethod, json.toString());
    }

    void onCallingLogin(String userGameObject, String userCallbackMethod, int errCode, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put(U3D.Behaviour.getValueString(), U3D.Calling_Login.getValueString());
            json.put(U3D.ErrCode.getValueString(), errCode);
            json.put(U3D.ErrMsg.getValueString(), errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg2Unity3D(userGameObject, userCallbackMethod, json.toString());
    }

    /**
     * Logout always reports err_code 0 and an empty message; there is no failure form.
     */
    void onCallingLogout(String userGameObject, String userCallbackMethod) {
        JSONObject json = new JSONObject();
        try {
            json.put(U3D.Behaviour.getValueString(), U3D.Calling_Logout.getValueString());
            json.put(U3D.ErrCode.getValueString(), U3D.Status_Success.getValueInt());
            json.put(U3D.ErrMsg.getValueString(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg2Unity3D(userGameObject, userCallbackMethod, json.toString());
    }

    void onCallingPay(String userGameObject, String userCallbackMethod, int errCode, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put(U3D.Behaviour.getValueString(), U3D.Calling_Pay.getValueString());
            json.put(U3D.ErrCode.getValueString(), errCode);
            json.put(U3D.ErrMsg.getValueString(), errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg2Unity3D(userGameObject, userCallbackMethod, json.toString());
    }

    void onCallingExit(String userGameObject, String userCallbackMethod, int errCode, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put(U3D.Behaviour.getValueString(), U3D.Calling_Exit.getValueString());
            json.put(U3D.ErrCode.getValueString(), errCode);
            json.put(U3D.ErrMsg.getValueString(), errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg2Unity3D(userGameObject, userCallbackMethod, json.toString());
    }

    /**
     * These getters read the channel's config and user objects on each call and keep no copy here.
     */
    public int getChannelId() {
        return pluginChannel.getConf().getChannelId();
    }

    public String getChannelName() {
        return pluginChannel.getConf().getChannelName();
    }

    public String getUserId() {
        return pluginChannel.getUser().getUserId();
    }

    public String getAccessToken() {
        return pluginChannel.getUser().getToken();
    }

    public String getChannelUserId() {
        return pluginChannel.getUser().getChannelUserId();
    }

    public String getChannelToken() {
        return pluginChannel.getUser().getChannelToken();
    }

    /**
     * Posts to the main looper so UnitySendMessage runs on the main thread whichever thread the
     * channel callback used. A new Handler is created for each message.
     */
    void sendMsg2Unity3D(final String userGameObject, final String userCallbackMethod, final String msg2unity3D) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage(userGameObject, userCallbackMethod, msg2unity3D);
            }
        });
    }

    /**
     * Opening only enables the local log, while closing turns off both the local and the remote
     * log.
     */
    public void openLog() {
        TLog.openLocalLog();
    }

    public void closeLog() {
        TLog.closeLocalLog();
        TLog.closeRemoteLog();
    }

    /**
     * key holds a type tag, either "String" or "Integer", and value holds the payload, so each
     * constant can be read as only one of the two types.
     */
    enum U3D {
        Behaviour("String", "behaviour"),
        ErrCode("String", "err_code"),
        ErrMsg("String", "err_msg"),
        ChannelId("String", "channel_id"),
        ChannelName("String", "channel_name"),
        TSdkUserId("String", "tsdk_userId"),
        TSdkToken("String", "tsdk_token"),
        ChannelUserId("String", "channel_userId"),
        ChannelToken("String", "channel_token"),
        Calling_Init("String", "calling_init"),
        Calling_Login("String", "calling_login"),
        Calling_Logout("String", "calling_logout"),
        Calling_Pay("String", "calling_pay"),
        Calling_SubmitData("String", "calling_submitdata"),
        Calling_Exit("String", "calling_exit"),
        /**
         * err_code values overlap: 0 means success for most calls but game exit for exit. The
         * behaviour field tells which meaning applies.
         */
        Status_Success("Integer", 0),
        Status_Failed("Integer", 1),
        Status_Error("Integer", -1),
        GameExit("Integer", 0),
        ChannelConfirmExit("Integer", 1),
        ChannelCancelExit("Integer", 2);
        
        private String key;
        private Object value;

        U3D(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public int getValueInt() {
            // Returns the parsed int for "Integer" entries and -1 otherwise. For example,
            // ChannelCancelExit gives 2, while Behaviour gives -1.
            return this.key == "Integer" ? Integer.parseInt(String.valueOf(this.value)) : -1;
        }

        public String getValueString() {
            // Returns the text for "String" entries and an empty string for "Integer" entries, so
            // Status_Success gives "".
            return this.key == "String" ? String.valueOf(this.value) : "";
        }
    }
}
