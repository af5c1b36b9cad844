/*
 * Payload attached to a contact_remove request. It holds the removed contact's server id, its list
 * position and its type, and its setters return this so they can be chained.
 */
package com.calmemex.android.api.contact;

import com.calmemex.android.api.model.BaseListPayloadModel;

public class ContactRemovePayloadModel extends BaseListPayloadModel {
    private int type;

    public static ContactRemovePayloadModel getInstance() {
        return new ContactRemovePayloadModel();
    }

    public int getType() {
        return this.type;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    /**
     * Overridden to return this subclass, so setId can be chained into setPosition and setType.
     */
    @Override
    public ContactRemovePayloadModel setId(String id) {
        this.id = id;

        return this;
    }

    @Override
    public ContactRemovePayloadModel setPosition(int position) {
        this.position = position;

        return this;
    }

    public ContactRemovePayloadModel setType(int type) {
        this.type = type;

        return this;
    }
}
