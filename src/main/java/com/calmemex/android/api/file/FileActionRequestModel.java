/*
 * Request body for a batch of file actions that all change the same key. It is serialized as an
 * action list together with the key and a property_id. FileActionResponseModel reads this same
 * shape back as its payload and uses the key to decide how each action is applied.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;


import java.util.ArrayList;
import java.util.List;

public class FileActionRequestModel extends BaseRequestModel {

    @SerializedName("action")
    private List<FileActionModel> actions;

    private String key;

    @SerializedName("property_id")
    private int propertyId;

    public static FileActionRequestModel getInstance() {
        return new FileActionRequestModel();
    }

    /**
     * Creates the list on first use, so an instance that never had an action added keeps a null
     * list.
     */
    public FileActionRequestModel addAction(FileActionModel action) {
        if (actions == null)
            actions = new ArrayList<>();
        actions.add(action);
        return this;
    }

    public List<FileActionModel> getActions() {
        return actions;
    }

    public String getKey() {
        return key;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public FileActionRequestModel setActions(List<FileActionModel> actions) {
        this.actions = actions;
        return this;
    }

    public FileActionRequestModel setKey(String key) {
        this.key = key;
        return this;
    }

    public FileActionRequestModel setPropertyId(int propertyId) {
        this.propertyId = propertyId;
        return this;
    }
}
