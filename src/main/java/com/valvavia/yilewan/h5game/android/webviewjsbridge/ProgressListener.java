package com.valvavia.yilewan.h5game.android.webviewjsbridge;

import android.webkit.WebView;

/**
 * Told of each change of a page's load progress (0 to 100).
 */
public interface ProgressListener {
    void progressChanged(WebView view, int newProgress);
}
