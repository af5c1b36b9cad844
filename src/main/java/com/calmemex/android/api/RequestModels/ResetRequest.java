/*
 * Wraps a Reset in a request body alongside the inherited Request fields.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class ResetRequest extends Request {

    /**
     * The reset payload is serialized under the "delete" key.
     */
    @SerializedName(value = "delete")
    private Reset reset;

    public ResetRequest(Context context) {
        super(context);
    }

    public static ResetRequest getInstance(Context context) {
        return new ResetRequest(context);
    }

    public ResetRequest setReset(Reset reset) {
        this.reset = reset;
        return this;
    }

}
