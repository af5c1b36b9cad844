/*
 * Carries one note's data for the API: text under body, a date under date_persian, trade and
 * property type numbers, the file it belongs to, its own id and the user id. Gson takes the keys
 * from the annotations. getInstance returns an empty note for chained setters to fill, and the
 * getters read the same fields back.
 */
package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;

public class Note {
    @SerializedName("body")
    private String content;
    @SerializedName("date_persian")
    private String date;
    @SerializedName("date_remmber")
    private String _date;
    @SerializedName("trade_id")
    private Integer dealType;
    @SerializedName("file_id")
    private Long fileId;
    /**
     * id has no annotation, so its key is the field name id.
     */
    private Long id;
    @SerializedName("property_id")
    private Integer propertyType;
    @SerializedName("user_id")
    private Long userId;

    public static Note getInstance() {
        return new Note();
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Returns the value held under date_persian, not the one under date_remmber.
     */
    public String getDate() {
        return this.date;
    }

    public Integer getDealType() {
        return this.dealType;
    }

    public Long getFileId() {
        return this.fileId;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getPropertyType() {
        return this.propertyType;
    }

    public Long getUserId() {
        return this.userId;
    }

    public Note setContent(String content) {
        this.content = content;
        return this;
    }

    public Note setDate(String date) {
        this.date = date;
        return this;
    }

    public Note setDealType(Integer dealType) {
        this.dealType = dealType;
        return this;
    }

    public Note setFileId(Long fileId) {
        this.fileId = fileId;
        return this;
    }

    public Note setId(Long id) {
        this.id = id;
        return this;
    }

    public Note setPropertyType(Integer propertyType) {
        this.propertyType = propertyType;
        return this;
    }

    public Note setUserId(Long userId) {
        this.userId = userId;
        return this;
    }
}
