/*
 * Builds each tracked event as a Params object of base fields plus event-specific ones. Its JSON
 * text goes to DefaultTracker with a fixed cache key and event name. The base fields come from the
 * given TrackAppInfo and the device, so info must not be null. Each event type has its own cache
 * key, so a failed event is resent only with the next event of that same type.
 */
package com.valvavia.yilewan.tracker;

import android.content.Context;
import android.os.Build;

import com.utils.android.library.utils.DeviceUtil;
import com.valvavia.yilewan.moudle.Params;
import com.valvavia.yilewan.moudle.TrackAppInfo;

/**
 * The app's tracked events: each carries its app info and the device id, and goes through
 * DefaultTracker under a cache key and event name of its own.
 */
public class Tracker {

    /**
     * Params keeps insertion order, so these base fields lead every event's JSON; mobile_type is
     * always the text "1".
     */
    private static Params base(Context context, TrackAppInfo info) {
        Params params = new Params();
        params.put("channel_id", info.getChannelId());
        params.put("game_code", info.getGameId());
        params.put("game_type", info.getGameType());
        params.put("mobile_type", "1");
        params.put("dev_id", DeviceUtil.getUniquePsuedoID(context));
        return params;
    }

    public static void trackDeviceInfo(Context context, TrackAppInfo info) {
        // Takes resolution and version from the device's screen and the Android release string,
        // then delegates to the four-argument form.
        trackDeviceInfo(context, info, DeviceUtil.getScreenDisplay(context), Build.VERSION.RELEASE);
    }

    public static void trackDeviceInfo(Context context, TrackAppInfo info, String resolution, String version) {
        Params params = base(context, info);
        params.put("brand", DeviceUtil.getDeviceBrand());
        params.put("model", DeviceUtil.getDeviceName());
        params.put("os_version", DeviceUtil.getSystemVersionCode());
        params.put("android_id", DeviceUtil.getAndroid(context));
        params.put("imei", DeviceUtil.getImei(context));
        params.put("network", DeviceUtil.getNetworkTypeString(context));
        // Here resolution and version are the caller's strings, not read from the device.
        params.put("resolution", resolution);
        params.put("version", version);
        DefaultTracker.sendTrack(context, "cache_yilewan_device_info", "yilewan_device_info", params.toString());
    }

    public static void trackErrorInfo(Context context, String errorCode, String errorMsg, String type, String url, TrackAppInfo info) {
        Params params = base(context, info);
        params.put("error_code", errorCode);
        params.put("error_msg", errorMsg);
        params.put("type", type);
        params.put("url", url);
        DefaultTracker.sendTrack(context, "cache_yilewan_error_info", "yilewan_error_info", params.toString());
    }

    /**
     * Launch and exit events carry only the base fields, each under its own cache key and event
     * name.
     */
    public static void trackeAppLaunch(Context context, TrackAppInfo info) {
        DefaultTracker.sendTrack(context, "cache_yilewan_app_launch", "yilewan_app_launch", base(context, info).toString());
    }

    public static void trackeAppExit(Context context, TrackAppInfo info) {
        DefaultTracker.sendTrack(context, "cache_yilewan_app_exit", "yilewan_app_exit", base(context, info).toString());
    }

    public static void trackWebLoadInfo(Context context, String title, String url, TrackAppInfo info) {
        Params params = base(context, info);
        params.put("title", title);
        params.put("url", url);
        DefaultTracker.sendTrack(context, "cache_yilewan_web_load", "yilewan_web_load", params.toString());
    }
}
