/*
 * Maps a list of payment plans, each with a price, a price_off value, an id and a cycle length in
 * days.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Premium extends Response {
    private List<Data> result;

    public List<Data> getResult() {
        return result;
    }

    public static class Data {

        @SerializedName("price")
        private long amount;
        private long id;
        @SerializedName("price_off")
        private int off;
        @SerializedName("cycle")
        private int periodDays;

        public long getAmount() {
            return amount;
        }

        /**
         * Returns the price_off value widened from int to long, with no arithmetic on amount.
         */
        public long getDiscountedAmount() {
            return off;
        }

        public long getId() {
            return id;
        }

        public int getPeriodDays() {
            return periodDays;
        }

        /**
         * Uses integer division by 30, so 90 days gives 3, 45 gives 1 and 29 gives 0.
         */
        public int getPeriodMonth() {
            return periodDays / 30;
        }

        /**
         * The setters return this, so a plan can be built in one chain.
         */
        public Data setAmount(long amount) {
            this.amount = amount;
            return this;
        }

        public Data setId(long id) {
            this.id = id;
            return this;
        }

        public Data setOff(int off) {
            this.off = off;
            return this;
        }

        public Data setPeriodDays(int periodDays) {
            this.periodDays = periodDays;
            return this;
        }
    }
}
