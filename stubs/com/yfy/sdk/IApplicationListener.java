package com.yfy.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the YFY channel SDK: the application life cycle it hands to its proxy.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
