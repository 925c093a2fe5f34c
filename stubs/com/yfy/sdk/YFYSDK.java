package com.yfy.sdk;

import android.app.Application;

/**
 * Stand-in for the YFY channel SDK that hosts H5ApplicationPorxy: it holds the host's
 * Application, which the host sets before it calls the proxy.
 */
public class YFYSDK {
    private static final YFYSDK instance = new YFYSDK();
    private Application application;

    public static YFYSDK getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
