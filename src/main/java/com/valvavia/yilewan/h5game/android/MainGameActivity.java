/*
 * A WebActivityV2 subclass that adds two JavaScript bridge handlers to the inherited webView after
 * the parent's onCreate, then calls registSTSDK. setGeneralStore saves the string sent by the page
 * through DevCacheManager and replies with a success or error message. getGeneralStore reads the
 * stored value back and replies with an error carrying an empty message when nothing is stored.
 */
package com.valvavia.yilewan.h5game.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valvavia.yilewan.h5game.android.webviewjsbridge.WJBridgeHandler;
import com.valvavia.yilewan.h5game.android.webviewjsbridge.WJCallbacks;
import com.utils.android.library.manager.DevCacheManager;

public class MainGameActivity extends WebActivityV2 {

    private final String TAG = "MainGameActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册设备存储
        registDevStore();
        // 注册设备存储的获取
        registDevStoreGet();
        // 注册SDK
        registSTSDK(webView);
    }

    private void registDevStore() {
        webView.registerHandler("setGeneralStore", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                Log.i(TAG, "存储的value:" + data);
                String result;
                // cache returns whether the save worked; on success the reply repeats the stored
                // data.
                if (DevCacheManager.getInstance(getApplicationContext()).cache(data)) {
                    result = getSuccessMsg(data, "存储成功");
                } else {
                    result = getErrorMsg("存储失败");
                }
                Log.i(TAG, "存储的value的结果:" + result);
                callbacks.onCallback(result);
            }
        });
    }

    private void registDevStoreGet() {
        webView.registerHandler("getGeneralStore", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                // The value comes from DevCacheManager; the data sent with the call is not used.
                String value = DevCacheManager.getInstance(getApplicationContext()).getCache();
                Log.i(TAG, "获取的缓存的value:" + value);
                String result;
                // A null or empty cached value is reported as an error with an empty message, not
                // as a success with an empty value.
                if (TextUtils.isEmpty(value)) {
                    result = getErrorMsg("");
                } else {
                    result = getSuccessMsg(value);
                }
                Log.i(TAG, "返回的数据:" + result);
                callbacks.onCallback(result);

            }
        });
    }
}
