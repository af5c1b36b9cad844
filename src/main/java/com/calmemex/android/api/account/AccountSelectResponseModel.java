/*
 * Reply to an account fetch holding an account and an agent, either of which may be null.
 */
package com.calmemex.android.api.account;

import com.calmemex.android.api.agent.AgentModelSimple;

public class AccountSelectResponseModel {
    private AccountModel account;
    private AgentModelSimple agent;

    public AccountModel getAccount() {
        return account;
    }

    public AccountSelectResponseModel setAccount(AccountModel account) {
        this.account = account;
        return this;
    }

    /**
     * Writes whichever parts are present into the local database, account first, then agent; the
     * account is stored without being marked current.
     */
    public void update() {
        if (account != null) {
            account.toUser(false);
        }
        if (agent != null) {
            agent.toUser(false);
        }
    }
}
