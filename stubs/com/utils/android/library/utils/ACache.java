package com.utils.android.library.utils;

import android.content.Context;

import java.io.File;

/**
 * Replacement for the utility library's ACache: strings kept one file per key under the app's
 * cache dir, so they survive a restart.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        FileStore.write(new File(dir, key), value);
    }

    /**
     * null for a key never put.
     */
    public String getAsString(String key) {
        return FileStore.read(new File(dir, key));
    }
}
