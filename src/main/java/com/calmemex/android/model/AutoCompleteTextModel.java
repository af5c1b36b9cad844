/*
 * Turns District and HashTag records into one shape of id and title for autocomplete lists. Each
 * factory copies the record's title and id into a fresh instance from getInstance through chained
 * setters. The list versions keep input order and build a new ArrayList, so an empty input gives
 * an empty list.
 */
package com.calmemex.android.model;

import com.calmemex.android.database.District;
import com.calmemex.android.database.HashTag;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteTextModel {

    /**
     * Typed as Object so ids from either source record can be held whatever their declared type.
     */
    private Object id;
    private String title;

    public Object getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public static AutoCompleteTextModel fromDistrict(District district) {
        return getInstance().setTitle(district.title).setId(district.id);
    }

    public static List<AutoCompleteTextModel> fromDistrictList(List<District> districtList) {
        List<AutoCompleteTextModel> newList = new ArrayList<>();
        // A null list throws NullPointerException at this loop; otherwise the result has exactly
        // one entry per input item.
        for (District item : districtList) {
            newList.add(getInstance().setTitle(item.title).setId(item.id));
        }
        return newList;
    }

    public static AutoCompleteTextModel fromHashTag(HashTag hashTag) {
        return getInstance().setTitle(hashTag.title).setId(hashTag.id);
    }

    public static List<AutoCompleteTextModel> fromHashTagList(List<HashTag> list) {
        List<AutoCompleteTextModel> newList = new ArrayList<>();
        for (HashTag item : list) {
            newList.add(getInstance().setTitle(item.title).setId(item.id));
        }
        return newList;
    }

    public static AutoCompleteTextModel getInstance() {
        return new AutoCompleteTextModel();
    }

    public AutoCompleteTextModel setId(Object id) {
        this.id = id;
        return this;
    }

    public AutoCompleteTextModel setTitle(String title) {
        this.title = title;
        return this;
    }
}
