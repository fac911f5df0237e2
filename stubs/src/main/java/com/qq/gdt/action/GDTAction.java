package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the GDT action SDK, an ad service: it logs each action and its params under one
 * tag, and nothing more.
 */
public class GDTAction {
    public static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String secretKey) {
        Log.d(TAG, "init " + userActionSetId);
    }

    public static void logAction(String type, JSONObject params) {
        Log.d(TAG, type + " " + params);
    }
}
