/*
 * Attaches received file activities to their local File entities, hands the touched files to
 * BaseEntity.putList, and returns the raw activity list. A map from file id to position in files
 * makes sure each found file is added once.
 */
package com.calmemex.android.api.initial;

import com.calmemex.android.api.fileActivity.FileActivityModel;
import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.database.File;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.BaseEntity;

public class InitialFileActivityResponseModel extends BaseResponseModel {
    private Content content;

    public List<FileActivityModel> getList() {
        if (content != null && content.list != null) {
            List<File> files = new ArrayList<>();
            HashMap<String, Integer> listById = new HashMap<>();

            for (FileActivityModel fileActivityModel : content.list) {
                // For example, with activities for f1, f2, f1, the two files take positions 0 and
                // 1 and the third activity reuses 0. The key is the file id alone, so a later
                // activity with another property type joins the first match.
                Integer index = listById.get(fileActivityModel.getFileId());

                if (index == null) {
                    File file = File.findByServerIdAndType(fileActivityModel.getFileId(), fileActivityModel.getPropertyType());

                    // An unfound file gets no map entry, so its activities reach no file and each
                    // one repeats the lookup, though they remain in the returned list.
                    if (file != null) {
                        files.add(file);

                        index = files.size() - 1;

                        listById.put(fileActivityModel.getFileId(), index);
                    }
                }

                if (index != null)
                    files.get(index).activities.add(fileActivityModel.toFileActivity());
            }

            BaseEntity.putList(File.class, files);

            return content.list;
        } else
            return new ArrayList<>();
    }

    public static class Content {
        private List<FileActivityModel> list;
    }
}
