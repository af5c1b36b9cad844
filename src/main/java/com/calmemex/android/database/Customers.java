/*
 * Plain data holder for one customer record: a nullable Long id, six strings and an int type, with
 * a getter and setter for each and no logic beyond assignment.
 */
package com.calmemex.android.Database;

/**
 * Entity mapped to table "CUSTOMERS" (CustomersDao).
 */
public class Customers {

    /**
     * Boxed, so it can be null. The no-argument constructor leaves it null and leaves type at 0.
     */
    private Long id;
    private String fullName;
    private String mobile;
    private String secondMobile;
    private String phone;
    private String secondPhone;
    private String address;
    /**
     * Primitive, so it defaults to 0 and is never null.
     */
    private int type;

    public Customers() {
    }

    /**
     * Sets every field in one call. The arguments run id, name, mobile, second mobile, phone,
     * second phone, address, type, so callers must keep the four same-typed number strings in this
     * order.
     */
    public Customers(Long id, String fullName, String mobile, String secondMobile, String phone, String secondPhone, String address, int type) {
        this.id = id;
        this.fullName = fullName;
        this.mobile = mobile;
        this.secondMobile = secondMobile;
        this.phone = phone;
        this.secondPhone = secondPhone;
        this.address = address;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSecondMobile() {
        return secondMobile;
    }

    public void setSecondMobile(String secondMobile) {
        this.secondMobile = secondMobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSecondPhone() {
        return secondPhone;
    }

    public void setSecondPhone(String secondPhone) {
        this.secondPhone = secondPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
