/*
 * Reply to the district create, edit and remove events. Its content part holds the affected
 * district, read from result, and an exist flag; alongside it sits a list payload with a position
 * and id.
 */
package com.calmemex.android.api.district;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;


public class DistrictResponseModel extends BaseResponseModel {

    private Content content;

    private BaseListPayloadModel payload;

    public Content getContent() {
        return content;
    }

    public BaseListPayloadModel getPayload() {
        return payload;
    }

    public static class Content {

        @SerializedName("result")
        private DistrictModel district;

        private boolean exist;

        public DistrictModel getDistrict() {
            return district;
        }

        /**
         * Returns the result's serverId, or null when the reply carried no district.
         */
        public String getId() {
            return district != null ? district.getServerId() : null;
        }

        /**
         * isEdited and isRemoved give the same answer: true exactly when a result district is
         * present.
         */
        public boolean isEdited() {
            return district != null;
        }

        public boolean isExist() {
            return exist;
        }

        public boolean isRemoved() {
            return district != null;
        }
    }
}
