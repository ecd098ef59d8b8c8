/*
 * Connects the UnionSDK channel library to the TA2 base channel. Each operation calls its
 * base-class version first, runs most library calls on the activity's UI thread, and turns library
 * callbacks into the TInf callbacks held by the base class. Login happens in two stages: the
 * library login yields an authorize code and account, which requestLogin submits to the TA2
 * server, and the server's channel token JSON is then handed back to the library through
 * onLoginRsp. Payment parses the game's pay JSON, obtains an order from requestOrder, and builds a
 * PayInfo from the order, the logged-in user, and the currency and rate read in init.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zhangkun.core.UnionSDK;
import com.zhangkun.core.common.bean.PayInfo;
import com.zhangkun.core.common.bean.UnionUserInfo;
import com.zhangkun.core.interfaces.ExitCallBack;
import com.zhangkun.core.interfaces.UnionCallBack;
import com.zhangkun.core.server.login.LoginResponse;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TA2 渠道
 */
class TPluginChannel extends TPluginChannelBase {
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to obtain it, so
     * TNativeStub and this class share the one instance.
     */
    private static TPluginChannel pluginChannel = new TPluginChannel();

    /**
     * Both values are read from the config properties in init and put on every PayInfo, so pay
     * relies on init having run first.
     */
    private String currency;
    private int rate;

    private TPluginChannel() {
    }

    static public TPluginChannel getInstance() {
        return pluginChannel;
    }

    @Override
    public void init(TInf.ISDKInitCallback initCallback, TInf.ISDKUserListener userListener) {
        super.init(initCallback, userListener);

        Properties properties = TPluginSupport.getConfigProperties(getActivity());
        currency = properties.getProperty("currency");
        // Integer.parseInt throws NumberFormatException if rate is missing or not an integer,
        // before the library init is scheduled, so no init callback is then reported.
        rate = Integer.parseInt(properties.getProperty("rate"));

        // 在主线程中进行SDK初始化
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The library reports logouts through this listener, which forwards them to the
                // user listener; logout() passes no callback of its own, so this is the only route
                // a logout result takes. Nothing is reported when no user listener is set, and
                // logout failures are ignored.
                UnionSDK.getInstance().setLogoutCallBack(new UnionCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        if (getUserListener()!=null)
                            getUserListener().onLogout();
                    }

                    @Override
                    public void onFailure(String reason) {

                    }
                });

                //初始化SDK
                UnionSDK.getInstance().init(getActivity(), new UnionCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        getInitCallback().onInitSuccess();
                    }

                    @Override
                    public void onFailure(String s) {
                        // TStatus.Failed marks a failure reported by the channel SDK;
                        // TStatus.Error marks JSON that could not be parsed.
                        getInitCallback().onInitFailed(TStatus.Failed, s);
                    }
                });
            }
        });
    }

    @Override
    public void login(final TInf.ISDKLoginCallback loginCallback) {
        // The base class receives the callback, which is null when called from TNativeStub.login.
        // Results still go to the user listener, which decides whether a stored callback or native
        // code receives them.
        super.login(loginCallback);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnionSDK.getInstance().login(getActivity(), new UnionCallBack<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse loginResponse) {
                        // The authorize code becomes the channel token and the union account
                        // becomes the channel user id submitted to the TA2 server.
                        String channelToken = loginResponse.getAuthorizeCode();
                        String channelUserId = loginResponse.getUnionUserAccount();
                        // 渠道登录成功后，将渠道参数提交到TA2Server
                        requestLogin(channelUserId, channelToken, new TInf.ISDKLoginCallback() {
                            @Override
                            public void onLoginSuccess(String userId, String userToken, String channelUserId, String channelUserToken) {
                                try {
                                    // The server returns channelUserToken as a JSON object that
                                    // must contain access_token, user_id, user_name and
                                    // show_vip_button. If any is missing, getString or getBoolean
                                    // throws, and the login is reported as failed with
                                    // TStatus.Error.
                                    JSONObject jsonObject = new JSONObject(channelUserToken);
                                    UnionUserInfo userInfo = new UnionUserInfo();
                                    userInfo.setAccess_token(jsonObject.getString("access_token"));
                                    userInfo.setUnion_user_id(jsonObject.getString("user_id"));
                                    userInfo.setUnion_user_account(jsonObject.getString("user_name"));
                                    userInfo.setVip(jsonObject.getBoolean("show_vip_button"));
                                    // The library is told of the login before the user listener
                                    // is, so its session already holds the access token when the
                                    // game hears of success.
                                    UnionSDK.getInstance().onLoginRsp(getActivity(), userInfo);

                                    getUserListener().onLoginSuccess(userId, userToken, channelUserId, channelUserToken);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    getUserListener().onLoginFailed(TStatus.Error, e.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onLoginFailed(int errCode, String errMsg) {
                                // Server failures keep their own error code, while library login
                                // failures below are reported as TStatus.Failed.
                                getUserListener().onLoginFailed(errCode, errMsg);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String s) {
                        getUserListener().onLoginFailed(TStatus.Failed, s);
                    }
                });
            }
        });
    }

    @Override
    public void logout(TInf.ISDKLogoutCallback logoutCallback) {
        super.logout(logoutCallback);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The library call takes no callback; the result returns through the logout
                // listener set in init.
                UnionSDK.getInstance().logout(getActivity());
            }
        });
    }

    @Override
    public void showToolbar() {
        super.showToolbar();
    }

    @Override
    public void hideToolbar() {
        super.hideToolbar();
    }

    @Override
    public void pay(String payInfo, final TInf.ISDKUPayCallback upayCallback) {
        // The handlers below report through getUpayCallback() rather than the upayCallback
        // parameter.
        super.pay(payInfo, upayCallback);
        try {
            // All four fields are required: a missing one throws JSONException, and the payment
            // fails with TStatus.Error before any order is requested. cp_ext_data is only passed
            // on to requestOrder.
            JSONObject jsonObject = new JSONObject(payInfo);
            final String productId = jsonObject.getString("product_id");
            final int productNum = jsonObject.getInt("product_num");
            final String cpOrder = jsonObject.getString("cp_order_id");
            String cpExt = jsonObject.getString("cp_ext_data");

            // 向TA2Server提交订单，获取订单信息
            requestOrder(productId, cpOrder, cpExt, new TInf.ISDKOrderCallback() {
                @Override
                public void onSuccess(String tsdkOrder, String orderInfo) {
                    try {
                        JSONObject orderJson = new JSONObject(orderInfo);
                        // money goes unchanged into the total charge, and notify becomes the
                        // library's asynchronous callback URL.
                        int money = orderJson.getInt("money");
                        // 订单信息中必须带有 name 字段
                        orderJson.getString("name");
                        String desc = orderJson.getString("desc");
                        String notify = orderJson.getString("notify");
                        TUser user = getUser();
                        // The stored channel token is the same JSON parsed during login, so its
                        // access_token authorizes the payment; this requires a logged-in user from
                        // getUser().
                        String token = new JSONObject(user.getChannelToken()).getString("access_token");
                        PayInfo pay_info = new PayInfo();
                        pay_info.setOut_trade_no(tsdkOrder);
                        pay_info.setTotal_charge(money);
                        pay_info.setAccess_token(token);
                        pay_info.setAsync_callback_url(notify);
                        pay_info.setProduct_id(productId);
                        // The product name sent to the library is the configured currency, not the
                        // order's name field, and the rate also comes from config.
                        pay_info.setProduct_name(currency);
                        pay_info.setProduct_amount(productNum);
                        pay_info.setProduct_desc(desc);
                        pay_info.setRate(rate);
                        // Role and server ids are converted to strings for PayInfo.
                        pay_info.setRole_id(String.valueOf(user.getRoleId()));
                        pay_info.setRole_name(user.getRoleName());
                        pay_info.setServer_id(String.valueOf(user.getServerId()));
                        // The TA2 order id is sent as both the out-trade number and the extend
                        // field.
                        pay_info.setExtend(tsdkOrder);
                        pay_info.setCurrency_code("CNY");
                        //调用SDK支付接口
                        UnionSDK.getInstance().pay(getActivity(), pay_info, new UnionCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                getUpayCallback().onPayFinish();
                            }

                            @Override
                            public void onFailure(String s) {
                                getUpayCallback().onPayFailed(TStatus.Failed, s);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An order JSON that cannot be parsed is reported as TStatus.Error, kept
                        // apart from library payment failures, which use TStatus.Failed.
                        getUpayCallback().onPayFailed(TStatus.Error, e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    getUpayCallback().onPayFailed(errCode, errMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            getUpayCallback().onPayFailed(TStatus.Error, e.getLocalizedMessage());
        }
    }

    @Override
    public void submitData(int dataType, String dataInfo) {
        super.submitData(dataType, dataInfo);
    }

    @Override
    public void switchAccount() {
        super.switchAccount();
    }

    @Override
    public void exit(final TInf.ISDKExitCallback exitCallback) {
        super.exit(exitCallback);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Continuing the game maps to onChannelCancelExit, and exiting maps to
                // onChannelConfirmExit.
                UnionSDK.getInstance().exit(getActivity(), new ExitCallBack() {
                    @Override
                    public void onContinueGame() {
                        getExitCallback().onChannelCancelExit();
                    }

                    @Override
                    public void onExitGame() {
                        getExitCallback().onChannelConfirmExit();
                    }
                });
            }
        });
    }

    @Override
    public boolean supportSwitchAccountInf() {
        // Returning false makes TNativeStub.switchAccount carry out the switch as a logout
        // followed by a new login.
        return false;
    }

    @Override
    public String getPluginVersion() {
        return "1";
    }

    @Override
    public String getSDKVersion() {
        return "v2.1.2";
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // The base class sees each lifecycle event first, then the library receives the same event
        // with getActivity().
        UnionSDK.getInstance().onCreate(getActivity(), savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        UnionSDK.getInstance().onStart(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        UnionSDK.getInstance().onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        UnionSDK.getInstance().onPause(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        UnionSDK.getInstance().onStop(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UnionSDK.getInstance().onDestroy(getActivity());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        UnionSDK.getInstance().onRestart(getActivity());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnionSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Context base) {
        super.onApplicationAttachBaseContext(base);
    }
}
