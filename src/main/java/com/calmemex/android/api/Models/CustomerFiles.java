/*
 * Maps a list of customer file entries. Each entry nests a Customer, holding a name and an id,
 * under the key file. Beside it sit an agent pin, an image, a match count and a tag.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerFiles extends Response {

    private List<Data> result;

    public List<Data> getResult() {
        return result;
    }

    public class Customer {
        @SerializedName("name_family")
        private String fullName;
        @SerializedName("customer_id")
        private Long id;

        public String getFullName() {
            return fullName;
        }

        public Long getId() {
            return id;
        }
    }

    public class Data {

        @SerializedName("_pin_agent")
        private int agentPin;
        @SerializedName("file")
        private Customer customer;
        @SerializedName("_image")
        private String image;
        @SerializedName("_countmattch")
        private Integer matchedCount;
        /**
         * It has no annotation, so Gson reads it from the key tag.
         */
        private int tag;

        public Customer getCustomer() {
            return customer;
        }

    }
}
