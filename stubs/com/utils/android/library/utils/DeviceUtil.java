package com.utils.android.library.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Replacement for the utility library's DeviceUtil: each value is read from the device.
 */
public class DeviceUtil {

    private static String buildFields() {
        return Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
    }

    /**
     * An id made from the Build fields alone.
     */
    public static String getUniquePsuedoID() {
        return UUID.nameUUIDFromBytes(buildFields().getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * An id made from the Build fields and ANDROID_ID, the same on every call.
     */
    public static String getUniquePsuedoID(Context context) {
        String seed = buildFields() + getAndroid(context);
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    /**
     * The IMEI, "" when the phone-state permission is missing or the device has none.
     */
    public static String getImei(Context context) {
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null
                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
                || Build.PRODUCT.contains("sdk");
    }

    public static String getSystemVersionCode() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getAndroid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The statistics device id: the IMEI, or ANDROID_ID when there is none.
     */
    public static String getReyunDeviceId(Context context) {
        String imei = getImei(context);
        return TextUtils.isEmpty(imei) ? getAndroid(context) : imei;
    }

    /**
     * The screen's size in pixels, as "width*height".
     */
    public static String getScreenDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * The screen's density in dpi.
     */
    public static String getDefaultScreenDensity(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * The active network's ConnectivityManager type, -1 when there is none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    /**
     * The active network's type name ("WIFI", "MOBILE"), "NONE" when there is none.
     */
    public static String getNetworkTypeString(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "NONE" : info.getTypeName();
    }

    /**
     * The SIM operator's name, "" when there is none.
     */
    public static String getProvidersName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
