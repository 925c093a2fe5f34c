package com.utils.android.library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Part of the utility library's replacement: reads and writes one UTF-8 string per file for
 * ACache, DevCacheManager and UserManage, with plain streams, which every API level from the
 * app's minimum up has.
 */
public class FileStore {

    public static boolean write(File file, String value) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * null when the file is missing or unreadable.
     */
    public static String read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return HttpUtils.readAll(in);
        } catch (IOException e) {
            return null;
        }
    }
}
