package com.utils.android.library.manager;

import android.content.Context;

import com.utils.android.library.utils.FileStore;

import java.io.File;

/**
 * Replacement for the utility library's DevCacheManager: the page's general store, one string
 * kept in a file on the device.
 */
public class DevCacheManager {
    private final File file;

    private DevCacheManager(Context context) {
        file = new File(context.getApplicationContext().getFilesDir(), "dev_cache/general_store");
    }

    /**
     * A light handle on the file of the given context's app.
     */
    public static DevCacheManager getInstance(Context context) {
        return new DevCacheManager(context);
    }

    public void init() {
        file.getParentFile().mkdirs();
    }

    /**
     * false when the value could not be written.
     */
    public boolean cache(String value) {
        init();
        return value != null && FileStore.write(file, value);
    }

    /**
     * The last value stored, null when none.
     */
    public String getCache() {
        return FileStore.read(file);
    }
}
