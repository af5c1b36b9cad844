/*
 * Agent sign-in page: sends the typed user name and password to the server's agent login. On
 * success it hands the returned Login result to LoginPage.onLogin, which stores it as the account
 * of this page's slot and closes the login screen. On failure the server's message is shown when
 * there is one. The phone button switches back to page 1.
 */
package com.calmemex.android.Fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Login;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;

/**
 * Page 0: an agent signs in with the user name and password that the business owner gave it
 * (AddAgent); the login is kept as the account at this page's slot.
 */
public class UserFragment extends LoginPage {

    private EditText username, password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_user, container, false);
        username = view.findViewById(R.id.username);
        password = view.findViewById(R.id.password);
        view.findViewById(R.id.login).setOnClickListener(v -> login());
        view.findViewById(R.id.phone_login).setOnClickListener(v -> ((com.calmemex.android.Activities.Login) getActivity()).setPage(1));
        return view;
    }

    /**
     * The user name is trimmed but the password is sent exactly as typed, so leading or trailing
     * spaces in it count.
     */
    private void login() {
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
                onLogin(((Login) response).getResult());
            }

            @Override
            public void onFail(Response response) {
                if (response != null)
                    AppUtils.showMessage(response.getMessage(), getActivity());
            }
        }).agentLogin(username.getText().toString().trim(), password.getText().toString());
    }
}
