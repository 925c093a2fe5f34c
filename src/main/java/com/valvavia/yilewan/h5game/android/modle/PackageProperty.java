/*
 * Plain settings holder with a getter and setter per field: channel id, game code, device type,
 * scene, advertising ids and channels, and four feature switches. Its fields line up with several
 * Constant statics, such as pid with PID and gameCode with GAME_ID, though nothing here copies
 * them across.
 */
package com.valvavia.yilewan.h5game.android.modle;

public class PackageProperty {

    /**
     * Reference fields stay null until their setters run; only the four switches have explicit
     * defaults.
     */
    private String pid;
    private String gameCode;
    private String androidType;
    private String appSence;
    /**
     * Primitive int, so it is 0 until set, whereas Constant.JRTT_APPID starts at -1.
     */
    private int jrttAppid;
    private String jrttChannel;
    private String gdtDataSourceId;
    private String gdtDataSecret;
    /**
     * Defaults to true, whereas Constant.REYUN_SWITCH, the switch CountHelper reads, defaults to
     * false.
     */
    private boolean ryunSwitch = true; // 热云打点开关是否开关
    private boolean jrttSwitch = false;   // 今日头条广告开关
    /**
     * Defaults to false, matching Constant.PROGRESS_SWITCH.
     */
    private boolean loadingPageSwitch = false; // 游戏加载进度
    /**
     * True here, as is Constant.WHITE_LIST_SWITCH.
     */
    private boolean whiteSwitch = true; // 白名单

    public boolean isRyunSwitch() {
        return ryunSwitch;
    }

    public void setRyunSwitch(boolean ryunSwitch) {
        this.ryunSwitch = ryunSwitch;
    }

    public boolean isJrttSwitch() {
        return jrttSwitch;
    }

    public void setJrttSwitch(boolean jrttSwitch) {
        this.jrttSwitch = jrttSwitch;
    }

    public boolean isLoadingPageSwitch() {
        return loadingPageSwitch;
    }

    public void setLoadingPageSwitch(boolean loadingPageSwitch) {
        this.loadingPageSwitch = loadingPageSwitch;
    }

    public boolean isWhiteSwitch() {
        return whiteSwitch;
    }

    public void setWhiteSwitch(boolean whiteSwitch) {
        this.whiteSwitch = whiteSwitch;
    }

    /**
     * 渠道id
     */
    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }


    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getAndroidType() {
        return androidType;
    }

    public void setAndroidType(String androidType) {
        this.androidType = androidType;
    }

    public String getAppSence() {
        return appSence;
    }

    public void setAppSence(String appSence) {
        this.appSence = appSence;
    }

    public int getJrttAppid() {
        return jrttAppid;
    }

    public void setJrttAppid(int jrttAppid) {
        this.jrttAppid = jrttAppid;
    }

    public String getJrttChannel() {
        return jrttChannel;
    }

    public void setJrttChannel(String jrttChannel) {
        this.jrttChannel = jrttChannel;
    }

    public String getGdtDataSourceId() {
        return gdtDataSourceId;
    }

    public void setGdtDataSourceId(String gdtDataSourceId) {
        this.gdtDataSourceId = gdtDataSourceId;
    }

    public String getGdtDataSecret() {
        return gdtDataSecret;
    }

    public void setGdtDataSecret(String gdtDataSecret) {
        this.gdtDataSecret = gdtDataSecret;
    }
}
