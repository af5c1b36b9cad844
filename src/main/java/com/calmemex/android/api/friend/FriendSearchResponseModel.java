/*
 * Search reply holding the matched account plus exist and friend flags, which stay false when
 * their keys are missing.
 */
package com.calmemex.android.api.friend;

import com.calmemex.android.api.account.AccountModel;

public class FriendSearchResponseModel {
    public AccountModel account;

    public AccountModel getAccount() {
        return account;
    }

    private boolean exist;

    public boolean isExist() {
        return exist;
    }

    private boolean friend;

    public boolean isFriend() {
        return friend;
    }
}
