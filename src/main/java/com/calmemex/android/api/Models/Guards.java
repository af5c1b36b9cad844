/*
 * Maps a list of guard records, each with a name, a phone number, and the address, trade id and
 * property id of its file. Data is static and has a getInstance factory plus setters that return
 * this. The same type can be filled by Gson from a response or built by hand in chained calls.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Guards extends Response {
    private List<Data> result;

    public List<Data> getResult() {
        return result;
    }

    public static class Data {
        /**
         * address_file feeds address and trade_id feeds dealType; the getters use the field names,
         * not the keys.
         */
        @SerializedName("address_file")
        private String address;
        @SerializedName("trade_id")
        private int dealType;
        private long id;
        @SerializedName("name_guard")
        private String name;
        @SerializedName("phone_guard")
        private String phone;
        @SerializedName("property_id")
        private int propertyType;

        /**
         * Equivalent to new Data(). The setters then chain, as in
         * Data.getInstance().setName(n).setPhone(p).
         */
        public static Data getInstance() {
            return new Data();
        }

        public String getAddress() {
            return address;
        }

        public int getDealType() {
            return dealType;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getPropertyType() {
            return propertyType;
        }

        public Data setAddress(String address) {
            this.address = address;
            return this;
        }

        public Data setDealType(int dealType) {
            this.dealType = dealType;
            return this;
        }

        public Data setId(long id) {
            this.id = id;
            return this;
        }

        public Data setName(String name) {
            this.name = name;
            return this;
        }

        public Data setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Data setPropertyType(int propertyType) {
            this.propertyType = propertyType;
            return this;
        }
    }
}
