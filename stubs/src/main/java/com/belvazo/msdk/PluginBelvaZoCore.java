package com.belvazo.msdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.belvazo.msdk.api.SQResultListener;

import java.util.UUID;

/**
 * Stand-in for the SDK core that BelvaZoCore extends, standing in for its account sign-in: it
 * signs in guest accounts of this device and keeps the user id and an OAID in the core's store.
 */
public class PluginBelvaZoCore {
    public static final int CODE_NOT_INIT = 10001;
    public static final String MSG_NOT_INIT = "SDK not initialised";
    private static final String TAG = "PluginBelvaZoCore";
    private static final String guestSpName = "SQ_CORE_GUEST";
    private Context coreContext;
    private SQResultListener switchAccountListener;

    protected PluginBelvaZoCore() {
    }

    public void init(Context context, String orientation, SQResultListener sqResultListener) {
        coreContext = context;
        SharedPreferences core = context.getSharedPreferences(DeviceUtils.CORE_SP, Context.MODE_PRIVATE);
        if (core.getString(DeviceUtils.CORE_OAID, "").isEmpty()) {
            // stands in for the device id service
            core.edit().putString(DeviceUtils.CORE_OAID, UUID.randomUUID().toString()).commit();
        }
        sqResultListener.onSuccess(new Bundle());
    }

    public void login(Context context, SQResultListener sqResultListener) {
        if (coreContext == null) {
            sqResultListener.onFailture(CODE_NOT_INIT, MSG_NOT_INIT);
            return;
        }
        SharedPreferences guest = context.getSharedPreferences(guestSpName, Context.MODE_PRIVATE);
        String uid = guest.getString("device_guest", "");
        if (uid.isEmpty()) {
            uid = newGuest(context);
            guest.edit().putString("device_guest", uid).commit();
        }
        signIn(context, uid, sqResultListener);
    }

    public void changeAccount(Context context, SQResultListener sqResultListener) {
        if (coreContext == null) {
            sqResultListener.onFailture(CODE_NOT_INIT, MSG_NOT_INIT);
            return;
        }
        signIn(context, newGuest(context), sqResultListener);
    }

    public void setSwitchAccountListener(SQResultListener sqResultListener) {
        switchAccountListener = sqResultListener;
    }

    /**
     * Where a user taps "switch account" in the SDK's own window: a new guest account signs in
     * and the switch-account listener hears of it.
     */
    public void switchAccountInSdkWindow() {
        if (coreContext != null && switchAccountListener != null) {
            signIn(coreContext, newGuest(coreContext), switchAccountListener);
        }
    }

    public void onDestroy() {
        coreContext = null;
        switchAccountListener = null;
    }

    private String newGuest(Context context) {
        SharedPreferences guest = context.getSharedPreferences(guestSpName, Context.MODE_PRIVATE);
        int next = guest.getInt("next_id", 10001);
        guest.edit().putInt("next_id", next + 1).commit();
        return String.valueOf(next);
    }

    private void signIn(Context context, String uid, SQResultListener sqResultListener) {
        context.getSharedPreferences(DeviceUtils.CORE_SP, Context.MODE_PRIVATE).edit()
                .putString(DeviceUtils.CORE_USERID, uid).commit();
        Log.d(TAG, "signed in " + uid);
        Bundle data = new Bundle();
        data.putString("userid", uid);
        sqResultListener.onSuccess(data);
    }
}
