/*
 * Carries one contact in the server's JSON shape and converts it to and from the stored Contact
 * entity. toContact resolves the owning User, reuses a matching stored contact or makes a new one,
 * copies the fields and stores it. toContactWithoutCheck builds an unsaved Contact for a given
 * user, and fromContact goes the other way. Keys map through SerializedName, with
 * mobile_1/mobile_2 and phone_1/phone_2 holding the first and second numbers.
 */
package com.calmemex.android.api.contact;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.UserType;

import java.util.ArrayList;
import java.util.List;

public class ContactModel {
    @SerializedName("name_family")
    private String fullName;
    @SerializedName("mobile_1")
    private String firstMobile;
    @SerializedName("mobile_2")
    private String secondMobile;
    @SerializedName("phone_1")
    private String firstPhone;
    @SerializedName("phone_2")
    private String secondPhone;
    @SerializedName("_id")
    private String serverId;
    @SerializedName("user_ref")
    private String userId;
    private String address, job;
    private List<Integer> type;
    /**
     * Boxed so an absent die key stays null, which isDeleted reads as false.
     */
    @SerializedName("die")
    private Boolean deleted;

    public static ContactModel getInstance() {
        return new ContactModel();
    }

    public String getFirstMobile() {
        return this.firstMobile;
    }

    public String getFirstPhone() {
        return this.firstPhone;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getSecondMobile() {
        return this.secondMobile;
    }

    public String getSecondPhone() {
        return this.secondPhone;
    }

    public String getServerId() {
        return this.serverId;
    }

    public List<Integer> getType() {
        return this.type;
    }

    public void setType(List<Integer> type) {
        this.type = type;
    }

    public ContactModel setAddress(String address) {
        this.address = address;

        return this;
    }

    public ContactModel setFirstMobile(String firstMobile) {
        this.firstMobile = firstMobile;

        return this;
    }

    public ContactModel setFirstPhone(String firstPhone) {
        this.firstPhone = firstPhone;

        return this;
    }

    public ContactModel setFullName(String fullName) {
        this.fullName = fullName;

        return this;
    }

    public ContactModel setSecondMobile(String secondMobile) {
        this.secondMobile = secondMobile;

        return this;
    }

    public ContactModel setSecondPhone(String secondPhone) {
        this.secondPhone = secondPhone;

        return this;
    }

    public ContactModel setServerId(String serverId) {
        this.serverId = serverId;

        return this;
    }

    /**
     * Picks the owner first. A userId other than the current user's server id is looked up as a
     * USER. A null userId, the current user's own id, or a failed lookup all fall back to the
     * current user's root user. So a contact whose user_ref equals User.getCurrentServerId()
     * always goes to getRootUser().
     */
    public Contact toContact() {
        User user;
        if (this.userId != null && !this.userId.equals(User.getCurrentServerId()))
            user = User.findByServerIdAndType(this.userId, UserType.USER);
        else
            user = User.getCurrentUser().getRootUser();
        if (user == null)
            user = User.getCurrentUser().getRootUser();

        // Reuse a stored contact (by mobile and user, then by server id) before creating a new one
        Contact contact = Contact.findByMobileAndUser(this.firstMobile, user.id);
        if (contact == null)
            contact = Contact.findByServerId(this.serverId);
        if (contact == null)
            contact = new Contact();

        // Fields are overwritten on a reused entity, while types are applied one by one through
        // addType rather than replaced; the type list must be non-null here.
        contact.serverId = this.serverId;
        for (Integer type : this.type)
            contact.addType(type);
        contact.fullName = this.fullName;
        contact.mobile = this.firstMobile;
        contact.secondaryMobile = this.secondMobile;
        contact.phone = this.firstPhone;
        contact.secondaryPhone = this.secondPhone;
        contact.address = this.address;
        contact.job = this.job;
        contact.user.setTarget(user);
        // Stores the contact before returning it, which toContactWithoutCheck does not do.
        contact.put();

        return contact;
    }

    /**
     * Fills this model from a stored Contact. Type strings are parsed with Integer.parseInt and
     * empty ones are skipped, so a typeList of "1", "", "3" becomes [1, 3]. userId comes from the
     * owner's root server id, so the user relation must have a target.
     */
    public ContactModel fromContact(Contact contact) {
        this.serverId = contact.serverId;
        List<Integer> typeList = new ArrayList<>();
        if (contact.typeList != null)
            for (String type : contact.typeList)
                if (type.length() > 0)
                    typeList.add(Integer.parseInt(type));
        this.type = typeList;
        this.fullName = contact.fullName;
        this.firstMobile = contact.mobile;
        this.secondMobile = contact.secondaryMobile;
        this.firstPhone = contact.phone;
        this.secondPhone = contact.secondaryPhone;
        this.address = contact.address;
        this.userId = contact.user.getTarget().getRootServerId();
        this.job = contact.job;

        return this;
    }

    public boolean isDeleted() {
        return this.deleted != null && this.deleted;
    }

    /**
     * Builds a new Contact for the given user, with no lookup of existing contacts and no store
     * call; the caller decides whether to save it.
     */
    public Contact toContactWithoutCheck(User user) {
        Contact contact = new Contact();
        contact.serverId = this.serverId;
        for (Integer type : this.type)
            contact.addType(type);
        contact.fullName = this.fullName;
        contact.mobile = this.firstMobile;
        contact.secondaryMobile = this.secondMobile;
        contact.phone = this.firstPhone;
        contact.secondaryPhone = this.secondPhone;
        contact.address = this.address;
        contact.job = this.job;
        contact.user.setTarget(user);

        return contact;
    }
}
