/*
 * Extends Request with an image payload: an Image object nested under the key image, plus
 * new_trade_id, new_id and new_property_id values and a number under Type. getInstance just calls
 * the Context constructor, and each setter stores its value and returns this for chaining.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class ImageRequest extends Request {
    private Image image;
    @SerializedName("new_trade_id")
    private Integer newDealType;
    @SerializedName("new_id")
    private Long newFileId;
    @SerializedName("new_property_id")
    private Integer newPropertyType;
    @SerializedName("Type")
    private Integer type;

    public ImageRequest(Context context) {
        super(context);
    }

    public static ImageRequest getInstance(Context context) {
        return new ImageRequest(context);
    }

    /**
     * Keeps the Image reference, so changes made to that Image before serialization are part of
     * what is sent.
     */
    public ImageRequest setImage(Image image) {
        this.image = image;
        return this;
    }

    public ImageRequest setNewDealType(Integer newDealType) {
        this.newDealType = newDealType;
        return this;
    }

    public ImageRequest setNewFileId(Long newFileId) {
        this.newFileId = newFileId;
        return this;
    }

    public ImageRequest setNewPropertyType(Integer newPropertyType) {
        this.newPropertyType = newPropertyType;
        return this;
    }

    public ImageRequest setType(Integer type) {
        this.type = type;
        return this;
    }
}
