/*
 * A response whose result is a single string, exposed through getUrl.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

public class Excel extends Response {
    @SerializedName("result")
    private String url;

    public String getUrl() {
        return url;
    }
}
