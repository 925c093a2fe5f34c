/*
 * Static defaults describing the client device and platform, readable and writable from anywhere
 * in the app.
 */
package com.valvavia.yilewan.h5game.android.modle;

public class MClient {
    public static String gameId = "DBC";//游戏附带参数
    public static boolean simulator = false;//是否是模拟器
    public static String platform = "android";//Android,ios,PC,Server
    public static String OSversion = "5.0";
    public static String device = "小米";//设备名
    public static String UUID = "123456";//模拟器硬件地址
}
