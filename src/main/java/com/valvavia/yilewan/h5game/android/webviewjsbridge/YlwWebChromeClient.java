/*
 * Passes each page load progress value on to an optional listener, after the platform's default
 * handling.
 */
package com.valvavia.yilewan.h5game.android.webviewjsbridge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands each progress change of the page on to its ProgressListener.
 */
public class YlwWebChromeClient extends WebChromeClient {
    private ProgressListener progressListener;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // With no listener set, progress changes are ignored.
        if (progressListener != null) {
            progressListener.progressChanged(view, newProgress);
        }
    }
}
