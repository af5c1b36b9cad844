/*
 * One place from a geocoding search, filled by Gson from one element of a JSON array; the key
 * "display_name" feeds displayName and "lon" feeds lng. The nested Address holds the place's
 * parts, and its getDisplayName builds a short label from them.
 */
package com.calmemex.android.lib.osm;

import com.google.gson.annotations.SerializedName;

public class AddressModel {

    @SerializedName("display_name")
    private String displayName;
    private Address address;
    /**
     * Gson leaves lat and lng at 0.0 when the JSON lacks them.
     */
    private double lat;
    @SerializedName("lon")
    private double lng;

    public Address getAddress() {
        return address;
    }

    public String getDisplayName() {
        return displayName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public static class Address {
        private String city;
        private String country;
        private String country_code;
        private String county;
        private String district;
        private String hamlet;
        private String neighbourhood;
        private String quarter;
        private String road;
        private String state;
        private String suburb;
        private String village;

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getCounty() {
            return county;
        }

        public String getDistrict() {
            return district;
        }

        public String getNeighbourhood() {
            return neighbourhood;
        }

        public String getQuarter() {
            return quarter;
        }

        public String getRoad() {
            return road;
        }

        public String getState() {
            return state;
        }

        public String getSuburb() {
            return suburb;
        }

        /**
         * The label is neighbourhood, else district, then " - " and the first non-null of road,
         * hamlet and village. Example: neighbourhood "Park", road null, hamlet "Oak" gives "Park -
         * Oak". With all three null only the first part remains, and if district is also null,
         * Java's string concatenation writes "null".
         */
        public String getDisplayName() {
            String result = "";
            if (neighbourhood != null) result += neighbourhood;
            else
                result += district;

            if (road != null) result += " - " + road;
            else if (hamlet != null) result += " - " + hamlet;
            else if (village != null) result += " - " + village;

            return result;
        }
    }
}
