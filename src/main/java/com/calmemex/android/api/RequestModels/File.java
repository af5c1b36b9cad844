/*
 * Builds the JSON body for file requests. The constructor fills platform, user id, token and, in
 * agent sessions, agent id from the stored login info. Chained setters then add whatever filter or
 * paging values a call needs, and toJson serializes the whole object with Gson into a
 * Request.Data. Boxed fields that were never set stay null and are left out of the JSON, while
 * code and empty are primitives and always appear, as 0 and false when unset. The login values are
 * read once at construction, so a File built before the login info changes keeps the old ones.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;

public class File {

    @SerializedName("token")
    private String token;

    /**
     * Keys mix styles (Platform, Userid, agent_id, map_x_max), so each must be copied exactly from
     * its annotation.
     */
    @SerializedName("Platform")
    private Integer platform;

    @SerializedName("Userid")
    private Long userId;

    @SerializedName("Fileid")
    private Long fileId;

    @SerializedName("agent_id")
    private Long agentId;

    @SerializedName("CooperatorId")
    private Long cooperatorId;

    @SerializedName("TradeId")
    private Integer dealType;

    @SerializedName("Propertyid")
    private Integer propertyId;

    @SerializedName("Page")
    private Integer page;

    @SerializedName("Count")
    private Integer count;

    @SerializedName("code")
    private long code;

    /**
     * memberIds is a primitive long[] and arrayId a boxed Long[]; both serialize as JSON arrays,
     * and either is left out while null.
     */
    @SerializedName("member_ids")
    private long[] memberIds;

    @SerializedName("map_x_max")
    private Double mapXMax;

    @SerializedName("map_x_min")
    private Double mapXMin;

    @SerializedName("map_y_max")
    private Double mapYMax;

    @SerializedName("map_y_min")
    private Double mapYMin;

    /**
     * Boxed Boolean, but setShare takes a primitive boolean, so once set it can't be cleared back
     * to null.
     */
    @SerializedName("do_share")
    private Boolean share;

    @SerializedName("empty")
    private boolean empty;

    @SerializedName("date_persian")
    private String date;

    @SerializedName("share_text")
    private String shareText;

    @SerializedName("array_id")
    private Long[] arrayId;

    private File(Context context) {
        // Runs before every getLoginInfo call below.
        AppUtils.init(context);
        // agent sessions send the agent's id and its owner's user id
        if (!AppConfig.isAgent) {
            // The stored user id is a String here and goes through Long.parseLong, which throws
            // NumberFormatException when it is null or not a number.
            this.setPlatform(1)
                    .setUserId(Long.parseLong(AppUtils.getLoginInfo(context).getUserId()))
                    .setToken(AppUtils.getLoginInfo(context).getToken());
        } else {
            // agentId is set only in this branch, so for non-agent sessions it stays null and is
            // omitted from the JSON.
            this.setPlatform(1)
                    .setAgentId(AppUtils.getLoginInfo(context).getAgent().getId())
                    .setUserId(AppUtils.getLoginInfo(context).getAgent().getUserId())
                    .setToken(AppUtils.getLoginInfo(context).getToken());
        }
    }

    public static File getInstance(Context context) {
        return new File(context);
    }

    public File setAgentId(Long agentId) {
        this.agentId = agentId;
        return this;
    }

    public File setArrayId(Long[] arrayId) {
        this.arrayId = arrayId;
        return this;
    }

    public File setCode(long code) {
        this.code = code;
        return this;
    }

    public File setCooperatorId(Long cooperatorId) {
        this.cooperatorId = cooperatorId;
        return this;
    }

    public File setCount(Integer count) {
        this.count = count;
        return this;
    }

    public File setDate(String date) {
        this.date = date;
        return this;
    }

    public File setDealType(Integer dealType) {
        this.dealType = dealType;
        return this;
    }

    public File setEmpty(boolean empty) {
        this.empty = empty;
        return this;
    }

    public File setFileId(Long fileId) {
        this.fileId = fileId;
        return this;
    }

    public File setMapXMax(Double mapXMax) {
        this.mapXMax = mapXMax;
        return this;
    }

    public File setMapXMin(Double mapXMin) {
        this.mapXMin = mapXMin;
        return this;
    }

    public File setMapYMax(Double mapYMax) {
        this.mapYMax = mapYMax;
        return this;
    }

    public File setMapYMin(Double mapYMin) {
        this.mapYMin = mapYMin;
        return this;
    }

    public File setMemberIds(long[] memberIds) {
        this.memberIds = memberIds;
        return this;
    }

    public File setPage(Integer page) {
        this.page = page;
        return this;
    }

    public File setPlatform(Integer platform) {
        this.platform = platform;
        return this;
    }

    public File setPropertyId(Integer propertyId) {
        this.propertyId = propertyId;
        return this;
    }

    public File setShare(boolean share) {
        this.share = share;
        return this;
    }

    public File setShareText(String shareText) {
        this.shareText = shareText;
        return this;
    }

    public File setToken(String token) {
        this.token = token;
        return this;
    }

    public File setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Serializes this object, token included, with a fresh Gson and wraps the string via
     * Request.Data.setJson.
     */
    public Request.Data toJson() {
        return new Request.Data().setJson(new Gson().toJson(this));
    }

}
