/*
 * Converts shelf models into Shelves objects through toInitialShelves, resolving references with
 * the caller's user and calmemex maps, and returns them in response order.
 */
package com.calmemex.android.api.initial;

import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.api.shelves.ShelvesModel;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.User;
import com.calmemex.android.database.Calmemex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InitialShelvesListResponseModel extends BaseResponseModel {

    private Content content;

    public List<Shelves> getList(HashMap<String, Long> userMap, HashMap<String, Calmemex> calmemexMap) {
        List<Shelves> list = new ArrayList<>();
        // With no signed-in user, the method returns an empty list before it touches content.
        if(User.getCurrentUser() == null)
            return list;
        // A null content or list also yields an empty list.
        if (content != null && content.list != null) {
            for (ShelvesModel model : content.list) {
                list.add(model.toInitialShelves(userMap, calmemexMap));
            }
        }
        return list;
    }

    public static class Content {
        private List<ShelvesModel> list;
    }


}
