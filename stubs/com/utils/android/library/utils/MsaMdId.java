package com.utils.android.library.utils;

/**
 * Replacement for the utility library's MsaMdId: holds the device's OAID once it is known.
 */
public class MsaMdId {
    private static final MsaMdId instance = new MsaMdId();
    private String oaid;

    public static MsaMdId getInstance() {
        return instance;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
