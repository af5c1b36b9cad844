/*
 * Result of an account login, holding one account and one agent model; unlike most replies here it
 * has no base envelope fields.
 */
package com.calmemex.android.api.login;

import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.agent.AgentModel;

public class AccountLoginResponseModel {

    private AccountModel account;

    private AgentModel agent;

    public AccountModel getAccount() {
        return this.account;
    }

    public AgentModel getAgent() {
        return this.agent;
    }
}
