/*
 * Holds a list of file codes. Calling getList marks each matching local File as not seen and saves
 * those files in one batch before returning the entries unchanged. A null list returns a new empty
 * list and saves nothing.
 */
package com.calmemex.android.api.initial;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.File;


import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

public class InitialSeenResponseModel {

    private List<Data> list;

    public List<Data> getList() {
        if (list != null) {
            List<File> files = new ArrayList<>();
            for (Data data : list) {
                // The code is passed straight to findById, and codes with no matching file are
                // skipped.
                File file = File.findById(data.getCode());
                if (file != null) {
                    file.seen = false;
                    files.add(file);
                }
            }
            BaseEntity.save(File.class, files);
            return list;
        } else return new ArrayList<>();

    }

    public static class Data {
        private long code;
        @SerializedName("die")
        private boolean deleted;

        public long getCode() {
            return code;
        }

        public boolean isDeleted() {
            return deleted;
        }
    }


}
