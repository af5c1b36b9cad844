/*
 * Turns the response's calmemex models into Calmemex entities, with user references resolved
 * through the caller's map, then persists them as one batch and returns them.
 */
package com.calmemex.android.api.initial;

import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.api.calmemex.CalmemexModel;
import com.calmemex.android.database.Calmemex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.BaseEntity;

public class InitialCalmemexListResponseModel extends BaseResponseModel {

    private Content content;

    public List<Calmemex> getList(HashMap<String, Long> userMap) {
        List<Calmemex> list = new ArrayList<>();
        // A null content, a null list or an empty list skips both conversion and saving, so an
        // empty list is returned.
        if (content != null && content.list != null && content.list.size() > 0) {
            for (CalmemexModel model : content.list) {
                list.add(model.toInitialCalmemex(userMap));
            }
            BaseEntity.save(Calmemex.class, list);
        }
        return list;
    }


    public static class Content {
        private List<CalmemexModel> list;

    }
}
