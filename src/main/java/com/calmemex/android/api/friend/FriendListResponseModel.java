/*
 * Holds the friend list reply; when no list arrived, getList returns a new empty list, so changes
 * made to it are not kept.
 */
package com.calmemex.android.api.friend;

import com.calmemex.android.api.account.AccountModel;

import java.util.ArrayList;
import java.util.List;

public class FriendListResponseModel {
    private List<AccountModel> list;

    public List<AccountModel> getList() {
        return list != null ? list : new ArrayList<>();
    }
}
