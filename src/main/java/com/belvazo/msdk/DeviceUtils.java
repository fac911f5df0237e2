package com.belvazo.msdk;

import android.content.Context;
import android.provider.Settings;

/**
 * Ids that the device and the SDK core keep; the core keeps its ids in one SharedPreferences file.
 */
public class DeviceUtils {
    static final String CORE_SP = "SQ_CORE";
    static final String CORE_OAID = "oaid";
    static final String CORE_USERID = "userid";

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The OAID that the SDK core keeps, "" until it has one.
     */
    public static String getMDevIds(Context context) {
        return context.getSharedPreferences(CORE_SP, Context.MODE_PRIVATE).getString(CORE_OAID, "");
    }

    /**
     * The user id that the SDK core keeps at sign-in.
     */
    public static String getUserid(Context context) {
        return context.getSharedPreferences(CORE_SP, Context.MODE_PRIVATE).getString(CORE_USERID, "");
    }
}
