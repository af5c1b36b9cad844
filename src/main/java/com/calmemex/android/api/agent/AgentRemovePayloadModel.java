/*
 * Payload for agent remove and replace calls, adding a receiver id and an edit flag to the
 * inherited position and id.
 */
package com.calmemex.android.api.agent;

import com.calmemex.android.api.model.BaseListPayloadModel;

public class AgentRemovePayloadModel extends BaseListPayloadModel {

    private String receiverId;
    public String getReceiverId() {
        return receiverId;
    }

    private boolean edit;
    public boolean isEdit() {
        return edit;
    }

    public static AgentRemovePayloadModel getInstance() {
        return new AgentRemovePayloadModel();
    }

    /**
     * Overridden only to return this subtype, so a chain can go on to setReceiverId and setEdit.
     */
    @Override
    public AgentRemovePayloadModel setPosition(int position) {
        this.position = position;
        return this;
    }

    @Override
    public AgentRemovePayloadModel setId(String id) {
        this.id = id;
        return this;
    }

    public AgentRemovePayloadModel setReceiverId(String receiverId) {
        this.receiverId = receiverId;
        return this;
    }

    /**
     * The Boolean argument is unboxed; removeAgent never calls this, so its payload keeps edit
     * false.
     */
    public AgentRemovePayloadModel setEdit(Boolean edit) {
        this.edit = edit;
        return this;
    }
}
