/*
 * Maps a response whose list holds entries of account access; getList yields only the first entry,
 * or a fresh empty Data when the list is null or empty, so callers never get null.
 */
package com.calmemex.android.api.shelves;

import com.calmemex.android.api.account.AccountModel;

import java.util.ArrayList;
import java.util.List;

public class ShelvesSelectResponseModel {

    public static class Data {

        private List<AccountModel> access = new ArrayList<>();

        public List<AccountModel> getAccess() {
            return access;
        }
    }

    private List<Data> list;

    public Data getList() {
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return new Data();
    }
}
