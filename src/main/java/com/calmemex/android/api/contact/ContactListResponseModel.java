/*
 * Wraps the contact_list response. getList turns each ContactModel into a Contact through
 * toContact, which stores each one, so reading the list writes to local storage.
 */
package com.calmemex.android.api.contact;

import com.calmemex.android.database.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactListResponseModel {
    private List<ContactModel> list;

    public List<Contact> getList() {
        // A new list is built on every call, so calling getList twice converts and stores every
        // entry again.
        List<Contact> contacts = new ArrayList<>();
        for (ContactModel model : this.list)
            contacts.add(model.toContact());

        return contacts;
    }

    public ContactListResponseModel setList(List<ContactModel> list) {
        this.list = list;

        return this;
    }
}
