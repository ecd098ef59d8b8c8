/*
 * Public facade that the game calls for channel init, login, logout, account switching, payment,
 * role reporting, exit and channel info; each call becomes a call on the shared TPluginChannel
 * singleton, and channel callbacks are mapped back to the listener interfaces declared at the
 * bottom. Account events take one of two routes: a one-shot login or logout callback held by the
 * channel wins and is cleared after use, otherwise the AccountListener from setAccountListener
 * receives them. Those events only arrive through the user listener registered in
 * initPluginChannel.
 */
package com.ta2.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class TBridge {

    private static TPluginChannel pluginChannel = TPluginChannel.getInstance();

    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only access.
     */
    private static TBridge bridge = new TBridge();

    private TBridge() {}

    public static TBridge getInstance() {
        return bridge;
    }

    /**
     * Game-wide account listener; while null, results no one-shot callback claims are dropped,
     * though failure and logout still hide the toolbar.
     */
    private AccountListener accountListener;

    public void initPluginAdvert() {
    }
    /**
     * A null listener is allowed; init results are then ignored.
     */
    public void initPluginChannel(final InitListener listener) {
        pluginChannel.init(new TInf.ISDKInitCallback() {
            @Override
            public void onInitSuccess() {
                if (listener != null) {
                    listener.onInitSuccess();
                }
            }

            @Override
            public void onInitFailed(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onInitFailed(errCode, errMsg);
                }
            }
        }, new TInf.ISDKUserListener() {
            @Override
            public void onLoginSuccess(String tsdkUserId, String tsdkToken, String channelUserId, String channelToken) {
                // A pending one-shot login callback gets the result instead of the account
                // listener and is then cleared, so later logins go back to the account listener.
                if (pluginChannel.getLoginCallback() != null) {
                    pluginChannel.getLoginCallback().onLoginSuccess(tsdkUserId, tsdkToken, channelUserId, channelToken);
                    pluginChannel.setLoginCallback(null);
                } else {
                    if (accountListener != null) {
                        accountListener.onLoginSuccess();
                        // The toolbar is shown only when an account listener exists.
                        pluginChannel.showToolbar();
                    }
                }
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {
                if (pluginChannel.getLoginCallback() != null) {
                    pluginChannel.getLoginCallback().onLoginFailed(errCode, errMsg);
                    pluginChannel.setLoginCallback(null);
                } else {
                    if (accountListener != null) {
                        accountListener.onLoginFailed(errCode, errMsg);
                    }
                    // Hidden even with no listener, unlike the success path above.
                    pluginChannel.hideToolbar();
                }
            }

            @Override
            public void onLogout() {
                // Same one-shot-first routing as login.
                if (pluginChannel.getLogoutCallback() != null) {
                    pluginChannel.getLogoutCallback().onLogout();
                    pluginChannel.setLogoutCallback(null);
                } else {
                    if (accountListener != null) {
                        accountListener.onLogout();
                    }
                    pluginChannel.hideToolbar();
                }
            }
        });
    }
    public void preloadAds() {
    }
    public boolean isAdTypeSupported(int type) {
        return false;
    }
    public void showAds(int type) {
    }
    public void hideAds(int type) {
    }
    public void setAccountListener(AccountListener listener) {
        accountListener = listener;
    }
    public void login() {
        pluginChannel.login(null);
    }
    public void logout() {
        pluginChannel.logout(null);
    }
    /**
     * Packs the order fields into a JSON string for the channel; if a put throws, the stack trace
     * is printed and the fields added so far are still sent. A null listener drops both outcomes.
     */
    public void pay(final String productId, final int productNum, final String cpOrderId, String cpExtInfo, final UPayListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("product_num", productNum);
            jsonObject.put("cp_order_id", cpOrderId);
            jsonObject.put("cp_ext_data", cpExtInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pluginChannel.pay(jsonObject.toString(), new TInf.ISDKUPayCallback() {
            @Override
            public void onPayFinish() {
                if (listener != null) {
                    listener.onPayFinish();
                }
            }

            @Override
            public void onPayFailed(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onPayFailed(errCode, errMsg);
                }
            }
        });
    }
    /**
     * When the channel lacks its own switch, the switch is emulated: log out with a one-shot
     * callback, notify the listener, hide the toolbar, then log in with another one-shot callback
     * whose outcome goes to the account listener.
     */
    public void switchAccount() {
        if (pluginChannel.supportSwitchAccountInf()) {
            pluginChannel.switchAccount();
        } else {
            pluginChannel.logout(new TInf.ISDKLogoutCallback() {
                @Override
                public void onLogout() {
                    if (accountListener != null) {
                        accountListener.onLogout();
                    }
                    pluginChannel.hideToolbar();
                    // Nested inside onLogout, so the new login is requested only after the channel
                    // reports the logout.
                    pluginChannel.login(new TInf.ISDKLoginCallback() {
                        @Override
                        public void onLoginSuccess(String tsdkUserId, String tsdkToken, String channelUserId, String channelToken) {
                            if (accountListener != null) {
                                accountListener.onLoginSuccess();
                                pluginChannel.showToolbar();
                            }
                        }

                        @Override
                        public void onLoginFailed(int errCode, String errMsg) {
                            // A failed relogin leaves the toolbar hidden from the step above.
                            if (accountListener != null) {
                                accountListener.onLoginFailed(errCode, errMsg);
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * gameRole must be non-null because every role field is read from it; String fields left null
     * are omitted, since JSONObject.put with a null value removes the key. type.getId() becomes
     * the action code handed to the channel.
     */
    public void submitData(TSubmitDataType type, TGameRole gameRole, String serverId, String serverName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_id", serverId);
            jsonObject.put("server_name", serverName);
            jsonObject.put("role_id", gameRole.getRoleId());
            jsonObject.put("role_name", gameRole.getRoleName());
            jsonObject.put("role_level", gameRole.getRoleLevel());
            jsonObject.put("vip_level", gameRole.getRoleVipLevel());
            jsonObject.put("free_token", gameRole.getRoleFreeToken());
            jsonObject.put("party_name", gameRole.getRolePartyName());
            jsonObject.put("role_create_time", gameRole.getRoleCreateTime());
            jsonObject.put("role_levelup_time", gameRole.getRoleLevelUpTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pluginChannel.submitData(type.getId(), jsonObject.toString());
    }
    /**
     * Passes the three exit outcomes through unchanged; a null listener ignores them.
     */
    public void exit(final ExitListener listener) {
        pluginChannel.exit(new TInf.ISDKExitCallback() {
            @Override
            public void onGameExit() {
                if (listener != null) {
                    listener.onGameExit();
                }
            }

            @Override
            public void onChannelConfirmExit() {
                if (listener != null) {
                    listener.onChannelConfirmExit();
                }
            }

            @Override
            public void onChannelCancelExit() {
                if (listener != null) {
                    listener.onChannelCancelExit();
                }
            }
        });
    }
    /**
     * Channel id and name come from the channel's parsed TConf.
     */
    public int getChannelId() {
        return pluginChannel.getConf().getChannelId();
    }
    public String getChannelName() {
        return pluginChannel.getConf().getChannelName();
    }
    /**
     * The four user getters read from the channel's user object.
     */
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
     * openLog enables only the local log, while closeLog turns off both the local and the remote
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
     * These game-facing interfaces mirror the TInf callbacks, except that AccountListener gets no
     * ids or tokens; those are read through the getters above.
     */
    public interface ExitListener {
        void onGameExit();
        void onChannelConfirmExit();
        void onChannelCancelExit();
    }
    public interface UPayListener {
        void onPayFinish();
        void onPayFailed(int errCode, String errMsg);
    }
    public interface AccountListener {
        void onLoginSuccess();
        void onLoginFailed(int errCode, String errMsg);
        void onLogout();
    }
    public interface InitListener {
        void onInitSuccess();
        void onInitFailed(int errCode, String errMsg);
    }

}
