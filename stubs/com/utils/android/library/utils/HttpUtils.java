package com.utils.android.library.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the utility library's HttpUtils: one blocking GET.
 */
public class HttpUtils {
    private static final int TIMEOUT = 10000;

    /**
     * GETs url with params URL-encoded in the query; the body, or null when it fails.
     */
    public static String httpGet(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            String query = ApiUtil.CreateUrlString(new HashMap<String, Object>(params));
            conn = (HttpURLConnection) new URL(query.isEmpty() ? url : url + "?" + query).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return readAll(in);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
