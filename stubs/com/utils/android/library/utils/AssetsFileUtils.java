package com.utils.android.library.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Replacement for the utility library's AssetsFileUtils: an asset's text.
 */
public class AssetsFileUtils {

    /**
     * The asset's UTF-8 text, null when it is missing.
     */
    public static String getString(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return HttpUtils.readAll(in);
        } catch (IOException e) {
            return null;
        }
    }
}
