package com.valvavia.yilewan.h5game.android.webviewjsbridge;

/**
 * Receives the answer of a bridge call.
 */
public interface WJCallbacks {
    void onCallback(String data);
}
