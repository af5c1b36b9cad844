/*
 * Maps a list of colleague records whose fields carry both Gson key names and the app's own
 * FieldOrder, MaterialIcon and Editable2 annotations. The phone keys and field names do not line
 * up: mobile1 fills thirdMobile, mobile2 fills secondMobile, mobile3 fills forthMobile, phone
 * fills firstPhone and phone1 fills secondPhone. Code that needs the value of a given key must use
 * the matching getter.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.annotations.Editable2;
import com.calmemex.android.annotations.FieldOrder;
import com.calmemex.android.annotations.MaterialIcon;

import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class Colleague extends Response {
    private List<Data> result;

    public List<Data> getResult() {
        return result;
    }

    public class Data {
        /**
         * The FieldOrder values in this class are 1, 3, 4, 5, 6, 7 and 11. They have gaps and do
         * not follow the order in which the fields are declared.
         */
        @FieldOrder(11)
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.MAP_MARKER)
        private String address;
        /**
         * This is a boxed Integer, so it stays null when adCooperatorCount is absent, whereas the
         * primitive id defaults to 0.
         */
        @SerializedName("adCooperatorCount")
        private Integer adsCount;
        /**
         * businessName and image carry Editable2 but no FieldOrder or MaterialIcon. address has
         * FieldOrder and MaterialIcon but no key rename, so it reads the key address.
         */
        @SerializedName("business_name")
        @Editable2
        private String businessName;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.PHONE)
        @SerializedName("phone")
        @FieldOrder(6)
        private String firstPhone;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.CELLPHONE_ANDROID)
        @SerializedName("mobile3")
        @FieldOrder(5)
        private String forthMobile;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.ACCOUNT)
        @SerializedName("name_family")
        @FieldOrder(1)
        private String fullName;
        private long id;
        @SerializedName("img1")
        @Editable2
        private String image;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.CELLPHONE_ANDROID)
        @SerializedName("mobile2")
        @FieldOrder(3)
        private String secondMobile;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.PHONE)
        @SerializedName("phone1")
        @FieldOrder(7)
        private String secondPhone;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.CELLPHONE_ANDROID)
        @SerializedName("mobile1")
        @FieldOrder(4)
        private String thirdMobile;

        public String getAddress() {
            return address;
        }

        public Integer getAdsCount() {
            return adsCount;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getFirstPhone() {
            return firstPhone;
        }

        public String getForthMobile() {
            return forthMobile;
        }

        public String getFullName() {
            return fullName;
        }

        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getSecondMobile() {
            return secondMobile;
        }

        public String getSecondPhone() {
            return secondPhone;
        }

        public String getThirdMobile() {
            return thirdMobile;
        }
    }
}
