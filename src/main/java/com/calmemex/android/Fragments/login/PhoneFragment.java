/*
 * First step of phone login: checks the typed number locally, asks the server to send a code to it
 * and, on success, passes the number to the code page (page 2 of the Login activity) and switches
 * to it. A failure shows the server's message. The agent button moves to the user-name page.
 */
package com.calmemex.android.Fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.Activities.Login;
import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;

/**
 * Page 1: the mobile number. The server sends a code to it and the code page opens; agents sign in
 * with a user name on page 0.
 */
public class PhoneFragment extends Fragment {

    private EditText mobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_phone, container, false);
        mobile = view.findViewById(R.id.mobile);
        view.findViewById(R.id.send).setOnClickListener(v -> sendCode());
        view.findViewById(R.id.agent_login).setOnClickListener(v -> ((Login) getActivity()).setPage(0));
        return view;
    }

    private void sendCode() {
        final String number = mobile.getText().toString().trim();
        // Any trimmed input shorter than 10 characters is rejected here with a message, and no
        // request is sent.
        if (number.length() < 10) {
            AppUtils.showMessage("لطفا شماره موبایل خود را صحیح وارد کنید", getActivity());
            return;
        }
        App.getInstance(getActivity()).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDone() {
            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // The code page sends this number with the code when it checks it, so setMobile
                // must run before setPage shows that page.
                Login login = (Login) getActivity();
                ((CodeFragment) login.getFragment(2)).setMobile(number);
                login.setPage(2);
            }

            @Override
            public void onFail(Response response) {
                // A null failure response shows nothing.
                if (response != null)
                    AppUtils.showMessage(response.getMessage(), getActivity());
            }
        }).sendCode(number);
    }
}
