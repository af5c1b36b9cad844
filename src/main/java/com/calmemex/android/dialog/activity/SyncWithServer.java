/*
 * Blocking dialog that runs the initial download from the server. It sets ExportState.dialogOpen,
 * quits at once when there is no connection, and otherwise requests the initial URL. Each server
 * response arrives in onSuccessResponse with a tag, and each tag starts one ApiRequest that pairs
 * a sync task over that response with a follow-up callback. The "initial_count" step sizes the
 * progress bar, creates the shared index maps and requests the first agents step. updateProgress
 * then advances the bar, which depends on that step having run.
 */
package com.calmemex.android.dialog.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import bd.ServerUrls;

import be.AppState;
import be.ApiRequest;
import be.ExportState;

import com.airbnb.lottie.LottieAnimationView;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.fileActivity.FileActivityModel;
import com.calmemex.android.api.initial.InitialController;
import com.calmemex.android.api.initial.InitialCountResponseModel;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.District;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jd.CalmemexSyncTask;

import base.BaseActivity;
import nd.CustomerSyncTask;
import nd.DistrictSyncTask;
import nd.HashTagSyncTask;

import r4.AgentSyncCallback;
import r4.HashTagNotificationListener;

import s4.ErrorResponseHandler;
import s4.PermissionRequestCallback;

import w4.ActivityProcessListener;
import w4.BadgeUpdateCallback;
import w4.CloseAnimationEndListener;
import w4.DistrictCreateCallback;
import w4.CalmemexFilterProperties;

import wc.RecycleBinMenuListener;
import wc.AgentSyncTask;

public class SyncWithServer extends BaseActivity implements OnConnectDoneListener {

    public LottieAnimationView rainyCloudView;
    public LottieAnimationView darkToLightView;
    public LottieAnimationView afterRainView;
    public LottieAnimationView rainSplashView;
    public ZTextView messageView;
    public ZButton startButton;

    public AppCompatTextView progressPercent;
    public ProgressBar progressBar;
    /**
     * Step counter sent to the agents request. It is reset to 1 on every "initial_count" response.
     */
    public int initialStep;
    /**
     * String-keyed lookup maps for the sync tasks, which receive this activity. They are recreated
     * empty on each "initial_count" response.
     */
    public HashMap<String, Long> longIndex;
    public HashMap<String, Contact> contactIndex;
    public HashMap<String, District> districtIndex;
    public HashMap<String, HashTag> hashTagIndex;
    public HashMap<String, Calmemex> calmemexIndex;
    public InitialController initialController;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This static flag is also read by VcfDialog.onBackPressed.
        ExportState.dialogOpen = true;

        // view
        setContentView(R.layout.dialog_sync_with_server);
        rainyCloudView = findViewById(R.id.rainyCloud);
        darkToLightView = findViewById(R.id.darkToLightBackground);
        afterRainView = findViewById(R.id.afterRain);
        rainSplashView = findViewById(R.id.rainSplash);
        progressPercent = findViewById(R.id.progress_percent);
        messageView = findViewById(R.id.message);

        // click
        startButton = findViewById(R.id.startBtn);
        startButton.setOnClickListener(new ed.StartClickListener(SyncWithServer.this, 1));

        // initial data
        setupWindow();
        // Without a connection the dialog finishes before any request is sent.
        if (!AppState.connection.isConnected(false)) {
            //// no connected
            finish();
        } else {
            //// connected
            new ApiRequest().execute(ServerUrls.initialUrl,
                    new i4.InitialConnectionCallback(this, 14));
        }
    }

    /**
     * The body is left empty, so the back button cannot close the dialog while the sync runs.
     */
    @Override
    public final void onBackPressed() {
        // do nothing
    }

    /**
     * Needs progressBar, which is only assigned in the "initial_count" branch.
     */
    @SuppressLint("SetTextI18n")
    public final void updateProgress(int value) {
        // The float casts avoid integer division. For example, progress 40, value 10 and max 200
        // give 50 / 200 * 100 = 25. With progress 200, value 10 and max 200, the result is 105,
        // which the next line clamps to 100.
        int percent = (int) Math.round((float) (progressBar.getProgress() + value) /
                (float) progressBar.getMax() * 100f);
        percent = percent > 100 ? 100 : percent;

        // The bar itself receives the unclamped sum. The displayed text is capped separately.
        progressBar.setProgress(progressBar.getProgress() + value);
        // Prints the whole number with a percent sign, for example "25%".
        progressPercent.setText(String.format(Locale.getDefault(), "%s%%", percent));
    }

    @Override
    public final void onSuccessResponse(Object response, String tag) {
        // Every branch except "initial_count" only starts an ApiRequest on the response. What
        // happens next is left to the paired task and callback.
        switch (tag) {
            case "initial_property": {
                // sync wit property
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.execute(new i2.PropertySyncTask(this, response, 2),
                        new BadgeUpdateCallback(this, 9));
                break;
            }

            case "initial_shelf":{
                // sync wit shelf
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.execute(new jd.ShelfSyncTask(this, response, 1),
                        new CalmemexFilterProperties(this, 8));
                break;
            }

            case "initial_count": {
                //// get agents
                InitialCountResponseModel model = (InitialCountResponseModel) response;

                progressBar = findViewById(R.id.progress);
                progressPercent = findViewById(R.id.progress_percent);

                // The server's count becomes the bar's maximum, so the updateProgress values add
                // up against that total.
                progressBar.setMax(model.getCount());

                // Fresh maps drop any entries from an earlier count response before the agent sync
                // begins.
                longIndex = new HashMap<>();
                contactIndex = new HashMap<>();
                districtIndex = new HashMap<>();
                hashTagIndex = new HashMap<>();
                calmemexIndex = new HashMap<>();

                initialStep = 1;
                initialController.getAgents(initialStep);
                break;
            }

            case "initial_agent": {
                // sync wit agent
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.execute(new AgentSyncTask(this, response, 1),
                        new AgentSyncCallback(this, 15));
                break;
            }

            case "initial_hashtag": {
                // sync wit hashtag
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.execute(new HashTagSyncTask(this, response),
                        new CloseAnimationEndListener(this, 8));
                break;
            }

            case "initial_calmemex": {
                // sync wit calmemex
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.execute(new CalmemexSyncTask(this, response, 1),
                        new ErrorResponseHandler(this, 11));
                break;
            }

            case "initial_district": {
                // sync wit district
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.execute(new DistrictSyncTask(this, response),
                        new RecycleBinMenuListener(this, 7));
                break;
            }

            case "initial_customer": {
                // sync wit customer
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.execute(new CustomerSyncTask(this, response),
                        new HashTagNotificationListener(this, 10));
                break;
            }

            case "initial_note": {
                // sync wit note
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.execute(new nd.NoteSyncTask(response, 0),
                        new DistrictCreateCallback(this, 6));
                break;
            }

            case "initial_seen": {
                // sync wit seen
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.execute(new gd.SeenSyncTask(response, 2),
                        new PermissionRequestCallback(this, 11));
                break;
            }

            case "initial_activity": {
                // sync wit file activity
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.execute(new com.calmemex.android.api.upload.ActivityUploadTask(response, 1),
                        new ActivityProcessListener(this, 7));
                break;
            }

        }
    }

    /**
     * Holds a long cursor together with a list of FileActivityModel entries.
     */
    public static final class FileActivityBatch {
        public long cursor;
        public List<FileActivityModel> activities;
    }
}
