package com.valvavia.yilewan.h5game.android.webviewjsbridge;

/**
 * Told when the bridge view's page has loaded, or when its main page failed to load.
 */
public interface LoadUrlListener {
    void onLoadSuccess();

    void onLoadError();
}
