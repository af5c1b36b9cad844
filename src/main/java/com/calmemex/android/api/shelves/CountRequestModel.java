package com.calmemex.android.api.shelves;

import com.calmemex.android.api.model.BaseRequestModel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Asks for the badge counts ("count"); map names the counts wanted. */
public class CountRequestModel extends BaseRequestModel {

    private Map<String, Boolean> map;

    public static CountRequestModel getInstance() {
        return new CountRequestModel();
    }

    /** Asks for every count that the screens show: colleagues, conversations and tasks. */
    public CountRequestModel setMap() {
        map = new LinkedHashMap<>();
        map.put("colleague", true);
        map.put("conversation", true);
        map.put("task", true);
        return this;
    }
}
