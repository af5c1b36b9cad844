/*
 * Converts a file-list response into File entities for the initial load. The outer getList and
 * getCount only delegate to the nested Content. For getList, Content looks up the current user's
 * root user once and converts every model with it and the user, contact, hashtag and district
 * lookup maps. It then saves the batch in one call and returns it.
 */
package com.calmemex.android.api.initial;

import com.calmemex.android.api.file.FileListResponseModel;
import com.calmemex.android.api.file.FileModel;
import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.District;
import com.calmemex.android.database.File;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.BaseEntity;

public class InitialFileListResponseModel extends BaseResponseModel {

    private InitialFileListResponseModel.Content content;

    public InitialFileListResponseModel.Content getContent() {
        return content;
    }

    /**
     * Expects content to be non-null, as the outer getList does too.
     */
    public int getCount() {
        return content.getCount();
    }

    public List<File> getList(HashMap<String, Long> userMap, HashMap<String, Contact> contactMap, HashMap<String, HashTag> hashTagMap, HashMap<String, District> districtMap) {
        return content.getList(userMap, contactMap, hashTagMap, districtMap);
    }


    public static class Content {
        private List<FileModel> list;

        public Content() {

        }

        public static FileListResponseModel.Content getInstance() {
            return new FileListResponseModel.Content();
        }

        public int getCount() {
            return list.size();
        }

        public List<File> getList(HashMap<String, Long> userMap, HashMap<String, Contact> contactMap, HashMap<String, HashTag> hashTagMap, HashMap<String, District> districtMap) {
            List<File> list2 = new ArrayList<>();
            if (list != null && list.size() > 0) {
                // Fetched once before the loop so every converted file gets the same root user. A
                // current user must exist when the list is non-empty.
                User me = User.getCurrentUser().getRootUser();
                for (FileModel model : list) {
                    list2.add(model.toRealEstateFileWithoutCheck(me, userMap, hashTagMap, districtMap, contactMap));
                }
                BaseEntity.save(File.class, list2);
            }
            return list2;
        }


    }
}
