/*
 * Holds three long timestamps, create, expire and register, with chained setters. The name matches
 * java.util.Date, so code that uses both must qualify one of them.
 */
package com.calmemex.android.api.model;

public class Date {

    private long create;

    private long expire;

    private long register;

    public static Date getInstance() {
        return new Date();
    }

    public long getCreate() {
        return this.create;
    }

    public long getExpire() {
        return this.expire;
    }

    public long getRegister() {
        return this.register;
    }

    public Date setCreate(long create) {
        this.create = create;
        return this;
    }

    public Date setExpire(long expire) {
        this.expire = expire;
        return this;
    }

    public Date setRegister(long register) {
        this.register = register;
        return this;
    }
}
