/*
 * Reply for the log list: the base envelope plus a list of entries, each exposing its desc value
 * through getDescription.
 */
package com.calmemex.android.api.log;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseResponseModel;


import java.util.List;

public class LogListResponseModel extends BaseResponseModel {

    public List<Data> list;

    public List<Data> getList() {
        return this.list;
    }

    public static class Data {

        @SerializedName("desc")
        private String description;

        public String getDescription() {
            return this.description;
        }
    }
}
