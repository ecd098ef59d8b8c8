/*
 * Static helpers for plugins. They read manifest meta-data and an encrypted asset configuration,
 * describe the installed package, build and sign request parameters, and send HTTP requests.
 * getConfig decrypts the asset, and getConfigProperties parses the result as properties.
 * getBundleSign hashes the first signing certificate, and requestSign reuses that hash as its key.
 * Both HTTP helpers hand their work to the main looper and pass the text result or the failure
 * message to a TInf.IResponse.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ta2.security.crypto.DESUtil;
import com.ta2.security.crypto.FileUtil;
import com.ta2.security.crypto.InvalidDataException;
import com.ta2.security.crypto.MD5Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;

import org.apache.http.Header;

class TPluginSupport {
    static public String getMetaData(Activity activity, String name) {
        PackageManager packageManager = activity.getPackageManager();
        String packageName            = activity.getPackageName();
        ApplicationInfo info          = null;
        try {
            info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A missing bundle or key gives null, which String.valueOf turns into the text "null"
        // rather than a null reference. Numeric and boolean values come back as their text.
        Object value = info.metaData == null ? null : info.metaData.get(name);
        return String.valueOf(value);
    }

    static public String getConfig(Activity activity) {
        String config = "";
        try {
            InputStream stream = activity.getAssets().open("mta2data");
            String data        = FileUtil.readFile(stream);
            // A read or decrypt failure is only logged and leaves the empty string, so callers get
            // an empty configuration rather than an exception.
            config = DESUtil.decrypt("<DES_KEY>", data);
        } catch (IOException err) {
            err.printStackTrace();
        } catch (InvalidDataException err) {
            err.printStackTrace();
        }

        return config;
    }

    static public Properties getConfigProperties(Activity activity) {
        Properties properties = new Properties();
        try {
            // An empty configuration loads zero entries, which yields an empty Properties object.
            byte[] data = getConfig(activity).getBytes("UTF-8");
            InputStream stream = new ByteArrayInputStream(data);
            properties.load(new InputStreamReader(stream, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    //
    // Bundle Info
    //
    static public String getBundleDisplayName(Activity activity) {
        ApplicationInfo info = activity.getApplicationInfo();
        PackageManager pm    = activity.getPackageManager();
        return String.valueOf(pm.getApplicationLabel(info));
    }

    static public String getBundleId(Activity activity) {
        return activity.getPackageName();
    }

    static public String getBundleSign(Activity activity) {
        PackageManager pmgr = activity.getPackageManager();
        PackageInfo info    = null;
        try {
            info = pmgr.getPackageInfo(getBundleId(activity), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Hashes the bytes of the first signature with MD5Util.md5. requestSign uses this same
        // value as its key, so both change together when the signing certificate changes.
        return MD5Util.md5(info.signatures[0].toByteArray());
    }

    /**
     * Turns a&b=c&d=e=f into the fields a="", b="c" and d="e=f". Each pair is split only at its
     * first =, a group without = gets an empty value, and an empty input adds nothing.
     */
    static public void parseParamString(RequestParams params, String paramString) {
        if (!paramString.isEmpty()) {
            String[] paramGroups = paramString.split("&");
            for (String group: paramGroups) {
                String[] keyVal = group.split("=", 2);
                if (keyVal.length == 2) {
                    params.put(keyVal[0], keyVal[1]);
                } else if (keyVal.length == 1) {
                    params.put(keyVal[0], "");
                }
            }
        }
    }

    static public String requestSign(Activity activity, String paramString) {
        String signKey = getBundleSign(activity);
        TLog.d(TStatus.TAG, paramString + "&" + signKey);
        // The signature is the hash of the parameter string joined by & to the bundle signature
        // hash. Since bundle_sign is already in the string, the hashed text ends in
        // ...&bundle_sign=X&X, where X is that hash.
        return MD5Util.md5(paramString + "&" + signKey);
    }

    static public void httpGet(final String url, final TInf.IResponse response) {
        TLog.d(TStatus.TAG, url);
        // The client is created and started inside a Runnable posted to the main looper, so
        // callers may invoke this from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AsyncHttpClient client = new AsyncHttpClient();
                client.get(url, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Only the throwable's message is forwarded, and the response body is
                        // dropped.
                        response.onFailure(statusCode, throwable.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        response.onSuccess(statusCode, responseString);
                    }
                });
            }
        });
    }

    static public void httpPost(final String url, final RequestParams params, final TInf.IResponse response) {
        TLog.d(TStatus.TAG, url);
        TLog.d(TStatus.TAG, params.toString());
        // Same main-looper hand-off as httpGet. The params go out as the form body, and url keeps
        // its own query string.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AsyncHttpClient client = new AsyncHttpClient();
                client.post(url, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        response.onFailure(statusCode, throwable.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        response.onSuccess(statusCode, responseString);
                    }
                });
            }
        });
    }

    /**
     * Returns the input unchanged if UTF-8 encoding throws. Spaces become +, as URLEncoder uses
     * form encoding.
     */
    static public String urlencode(String text) {
        try {
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }
}
