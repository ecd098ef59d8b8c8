/*
 * Routes calls from native C/C++ game code to the TPluginChannel singleton, and reports results
 * back through the static native callbacks declared at the end. Apart from prepareJniEnv, which
 * calls native code directly on the caller's thread, each native callback runs inside a Runnable
 * posted to the main looper, so native code receives results on the UI thread whichever thread the
 * channel reported from. Login and logout results first go to a one-shot callback stored in the
 * channel, which is cleared after use. Only when no such callback is stored are they forwarded to
 * native code, together with showing or hiding the toolbar. initPluginChannel hands the channel
 * the user listener through which these results arrive.
 */
package com.ta2.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * C/C++ 到 TA2 的功能路由
 */
public class TNativeStub {
    /**
     * Filled once by the static initializer from TPluginChannel.getInstance(), so every entry
     * point here and every listener below works on the same channel instance and its stored
     * callbacks.
     */
    private static TPluginChannel pluginChannel;

    static {
        pluginChannel = TPluginChannel.getInstance();
    }

    /**
     * 初始化渠道
     */
    public static void initPluginChannel() {
        // Registers two listeners: the init callback reports the init outcome, and the user
        // listener receives every login success, login failure and logout the channel reports,
        // including logouts raised by the channel library itself.
        pluginChannel.init(new TInf.ISDKInitCallback() {
            @Override
            public void onInitSuccess() {
                // Posting to the main looper means native code gets this on the UI thread even if
                // the channel reports from another thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        TNativeStub.onInitSuccess();
                    }
                });
            }

            @Override
            public void onInitFailed(final int errCode, final String errMsg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        TNativeStub.onInitFailed(errCode, errMsg);
                    }
                });
            }
        }, new TInf.ISDKUserListener() {
            @Override
            public void onLoginSuccess(final String tsdkUserId, final String tsdkToken, final String channelUserId, final String channelToken) {
                // A stored login callback takes the result in place of native code; switchAccount
                // is the caller here that supplies one, and its callback does its own native
                // notification and toolbar handling.
                if (pluginChannel.getLoginCallback() != null) {
                    pluginChannel.getLoginCallback().onLoginSuccess(tsdkUserId, tsdkToken, channelUserId, channelToken);
                    // Cleared after one use, so a later login(null) falls through to the else
                    // branch and reaches native code again.
                    pluginChannel.setLoginCallback(null);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            TNativeStub.onLoginSuccess(tsdkUserId, tsdkToken, channelUserId, channelToken);
                            // The toolbar is shown on the main thread, only after native code has
                            // been told of the login.
                            pluginChannel.showToolbar();
                        }
                    });
                }
            }

            @Override
            public void onLoginFailed(final int errCode, final String errMsg) {
                // Same one-shot routing as success: a stored callback takes the error code and
                // message and is then cleared, otherwise native code receives them.
                if (pluginChannel.getLoginCallback() != null) {
                    pluginChannel.getLoginCallback().onLoginFailed(errCode, errMsg);
                    pluginChannel.setLoginCallback(null);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            TNativeStub.onLoginFailed(errCode, errMsg);
                        }
                    });
                }
            }

            @Override
            public void onLogout() {
                // Logout uses its own callback slot, separate from the login one; the callback
                // switchAccount supplies lands here and is cleared after one call.
                if (pluginChannel.getLogoutCallback() != null) {
                    pluginChannel.getLogoutCallback().onLogout();
                    pluginChannel.setLogoutCallback(null);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            TNativeStub.onLogout();
                            pluginChannel.hideToolbar();
                        }
                    });
                }
            }
        });
    }

    /**
     * 登录
     */
    public static void login() {
        // Passing null leaves no one-shot callback, so the result travels through the user
        // listener registered in initPluginChannel to native code.
        pluginChannel.login(null);
    }

    /**
     * 注销
     */
    public static void logout() {
        // With a null callback the logout is reported through the user listener, which notifies
        // native code and hides the toolbar.
        pluginChannel.logout(null);
    }

    /**
     * 支付
     *
     * @param payJson 支付信息
     */
    public static void pay(String payJson) {
        // A new pay callback is built for each call, and both outcomes are posted to the main
        // looper before reaching native code.
        pluginChannel.pay(payJson, new TInf.ISDKUPayCallback() {
            @Override
            public void onPayFinish() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        TNativeStub.onPayFinish();
                    }
                });
            }

            @Override
            public void onPayFailed(final int errCode, final String errMsg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        TNativeStub.onPayFailed(errCode, errMsg);
                    }
                });
            }
        });
    }

    /**
     * 上报角色数据
     *
     * @param type    数据类型
     * @param infoStr 数据json字符串
     */
    public static void submitData(int type, String infoStr) {
        pluginChannel.submitData(type, infoStr);
    }

    /**
     * 切换帐号
     */
    public static void switchAccount() {
        // Channels with their own switch-account interface handle it directly; otherwise the
        // switch is carried out as a logout followed by a new login, which is the path taken for
        // TPluginChannel because its supportSwitchAccountInf returns false.
        if (pluginChannel.supportSwitchAccountInf())
            pluginChannel.switchAccount();
        else {
            // Because this callback takes the logout in place of the user listener's native
            // branch, it repeats that branch's work itself: native onLogout, then hiding the
            // toolbar.
            pluginChannel.logout(new TInf.ISDKLogoutCallback() {
                @Override
                public void onLogout() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            TNativeStub.onLogout();
                            pluginChannel.hideToolbar();
                        }
                    });

                    // The new login starts only once logout has been reported, and the onLogout
                    // Runnable is queued before any login result can be, so native code sees the
                    // logout first.
                    pluginChannel.login(new TInf.ISDKLoginCallback() {
                        @Override
                        public void onLoginSuccess(final String tsdkUserId, final String tsdkToken, final String channelUserId, final String channelToken) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    TNativeStub.onLoginSuccess(tsdkUserId, tsdkToken, channelUserId, channelToken);
                                    pluginChannel.showToolbar();
                                }
                            });
                        }

                        @Override
                        public void onLoginFailed(final int errCode, final String errMsg) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    TNativeStub.onLoginFailed(errCode, errMsg);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * 退出
     */
    public static void exit() {
        // Each of the three exit outcomes is posted separately, so native code can tell a direct
        // game exit from the player confirming or cancelling in the channel's exit dialog.
        pluginChannel.exit(new TInf.ISDKExitCallback() {
            @Override
            public void onGameExit() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        TNativeStub.onGameExit();
                    }
                });
            }

            @Override
            public void onChannelConfirmExit() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        TNativeStub.onChannelConfirmExit();
                    }
                });
            }

            @Override
            public void onChannelCancelExit() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        TNativeStub.onChannelCancelExit();
                    }
                });
            }
        });
    }

    /**
     * 准备JNI环境
     */
    static void prepareJniEnv() {
        // Called directly rather than posted, so both native calls run on the caller's thread,
        // with onJniEnvPrepare always arriving before onChannelConfig.
        onJniEnvPrepare();

        // Channel id and name are read from the channel's configuration object and passed to
        // native code unchanged.
        int channelId = pluginChannel.getConf().getChannelId();
        String channelName = pluginChannel.getConf().getChannelName();
        onChannelConfig(channelId, channelName);
    }

    /**
     * 打开本地日志
     */
    public static void openLog() {
        TLog.openLocalLog();
    }

    /**
     * 关闭本地及远程日志
     */
    public static void closeLog() {
        // Turns off both local and remote logging, whereas openLog only reopens local logging.
        TLog.closeLocalLog();
        TLog.closeRemoteLog();
    }

    /**
     * 初始化广告平台
     */
    public static void initPluginAdvert() {

    }

    /**
     * 预加载广告
     */
    public static void preloadAds() {

    }

    /**
     * 检查对应广告类型是否支持
     *
     * @param adType 广告类型
     * @return true表示支持
     */
    public static boolean isAdTypeSupported(int adType) {
        return false;
    }

    /**
     * 显示广告
     *
     * @param adType 广告类型
     */
    public static void showAds(int adType) {

    }

    /**
     * 隐藏广告
     *
     * @param adType 广告类型
     */
    public static void hideAds(int adType) {

    }

    /**
     * 回调
     */

    static native void onJniEnvPrepare();

    /**
     * Receives the channel id and name read from the configuration in prepareJniEnv.
     */
    static native void onChannelConfig(int channelId, String channelName);

    static native void onInitSuccess();

    static native void onInitFailed(int errCode, String errMsg);

    /**
     * Arguments arrive in the same order the user listener receives them: the tsdk user id and
     * token first, then the channel user id and token.
     */
    static native void onLoginSuccess(String userId, String userToken, String channelUserId, String channelUserToken);

    static native void onLoginFailed(int errCode, String errMsg);

    static native void onLogout();

    static native void onPayFinish();

    static native void onPayFailed(int errCode, String errMsg);

    static native void onGameExit();

    static native void onChannelConfirmExit();

    static native void onChannelCancelExit();
}
