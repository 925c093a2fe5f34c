/*
 * Reports app events to the tracking library: device info, errors, launch, exit, page loads and
 * intercepted URLs. Each Tracker call gets a fresh TrackAppInfo filled with the channel from
 * Constant.PID, the game from Constant.GAME_ID and the H5 game type. Constant must be populated,
 * for example by ConfigPropertyUtils, before these calls carry real values. trackInterceptUrl
 * instead builds a flat Params list and sends it directly through DefaultTracker.
 */
package com.valvavia.yilewan.h5game.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valvavia.yilewan.h5game.android.commen.Constant;
import com.valvavia.yilewan.moudle.GameType;
import com.valvavia.yilewan.moudle.Params;
import com.valvavia.yilewan.moudle.TrackAppInfo;
import com.valvavia.yilewan.tracker.DefaultTracker;
import com.valvavia.yilewan.tracker.Tracker;
import com.utils.android.library.utils.DeviceUtil;

import java.net.URLEncoder;

public class TrackHelper {

    /**
     * 信息收集器
     *
     * @param context
     */
    public static void trackDeviceInfo(Context context) {
        TrackAppInfo trackAppInfo = new TrackAppInfo();
        trackAppInfo.setChannelId(Constant.PID);
        trackAppInfo.setGameId(Constant.GAME_ID);
        // The game type index is turned into a string by appending it to "".
        trackAppInfo.setGameType(GameType.H5_GAME.getIndex() + "");
        Tracker.trackDeviceInfo(context, trackAppInfo);
    }

    /**
     * 信息收集器
     *
     * @param context
     * @param resolution
     * @param version
     */
    public static void trackDeviceInfo(Context context, String resolution, String version) {
        TrackAppInfo trackAppInfo = new TrackAppInfo();
        trackAppInfo.setChannelId(Constant.PID);
        trackAppInfo.setGameId(Constant.GAME_ID);
        trackAppInfo.setGameType(GameType.H5_GAME.getIndex() + "");
        // Sends the same fields as the one-argument overload, plus the resolution and version
        // passed straight through.
        Tracker.trackDeviceInfo(context, trackAppInfo, resolution, version);
    }

    /**
     * 错误信息收集器
     *
     * @param context
     * @param errorCode
     * @param errorMsg
     * @param url
     */
    public static void trackErrorInfo(Context context, String errorCode, String errorMsg, String url) {
        TrackAppInfo trackAppInfo = new TrackAppInfo();
        trackAppInfo.setChannelId(Constant.PID);
        trackAppInfo.setGameId(Constant.GAME_ID);
        trackAppInfo.setGameType(GameType.H5_GAME.getIndex() + "");
        // The fixed "1" goes in as the fourth argument, alongside the caller's code, message and
        // URL.
        Tracker.trackErrorInfo(context, errorCode, errorMsg, "1", url, trackAppInfo);
    }

    public static void trackExit(Context context) {
        TrackAppInfo trackAppInfo = new TrackAppInfo();
        trackAppInfo.setChannelId(Constant.PID);
        trackAppInfo.setGameId(Constant.GAME_ID);
        trackAppInfo.setGameType(GameType.H5_GAME.getIndex() + "");
        Tracker.trackeAppExit(context, trackAppInfo);
    }

    public static void trackLaunch(Context context) {
        TrackAppInfo trackAppInfo = new TrackAppInfo();
        trackAppInfo.setChannelId(Constant.PID);
        trackAppInfo.setGameId(Constant.GAME_ID);
        trackAppInfo.setGameType(GameType.H5_GAME.getIndex() + "");
        Tracker.trackeAppLaunch(context, trackAppInfo);
    }

    public static void trackWebInfo(Context context, String url, String title) {
        TrackAppInfo trackAppInfo = new TrackAppInfo();
        trackAppInfo.setChannelId(Constant.PID);
        trackAppInfo.setGameId(Constant.GAME_ID);
        trackAppInfo.setGameType(GameType.H5_GAME.getIndex() + "");
        // Tracker takes the title before the url, the reverse of this method's parameter order.
        Tracker.trackWebLoadInfo(context,title,url,trackAppInfo);
    }

    public static void trackInterceptUrl(Context context,String url){
        Params params = new Params();
        // A null or empty URL becomes "". Otherwise the URL is encoded with the single-argument
        // URLEncoder.encode, which uses the platform default charset, UTF-8 on Android.
        params.put("url", TextUtils.isEmpty(url)?"":URLEncoder.encode(url));
        params.put("type", "1");
        params.put("channel_id", Constant.PID);
        params.put("mobile_type", "1");
        // The device id comes from DeviceUtil rather than from Constant.
        params.put("dev_id", DeviceUtil.getUniquePsuedoID(context));
        params.put("game_type",  GameType.H5_GAME.getIndex() + "");// 固定代表h5游戏
        params.put("game_code",  Constant.GAME_ID);
        // Sends the params, serialized with toString, under the two fixed names that
        // DefaultTracker expects.
        DefaultTracker.sendTrack(context, "cache_yilewan_url_monitor",
                "yilewan_url_monitor", params.toString());
    }

}
