package com.calmemex.android.Fragments.login;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.calmemex.android.API.Models.Login;
import com.calmemex.android.Activities.AgentMain;
import com.calmemex.android.Activities.Main;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.PairStore;

/**
 * What the user and code pages share: the account slot they sign into and what a successful login
 * does.
 */
abstract class LoginPage extends Fragment {

    /** The account slot: 0 for the first sign-in, else the slot the drawer adds. */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Keeps the login as the account at this page's slot. The first account opens its home, an
     * agent's or a user's; an added account goes back to the drawer, which switches to it.
     */
    void onLogin(Login.Data data) {
        if (position > 0) {
            PairStore.put(PairItem.getInstance().setKey("current_user_index").setValue(AppUtils.userPrefix(position)), getContext());
            PairStore.put(PairItem.getInstance().setKey("user_count").setValue(position + 1 + ""), getContext());
        }
        AppUtils.saveLogin(getContext(), data);
        if (position > 0) {
            getActivity().setResult(1);
        } else {
            startActivity(new Intent(getContext(), data.getAgent() != null ? AgentMain.class : Main.class));
        }
        getActivity().finish();
    }
}
