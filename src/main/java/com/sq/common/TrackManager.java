package com.sq.common;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports purchase events to the platform's track endpoint.
 */
public class TrackManager {
    private static final String TAG = "TrackManager";

    public static void uploadEvent(Context context, String pid, String gid, String cid, String refer, String dev, String uid,
                                   Channel channel, String imei, String oaid, String androidId, String amount, String moid, String time) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("pid", pid);
        fields.put("gid", gid);
        fields.put("cid", cid);
        fields.put("refer", refer);
        fields.put("dev", dev);
        fields.put("uid", uid);
        fields.put("channel", channel.getName());
        fields.put("imei", imei);
        fields.put("oaid", oaid);
        fields.put("android_id", androidId);
        fields.put("amount", amount);
        fields.put("moid", moid);
        fields.put("time", time);
        HttpUtils.post(context, "track", fields, HttpUtils.logAnswer(TAG, "track"));
    }
}
