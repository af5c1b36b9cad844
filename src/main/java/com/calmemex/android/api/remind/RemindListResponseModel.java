/*
 * Turns the note list into local Remind rows and skips notes marked deleted. A missing list yields
 * an empty result, and every call repeats the database lookups.
 */
package com.calmemex.android.api.remind;

import com.calmemex.android.database.Remind;

import java.util.ArrayList;
import java.util.List;

/** The notes of "note_list", as local rows (not saved). */
public class RemindListResponseModel {

    private List<RemindModel> list;

    public List<Remind> getList() {
        List<Remind> reminds = new ArrayList<>();
        if (list != null)
            for (RemindModel model : list)
                if (!model.isDeleted()) reminds.add(model.toRemind());
        return reminds;
    }
}
