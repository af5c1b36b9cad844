/*
 * Pairs map display modes with integer codes and with the lowercase names returned by getName.
 */
package com.calmemex.android.enums;

public enum GoogleMapType {
    NORMAL(0),
    ROAD(1),
    SATELLITE(2),
    TERRAIN(3),
    HYBRID(4);

    private final int value;

    GoogleMapType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * NORMAL and ROAD both give "road". All five constants have cases, so none of them reaches the
     * final empty-string return.
     */
    public String getName() {
        switch (this) {
            case NORMAL: return "road";
            case ROAD: return "road";
            case SATELLITE: return "satellite";
            case HYBRID: return "hybrid";
            case TERRAIN: return "terrain";
        }

        return "";
    }
}
