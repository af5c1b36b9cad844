/*
 * Models a server reply that carries one user profile, which Gson places in the nested Data object
 * from the result key. Fields whose JSON keys differ from their Java names are renamed through
 * SerializedName. Display fields also carry MaterialIcon and FieldOrder annotations, and several
 * carry Editable2. Data mostly holds plain getters. Its three expiry methods each parse the stored
 * expiry string again on every call, with no caching. Only balance, image and the map coordinates
 * can be changed after parsing.
 */
package com.calmemex.android.API.Models;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.annotations.Editable2;
import com.calmemex.android.annotations.FieldOrder;
import com.calmemex.android.annotations.MaterialIcon;
import com.calmemex.android.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class User extends Response {

    /**
     * Set by Gson from the reply's result key; getResult hands back this same object, so edits
     * through Data's setters show up for every holder of it.
     */
    private Data result;

    public Data getResult() {
        return this.result;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing User; its fields are
     * filled by Gson, not by any constructor shown here.
     */
    public class Data {

        private long id;
        @SerializedName("name_family")
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.ACCOUNT)
        @FieldOrder(1)
        private String fullName;
        @SerializedName("code_ozviat")
        @Editable2
        private String accountNumber;
        @SerializedName("business_name")
        @Editable2
        private String businessName;
        /**
         * Boxed, so a missing or null city_id reaches callers of getCityId as null.
         */
        @SerializedName("city_id")
        @Editable2
        private Long cityId;
        @SerializedName("city_name")
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.CITY)
        @FieldOrder(8)
        private String cityName;
        @SerializedName("img1")
        @Editable2
        private String image;
        /**
         * Boxed so a null agent_id can be stored; getAgentId converts that case to 0.
         */
        @SerializedName("agent_id")
        private Long agentId;
        @Editable2
        private String username;
        @SerializedName("type_manger")
        @Editable2
        private int type;
        /**
         * Raw text from the server that the expiry methods read. It must be non-null and at least
         * ten characters long, or substring throws, and that exception is not caught.
         */
        @SerializedName("date_expire")
        private String expireDate;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.EMAIL)
        @FieldOrder(9)
        private String email;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.MAP_MARKER)
        @FieldOrder(11)
        private String address;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.INTERNET_EXPLORER)
        @FieldOrder(10)
        private String site;
        /**
         * Boxed, so getBalance can return null when total_wallt is absent, and setBalance accepts
         * null.
         */
        @SerializedName("total_wallt")
        private Long balance;
        @SerializedName("map_x")
        private float mapX;
        @SerializedName("map_y")
        private float mapY;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.CELLPHONE_ANDROID)
        @FieldOrder(2)
        @SerializedName("mobile")
        private String firstMobile;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.CELLPHONE_ANDROID)
        @FieldOrder(3)
        @SerializedName("mobile2")
        private String secondMobile;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.CELLPHONE_ANDROID)
        @FieldOrder(4)
        @SerializedName("mobile1")
        private String thirdMobile;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.CELLPHONE_ANDROID)
        @FieldOrder(5)
        @SerializedName("mobile3")
        private String forthMobile;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.PHONE)
        @FieldOrder(6)
        @SerializedName("phone")
        private String firstPhone;
        @MaterialIcon(icon = MaterialDrawableBuilder.IconValue.PHONE)
        @FieldOrder(7)
        @SerializedName("phone1")
        private String secondPhone;
        /**
         * Read through hasPorted; a missing offline key leaves the primitive default false.
         */
        @SerializedName("offline")
        private boolean ported;


        public String getAccountNumber() {
            return accountNumber;
        }

        public String getAddress() {
            return address;
        }

        public long getAgentId() {
            // A null check comes before unboxing, so a null agent id returns 0 and does not throw
            // NullPointerException.
            return agentId != null ? agentId : 0;
        }

        public Long getBalance() {
            return balance;
        }

        public String getBusinessName() {
            return businessName;
        }

        public Long getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getEmail() {
            return email;
        }

        public String getExpireDate() {
            // The calendar starts at the current time. If parsing fails, the exception is only
            // printed and this current time is what gets converted.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // substring(0, 10) keeps only the year-month-day part, so any trailing time of day
                // is dropped and the calendar lands on local midnight of that day.
                cal.setTime(format.parse(this.expireDate.substring(0, 10)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The midnight millis go to AppUtils.toPersianDate, and the text from its format() is
            // returned.
            return AppUtils.toPersianDate(cal.getTimeInMillis()).format();
        }

        /**
         * Parses exactly as getExpireDate does but returns epoch millis. On a parse failure the
         * result is the moment of this call.
         */
        public long getExpireDateInMillis() {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                cal.setTime(format.parse(this.expireDate.substring(0, 10)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return cal.getTimeInMillis();
        }

        public String getFirstMobile() {
            return firstMobile;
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

        public float getMapX() {
            return mapX;
        }

        public float getMapY() {
            return mapY;
        }

        public String getSecondMobile() {
            return secondMobile;
        }

        public String getSecondPhone() {
            return secondPhone;
        }

        public String getSite() {
            return site;
        }

        public String getThirdMobile() {
            return thirdMobile;
        }

        public int getType() {
            return type;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Uses the same midnight parsing, so an account whose stored day is today counts as
         * expired from the very start of that day, because midnight is at or before now.
         */
        public boolean hasExpired() {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                cal.setTime(format.parse(this.expireDate.substring(0, 10)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return cal.getTimeInMillis() <= System.currentTimeMillis();
        }

        public boolean hasPorted() {
            return ported;
        }

        /**
         * The setters do no validation. For example, setBalance(null) is accepted, and setMapX
         * takes any float.
         */
        public void setBalance(Long balance) {
            this.balance = balance;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMapX(float mapX) {
            this.mapX = mapX;
        }

        public void setMapY(float mapY) {
            this.mapY = mapY;
        }
    }
}
