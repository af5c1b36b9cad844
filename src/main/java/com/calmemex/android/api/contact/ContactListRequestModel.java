/*
 * Request body for a paged contact listing filtered by one or more contact types, built by chained
 * calls.
 */
package com.calmemex.android.api.contact;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;

import java.util.ArrayList;
import java.util.List;

public class ContactListRequestModel extends BaseRequestModel {
    /**
     * Serialized under the key type and stays null until addType is first called.
     */
    @SerializedName("type")
    private List<Integer> types;
    private int page;

    /**
     * Creates the list on first use and appends to it. Duplicates are kept, so adding the same
     * type twice sends it twice.
     */
    public ContactListRequestModel addType(int type) {
        if (this.types == null)
            this.types = new ArrayList<>();
        this.types.add(type);

        return this;
    }

    public int getPage() {
        return this.page;
    }

    public ContactListRequestModel setPage(int page) {
        this.page = page;

        return this;
    }

    public static ContactListRequestModel getInstance() {
        return new ContactListRequestModel();
    }

    public List<Integer> getTypes() {
        return this.types;
    }
}
