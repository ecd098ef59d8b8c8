/*
 * Relays application start-up to the shared TPluginChannel: attachBaseContext hands over the base
 * context and onCreate hands over the application, each after the superclass call.
 */
package com.ta2.sdk;

import android.content.Context;

import com.zhangkun.core.UnionApplication;

public class TApplication extends UnionApplication {

    private static TPluginChannel pluginChannel = TPluginChannel.getInstance();

    @Override
    public void onCreate() {
        super.onCreate();
        pluginChannel.onApplicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        pluginChannel.onApplicationAttachBaseContext(base);
    }

}
