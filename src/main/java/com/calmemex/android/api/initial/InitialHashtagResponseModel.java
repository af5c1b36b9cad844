/*
 * Converts a response's hashtag models into HashTag entities owned by the current user's root
 * user, saves them as one batch and returns them, or returns an empty list when there are none.
 */
package com.calmemex.android.api.initial;

import com.calmemex.android.api.hashTag.HashTagModel;
import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.User;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class InitialHashtagResponseModel extends BaseResponseModel {

    private Content content;

    public List<HashTag> getList() {
        List<HashTag> list = new ArrayList<>();
        // Only the list is null-checked, so content itself must be present.
        if (content.list != null && content.list.size() > 0) {
            User me = User.getCurrentUser().getRootUser();
            for (HashTagModel hashTagModel : content.list) {
                list.add(hashTagModel.toHashTagWithoutCheck(me));
            }
            BaseEntity.save(HashTag.class, list);
        }
        return list;
    }

    public static class Content {
        private List<HashTagModel> list;

    }
}
