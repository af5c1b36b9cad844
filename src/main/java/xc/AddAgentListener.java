/*
 * Links MyAgency's account search to the agent form: the chosen account goes to Agent as JSON, and
 * MyAgency's agent list reloads only when that form finishes with RESULT_OK.
 */
package xc;

import android.app.Activity;
import android.content.Intent;

import com.calmemex.android.activity.agent.Agent;
import com.calmemex.android.activity.agent.MyAgency;
import com.calmemex.android.api.account.AccountModel;
import com.google.gson.Gson;

import od.AccountSelectDialog;

/** MyAgency's account search: the chosen account opens the agent form; a made agent reloads the list. */
public final class AddAgentListener implements AccountSelectDialog.OnSelectListener {
    public final MyAgency host;

    public AddAgentListener(MyAgency host) {
        this.host = host;
    }

    @Override
    public final void onSelect(AccountModel account) {
        Intent intent = new Intent(host, Agent.class);
        intent.putExtra("account-data", new Gson().toJson(account));
        // The callback runs when Agent returns; a cancelled form leaves the list as it was.
        host.launcher.launch(intent, result -> {
            if (result.getResultCode() == Activity.RESULT_OK)
                host.reloadAgents();
        });
    }
}
