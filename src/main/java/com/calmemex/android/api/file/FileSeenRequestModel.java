/*
 * Request body listing file codes to mark as seen, tagged with the current user's server id.
 */
package com.calmemex.android.api.file;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.database.User;


import java.util.ArrayList;
import java.util.List;

public class FileSeenRequestModel extends BaseRequestModel {
    @SerializedName(value = "code")
    private List<Long> codes;

    public static FileSeenRequestModel getInstance() {
        FileSeenRequestModel model = new FileSeenRequestModel();
        return model;
    }

    /**
     * Creates the list on first use and returns this so calls can be chained; duplicate codes are
     * kept.
     */
    public FileSeenRequestModel addCode(long code) {
        if (codes == null) {
            codes = new ArrayList<>();
        }
        codes.add(code);
        return this;
    }

    @Override
    public void init() {
        super.init();
        User user = User.getCurrentUser();
        if (user != null) {
            userId = user.serverId;
        }
    }

    public void setCodes(List<Long> codes) {
        this.codes = codes;
    }
}
