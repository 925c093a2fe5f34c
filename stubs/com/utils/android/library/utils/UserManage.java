package com.utils.android.library.utils;

import android.content.Context;

import java.io.File;

/**
 * Replacement for the utility library's UserManage: the page's user info kept in a file on the
 * device.
 */
public class UserManage {
    private static final UserManage instance = new UserManage();

    public static UserManage getInstance() {
        return instance;
    }

    private File file(Context context) {
        return new File(context.getApplicationContext().getFilesDir(), "user_info");
    }

    public void cacheUser(Context context, String userInfo) {
        FileStore.write(file(context), userInfo);
    }

    /**
     * null when none was cached.
     */
    public String getUserInfo(Context context) {
        return FileStore.read(file(context));
    }
}
