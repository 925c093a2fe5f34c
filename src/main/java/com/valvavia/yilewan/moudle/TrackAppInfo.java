/*
 * Holds the channel, game and game type strings that Tracker copies into every event as
 * channel_id, game_code and game_type; each stays null until set.
 */
package com.valvavia.yilewan.moudle;

/**
 * The app a tracked event comes from.
 */
public class TrackAppInfo {
    private String channelId;
    private String gameId;
    private String gameType;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }
}
