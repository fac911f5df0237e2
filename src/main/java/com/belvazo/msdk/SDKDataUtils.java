package com.belvazo.msdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * The app's config (sdk_config.properties in assets, read once) and this install's ids.
 */
public class SDKDataUtils {
    private static final String TAG = "SDKDataUtils";
    private static final String spName = "SQ_SDK_DATA";
    private static Properties config;

    public static synchronized String getConfig(Context context, String key) {
        if (config == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open("sdk_config.properties")) {
                properties.load(in);
            } catch (Exception e) {
                Log.d(TAG, "no sdk_config.properties: " + e);
            }
            config = properties;
        }
        return config.getProperty(key, "");
    }

    public static String getGID(Context context) {
        return getConfig(context, "gid");
    }

    public static String getPID(Context context) {
        return getConfig(context, "pid");
    }

    public static String getRefer(Context context) {
        return getConfig(context, "refer");
    }

    /**
     * This install's device id, made once and kept.
     */
    public static synchronized String getDev(Context context) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        String dev = sp.getString("dev", "");
        if (dev.isEmpty()) {
            dev = UUID.randomUUID().toString();
            sp.edit().putString("dev", dev).commit();
        }
        return dev;
    }

    /**
     * The phone's IMEI, "" when the permission is refused or there is none.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            Log.d(TAG, "no imei: " + e);
            return "";
        }
    }
}
