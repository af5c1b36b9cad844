/*
 * Turns the paged initial contact reply into local Contact entities. The current user's root user
 * is fetched once and passed to toContactWithoutCheck for every model. The list then goes to
 * BaseEntity.putList even when empty, and a missing list returns a new empty list.
 */
package com.calmemex.android.api.initial;

import com.calmemex.android.api.contact.ContactModel;
import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.User;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class InitialContactResponseModel extends BaseResponseModel {
    private Content content;

    public List<Contact> getList() {
        List<Contact> contacts = new ArrayList<>();

        if (content != null && content.list != null) {
            User currentUser = User.getCurrentUser().getRootUser();

            for (ContactModel contactModel : content.list)
                contacts.add(contactModel.toContactWithoutCheck(currentUser));

            BaseEntity.putList(Contact.class, contacts);
        }

        return contacts;
    }

    public static class Content {
        private List<ContactModel> list;
    }
}
