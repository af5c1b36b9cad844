/*
 * Converts the received hashtag models into local HashTag entities with toHashTag and hands them
 * to BaseEntity.putList. Each getList call repeats both steps, and an empty or missing list skips
 * putList and returns an empty list.
 */
package com.calmemex.android.api.hashTag;

import com.calmemex.android.database.HashTag;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class HashTagListResponseModel {
    private List<HashTagModel> list;

    public List<HashTag> getList() {
        List<HashTag> items = new ArrayList<>();

        if (list != null && list.size() > 0) {
            for (HashTagModel model : list)
                items.add(model.toHashTag());

            BaseEntity.putList(HashTag.class, items);
        }

        return items;
    }
}
