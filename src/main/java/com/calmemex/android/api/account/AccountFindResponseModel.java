/*
 * Reply to an account lookup holding an account and an exist flag, which is false when the key is
 * absent.
 */
package com.calmemex.android.api.account;

public class AccountFindResponseModel {
    public AccountModel account;
    private boolean exist;

    public AccountModel getAccount() {
        return account;
    }

    public boolean isExist() {
        return exist;
    }
}
