/*
 * Wraps the content and payload of an outgoing request together with fixed platform, language and
 * version fields. It is built with getInstance and the chained setters, and toJson turns it into
 * the JSONObject that is sent.
 */
package com.calmemex.android.api.model;

import com.google.gson.annotations.SerializedName;
import be.UiUtils;

import com.calmemex.android.enums.AgentAccess;

import com.google.gson.Gson;


import org.json.JSONObject;

public class RequestModel {

    private Object payload;

    private Object content;

    /**
     * Gson writes final fields too, so every serialized request carries these constant values.
     */
    private final int platform = AgentAccess.LOGIN_WITH_ANDROID.getValue();

    @SerializedName("lang")
    private final int language = 1;

    @SerializedName("v")
    private final String versionName = "6.3.0";

    public static RequestModel getInstance() {
        RequestModel requestModel = new RequestModel();
        return requestModel;
    }

    public Object getContent() {
        return content;
    }

    public int getLanguage() {
        return language;
    }

    public Object getPayload() {
        return payload;
    }

    public int getPlatform() {
        return platform;
    }

    public RequestModel setContent(Object content) {
        this.content = content;
        return RequestModel.this;
    }

    public RequestModel setPayload(Object payload) {
        this.payload = payload;
        return RequestModel.this;
    }

    /**
     * Serializes with Gson, passes the text through UiUtils.normalizeJson, then parses it. Any
     * failure is printed and null is returned, so callers get null rather than an exception.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject(UiUtils.normalizeJson(new Gson().toJson(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
