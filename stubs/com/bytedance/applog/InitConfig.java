package com.bytedance.applog;

/**
 * Stand-in for ByteDance's AppLog ad-attribution SDK: its start settings.
 */
public class InitConfig {
    final String appId;
    final String channel;
    boolean autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * Ignored in this stub, unlike the SDK's InitConfig, which keeps the setting.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }

    public void setAbEnable(boolean abEnable) {
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " autoStart=" + autoStart;
    }
}
