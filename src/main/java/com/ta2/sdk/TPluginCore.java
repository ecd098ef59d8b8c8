/*
 * Holds the state a plugin shares across calls: the current activity, a configuration object and
 * the current user. The configuration and user are created once per instance and never replaced,
 * and the activity stays null until setActivity is called.
 */
package com.ta2.sdk;

import android.app.Activity;

class TPluginCore {
    static private TPluginCore pluginCore = new TPluginCore();

    static public TPluginCore getInstance() {
        return TPluginCore.pluginCore;
    }

    /**
     * 当前Activity的引用
     */
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    /**
     * 设置当前Activity的引用
     *
     * @param activity 当前Activity的引用
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * 配置
     */
    private TConf conf   = new TConf();
    public TConf getConf() {
        return conf;
    }

    /**
     * 当前用户
     */
    private TUser user = new TUser();
    public TUser getUser() {
        return this.user;
    }

}
