/*
 * A response whose result is a single ContactItem from the Items package.
 */
package com.calmemex.android.API.Models;

import com.calmemex.android.Items.ContactItem;

public class Contact extends Response {
    private ContactItem result;

    public ContactItem getResult() {
        return result;
    }
}
