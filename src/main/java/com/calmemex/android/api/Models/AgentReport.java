/*
 * Carries an agent report as one result object of eighteen integer counts. There is a customer
 * count and a property count for each of nine categories: apartment, comespace, estate, house,
 * land, office, old house, store and villa. Gson fills each int from the key in its
 * @SerializedName. A missing key leaves the count at 0, so a zero can mean either none or not
 * sent. Nothing here sums or derives values; the getters only read.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

public class AgentReport extends Response {
    /**
     * This is a single object rather than a list, so getResult is null when the response has no
     * result key.
     */
    private Data result;

    public Data getResult() {
        return result;
    }

    public class Data {
        /**
         * Except for the store customer count, each key matches its field name exactly, so
         * renaming a field here keeps the JSON key unchanged.
         */
        @SerializedName("apartmentCustomercount")
        private int apartmentCustomercount;
        @SerializedName("apartmentPropertycount")
        private int apartmentPropertycount;
        @SerializedName("comespaceCustomercount")
        private int comespaceCustomercount;
        @SerializedName("comespacePropertycount")
        private int comespacePropertycount;
        @SerializedName("estateCustomercount")
        private int estateCustomercount;
        @SerializedName("estatePropertycount")
        private int estatePropertycount;
        @SerializedName("houseCustomercount")
        private int houseCustomercount;
        @SerializedName("housePropertycount")
        private int housePropertycount;
        @SerializedName("landCustomercount")
        private int landCustomercount;
        @SerializedName("landPropertycount")
        private int landPropertycount;
        @SerializedName("officeCustomercount")
        private int officeCustomercount;
        @SerializedName("officePropertycount")
        private int officePropertycount;
        @SerializedName("oldHouseCustomercount")
        private int oldHouseCustomercount;
        @SerializedName("oldHousePropertycount")
        private int oldHousePropertycount;
        /**
         * This is read from the key storetCustomercount, spelled with a t that storePropertycount
         * lacks. A response that sends storeCustomercount instead leaves this count at 0.
         */
        @SerializedName("storetCustomercount")
        private int storeCustomercount;
        @SerializedName("storePropertycount")
        private int storePropertycount;
        @SerializedName("villaCustomercount")
        private int villaCustomercount;
        @SerializedName("villaPropertycount")
        private int villaPropertycount;

        /**
         * The getters pair up by category, customer count then property count, in the same order
         * as the fields.
         */
        public int getApartmentCustomercount() {
            return apartmentCustomercount;
        }

        public int getApartmentPropertycount() {
            return apartmentPropertycount;
        }

        public int getComespaceCustomercount() {
            return comespaceCustomercount;
        }

        public int getComespacePropertycount() {
            return comespacePropertycount;
        }

        public int getEstateCustomercount() {
            return estateCustomercount;
        }

        public int getEstatePropertycount() {
            return estatePropertycount;
        }

        public int getHouseCustomercount() {
            return houseCustomercount;
        }

        public int getHousePropertycount() {
            return housePropertycount;
        }

        public int getLandCustomercount() {
            return landCustomercount;
        }

        public int getLandPropertycount() {
            return landPropertycount;
        }

        public int getOfficeCustomercount() {
            return officeCustomercount;
        }

        public int getOfficePropertycount() {
            return officePropertycount;
        }

        public int getOldHouseCustomercount() {
            return oldHouseCustomercount;
        }

        public int getOldHousePropertycount() {
            return oldHousePropertycount;
        }

        /**
         * Returns the value read from the key storetCustomercount.
         */
        public int getStoreCustomercount() {
            return storeCustomercount;
        }

        public int getStorePropertycount() {
            return storePropertycount;
        }

        public int getVillaCustomercount() {
            return villaCustomercount;
        }

        public int getVillaPropertycount() {
            return villaPropertycount;
        }
    }
}
