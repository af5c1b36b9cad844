/*
 * Response for the colleague_list route; Gson fills the list, and getList returns it as stored,
 * which may be null when the key is absent.
 */
package com.calmemex.android.api.colleague;

import com.calmemex.android.api.model.BaseResponseModel;

import java.util.List;

public class ColleagueListResponseModel extends BaseResponseModel {
    private List<ColleagueModel> list;

    public List<ColleagueModel> getList() {
        return this.list;
    }
}
