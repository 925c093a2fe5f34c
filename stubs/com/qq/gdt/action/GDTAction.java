package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for Tencent's GDT ad-conversion SDK: it keeps its settings and logs each action it is
 * given; nothing is sent.
 */
public class GDTAction {
    private static final String TAG = "GDTAction";
    private static String sourceId;

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        sourceId = userActionSetId;
        Log.i(TAG, "init " + userActionSetId);
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static void logAction(String actionType, JSONObject params) {
        Log.i(TAG, sourceId + " " + actionType + (params == null ? "" : " " + params));
    }
}
