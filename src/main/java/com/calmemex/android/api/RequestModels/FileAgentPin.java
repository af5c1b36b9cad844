/*
 * Small Gson body naming a file by id, deal type and property id, with an optional platform;
 * setters chain, and toJson wraps the Gson string in a Request.Data. Unlike File it carries no
 * token or user id. Every field is boxed, so only the values that were set appear in the JSON.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class FileAgentPin
{

    @SerializedName("Platform")
    private Integer platform;

    @SerializedName("file_id")
    private Long fileId;

    @SerializedName("trade_id")
    private Integer dealType;

    @SerializedName("property_id")
    private Integer propertyId;

    public static FileAgentPin getInstance(Context context)
    {
        return new FileAgentPin();
    }

    public FileAgentPin setDealType(Integer dealType)
    {
        this.dealType = dealType;
        return this;
    }

    public FileAgentPin setFileId(Long fileId)
    {
        this.fileId = fileId;
        return this;
    }

    public FileAgentPin setPlatform(Integer platform)
    {
        this.platform = platform;
        return this;
    }

    public FileAgentPin setPropertyId(Integer propertyId)
    {
        this.propertyId = propertyId;
        return this;
    }

    public Request.Data toJson()
    {
        return new Request.Data().setJson(new Gson().toJson(this));
    }
}
