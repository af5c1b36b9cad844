/*
 * Turns the paged initial district reply into local District entities. Each model is converted
 * with toDistrictWithoutCheck against the current user's root user, which is fetched once. Unlike
 * the contact reply, an empty list skips putList; either way the converted list is returned.
 */
package com.calmemex.android.api.initial;

import com.calmemex.android.api.district.DistrictModel;
import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.database.District;
import com.calmemex.android.database.User;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class InitialDistrictResponseModel extends BaseResponseModel {
    private Content content;

    public List<District> getList() {
        List<District> districts = new ArrayList<>();

        if (content != null && content.list != null && content.list.size() > 0) {
            User currentUser = User.getCurrentUser().getRootUser();

            for (DistrictModel districtModel : content.list)
                districts.add(districtModel.toDistrictWithoutCheck(currentUser));

            BaseEntity.putList(District.class, districts);
        }

        return districts;
    }

    public static class Content {
        private List<DistrictModel> list;
    }
}
