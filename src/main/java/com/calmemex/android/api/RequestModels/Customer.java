/*
 * Gson-mapped customer record with a name, address, job, deal type and up to seven phone numbers.
 * getInstance returns an empty object, and each setter returns this so a caller can chain them.
 * The getters hand back the stored values unchanged.
 */
package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;

public class Customer
{
    /**
     * Primitive, so id and dealType default to 0 and are always written to JSON.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("name_family")
    private String fullName;

    /**
     * Key phone fills mainPhone and key mobile fills MainMobile further down; phone1 and mobile1
     * to mobile3 fill the numbered fields.
     */
    @SerializedName("phone")
    private String mainPhone;

    @SerializedName("phone1")
    private String firstPhone;

    @SerializedName("mobile1")
    private String firstMobile;

    @SerializedName("mobile2")
    private String secondMobile;

    @SerializedName("mobile3")
    private String thirdMobile;

    @SerializedName("address")
    private String address;

    /**
     * Capitalized field; Gson still reads and writes it under mobile.
     */
    @SerializedName("mobile")
    private String MainMobile;

    /**
     * Key type, not trade_id as in Apartment and FileAgentPin, carries the deal type here.
     */
    @SerializedName("type")
    private int dealType;

    /**
     * No annotation, so Gson uses job as its key.
     */
    private String job;

    public static Customer getInstance()
    {
        return new Customer();
    }

    public String getAddress() {
        return address;
    }

    public int getDealType() {
        return dealType;
    }

    public String getFirstMobile() {
        return firstMobile;
    }

    public String getFirstPhone() {
        return firstPhone;
    }

    public String getFullName() {
        return fullName;
    }

    public long getId() {
        return id;
    }

    public String getJob() {
        return job;
    }

    public String getMainMobile() {
        return MainMobile;
    }

    public String getMainPhone() {
        return mainPhone;
    }

    public String getSecondMobile() {
        return secondMobile;
    }

    public String getThirdMobile() {
        return thirdMobile;
    }

    public Customer setAddress(String address) {
        this.address = address;
        return this;
    }

    public Customer setDealType(int dealType) {
        this.dealType = dealType;
        return this;
    }

    public Customer setFirstMobile(String firstMobile) {
        this.firstMobile = firstMobile;
        return this;
    }

    public Customer setFirstPhone(String firstPhone) {
        this.firstPhone = firstPhone;
        return this;
    }

    public Customer setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public Customer setId(long id) {
        this.id = id;
        return this;
    }

    public Customer setJob(String job) {
        this.job = job;
        return this;
    }

    /**
     * The field is capitalized, so the parameter doesn't shadow it and the assignment needs no
     * this.
     */
    public Customer setMainMobile(String mainMobile) {
        MainMobile = mainMobile;
        return this;
    }

    public Customer setMainPhone(String mainPhone) {
        this.mainPhone = mainPhone;
        return this;
    }

    public Customer setSecondMobile(String secondMobile) {
        this.secondMobile = secondMobile;
        return this;
    }

    public Customer setThirdMobile(String thirdMobile) {
        this.thirdMobile = thirdMobile;
        return this;
    }
}
