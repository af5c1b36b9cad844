/*
 * Maps a list of cities, each with an id, the id of its province and a name.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class City extends Response {

    private List<Data> result;

    public List<Data> getResult() {
        return result;
    }

    public class Data {
        private long id;
        @SerializedName("province_id")
        private long provinceId;
        /**
         * The key is city_name, but the value is exposed as title through getTitle.
         */
        @SerializedName("city_name")
        private String title;

        public long getId() {
            return id;
        }

        public long getProvinceId() {
            return provinceId;
        }

        public String getTitle() {
            return title;
        }
    }
}
