package com.belvazo.msdk.api.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.SDKDataUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;

/**
 * Hands user actions to the GDT action SDK when the config's action set id and the secret key
 * are set.
 */
public class GDTEventManager {
    private static final String TAG = "GDTEventManager";
    private volatile static GDTEventManager sInstance = null;
    private Context context;
    private boolean isInit;

    private GDTEventManager() {
    }

    public static GDTEventManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GDTEventManager.class) {
                if (sInstance == null) {
                    sInstance = new GDTEventManager();
                }
            }
        }
        sInstance.context = context.getApplicationContext();
        return sInstance;
    }

    public boolean canLog() {
        return !TextUtils.isEmpty(SDKDataUtils.getConfig(context, "gdt_user_action_set_id"))
                && !TextUtils.isEmpty(BelvaZoCore.mSecretKey);
    }

    public static void sendLog(String msg) {
        Log.d(TAG, msg);
    }

    public void logAction(String type) {
        logAction(type, null);
    }

    public synchronized void logAction(String type, JSONObject params) {
        if (!canLog()) {
            return;
        }
        if (!isInit) {
            GDTAction.init(context, SDKDataUtils.getConfig(context, "gdt_user_action_set_id"), BelvaZoCore.mSecretKey);
            isInit = true;
        }
        GDTAction.logAction(type, params);
    }
}
