/*
 * Turns a response's remind models into Remind entities, saves them together and returns them. A
 * null content or list gives an empty list without saving.
 */
package com.calmemex.android.api.initial;

import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.api.remind.RemindModel;
import com.calmemex.android.database.Remind;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class InitialRemindResponseModel extends BaseResponseModel {

    private InitialRemindResponseModel.Content content;

    public List<Remind> getList() {
        List<Remind> list = new ArrayList<>();
        // A list that is present but empty still reaches the save call, with nothing to store.
        if (content != null && content.list != null) {
            for (RemindModel model : content.list) {
                list.add(model.toRemindWithoutCheck());
            }
            BaseEntity.save(Remind.class, list);
        }
        return list;
    }

    public static class Content {
        private List<RemindModel> list;
    }

}
