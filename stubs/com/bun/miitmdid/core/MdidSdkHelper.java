package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Stand-in for the phone vendor's identifier service (MSA). It answers InitSdk at once through
 * the listener with the ids that this stand-in device holds: none until a test gives it some with
 * setDeviceIds, and supported when it holds an OAID.
 */
public class MdidSdkHelper {
    /** The code for "initialised, the answer went to the listener". */
    public static final int INIT_OK = 0;

    private static String oaid;
    private static String vaid;
    private static String aaid;

    public static void setDeviceIds(String oaid, String vaid, String aaid) {
        MdidSdkHelper.oaid = oaid;
        MdidSdkHelper.vaid = vaid;
        MdidSdkHelper.aaid = aaid;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String heldOaid = oaid, heldVaid = vaid, heldAaid = aaid;
        listener.OnSupport(!TextUtils.isEmpty(heldOaid), new IdSupplier() {
            public String getOAID() {
                return heldOaid;
            }

            public String getVAID() {
                return heldVaid;
            }

            public String getAAID() {
                return heldAaid;
            }
        });
        return INIT_OK;
    }
}
