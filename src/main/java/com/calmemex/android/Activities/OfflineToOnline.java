/*
 * Runs the offline-to-online sync as a dialog-styled activity: the user starts it, a background
 * SyncWorker turns every row of the temp database's Files and Customers tables into JSON grouped
 * by property type, saves both exports, zips them and hands the zip to Storage for upload. The
 * screen is a set of sibling layouts (start_lt, progress_lt, loading_lt, done_lt, cancel_lt), and
 * each step shows one and hides the others. The flags started, finished, succeeded and uploading
 * are shared by the click handlers, onBackPressed, the worker and syncReceiver, and decide what
 * back and each button do. syncReceiver shows the result and is registered only between onResume
 * and onPause. Every exit goes through finishOperation, whose exit animation ends by calling the
 * superclass onBackPressed.
 */
package com.calmemex.android.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calmemex.android.API.Connection.Storage;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.User;
import com.calmemex.android.Database.FieldGroup;
import com.calmemex.android.Database.FormCategory;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.PairStore;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.IranSansCheckBox;
import com.calmemex.android.Views.SweetAlert.AnimationLoader;

import java.io.File;
import java.util.List;

/**
 * One onClick handler serves all five buttons wired in onCreate; the overridden onBackPressed
 * never finishes the activity itself.
 */
public class OfflineToOnline extends BaseActivity implements View.OnClickListener {

    /**
     * Root view that carries the modal enter and exit animations; it is hidden when the exit
     * animation ends, just before the activity is closed.
     */
    private View mainFrame;
    /**
     * enterAnimation plays once in onCreate; exitAnimation's listener is what finally closes the
     * activity.
     */
    private AnimationSet exitAnimation, enterAnimation;
    private Animation fadeAnimation;
    /**
     * Replaced with a new thread on each startSync; cancel_confirm touches it only when started is
     * true, which means startSync has already assigned it.
     */
    private SyncWorker syncWorker;
    private IranSanFarsiNumText doneText;
    private ProgressBar progressBar;
    private IranSansCheckBox showCheckBox;

    /**
     * uploading is set true by the worker just before the upload is posted and false by
     * syncReceiver; while it is true, back and cancel are refused. started becomes true on the
     * first startSync and is not reset, so it picks which layout the cancel dialog replaced.
     * succeeded starts true and is overwritten by each result, deciding whether the end button
     * closes or retries.
     */
    private boolean uploading = false, started = false, succeeded = true;
    /**
     * Advanced on the UI thread after each exported row; because of the post-increment, the first
     * row sets the bar to 0, the second to 1, and so on.
     */
    private int progressCount = 0;

    /**
     * Set by syncReceiver once a result is shown and cleared by startSync; while true, back closes
     * the activity instead of opening the cancel dialog.
     */
    private boolean finished = false;

    /**
     * Closes the flow: shows the loading layout with its closing text, stores the dialog
     * preferences, deletes the temp data off the UI thread, then plays the exit animation, whose
     * end listener finishes the activity.
     */
    private void finishOperation() {
        findViewById(R.id.start_lt).setVisibility(View.GONE);
        findViewById(R.id.done_lt).setVisibility(View.GONE);
        findViewById(R.id.loading_lt).setVisibility(View.VISIBLE);
        findViewById(R.id.progress_lt).setVisibility(View.GONE);
        findViewById(R.id.cancel_lt).setVisibility(View.GONE);

        ((IranSanFarsiNumText) findViewById(R.id.loading_title)).setText("در حال اتمام عملیات");

        // offline_dialog_showing is written as "false" on every exit, while port_dialog is written
        // only when the user ticked showCheckBox.
        PairStore.put(PairItem.getInstance().setKey("offline_dialog_showing").setValue("false"), OfflineToOnline.this);
        if (showCheckBox.isChecked())
            PairStore.put(PairItem.getInstance().setKey("port_dialog").setValue("false"), OfflineToOnline.this);

        // The file deletion runs on its own thread so the UI thread is not blocked, and the exit
        // animation is scheduled only after deleteTempDb has returned, so the temp files are
        // already gone when the activity closes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteTempDb();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Handler is created inside runOnUiThread, so it binds to the main
                        // looper; the one-second delay keeps the closing text on screen before the
                        // exit animation starts.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainFrame.startAnimation(exitAnimation);
                            }
                        }, 1000);
                    }
                });
            }
        }).start();
    }

    /**
     * Used by the start button and by the end button after a failed result; it clears the progress
     * bar and finished, shows only the progress layout, then launches a fresh worker.
     */
    private void startSync() {
        progressBar.setProgress(0);
        finished = false;
        findViewById(R.id.start_lt).setVisibility(View.GONE);
        findViewById(R.id.done_lt).setVisibility(View.GONE);
        findViewById(R.id.loading_lt).setVisibility(View.GONE);
        findViewById(R.id.progress_lt).setVisibility(View.VISIBLE);
        started = true;
        // A Thread can be started only once, so every run and every retry needs a new SyncWorker.
        syncWorker = new SyncWorker();
        syncWorker.start();
    }

    /**
     * Three cases: during an upload a toast is shown and nothing changes; after a result the flow
     * is closed; otherwise the current layout is hidden and the cancel dialog shown. Before the
     * first start only start_lt is visible, so only that one is hidden.
     */
    @Override
    public void onBackPressed() {
        if (!uploading) {
            if (finished) {
                finishOperation();
            } else {
                if (started) {
                    findViewById(R.id.loading_lt).setVisibility(View.GONE);
                    findViewById(R.id.progress_lt).setVisibility(View.GONE);
                    findViewById(R.id.done_lt).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.start_lt).setVisibility(View.GONE);
                }

                findViewById(R.id.cancel_lt).setVisibility(View.VISIBLE);
            }
        } else {
            // The layouts are left as they are, so the loading layout of the running upload stays
            // visible.
            Toast.makeText(this, "امکان اتمام عملیات در زمان ارسال به سرور وجود ندارد!", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Called on the UI thread at the end of SyncWorker.run; it swaps to the loading layout and
     * passes the backup zip under the storage path's temp/offline folder to Storage.upload.
     */
    private void uploadBackup() {
        findViewById(R.id.start_lt).setVisibility(View.GONE);
        findViewById(R.id.done_lt).setVisibility(View.GONE);
        findViewById(R.id.loading_lt).setVisibility(View.VISIBLE);
        findViewById(R.id.progress_lt).setVisibility(View.GONE);

        Storage.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDone() {
                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response response) {

                    }

                    @Override
                    public void onSuccess(Response response) {

                    }
                }).upload(10, null, null, null, null, AppUtils.getStoragePath() + "/temp/offline/backup.zip");
    }


    /**
     * Removes the temp database copy if it exists and then the "offline" temp folder through
     * AppUtils; a missing file is skipped, so calling this twice is harmless.
     */
    private void deleteTempDb() {
        File file = new File(AppUtils.getStoragePath() + "temp/", "offline_db_temp.db");
        if (file.exists())
            file.delete();
        AppUtils.deleteTempFolder("offline");
    }

    /**
     * cancel_cancel undoes the cancel dialog by restoring the layout it replaced: start_lt before
     * any start, progress_lt after one, and loading_lt while uploading.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_cancel:
                if (!uploading) {
                    if (!started) {
                        findViewById(R.id.cancel_lt).setVisibility(View.GONE);
                        findViewById(R.id.start_lt).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.cancel_lt).setVisibility(View.GONE);
                        findViewById(R.id.progress_lt).setVisibility(View.VISIBLE);
                    }
                } else {
                    findViewById(R.id.loading_lt).setVisibility(View.VISIBLE);
                    findViewById(R.id.cancel_lt).setVisibility(View.GONE);
                }
                break;
            // Routed through onBackPressed so the cancel button gets the same upload and finished
            // checks as the back key.
            case R.id.cancel:
                onBackPressed();
                break;
            // Confirming a cancel tells a running worker to stop and then closes the flow; during
            // an upload it is refused and the loading layout comes back.
            case R.id.cancel_confirm:
                if (!uploading) {
                    if (started) {
                        // The flag is read only at the top of each row in the export loops of
                        // exportFiles and exportCustomers, which return early once it is set.
                        syncWorker.setCancelled(true);
                    }
                    finishOperation();
                } else {
                    Toast.makeText(this, "امکان اتمام عملیات در زمان ارسال به سرور وجود ندارد!", Toast.LENGTH_LONG).show();
                    findViewById(R.id.loading_lt).setVisibility(View.VISIBLE);
                    findViewById(R.id.cancel_lt).setVisibility(View.GONE);
                }
                break;
            case R.id.start:
                startSync();
                break;
            // After a success the end button closes the flow; after a failure the same button
            // starts a new sync.
            case R.id.end:
                if (succeeded) {
                    finishOperation();
                    break;
                }
                // a failed sync is retried
                startSync();
                break;
        }
    }

    /**
     * The window feature is requested before setContentView, which Android requires; all
     * findViewById calls come after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_offline_to_online);


        // Clears a temp database or offline folder left by an earlier run before a new one can be
        // prepared.
        deleteTempDb();

        // A transparent, fullscreen window lets mainFrame appear as a dialog over the previous
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mainFrame = findViewById(R.id.main_frame);

        enterAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_in);
        exitAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_out);
        // The exit animation is the only path that finishes the activity.
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The frame is hidden so it does not flash back after the animation, and the
                // finish is posted so it runs after this callback returns. Calling the superclass
                // method skips this class's onBackPressed, which would otherwise open the cancel
                // dialog again.
                mainFrame.setVisibility(View.GONE);
                mainFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        OfflineToOnline.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // On each frame the window alpha is set to 1 minus the interpolated time, so over its 120
        // ms the window fades from fully opaque to transparent.
        fadeAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams p = getWindow().getAttributes();
                p.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(p);
            }
        };
        fadeAnimation.setDuration(120);
        mainFrame.startAnimation(enterAnimation);

        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.end).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.cancel_confirm).setOnClickListener(this);
        findViewById(R.id.cancel_cancel).setOnClickListener(this);

        doneText = (IranSanFarsiNumText) findViewById(R.id.done_txt);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Touches outside the dialog-like window do not close it, so every exit passes through the
        // back and cancel rules.
        setFinishOnTouchOutside(false);
        // Glide plays the raw loading animation in the image of the loading layout.
        Glide.with(this).load(R.raw.loading).into(((AppCompatImageView) findViewById(R.id.loading_img)));

        // Read only in finishOperation to decide whether port_dialog is stored.
        showCheckBox = (IranSansCheckBox) findViewById(R.id.show_check);
    }


    /**
     * Shows the sync result. It handles ACTION_OFFLINE_SYNC broadcasts and is also called directly
     * by SyncWorker.run with result false when that run throws. It clears uploading, sets finished
     * and succeeded, and leaves only done_lt visible.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConfig.ACTION_OFFLINE_SYNC)) {
                finished = true;
                // Bundle.getBoolean returns false when the "result" key is absent, so such a
                // broadcast is treated as a failure.
                succeeded = intent.getExtras().getBoolean("result");


                uploading = false;
                findViewById(R.id.start_lt).setVisibility(View.GONE);
                findViewById(R.id.done_lt).setVisibility(View.VISIBLE);
                findViewById(R.id.loading_lt).setVisibility(View.GONE);
                findViewById(R.id.progress_lt).setVisibility(View.GONE);

                if (succeeded) {
                    doneText.setText(("عملیات با موفقیت انجام شد"));
                    doneText.setTextColor(AppUtils.getColor(R.color.md_green500, OfflineToOnline.this));
                    // After a success the cancel button is hidden, leaving the end button, which
                    // closes the flow because succeeded is true.
                    findViewById(R.id.cancel).setVisibility(View.GONE);
                    // Result code 4 goes to the calling activity when this one finishes; after a
                    // failure no result is set here.
                    OfflineToOnline.this.setResult(4);
                } else {
                    // After a failure the cancel button stays visible, and the end button retries
                    // through startSync.
                    doneText.setText(("عملیات با خطا مواجه گشت لطفا مجددا تلاش نمایید"));
                    doneText.setTextColor(AppUtils.getColor(R.color.cool_red, OfflineToOnline.this));
                }
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered here and registered again in onResume, so broadcasts sent while the
        // activity is paused are not received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver,
                new IntentFilter(AppConfig.ACTION_OFFLINE_SYNC));
    }

    /**
     * Background thread that does the export, zip and upload hand-off; run orders the steps, and
     * cancelled is its only own state.
     */
    private class SyncWorker extends Thread {

        private boolean cancelled = false;

        /**
         * For each Files row with a known purpose and type, builds a body with file, district and
         * customer objects by walking the form categories, groups and fields for that purpose and
         * type, then adds it to the array for its type code. All nine arrays and a user object are
         * saved as temp JSON named "files". If cancelled, the method returns before saving.
         */
        private void exportFiles() {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
                    new File(AppUtils.getStoragePath() + "temp/", "offline_db_temp.db"), null);
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM Files", null);

            JsonObject bodyObject = new JsonObject();

            JsonArray apartments = new JsonArray();
            JsonArray villas = new JsonArray();
            JsonArray houses = new JsonArray();
            JsonArray lands = new JsonArray();
            JsonArray offices = new JsonArray();
            JsonArray comSpaces = new JsonArray();
            JsonArray industrialLands = new JsonArray();
            JsonArray oldHouses = new JsonArray();
            JsonArray storages = new JsonArray();


            // An empty table skips the loop, so the saved JSON holds nine empty arrays and no
            // "user" key.
            if (cursor.moveToFirst()) {
                do {
                    if (cancelled)
                        return;

                    JsonObject body = new JsonObject();

                    JsonObject file = new JsonObject();
                    JsonObject district = new JsonObject();
                    JsonObject user = new JsonObject();
                    JsonObject customer = new JsonObject();

                    // The same user data is rebuilt on each row, and Gson's add replaces the
                    // existing "user" member, so the JSON ends with one user object.
                    User myUser = User.getInstance(OfflineToOnline.this);
                    user.addProperty("User_ID", myUser.getUserId());
                    user.addProperty("Platform", myUser.getPlatform());
                    user.addProperty("token", myUser.getToken());

                    bodyObject.add("user", user);

                    // A null purpose or type gives -1, and such a row is skipped entirely: no
                    // body, and no progress tick.
                    int purposeCode = purposeToCode(cursor.getString(cursor.getColumnIndex("purpose")));
                    int typeCode = typeToCode(cursor.getString(cursor.getColumnIndex("type")));

                    // create_time is in seconds and is scaled to milliseconds for
                    // formatPersianDate; for example 1500000000 becomes 1500000000000.
                    long createTime = cursor.getLong(cursor.getColumnIndex("create_time")) * 1000;

                    if (purposeCode != -1 && typeCode != -1) {
                        List<FormCategory> formCategories = FormCategory.getCategories(OfflineToOnline.this, purposeCode, typeCode);

                        // Each group's own type is passed as nullType, which decides whether its
                        // fields are read as flags (0) or as values (1).
                        for (FormCategory formCategory : formCategories) {
                            List<FieldGroup> fieldGroups = FieldGroup.getGroups(OfflineToOnline.this, formCategory.getId(), purposeCode, typeCode);

                            for (FieldGroup fieldGroup : fieldGroups) {
                                appendFilesFields(purposeCode, typeCode, fieldGroup.getId(), fieldGroup.getType(), cursor, false, file, district, customer);
                            }
                        }

                        if (cursor.getInt(cursor.getColumnIndex("pin_mode")) == 1) {
                            file.addProperty("pin", true);
                        }
                        if (cursor.getInt(cursor.getColumnIndex("archive")) == 1) {
                            file.addProperty("archives", true);
                            // Archived rows get 8 added to their trade code, so file purposes 1 to
                            // 4 become 9 to 12; for example a purpose of 2 is sent as trade_id 10.
                            purposeCode += 8;
                        }

                        file.addProperty("date_persian", AppUtils.formatPersianDate(createTime));

                        // Any exception while reading the description only drops "disc"; the row
                        // is still exported.
                        try {
                            file.addProperty("disc", cursor.getString(cursor.getColumnIndex("description")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        file.addProperty("trade_id", purposeCode);

                        // If the customer has no mobile, or an empty one, and has a non-empty
                        // phone, the phone is copied into mobile; for example mobile "" and phone
                        // "123" gives mobile "123".
                        if (customer.has("mobile")) {
                            if (customer.get("mobile").getAsString().length() == 0 && customer.has("phone") && customer.get("phone").getAsString().length() > 0)
                                customer.addProperty("mobile", customer.get("phone").getAsString());
                        } else if (customer.has("phone") && customer.get("phone").getAsString().length() > 0)
                            customer.addProperty("mobile", customer.get("phone").getAsString());


                        body.add("file", file);
                        body.add("district", district);
                        body.add("customer", customer);

                        // typeToCode returns only 50 to 58 or -1, and -1 rows never get here, so
                        // every body lands in exactly one of the nine arrays.
                        switch (typeCode) {
                            case 50:
                                apartments.add(body);
                                break;
                            case 51:
                                villas.add(body);
                                break;
                            case 52:
                                houses.add(body);
                                break;
                            case 53:
                                lands.add(body);
                                break;
                            case 54:
                                offices.add(body);
                                break;
                            case 55:
                                comSpaces.add(body);
                                break;
                            case 56:
                                industrialLands.add(body);
                                break;
                            case 57:
                                oldHouses.add(body);
                                break;
                            case 58:
                                storages.add(body);
                                break;
                        }


                        // Views may be changed only on the UI thread, so each row's progress tick
                        // is posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progressCount++);
                            }
                        });
                    }
                } while (cursor.moveToNext());
            }

            // The arrays are attached after the loop, under the keys the export sends.
            bodyObject.add("apartment", apartments);
            bodyObject.add("villa", villas);
            bodyObject.add("house", houses);
            bodyObject.add("land", lands);
            bodyObject.add("office", offices);
            bodyObject.add("comspace", comSpaces);
            bodyObject.add("estate", industrialLands);
            bodyObject.add("old_house", oldHouses);
            bodyObject.add("store", storages);


            sqLiteDatabase.close();

            // Files are saved under the name "files" and customers under "requests"; run calls
            // createBackupZip only after both have been saved.
            AppUtils.saveTempJson("files", bodyObject.toString());
        }

        /**
         * Copies one group's fields from the cursor row into the three target objects. For a
         * top-level group (isChild false), the fields are filtered by purpose and type; for an
         * attached group, its attached fields are loaded instead. Only fields whose file column is
         * set and exists in the cursor are read. Groups whose type is neither 0 nor 1 add nothing.
         */
        private void appendFilesFields(int purposeCode, int typeCode, long groupId, int nullType, Cursor cursor, boolean isChild,
                                       JsonObject file, JsonObject district, JsonObject customer) {

            List<FormField> formFields = isChild ? FormField.getAttachedFields(OfflineToOnline.this, groupId) : FormField.getFields(OfflineToOnline.this, groupId, purposeCode, typeCode);

            for (FormField formField : formFields) {
                if (formField.getFileColumn() != null && cursor.getColumnIndex(formField.getFileColumn()) != -1) {

                    // flag fields: either a 0/1 column or "column#value"
                    if (nullType == 0) {
                        // A column of the form "column#value" is a flag that is true when the
                        // column's text contains the value; for example, "features#pool" with the
                        // text "pool,gym" adds true under the field's key.
                        if (formField.getFileColumn().contains("#")) {
                            String split[] = formField.getFileColumn().split("#");
                            String data = cursor.getString(cursor.getColumnIndex(split[0]));
                            if (data.contains(split[1]))
                                file.addProperty(formField.getKey(), true);
                        } else {
                            // A plain flag column counts as set only when it holds exactly 1; any
                            // other value adds nothing.
                            int data = cursor.getInt(cursor.getColumnIndex(formField.getFileColumn()));
                            if (data == 1)
                                file.addProperty(formField.getKey(), true);
                        }

                        // A flag field with an attachment pulls in its attached group, whether or
                        // not the flag was set, and recurses with isChild true into the same file,
                        // district and customer objects.
                        if (formField.getHasAttach() == 1) {
                            FieldGroup fieldGroup = FieldGroup.getGroup(OfflineToOnline.this, formField.getAttachedRow());
                            appendFilesFields(purposeCode, typeCode, fieldGroup.getId(), fieldGroup.getType(), cursor, true, file, district, customer);
                        }
                    } else if (nullType == 1) {
                        // District fields go to district.name. The owner's contact fields (key
                        // exactly name_family, or a key containing mobile or phone, but not guard
                        // or tenant) go to customer, with names cut to 50 characters.
                        if (formField.getKey().equals("district")) {
                            String data = cursor.getString(cursor.getColumnIndex(formField.getFileColumn()));
                            district.addProperty("name", data);
                        } else if ((formField.getKey().equals("name_family") || formField.getKey().contains("mobile") || formField.getKey().contains("phone"))
                                && !formField.getKey().contains("guard") && !formField.getKey().contains("tenant")) {
                            // the owner's own contact data belongs to the customer object
                            String data = cursor.getString(cursor.getColumnIndex(formField.getFileColumn()));
                            if (formField.getKey().contains("name") && data.length() > 50)
                                data = data.substring(0, 50);
                            customer.addProperty(formField.getKey(), data);
                        } else {
                            // Any parse or read error inside this block drops only the current
                            // field, and the loop goes on to the next one.
                            try {
                                // The phone and mobile keys that reach this point are guard or
                                // tenant numbers; they go into file only if non-empty and not
                                // containing the text "null".
                                if (formField.getKey().contains("phone") || formField.getKey().contains("mobile")) {
                                    String data = cursor.getString(cursor.getColumnIndex(formField.getFileColumn()));
                                    if (data != null && !data.contains("null") && data.length() > 0)
                                        file.addProperty(formField.getKey(), data);
                                } else if (formField.getKey().equalsIgnoreCase("build_year")) {
                                    String data = cursor.getString(cursor.getColumnIndex(formField.getFileColumn()));
                                    if (data != null && data.length() <= 4)
                                        file.addProperty("build_year", Integer.parseInt(data));
                                } else {
                                    // Type 2 is an integer and type 3 a decimal; in both, a zero
                                    // value is skipped with continue, so it never appears in the
                                    // JSON. code_file is parsed with Integer.parseInt and other
                                    // type-2 fields with Long.parseLong.
                                    if (formField.getType() == 2) {
                                        long data;
                                        if (formField.getKey().equals("code_file"))
                                            data = Integer.parseInt(cursor.getString(cursor.getColumnIndex(formField.getFileColumn())));
                                        else
                                            data = Long.parseLong(cursor.getString(cursor.getColumnIndex(formField.getFileColumn())));

                                        if (data == 0)
                                            continue;

                                        file.addProperty(formField.getKey(), data);
                                    } else if (formField.getType() == 3) {
                                        double data = Double.parseDouble(cursor.getString(cursor.getColumnIndex(formField.getFileColumn())));
                                        if (data == 0)
                                            continue;
                                        file.addProperty(formField.getKey(), data);
                                    } else {
                                        String data = cursor.getString(cursor.getColumnIndex(formField.getFileColumn()));
                                        // Text fields whose key contains "name" are cut to 50
                                        // characters; empty text, and text containing "null", is
                                        // left out.
                                        if (formField.getKey().contains("name") && data != null && !data.contains("null") && data.length() > 50)
                                            data = data.substring(0, 50);
                                        if (data != null && !data.contains("null") && data.length() > 0)
                                            file.addProperty(formField.getKey(), data);
                                    }
                                }

                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        }

        /**
         * Maps a file purpose to a trade code: null gives -1, the three listed texts give 2, 4 and
         * 3, and any other non-null text, including an empty one, gives 1.
         */
        private int purposeToCode(String purpose) {
            if (purpose != null) {
                int code;
                switch (purpose) {
                    case "اجاره":
                        code = 2;
                        break;
                    case "پیش فروش":
                        code = 4;
                        break;
                    case "مشارکت":
                        code = 3;
                        break;
                    default:
                        code = 1;
                }

                return code;
            } else {
                return -1;
            }
        }

        /**
         * Maps a property type to a code: the eight listed texts give 51 to 58, any other non-null
         * text gives 50, and null gives -1. The array choice in both exports depends on this exact
         * range.
         */
        private int typeToCode(String type) {
            if (type != null) {
                int typeCode;
                switch (type) {
                    case "ویلا":
                        typeCode = 51;
                        break;
                    case "زمین":
                        typeCode = 53;
                        break;
                    case "دفتر کار":
                        typeCode = 54;
                        break;
                    case "خانه حیاط دار":
                        typeCode = 52;
                        break;
                    case "کلنگی":
                        typeCode = 57;
                        break;
                    case "مغازه":
                        typeCode = 55;
                        break;
                    case "انبار":
                        typeCode = 58;
                        break;
                    case "مستغلات":
                        typeCode = 56;
                        break;
                    default:
                        typeCode = 50;
                }
                return typeCode;
            } else {
                return -1;
            }
        }

        /**
         * Same flow as exportFiles, but over the Customers table, using customerPurposeToCode and
         * appendCustomersFields and saving under "requests"; here "disc" is written before the
         * date.
         */
        private void exportCustomers() {

            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
                    new File(AppUtils.getStoragePath() + "temp/", "offline_db_temp.db"), null);
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM Customers", null);

            JsonObject bodyObject = new JsonObject();

            JsonArray apartments = new JsonArray();
            JsonArray villas = new JsonArray();
            JsonArray houses = new JsonArray();
            JsonArray lands = new JsonArray();
            JsonArray offices = new JsonArray();
            JsonArray comSpaces = new JsonArray();
            JsonArray industrialLands = new JsonArray();
            JsonArray oldHouses = new JsonArray();
            JsonArray storages = new JsonArray();

            if (cursor.moveToFirst()) {
                do {
                    if (cancelled)
                        return;

                    JsonObject body = new JsonObject();

                    JsonObject file = new JsonObject();
                    JsonObject district = new JsonObject();
                    JsonObject user = new JsonObject();
                    JsonObject customer = new JsonObject();

                    User myUser = User.getInstance(OfflineToOnline.this);
                    user.addProperty("User_ID", myUser.getUserId());
                    user.addProperty("Platform", myUser.getPlatform());
                    user.addProperty("token", myUser.getToken());

                    bodyObject.add("user", user);

                    // Customer purposes use the codes 5, 6 and 8, so the archive offset below
                    // turns them into 13, 14 and 16.
                    int purposeCode = customerPurposeToCode(cursor.getString(cursor.getColumnIndex("purpose")));
                    int typeCode = typeToCode(cursor.getString(cursor.getColumnIndex("type")));

                    long createTime = cursor.getLong(cursor.getColumnIndex("create_time")) * 1000;


                    if (purposeCode != -1 && typeCode != -1) {
                        List<FormCategory> formCategories = FormCategory.getCategories(OfflineToOnline.this, purposeCode, typeCode);

                        for (FormCategory formCategory : formCategories) {
                            List<FieldGroup> fieldGroups = FieldGroup.getGroups(OfflineToOnline.this, formCategory.getId(), purposeCode, typeCode);

                            for (FieldGroup fieldGroup : fieldGroups) {
                                appendCustomersFields(purposeCode, typeCode, fieldGroup.getId(), fieldGroup.getType(), cursor, false, file, district, customer);
                            }
                        }

                        if (cursor.getInt(cursor.getColumnIndex("pin_mode")) == 1) {
                            file.addProperty("pin", true);
                        }
                        if (cursor.getInt(cursor.getColumnIndex("archive")) == 1) {
                            file.addProperty("archives", true);
                            purposeCode += 8;
                        }

                        try {
                            file.addProperty("disc", cursor.getString(cursor.getColumnIndex("description")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        file.addProperty("date_persian", AppUtils.formatPersianDate(createTime));

                        file.addProperty("trade_id", purposeCode);

                        if (customer.has("mobile")) {
                            if (customer.get("mobile").getAsString().length() == 0 && customer.has("phone") && customer.get("phone").getAsString().length() > 0)
                                customer.addProperty("mobile", customer.get("phone").getAsString());
                        } else if (customer.has("phone") && customer.get("phone").getAsString().length() > 0)
                            customer.addProperty("mobile", customer.get("phone").getAsString());


                        body.add("file", file);
                        body.add("district", district);
                        body.add("customer", customer);

                        switch (typeCode) {
                            case 50:
                                apartments.add(body);
                                break;
                            case 51:
                                villas.add(body);
                                break;
                            case 52:
                                houses.add(body);
                                break;
                            case 53:
                                lands.add(body);
                                break;
                            case 54:
                                offices.add(body);
                                break;
                            case 55:
                                comSpaces.add(body);
                                break;
                            case 56:
                                industrialLands.add(body);
                                break;
                            case 57:
                                oldHouses.add(body);
                                break;
                            case 58:
                                storages.add(body);
                                break;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progressCount++);
                            }
                        });
                    }
                } while (cursor.moveToNext());
            }

            bodyObject.add("apartment", apartments);
            bodyObject.add("villa", villas);
            bodyObject.add("house", houses);
            bodyObject.add("land", lands);
            bodyObject.add("office", offices);
            bodyObject.add("comspace", comSpaces);
            bodyObject.add("estate", industrialLands);
            bodyObject.add("old_house", oldHouses);
            bodyObject.add("store", storages);

            sqLiteDatabase.close();

            AppUtils.saveTempJson("requests", bodyObject.toString());
        }

        /**
         * Starts from 5 and changes to 6 or 8 only for the two listed texts; null gives -1, and no
         * text gives 7.
         */
        private int customerPurposeToCode(String purpose) {
            if (purpose != null) {
                int code = 5;
                switch (purpose) {
                    case "اجاره":
                        code = 6;
                        break;
                    case "پیش فروش":
                        code = 8;
                        break;
                }

                return code;
            } else {
                return -1;
            }
        }

        /**
         * Same rules as appendFilesFields, but it reads each field's customer column instead of
         * its file column; non-contact values still go into the file object.
         */
        private void appendCustomersFields(int purposeCode, int typeCode, long groupId, int nullType, Cursor cursor, boolean isChild,
                                           JsonObject file, JsonObject district, JsonObject customer) {

            List<FormField> formFields = isChild ? FormField.getAttachedFields(OfflineToOnline.this, groupId) : FormField.getFields(OfflineToOnline.this, groupId, purposeCode, typeCode);


            for (FormField formField : formFields) {
                if (formField.getCustomerColumn() != null && cursor.getColumnIndex(formField.getCustomerColumn()) != -1) {


                    // flag fields: either a 0/1 column or "column#value"
                    if (nullType == 0) {
                        if (formField.getCustomerColumn().contains("#")) {
                            String split[] = formField.getCustomerColumn().split("#");
                            String data = cursor.getString(cursor.getColumnIndex(split[0]));
                            if (data.contains(split[1]))
                                file.addProperty(formField.getKey(), true);
                        } else {
                            int data = cursor.getInt(cursor.getColumnIndex(formField.getCustomerColumn()));
                            if (data == 1)
                                file.addProperty(formField.getKey(), true);
                        }

                        if (formField.getHasAttach() == 1) {
                            FieldGroup fieldGroup = FieldGroup.getGroup(OfflineToOnline.this, formField.getAttachedRow());
                            appendCustomersFields(purposeCode, typeCode, fieldGroup.getId(), fieldGroup.getType(), cursor, true, file, district, customer);
                        }
                    } else if (nullType == 1) {
                        if (formField.getKey().equals("district")) {
                            String data = cursor.getString(cursor.getColumnIndex(formField.getCustomerColumn()));
                            district.addProperty("name", data);
                        } else if ((formField.getKey().equals("name_family") || formField.getKey().contains("mobile") || formField.getKey().contains("phone"))
                                && !formField.getKey().contains("guard") && !formField.getKey().contains("tenant")) {
                            // the customer's own contact data belongs to the customer object
                            String data = cursor.getString(cursor.getColumnIndex(formField.getCustomerColumn()));
                            if (formField.getKey().contains("name") && data.length() > 50)
                                data = data.substring(0, 50);
                            customer.addProperty(formField.getKey(), data);
                        } else {
                            try {
                                if (formField.getKey().contains("phone") || formField.getKey().contains("mobile")) {
                                    String data = cursor.getString(cursor.getColumnIndex(formField.getCustomerColumn()));
                                    if (data != null && !data.contains("null") && data.length() > 0)
                                        file.addProperty(formField.getKey(), data);
                                } else if (formField.getKey().equalsIgnoreCase("build_year")) {
                                    String data = cursor.getString(cursor.getColumnIndex(formField.getCustomerColumn()));
                                    if (data != null && data.length() <= 4)
                                        file.addProperty("build_year", Integer.parseInt(data));
                                } else {
                                    if (formField.getType() == 2) {
                                        long data;
                                        if (formField.getKey().equals("code_file"))
                                            data = Integer.parseInt(cursor.getString(cursor.getColumnIndex(formField.getCustomerColumn())));
                                        else
                                            data = Long.parseLong(cursor.getString(cursor.getColumnIndex(formField.getCustomerColumn())));

                                        if (data == 0)
                                            continue;

                                        file.addProperty(formField.getKey(), data);
                                    } else if (formField.getType() == 3) {
                                        double data = Double.parseDouble(cursor.getString(cursor.getColumnIndex(formField.getCustomerColumn())));
                                        if (data == 0)
                                            continue;
                                        file.addProperty(formField.getKey(), data);
                                    } else {
                                        String data = cursor.getString(cursor.getColumnIndex(formField.getCustomerColumn()));
                                        if (formField.getKey().contains("name") && data != null && !data.contains("null") && data.length() > 50)
                                            data = data.substring(0, 50);

                                        if (data != null && !data.contains("null") && data.length() > 0)
                                            file.addProperty(formField.getKey(), data);
                                    }
                                }

                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        }

        /**
         * Prepares the temp database, sizes the progress bar, writes both JSON exports, zips them,
         * then starts the upload on the UI thread. Any exception ends in the failed done layout, as a
         * failed sync does; uploading stays false, so back and cancel remain available.
         */
        @Override
        public void run() {
            // Row counts of both tables are taken before exporting, so the bar's maximum equals
            // all rows; for example 30 files and 20 customers give a maximum of 50. Skipped rows
            // do not tick, so in that case the bar stops short of full.
            try {
                AppUtils.prepareTempDatabase(OfflineToOnline.this);

                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
                        new File(AppUtils.getStoragePath() + "temp/", "offline_db_temp.db"), null);
                Cursor cursor1 = sqLiteDatabase.rawQuery("SELECT * FROM Files", null);
                int count = cursor1.getCount();
                cursor1.close();
                Cursor cursor2 = sqLiteDatabase.rawQuery("SELECT * FROM Customers", null);
                count += cursor2.getCount();
                cursor2.close();

                progressBar.setMax(count);

                // Files are exported before customers, and both must finish before the zip is
                // built and the upload is posted.
                exportFiles();
                exportCustomers();

                AppUtils.createBackupZip();

                // Set before the upload is posted, so back and cancel are refused from this point
                // until syncReceiver clears the flag.
                uploading = true;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadBackup();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // A failure goes through syncReceiver on the UI thread with result false, giving
                // the same done screen as a failed broadcast, with the end button set to retry.
                runOnUiThread(() -> syncReceiver.onReceive(OfflineToOnline.this,
                        new Intent(AppConfig.ACTION_OFFLINE_SYNC).putExtra("result", false)));
            }
        }

        /**
         * Called from the UI thread on cancel_confirm; the export loops poll the flag once per
         * row.
         */
        private void setCancelled(boolean flag) {
            cancelled = flag;
        }
    }

}
