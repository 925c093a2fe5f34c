package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ByteDance's AppLog ad-attribution SDK: it logs what it is given; nothing is sent.
 */
public class AppLog {
    private static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "user " + id);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
