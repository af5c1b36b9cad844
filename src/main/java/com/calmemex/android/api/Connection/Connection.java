/*
 * Base for request wrappers that hold the calling Activity, a completion listener and a loading
 * listener, each set by a chained setter that returns this. The setters wrap the caller's
 * listeners. On failure the wrapper shows a fixed message through AppUtils.showMessage before
 * forwarding, and around loading it shows and dismisses a LoadingDialog2. Subclasses invoke
 * onStartLoading and onConnectDone from their request code, so both setters must run before a
 * request starts.
 */
package com.calmemex.android.API.Connection;

import android.app.Activity;

import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.Views.LoadingDialog2;
import com.calmemex.android.utils.AppUtils;

import retrofit2.Call;

public class Connection
{
    /**
     * Both listener fields stay null until their setters run, and subclasses call them without
     * null checks.
     */
    OnStartLoading onStartLoading;
    OnConnectDone onConnectDone;
    protected Call callback;
    protected Activity activity;
    boolean showSubscribeList = true;

    protected Connection setActivity(Activity activity)
    {
        this.activity = activity;
        return this;
    }

    protected Connection setOnConnectDone(final OnConnectDone onConnectDone)
    {
        this.onConnectDone = new OnConnectDone()
        {
            @Override
            public void onSuccess(Response res)
            {
                onConnectDone.onSuccess(res);
            }

            @Override
            public void onFail(Response res)
            {
                // The fixed message is shown on every failure, whatever res holds, before the
                // caller's onFail runs. The activity field is read when the failure happens, not
                // when the listener was set.
                AppUtils.showMessage("\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627 \u0627\u0632 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062d\u0627\u0635\u0644 \u0641\u0631\u0645\u0627\u06cc\u06cc\u062f", activity);
                onConnectDone.onFail(res);
            }
        };
        return this;
    }

    protected Connection setOnConnectDone(final OnConnectDone onConnectDone, boolean showError)
    {
        this.onConnectDone = new OnConnectDone()
        {
            @Override
            public void onSuccess(Response res)
            {
                onConnectDone.onSuccess(res);
            }

            @Override
            public void onFail(Response res)
            {
                // With showError false the message is skipped, but onFail is still forwarded.
                if (showError)
                {

                    AppUtils.showMessage("\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627 \u0627\u0632 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062d\u0627\u0635\u0644 \u0641\u0631\u0645\u0627\u06cc\u06cc\u062f", activity);

                }

                onConnectDone.onFail(res);
            }
        };
        return this;
    }

    protected Connection setOnStartLoading(final OnStartLoading onStartLoading)
    {
        // The dialog is configured with the current activity at once, so setActivity must be
        // called before this setter.
        final LoadingDialog2 d =  LoadingDialog2.getInstance();
        d.setActivity(activity == null ? null : activity);
        d.build();


        this.onStartLoading = new OnStartLoading()
        {
            @Override
            public void onDone()
            {
                // The dialog is dismissed before the caller's onDone runs, and shown before the
                // caller's onStart runs.
                d.dismiss();
                onStartLoading.onDone();
            }

            @Override
            public void onStart()
            {
                d.show();
                onStartLoading.onStart();
            }
        };
        return this;
    }

    protected Connection setOnStartLoading(final OnStartLoading onStartLoading, boolean showLoading)
    {
        if (showLoading)
        {
            final LoadingDialog2 d = LoadingDialog2.getInstance();
            d.setActivity(activity == null ? null : activity);
            d.build();

            this.onStartLoading = new OnStartLoading()
            {
                @Override
                public void onDone()
                {
                    d.dismiss();
                    onStartLoading.onDone();
                }

                @Override
                public void onStart()
                {
                    d.show();
                    onStartLoading.onStart();
                }
            };
        }
        else
        {
            // Without loading, the caller's listener is stored as it is and no dialog is built.
            this.onStartLoading = onStartLoading;
        }
        return this;
    }

    public Connection setShowSubscribeList(boolean showSubscribeList)
    {
        this.showSubscribeList = showSubscribeList;
        return this;
    }

    public boolean showSubscribeList()
    {
        return showSubscribeList;
    }

}
