/*
 * Holds a list position for a media removal; MediaRemoveResponseModel declares its payload field
 * with this type.
 */
package com.calmemex.android.api.media;

public class MediaRemovePayloadModel {

    private int position;

    public static MediaRemovePayloadModel getInstance() {
        return new MediaRemovePayloadModel();
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
