package com.utils.android.library.log;

import android.util.Log;

/**
 * Replacement for the utility library's log switch: messages go to android.util.Log while
 * logSwitch is on.
 */
public class LOG {
    private static final String TAG = "LOG";

    public static boolean logSwitch = true;

    public static void i(String tag, String msg) {
        if (logSwitch) {
            Log.i(tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (logSwitch) {
            Log.e(tag, msg);
        }
    }
}
