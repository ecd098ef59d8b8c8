/*
 * Maps each connectivity broadcast to one of four codes and passes it to native code only when it
 * differs from the last code sent.
 */
package com.zenleria.spartans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    /**
     * These are the codes passed to native code; their values are exactly what
     * nativeNotifyConnectState receives.
     */
    final int Connect_None = 0;
    final int Connect_Wifi = 1;
    final int Connect_Mobile = 2;
    final int Connect_Other = 3;
    /**
     * Last code sent; it starts at 0, equal to Connect_None, so a first broadcast with no network
     * sends nothing, while a first Wi-Fi broadcast sends 1.
     */
    private int mConnectType;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service is unavailable the broadcast is ignored and mConnectType is
        // left as it is.
        if (manager != null) {
            NetworkInfo ni = manager.getActiveNetworkInfo();
            int connectState = Connect_None;
            if (ni != null) {
                // Any other type is Connect_Other; no active network is Connect_None.
                switch (ni.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        connectState = Connect_Mobile;
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        connectState = Connect_Wifi;
                        break;
                    default:
                        connectState = Connect_Other;
                        break;
                }
            }
            if (connectState != this.mConnectType) {
                Cocos2dxHelper.nativeNotifyConnectState(connectState);
                this.mConnectType = connectState;
            }
        }
    }
}
