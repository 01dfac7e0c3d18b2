/*
 * Maps play modes to stored ints and back. valueOf(int) returns LOOP for 0 and for any unknown
 * value, so a stored 7 reads back as LOOP.
 */
package com.ralrelix.player.music.enums;

/**
 * 播放模式
 */
public enum PlayModeEnum {
    LOOP(0),
    SHUFFLE(1),
    SINGLE(2);

    private int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    public static PlayModeEnum valueOf(int value) {
        switch (value) {
            case 1:
                return SHUFFLE;
            case 2:
                return SINGLE;
            case 0:
            default:
                return LOOP;
        }
    }

    public int value() {
        return value;
    }
}
