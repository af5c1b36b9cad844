/*
 * Builds the request body for an initial sync call. The setters return this, so calls chain as
 * getInstance().setPage(n).setUpdatedDate(t).
 */
package com.calmemex.android.api.initial;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class InitialRequestModel extends BaseRequestModel {

    /**
     * Sent under the JSON key updated_at through Gson's naming annotation.
     */
    @SerializedName("updated_at")
    private Long updatedDate;

    private Integer page;

    public InitialRequestModel() {

    }

    public static InitialRequestModel getInstance() {
        return new InitialRequestModel();
    }

    public InitialRequestModel setPage(int page) {
        this.page = page;
        return this;
    }


    public InitialRequestModel setUpdatedDate(Long updatedDate) {
        this.updatedDate = updatedDate;
        return this;
    }

}
