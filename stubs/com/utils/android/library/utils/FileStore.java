package com.utils.android.library.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Part of the utility library's replacement: reads and writes one UTF-8 string per file for
 * ACache, DevCacheManager and UserManage.
 */
public class FileStore {

    public static boolean write(File file, String value) {
        try {
            Files.write(file.toPath(), value.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * null when the file is missing or unreadable.
     */
    public static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
