package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShelfCalmemex extends Response {
    private Data result;

    public Data getResult() {
        return result;
    }

    /**
     * Holds the shelf list and the calmemex list side by side. The getters use plural names while
     * the keys are singular.
     */
    public class Data {
        @SerializedName("shelfCalmemex")
        private List<com.calmemex.android.API.RequestModels.Shelf> shelfCalmemex;
        @SerializedName("calmemex")
        private List<Zoonkan.Data> calmemex;

        public List<com.calmemex.android.API.RequestModels.Shelf> getShelfZoonckans() {
            return shelfCalmemex;
        }

        public List<Zoonkan.Data> getZoonkans() {
            return calmemex;
        }
    }
}
