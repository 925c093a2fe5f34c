/*
 * Holds process-wide configuration as static fields: endpoint bases for the counting requests,
 * game and channel identifiers, and feature switches read by the rest of the app. Most fields are
 * not final, so whatever assigns them at runtime changes behaviour everywhere they are read.
 */
package com.valvavia.yilewan.h5game.android.commen;

import java.util.List;

public class Constant {

    public static final String WHITE_LIST_URL = "http://apis.gameportal.example/H5/gameWhiteList";
    public static String GAME_ID = "slls2h5";
    public static String PID = "kfb-o7utoy64100";
    public static String ANDROID_TYPE = "";
    public static String APP_SCENES = "8";
    public static int APP_TYPE = 0;
    public static int isEmulator = -1;
    public static boolean isSupportOaid = false;
    public static String oaid;
    public static String aaid;
    public static String vaid;

    /**
     * Gates both CountHelper reports; with this default of false, firstStart and start return
     * without sending anything.
     */
    public static boolean REYUN_SWITCH = false;

    public static boolean WHITE_LIST_SWITCH = true;

    public static String APP_ID = "YOUR_APP_ID";
    public static String APP_SECRET = "YOUR_APP_SECRET";


    /**
     * Base for CountHelper paths such as /reyun/openApp, while COUNT_DATA_URL below is the base
     * that DataCountHelper uses.
     */
    public static final String COUNT_URL = "http://dssp.gameportal.example";
    public static final String COUNT_DATA_URL = "http://dt-api.gameportal.example";
    public static final int GAME_PLATE = 1;

    public static int OPEN_APP_TAG = 0;


    public static boolean isGetWhiteList = true;

    public static List<String> WHITE_LIST;


    //jrtt广告开关
    public static boolean JRTT_SWITCH = false;
    public static int READ_PHONE_STATE_PERMISSION = 0;
    public static int TOUTIAO_SDK_INIT = 0;
    public static int JRTT_APPID = -1;
    public static String JRTT_CHANNEL = "";
    //游戏加载进度 默认是false
    public static boolean PROGRESS_SWITCH = false;

    public static String CHANNE_CODE = "default";

    //广点通广告开关
    public static String GDT_ACTION_DATA_SOURCE_ID = "";
    public static String GDT_ACTION_DATA_SECRET = "";
    public static boolean GDT_SWITCH = false;

}
