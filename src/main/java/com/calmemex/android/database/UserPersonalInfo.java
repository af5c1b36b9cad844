/*
 * Holds one account's contact details, each string optional, reached from a User through its info
 * relation and written by UserPersonalInfoCursor.
 */
package com.calmemex.android.database;

import md.BaseEntity;
import io.objectbox.annotation.Entity;

@Entity
public class UserPersonalInfo extends BaseEntity{

    public long id;

    public String email;

    public String site;

    public String address;

    public String firstMobile;

    public String secondMobile;

    public String firstPhone;

    public String secondPhone;

    /**
     * User.hasTelegramChannel treats both null and an empty string here as no channel.
     */
    public String telegramChannel;

    public String instagramPage;

    public UserPersonalInfo() {
    }

    /**
     * Sets every stored field from the given values, with id as the store key, so a loaded object
     * comes back complete.
     */
    public UserPersonalInfo(long id,
                            String email,
                            String site,
                            String address,
                            String firstMobile,
                            String secondMobile,
                            String firstPhone,
                            String secondPhone,
                            String telegramChannel,
                            String instagramPage) {
        this.id = id;
        this.email = email;
        this.site = site;
        this.address = address;
        this.firstMobile = firstMobile;
        this.secondMobile = secondMobile;
        this.firstPhone = firstPhone;
        this.secondPhone = secondPhone;
        this.telegramChannel = telegramChannel;
        this.instagramPage = instagramPage;
    }
}
