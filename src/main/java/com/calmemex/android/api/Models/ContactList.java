/*
 * A response whose result is a list of ContactItem entries, the list form of Contact.
 */
package com.calmemex.android.API.Models;

import com.calmemex.android.Items.ContactItem;

import java.util.List;

public class ContactList extends Response {
    private List<ContactItem> result;

    public List<ContactItem> getResult() {
        return result;
    }
}
