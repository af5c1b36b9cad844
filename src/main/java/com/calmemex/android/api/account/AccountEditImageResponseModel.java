/*
 * Reply wrapping the account returned after an image edit; result is null when the reply has none.
 */
package com.calmemex.android.api.account;

public class AccountEditImageResponseModel {
    private AccountModel result;

    public AccountModel getResult() {
        return result;
    }
}
