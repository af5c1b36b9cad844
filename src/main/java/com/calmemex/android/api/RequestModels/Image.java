/*
 * Describes one image as a nested object whose fields Gson writes under trade_id, file_id, id and
 * property_id. getInstance returns an empty instance, and the chained setters fill only the fields
 * a request needs, leaving the rest null.
 */
package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName("trade_id")
    private Integer dealType;
    @SerializedName("file_id")
    private Long fileId;
    private Long id;
    @SerializedName("property_id")
    private Integer propertyType;

    public static Image getInstance() {
        return new Image();
    }

    public Image setDealType(Integer dealType) {
        this.dealType = dealType;
        return this;
    }

    public Image setFileId(Long fileId) {
        this.fileId = fileId;
        return this;
    }

    public Image setId(Long id) {
        this.id = id;
        return this;
    }

    public Image setPropertyType(Integer propertyType) {
        this.propertyType = propertyType;
        return this;
    }
}
