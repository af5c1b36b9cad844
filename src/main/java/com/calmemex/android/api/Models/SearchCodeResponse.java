/*
 * Maps a code search reply to one file's id, property type and trade type. The id is read from the
 * key id into fileID.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

public class SearchCodeResponse extends Response {
    private Data result;

    public Data getResult() {
        return result;
    }

    public class Data {
        @SerializedName("id")
        private long fileID;
        /**
         * Both types are int codes as sent; nothing here maps them to names.
         */
        @SerializedName("property_id")
        private int propertyType;
        @SerializedName("trade_id")
        private int tradeType;

        public long getFileID() {
            return fileID;
        }

        public int getPropertyType() {
            return propertyType;
        }

        public int getTradeType() {
            return tradeType;
        }
    }
}
