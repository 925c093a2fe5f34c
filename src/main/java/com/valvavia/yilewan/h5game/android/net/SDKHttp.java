/*
 * Sends HTTP requests through one shared asynchronous client and hands each result to the caller's
 * response handler instead of returning it. Every entry point sets the timeout on that shared
 * client before it sends, so all requests use the same value. getWhiteListData builds a signed
 * query string from Constant values and then reuses get with no extra parameters.
 */
package com.valvavia.yilewan.h5game.android.net;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.utils.android.library.utils.ApiUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;

public class SDKHttp {

    private static String TAG = "SDKResHttp";

    private static final String APPLICATION_JSON = "application/json";
    /**
     * Milliseconds, the unit AsyncHttpClient.setTimeout takes.
     */
    private static final int TIMEOUT = 1000;
    /**
     * One client serves the whole process: false leaves the library's no-HTTP-response workaround
     * off, and 80 and 443 are the HTTP and HTTPS ports.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.setTimeout(TIMEOUT);
        // With null params the URL is sent exactly as given, so a caller can put the query string
        // into the URL itself, as getWhiteListData does.
        if (params == null) {
            Log.i(TAG, "get url:" + url);
            client.get(url, responseHandler);
        } else {
            Log.i(TAG, "get url:" + url + "?" + params.toString());
            client.get(url, params, responseHandler);
        }
    }

    public static void getWhiteListData(Context context,JsonHttpResponseHandler responseHandler){
        Map<String,Object> params = new HashMap<>();
        params.put("app_id", Constant.APP_ID);
        params.put("game_id",Constant.GAME_ID);
        // Seconds since the epoch; for example 12345678 ms becomes 12345.
        params.put("timestamp",System.currentTimeMillis()/1000);
        // The signature is computed over app_id, game_id and timestamp with the app secret before
        // sign is added, so sign is not part of its own input.
        params.put("sign", ApiUtil.buildMd5Sign(params, Constant.APP_SECRET));
        String url = "http://apis.game-platform.example/H5/gameWhiteList?" + ApiUtil.CreateUrlString(params);

        get(url,null,responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.setTimeout(TIMEOUT);
        if (params == null) {
            Log.i(TAG, "post url:" + url);
            client.post(url, responseHandler);
        } else {
            Log.i(TAG, "post url:" + url + "?" + params.toString());
            client.post(url, params, responseHandler);
        }
    }

    public static void postJson(String url, String jsonBody, AsyncHttpResponseHandler responseHandler) throws UnsupportedEncodingException {
        Log.i(TAG, "postJson url:" + url + "?" + jsonBody);
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        ByteArrayEntity byteArrayEntity = new ByteArrayEntity(jsonBody.getBytes());
        client.setTimeout(TIMEOUT);
        // The body goes out as raw bytes with the application/json content type, and no Context is
        // attached to the request.
        client.post(null, url, byteArrayEntity, APPLICATION_JSON, responseHandler);
    }
}
