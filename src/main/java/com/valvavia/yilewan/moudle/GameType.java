package com.valvavia.yilewan.moudle;

/**
 * The kind of game a tracked app is; its index is what the tracker sends as game_type.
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
