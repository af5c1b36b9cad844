/*
 * Request body carrying a reason string on top of the current user's ids that BaseRequestModel
 * fills in.
 */
package com.calmemex.android.api.media;

import com.calmemex.android.api.model.BaseRequestModel;

public class LeaveModel extends BaseRequestModel {

    private String reason;

    public static LeaveModel getInstance() {
        return new LeaveModel();
    }

    public LeaveModel setReason(String reason) {
        this.reason = reason;
        return this;
    }
}
