/*
 * Sends contact requests through the inherited emit helpers: listing by type and page, creating,
 * editing and removing. Create and edit send a request built from a stored Contact with an empty
 * Object payload. Removal sends a payload carrying the id, list position and type, whose class
 * matches the payload field of ContactResponseModel.
 */
package com.calmemex.android.api.contact;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.database.Contact;

public class ContactController extends Controller {
    public ContactController(Activity activity) {
        super(activity);
    }

    public void getContacts(int type, int page) {
        String route = "contact_list";
        // Only one type is added, so the request's type list holds exactly that value.
        emit(route, ContactListRequestModel.getInstance().addType(type).setPage(page), ContactListResponseModel.class);
    }

    public void createContact(Contact contact) {
        String route = "contact_create";
        emitWithPayload(route, ContactRequestModel.fromContact(contact), new Object(), ContactResponseModel.class);
    }

    public void editContact(Contact contact){
        String route = "contact_edit";
        emitWithPayload(route, ContactRequestModel.fromContact(contact), new Object(), ContactResponseModel.class);
    }

    public void deleteContact(String id, int type, int position) {
        String route = "contact_remove";

        emitWithPayload(route,
                ContactRequestModel.getInstance().setContactId(id).setType(type),
                ContactRemovePayloadModel.getInstance().setId(id).setPosition(position).setType(type),
                ContactResponseModel.class);
    }
}
