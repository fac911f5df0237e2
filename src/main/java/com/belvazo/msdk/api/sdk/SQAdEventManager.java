package com.belvazo.msdk.api.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvazo.msdk.DeviceUtils;
import com.belvazo.msdk.SDKDataUtils;
import com.sq.common.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports the activation to the platform and the registration to GDT.
 */
public class SQAdEventManager {
    private static final String TAG = "SQAdEventManager";
    private static final String spName = "SQ_AD_EVENT";
    private volatile static SQAdEventManager sInstance = null;
    private Context context;

    private SQAdEventManager() {
    }

    public static SQAdEventManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SQAdEventManager.class) {
                if (sInstance == null) {
                    sInstance = new SQAdEventManager();
                }
            }
        }
        sInstance.context = context.getApplicationContext();
        return sInstance;
    }

    public void uploadActiveLog() {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("pid", SDKDataUtils.getPID(context));
        fields.put("gid", SDKDataUtils.getGID(context));
        fields.put("refer", SDKDataUtils.getRefer(context));
        fields.put("dev", SDKDataUtils.getDev(context));
        fields.put("uid", getUserid(context));
        fields.put("imei", SDKDataUtils.getIMEI(context));
        fields.put("oaid", DeviceUtils.getMDevIds(context));
        fields.put("android_id", DeviceUtils.getAndroidId(context));
        fields.put("time", "" + System.currentTimeMillis() / 1000);
        HttpUtils.post(context, "active", fields, HttpUtils.logAnswer(TAG, "active"));
    }

    /**
     * REGISTER goes to GDT once per user id.
     */
    public void checkUploadRegisterToGdt() {
        String key = "register_" + getUserid(context);
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (sp.getBoolean(key, false)) {
            return;
        }
        GDTEventManager.getInstance(context).logAction("REGISTER");
        sp.edit().putBoolean(key, true).commit();
    }

    public String getUserid(Context context) {
        return DeviceUtils.getUserid(context);
    }
}
