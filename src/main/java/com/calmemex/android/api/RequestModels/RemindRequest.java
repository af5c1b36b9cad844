/*
 * Wraps a Remind in a request body. Gson serializes inherited Request fields (user, paging,
 * search) next to this class's own field.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class RemindRequest extends Request {

    /**
     * The reminder appears in JSON under this key. If left null, it is omitted.
     */
    @SerializedName("remmber")
    private Remind remind;

    public RemindRequest(Context context) {
        super(context);
    }

    public static RemindRequest getInstance(Context context) {
        return new RemindRequest(context);
    }

    public RemindRequest setRemind(Remind remind) {
        this.remind = remind;
        return this;
    }

}
