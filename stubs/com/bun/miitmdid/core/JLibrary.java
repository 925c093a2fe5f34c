package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the phone vendor's identifier service (MSA): its native library entry, which
 * this device does not need.
 */
public class JLibrary {
    public static void InitEntry(Context context) {
        Log.i("JLibrary", "InitEntry");
    }
}
