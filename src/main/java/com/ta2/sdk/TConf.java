/*
 * Holds the channel configuration read from a properties file through TPluginSupport; until
 * parseConf runs, the getters return 0 or null.
 */
package com.ta2.sdk;

import android.app.Activity;

import java.util.Properties;

class TConf {

    private int tsdkGameId;
    private int tsdkChannelId;
    private int tsdkCpsId;
    private String tsdkPackageName;
    private String tsdkChannelName;

    TConf() {
    }

    public String getPackageName() {
        return tsdkPackageName;
    }

    public String getChannelName() {
        return tsdkChannelName;
    }

    public int getGameId() {
        return tsdkGameId;
    }

    public int getChannelId() {
        return tsdkChannelId;
    }

    public int getCpsId() {
        return tsdkCpsId;
    }

    public void parseConf(Activity activity) {
        Properties p = TPluginSupport.getConfigProperties(activity);

        String packageName = p.getProperty("t_bundle_id", "");
        String appBundleId = TPluginSupport.getBundleId(activity);
        // A mismatch between the app's bundle id and t_bundle_id is only logged as an error;
        // parsing still continues.
        if (!appBundleId.equals(packageName)) {
            TLog.e(TStatus.TAG, "Bundle ID与配置不一致，请检查是否用错了配置");
        }

        // Missing numeric keys default to "0"; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException, which leaves the later fields unset.
        tsdkGameId          = Integer.valueOf(p.getProperty("t_game_id", "0"));
        tsdkChannelId       = Integer.valueOf(p.getProperty("t_channel_id", "0"));
        tsdkCpsId           = Integer.valueOf(p.getProperty("t_cps_id", "0"));
        tsdkPackageName     = p.getProperty("t_bundle_id", "");
        tsdkChannelName     = p.getProperty("t_channel_name", "");
    }

}
