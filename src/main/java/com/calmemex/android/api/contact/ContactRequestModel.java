/*
 * Request body for creating, editing or removing a contact, keyed to the server's field names
 * through SerializedName. fromContact copies a stored Contact's server id and details for create
 * and edit. Removal builds an instance through getInstance with only contactId and type set.
 */
package com.calmemex.android.api.contact;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.database.Contact;
import com.calmemex.android.enums.ContactType;

public class ContactRequestModel extends BaseRequestModel {
    @SerializedName("user_ref")
    private String userId;
    private String address, job;
    @SerializedName("name_family")
    private String fullName;
    @SerializedName("contact_id")
    private String contactId;
    private int type;
    @SerializedName("mobile_1")
    private String firstMobile;
    @SerializedName("phone_1")
    private String firstPhone;
    @SerializedName("mobile_2")
    private String secondMobile;
    @SerializedName("phone_2")
    private String secondPhone;

    public static ContactRequestModel getInstance() {
        return new ContactRequestModel();
    }

    public ContactRequestModel setContactId(String contactId) {
        this.contactId = contactId;

        return this;
    }

    public ContactRequestModel setType(int type) {
        this.type = type;

        return this;
    }

    /**
     * Always sets type to ContactType.OTHER's value, whatever types the Contact holds, and leaves
     * userId unset; contactId is taken from the contact's serverId.
     */
    public static ContactRequestModel fromContact(Contact contact){
        ContactRequestModel model = new ContactRequestModel();
        model.contactId = contact.serverId;
        model.address = contact.address;
        model.fullName = contact.fullName;
        model.type = ContactType.OTHER.getValue();
        model.job = contact.job;
        model.firstMobile = contact.mobile;
        model.secondMobile = contact.secondaryMobile;
        model.firstPhone = contact.phone;
        model.secondPhone = contact.secondaryPhone;

        return model;
    }
}
