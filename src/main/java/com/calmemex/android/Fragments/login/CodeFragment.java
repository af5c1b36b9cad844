/*
 * Second login step: takes the verification code, either typed by the user or delivered by a local
 * broadcast while the page is resumed, and sends it with the mobile number the phone page supplied
 * through setMobile. A successful reply's Login result goes to LoginPage.onLogin, which stores the
 * account and leaves the login screen. A failed reply shows the server's message.
 */
package com.calmemex.android.Fragments.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Login;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.R;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;

/**
 * Page 2: the code sent to the mobile number. SmsReceiver's broadcast fills it in and sends it;
 * the server's login (user, agent, token) is kept as the account at this page's slot.
 */
public class CodeFragment extends LoginPage {

    /**
     * Set by setMobile, possibly before the view exists; this is the number sent along with the
     * code.
     */
    private String mobile;
    private EditText code;
    private TextView mobileView;

    /**
     * Fills the code field from the broadcast's "code" extra and submits at once, so the user does
     * not need to tap.
     */
    private final BroadcastReceiver codeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            code.setText(intent.getStringExtra("code"));
            checkCode();
        }
    };

    /**
     * The phone page may call this before the view is inflated, so the number is kept in the field
     * and onCreateView shows it later.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
        if (mobileView != null)
            mobileView.setText(mobile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_code, container, false);
        code = view.findViewById(R.id.code);
        mobileView = view.findViewById(R.id.mobile);
        mobileView.setText(mobile);
        view.findViewById(R.id.check).setOnClickListener(v -> checkCode());
        view.findViewById(R.id.edit_mobile).setOnClickListener(v -> ((com.calmemex.android.Activities.Login) getActivity()).setPage(1));
        return view;
    }

    /**
     * The receiver listens only between onResume and onPause, so a code broadcast that arrives
     * while this page is not resumed is not caught here.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(codeReceiver,
                new IntentFilter(AppConfig.ACTION_VERIFICATION_CODE));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(codeReceiver);
    }

    /**
     * Sends the number from setMobile and the trimmed code text; both loading callbacks are empty.
     */
    private void checkCode() {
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
        }).login(mobile, code.getText().toString().trim());
    }
}
