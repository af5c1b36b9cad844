/*
 * Passes the account chosen in Login's account list straight to the host's loginWithAccount.
 */
package clicklisteners;

import com.calmemex.android.activity.Login;
import com.calmemex.android.api.account.AccountModel;

import adapter.AccountListAdapter;

/** Login's account list: the chosen account logs in. */
public final class AccountSelectListener implements AccountListAdapter.AccountSelectListener {
    public final Login host;

    public AccountSelectListener(Login host) {
        this.host = host;
    }

    @Override
    public final void onAccountSelected(AccountModel account) {
        host.loginWithAccount(account);
    }
}
