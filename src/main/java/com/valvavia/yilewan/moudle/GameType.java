package com.valvavia.yilewan.moudle;

/**
 * The kind of game a tracked app is; its index is what the tracker sends as game_type.
 * TrackHelper.trackInterceptUrl sends H5_GAME's index as a literal "4": keep the two in step.
 */
public enum GameType {
    H5_GAME(4);

    private final int index;

    GameType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
