package com.valvavia.yilewan.h5game.android.webviewjsbridge;

/**
 * A native handler the page calls by name; it answers through the callbacks.
 */
public interface WJBridgeHandler {
    void handler(String data, WJCallbacks callbacks);
}
