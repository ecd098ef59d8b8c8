package com.zenleria.spartans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    final int Connect_None = 0;
    final int Connect_Wifi = 1;
    final int Connect_Mobile = 2;
    final int Connect_Other = 3;
    private int mConnectType;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
        if (manager != null) {
            NetworkInfo ni = manager.getActiveNetworkInfo();
            int connectState = 0;
            if (ni != null) {
                // ConnectivityManager type 0 (mobile) maps to Connect_Mobile and 1 (wifi) maps to
                // Connect_Wifi. Any other type is Connect_Other; no active network is
                // Connect_None.
                switch (ni.getType()) {
                    case 0:
                        connectState = 2;
                        break;
                    case 1:
                        connectState = 1;
                        break;
                    default:
                        connectState = 3;
                        break;
                }
            }
            // Native code is told only about changes. mConnectType starts at 0, so an initial "no
            // network" state is never sent.
            if (connectState != this.mConnectType) {
                Cocos2dxHelper.nativeNotifyConnectState(connectState);
                this.mConnectType = connectState;
            }
        }
    }
}
