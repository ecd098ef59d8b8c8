/*
 * Default channel plugin that keeps the game's callbacks, copies submitted role data into the
 * shared user, and calls the SDK backend to log in and to create orders. init, login, logout, pay
 * and exit only store the callback they are given, which the getters hand back later. Toolbar,
 * account switching and most lifecycle hooks do nothing. onCreate must run before either request,
 * because it records the activity and parses the configuration that requestLogin and requestOrder
 * read for ids and signing. Each request builds a signed parameter string, splits it into form
 * fields, posts it, and reports the parsed response to a callback.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class TPluginChannelBase extends TPluginCore
        implements TInf.ISDKVersion, TInf.IPluginChannel, TInf.IActivity, TInf.IApplication {
    /**
     * Eagerly created shared instance. It is a separate object from TPluginCore's own singleton,
     * so its activity, configuration and user are held apart from that one.
     */
    static private TPluginChannelBase pluginChannelBase = new TPluginChannelBase();

    static public TPluginChannelBase getInstance() {
        return TPluginChannelBase.pluginChannelBase;
    }

    /**
     * 初始化回调处理
     */
    private TInf.ISDKInitCallback initCallback;

    /**
     * 设置初始化回调接口
     *
     * @param initCallback 初始化回调接口
     */
    public void setInitCallback(TInf.ISDKInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public TInf.ISDKInitCallback getInitCallback() {
        return this.initCallback;
    }


    /**
     * 用户事件回调处理
     */
    private TInf.ISDKUserListener userListener;

    /**
     * 设置用户信息监听回调接口
     *
     * @param userListener 用户信息监听回调接口
     */
    public void setUserListener(TInf.ISDKUserListener userListener) {
        this.userListener = userListener;
    }

    public TInf.ISDKUserListener getUserListener() {
        return this.userListener;
    }

    /**
     * 登录回调处理
     */
    private TInf.ISDKLoginCallback loginCallback;

    /**
     * 设置登录回调接口
     *
     * @param loginCallback 登录回调接口
     */
    public void setLoginCallback(TInf.ISDKLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public TInf.ISDKLoginCallback getLoginCallback() {
        return this.loginCallback;
    }

    /**
     * 登出回调处理
     */
    private TInf.ISDKLogoutCallback logoutCallback;

    /**
     * 设置登出回调接口
     *
     * @param logoutCallback 登出回调接口
     */
    public void setLogoutCallback(TInf.ISDKLogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public TInf.ISDKLogoutCallback getLogoutCallback() {
        return this.logoutCallback;
    }

    /**
     * 支付回调处理
     */
    private TInf.ISDKUPayCallback upayCallback;

    /**
     * 设置支付回调接口
     *
     * @param upayCallback 支付回调接口
     */
    public void setUpayCallback(TInf.ISDKUPayCallback upayCallback) {
        this.upayCallback = upayCallback;
    }

    public TInf.ISDKUPayCallback getUpayCallback() {
        return this.upayCallback;
    }

    /**
     * 退出回调处理
     */
    private TInf.ISDKExitCallback exitCallback;

    /**
     * 设置退出回调接口
     *
     * @param exitCallback 退出回调接口
     */
    public void setExitCallback(TInf.ISDKExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    public TInf.ISDKExitCallback getExitCallback() {
        return this.exitCallback;
    }


    @Override
    public String getVersion() {
        // Sent as plugin_core_version in login and order requests, so it is part of the signed
        // text.
        return "2.0.2";
    }


    //
    // 渠道接口
    //

    /**
     * 初始化
     *
     * @param initCallback 初始化回调接口
     * @param userListener 用户信息监听回调接口
     */
    @Override
    public void init(TInf.ISDKInitCallback initCallback, TInf.ISDKUserListener userListener) {
        // Only stores both listeners. Nothing here reports an init result to initCallback.
        this.setInitCallback(initCallback);
        this.setUserListener(userListener);
    }

    /**
     * 登录
     *
     * @param loginCallback 登录回调接口
     */
    @Override
    public void login(TInf.ISDKLoginCallback loginCallback) {
        // Stores the callback without starting a login. requestLogin takes its own callback
        // argument instead of this stored one.
        this.setLoginCallback(loginCallback);
    }

    /**
     * 注销
     *
     * @param logoutCallback 注销回调接口
     */
    @Override
    public void logout(TInf.ISDKLogoutCallback logoutCallback) {
        // Only stores the callback. No logout happens here.
        this.setLogoutCallback(logoutCallback);
    }

    /**
     * 显示工具栏
     */
    @Override
    public void showToolbar() {

    }

    /**
     * 隐藏工具栏
     */
    @Override
    public void hideToolbar() {

    }

    /**
     * 支付
     *
     * @param payInfo     支付参数
     * @param payCallback 支付回调接口
     */
    @Override
    public void pay(String payInfo, TInf.ISDKUPayCallback payCallback) {
        // payInfo is not read here, and only the callback is kept.
        this.setUpayCallback(payCallback);
    }

    /**
     * 上传角色信息
     *
     * @param submitType   角色信息类型
     * @param gameRoleInfo 游戏角色信息
     */

    @Override
    public void submitData(int submitType, String gameRoleInfo) {
        // Copies role fields from a JSON object such as
        // {"server_id":1,"server_name":"S1","role_id":1001,...} into the shared user, whose role
        // and server names are later URL-encoded into order requests. A missing key, or a
        // non-integer where an int is read, throws. The catch only prints the trace, so fields set
        // before the failing key keep their new values and the rest keep their old ones.
        try {
            JSONObject roleInfo = new JSONObject(gameRoleInfo);
            TUser user = getUser();
            user.setServerId(roleInfo.getInt("server_id"));
            user.setServerName(roleInfo.getString("server_name"));
            user.setRoleId(roleInfo.getInt("role_id"));
            user.setRoleName(roleInfo.getString("role_name"));
            user.setRoleLevel(roleInfo.getInt("role_level"));
            user.setVipLevel(roleInfo.getInt("vip_level"));
            user.setFreeToken(roleInfo.getInt("free_token"));
            // The party_name key fills the guild name.
            user.setGuildName(roleInfo.getString("party_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换账号
     */
    @Override
    public void switchAccount() {

    }

    /**
     * 退出游戏
     *
     * @param exitCallback 退出游戏回调接口
     */
    @Override
    public void exit(TInf.ISDKExitCallback exitCallback) {
        // Only stores the callback. Nothing here ends the game.
        this.setExitCallback(exitCallback);
    }

    /**
     * 是否支持切换账号
     *
     * @return 渠道是否支持切换账号
     */
    @Override
    public boolean supportSwitchAccountInf() {
        // Always reports no support, matching the empty switchAccount.
        return false;
    }

    /**
     * 获取插件接口版本
     *
     * @return 插件接口版本
     */
    @Override
    public String getPluginVersion() {
        // Sent as plugin_version in signed requests.
        return "core";
    }

    /**
     * 获取渠道SDK的版本
     *
     * @return 渠道SDK版本
     */
    @Override
    public String getSDKVersion() {
        // Sent as plugin_sdk_version in signed requests.
        return "core";
    }


    //
    // Activity Inf
    //
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Must come before requestLogin and requestOrder. They need the activity for the bundle
        // id, the signature and the sign key, and they need the configuration parsed here for the
        // game, channel and cps ids.
        this.setActivity(activity);
        getConf().parseConf(activity);
    }

    /**
     * The remaining activity and application hooks are empty here.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }


    //
    // Application Inf
    //

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onApplicationAttachBaseContext(Context base) {
    }


    /**
     * Posts a signed login request. On success it copies the returned ids and tokens into the
     * shared user and then calls loginCallback.
     */
    public void requestLogin(String channelUserId, String channelToken, final TInf.ISDKLoginCallback loginCallback) {
        try {
            // Only the token is URL-encoded, and this happens before it enters the query and the
            // signed string, so the signature covers the encoded form. If encoding throws, the raw
            // token is used.
            channelToken = URLEncoder.encode(channelToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The ids go out both in the query string and as form fields. Only the form fields carry
        // the version, bundle and sign entries.
        String url = "https://sdk.gamesdk.example:9601/login";

        url += "?game_id=" + getConf().getGameId();
        url += "&channel_id=" + getConf().getChannelId();
        url += "&channel_user=" + channelUserId;
        url += "&channel_token=" + channelToken;
        url += "&cps_id=" + getConf().getCpsId();

        // The key order here fixes the signed text, e.g. game_id=1&channel_id=2&channel_user=u&...
        // up to bundle_sign. The encoded token cannot contain & or =, so parseParamString keeps it
        // as one field.
        String paramString =  "game_id=" + getConf().getGameId();
        paramString += "&channel_id=" + getConf().getChannelId();
        paramString += "&channel_user=" + channelUserId;
        paramString += "&channel_token=" + channelToken;
        paramString += "&cps_id=" + getConf().getCpsId();
        paramString += "&plugin_core_version=" + getVersion();
        paramString += "&plugin_version=" + getPluginVersion();
        paramString += "&plugin_sdk_version=" + getSDKVersion();
        paramString += "&bundle_id=" + TPluginSupport.getBundleId(getActivity());
        paramString += "&bundle_sign=" + TPluginSupport.getBundleSign(getActivity());
        // Must stay last. requestSign hashes the string built so far, so any field appended after
        // this line would not be covered by the signature.
        paramString += "&sign=" + TPluginSupport.requestSign(getActivity(), paramString);

        RequestParams params = new RequestParams();
        TPluginSupport.parseParamString(params, paramString);
        TPluginSupport.httpPost(url, params, new TInf.IResponse() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject data = new JSONObject(content);
                    int code     = data.getInt("code");
                    // Code 0 means success, and data then holds user_id, token, channel_userid and
                    // channel_token. These are stored on the shared user before the callback, so
                    // later order requests can read user_id.
                    if (0 == code) {
                        JSONObject userInfo = data.getJSONObject("data");
                        TUser user = getUser();
                        user.setUserId(userInfo.getString("user_id"));
                        user.setToken(userInfo.getString("token"));
                        user.setChannelUserId(userInfo.getString("channel_userid"));
                        user.setChannelToken(userInfo.getString("channel_token"));
                        loginCallback.onLoginSuccess(user.getUserId(), user.getToken(), user.getChannelUserId(), user.getChannelToken());
                    } else {
                        // On a nonzero code the data key is read as a text message and passed on
                        // with the server's code.
                        String msg  = data.getString("data");
                        loginCallback.onLoginFailed(code, msg);
                    }

                } catch (JSONException err) {
                    err.printStackTrace();
                    // Malformed JSON or a missing key is reported as TStatus.Error with the
                    // parser's message. Any user fields set before the failure stay set.
                    loginCallback.onLoginFailed(TStatus.Error, err.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // Transport failures report TStatus.Error in place of the HTTP status code.
                loginCallback.onLoginFailed(TStatus.Error, error);
            }
        });
    }

    /**
     * Creates an order on the backend and reports the returned order id and raw data to
     * orderCallback. It reads the user id stored by a successful requestLogin, and the role and
     * server names stored by submitData.
     */
    public void requestOrder(String productId, String cpOrder, String cpExtInfo, final TInf.ISDKOrderCallback orderCallback) {
        try {
            // cpExtInfo goes through UTF-8 bytes, then Base64, then newline removal, then
            // URL-encoding. Base64.DEFAULT wraps long output and ends with a newline, which is
            // stripped here. Example: "ab" becomes YWI= and then YWI%3D.
            cpExtInfo = Base64.encodeToString(cpExtInfo.getBytes("UTF-8"), Base64.DEFAULT);
            cpExtInfo = cpExtInfo.replace("\n", "");
            cpExtInfo = URLEncoder.encode(cpExtInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Unlike the login query, this query string has no cps_id. That id is sent only as a form
        // field.
        String url = "https://sdk.gamesdk.example:9602/NewOrder/create";

        url += "?game_id=" + getConf().getGameId();
        url += "&channel_id=" + getConf().getChannelId();
        url += "&user_id=" + getUser().getUserId();
        url += "&product_id=" + productId;
        url += "&cp_order=" + cpOrder;
        url += "&cp_ext=" + cpExtInfo;
        url += "&role_name=" + TPluginSupport.urlencode(getUser().getRoleName());
        url += "&server_name=" + TPluginSupport.urlencode(getUser().getServerName());


        String paramString = "game_id=" + getConf().getGameId();
        paramString += "&channel_id=" + getConf().getChannelId();
        paramString += "&user_id=" + getUser().getUserId();
        paramString += "&product_id=" + productId;
        paramString += "&cp_order=" + cpOrder;
        paramString += "&cp_ext=" + cpExtInfo;
        paramString += "&cps_id=" + getConf().getCpsId();
        // Role and server names are encoded, so spaces, & or = in them do not split fields in
        // parseParamString.
        paramString += "&role_name=" + TPluginSupport.urlencode(getUser().getRoleName());
        paramString += "&server_name=" + TPluginSupport.urlencode(getUser().getServerName());
        paramString += "&plugin_core_version=" + getVersion();
        paramString += "&plugin_version=" + getPluginVersion();
        paramString += "&plugin_sdk_version=" + getSDKVersion();
        paramString += "&bundle_id=" + TPluginSupport.getBundleId(getActivity());
        paramString += "&bundle_sign=" + TPluginSupport.getBundleSign(getActivity());
        // Appended last for the same reason as in requestLogin, so the signature covers every
        // field before it.
        paramString += "&sign=" + TPluginSupport.requestSign(getActivity(), paramString);

        RequestParams params = new RequestParams();
        TPluginSupport.parseParamString(params, paramString);
        TPluginSupport.httpPost(url, params, new TInf.IResponse() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject resp = new JSONObject(content);
                    int code = resp.getInt("code");
                    // On code 0, data is read twice: once as an object to take the order id, and
                    // once as its JSON text, which is passed on whole.
                    if (0 == code) {
                        JSONObject orderInfo = resp.getJSONObject("data");
                        String tsdkOrder     = orderInfo.getString("order");
                        String data          = resp.getString("data");
                        orderCallback.onSuccess(tsdkOrder, data);
                    } else {
                        // Failures take the message from msg here, whereas login failures take it
                        // from data.
                        String msg = resp.getString("msg");
                        orderCallback.onFailed(code, msg);
                    }
                } catch (JSONException err) {
                    err.printStackTrace();
                    orderCallback.onFailed(TStatus.Error, err.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                orderCallback.onFailed(TStatus.Error, error);
            }
        });
    }
}
