/*
 * Request body for fetching one colleague's files. It is built through chained setters that each
 * return the same instance, and Gson sends colleagueId and propertyType under the keys
 * colleague_id and property_id.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


public class FileColleagueListRequestModel extends BaseRequestModel {

    @SerializedName("colleague_id") private String colleagueId;
    private int page;
    /**
     * Sent as property_id. FileController.getColleagueFiles passes its propertyType argument here.
     */
    @SerializedName("property_id") private int  propertyType;
    /**
     * Defaults to false when not set. FileController.getColleagueFiles sets it true only on page 1
     * and only for a colleague other than the current root user.
     */
    private boolean seen;

    public static FileColleagueListRequestModel getInstance() {
        return new FileColleagueListRequestModel();
    }

    public FileColleagueListRequestModel setColleagueId(final String colleagueId) {
        this.colleagueId = colleagueId;

        return this;
    }

    public FileColleagueListRequestModel setPage(final int page) {
        this.page = page;

        return this;
    }

    public FileColleagueListRequestModel setPropertyType(final int propertyType) {
        this.propertyType = propertyType;

        return this;
    }

    public FileColleagueListRequestModel setSeen(final boolean seen) {
        this.seen = seen;

        return this;
    }
}
