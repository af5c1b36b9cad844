/*
 * Maps a list of payment transactions, each with an id, a total price, a date, a title and an
 * authority code.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Transaction extends Response {
    private List<Data> result;

    public List<Data> getResult() {
        return result;
    }

    public class Data {
        @SerializedName("total_price")
        private long amount;
        /**
         * The keys are date_presian and titel exactly as spelled, and they fill date and name.
         */
        @SerializedName("date_presian")
        private String date;
        private int id;
        @SerializedName("titel")
        private String name;
        /**
         * The authority key is exposed as trackingNumber.
         */
        @SerializedName("authority")
        private String trackingNumber;

        public long getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTrackingNumber() {
            return trackingNumber;
        }
    }
}
