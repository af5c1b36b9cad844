/*
 * Copies an offline backup file into a temporary SQLite database and counts its Files and
 * Customers rows to size the progress bar. It then starts SyncRunnable for the "Customers" table
 * on a new thread. importRecord turns one cursor row into a File entity. It sets trade and
 * property types, date, pin and description, maps the main card's inputs through mapInput, builds
 * customer and guard contacts, and applies the other cards' toggles through applyToggle. The
 * entity is then saved with an ArchiveCallback. The running and finished flags, set when the copy
 * starts and by startSync, decide whether back presses may close the dialog.
 */
package com.calmemex.android.dialog.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.calmemex.android.R;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.contact.ContactModel;
import com.calmemex.android.api.district.DistrictModel;
import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.District;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;

import base.ArchiveCallback;
import base.BaseActivity;
import calendar.PersianCalendar;
import be.UiUtils;
import utils.FileUtils;
import utils.ThumbnailNames;
import xc.ConnectListeners;
import sync.SyncRunnable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

@SuppressLint("Range")
public class OfflineToOnline extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_STATE = 0;

    public LottieAnimationView animationView;
    public boolean running;
    public boolean finished;

    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_offline_to_online);
        setupWindow();

        // Any temp database left at creation is deleted, so the copy made by the start button is
        // the only data counted and read.
        java.io.File dir = new java.io.File(ThumbnailNames.getDirectory(OfflineToOnline.this), "offline_db_temp.db");
        if (dir.exists())
            dir.delete();

        ThumbnailNames.setSyncMode(OfflineToOnline.this, "offline");

        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.end).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        progressBar = findViewById(R.id.progress);

        // Touches outside cannot close the dialog, so the back-press guard below is the only way
        // to leave it.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start) {
            progressBar.setProgress(0);
            findViewById(R.id.start_lt).setVisibility(View.GONE);
            findViewById(R.id.done_lt).setVisibility(View.GONE);
            findViewById(R.id.progress_lt).setVisibility(View.VISIBLE);

            animationView = findViewById(R.id.animation_view);
            animationView.setRepeatCount(LottieDrawable.INFINITE);
            animationView.playAnimation();

            // Set before the copy starts, so back presses are refused from here until startSync
            // sets finished, or until a failed copy clears this flag.
            running = true;

            // Copy the offline backup into a temporary database to read it from
            FileInputStream is = null;
            FileOutputStream os = null;
            try {
                java.io.File dirFolder = new java.io.File(ThumbnailNames.getDirectory(this));
                if (!dirFolder.exists())
                    dirFolder.mkdirs();
                // The backup is always read from this fixed path under external storage.
                java.io.File desiredFile = new java.io.File(Environment.getExternalStorageDirectory() + "/homebook/backups/auto_homebook_backup");
                is = new FileInputStream(desiredFile);
                java.io.File file = new java.io.File(ThumbnailNames.getDirectory(this), "offline_db_temp.db");
                os = new FileOutputStream(file);
                FileUtils.copy(is, os);
            } catch (Exception e) {
                e.printStackTrace();
                running = false;
                animationView.cancelAnimation();
                findViewById(R.id.progress_lt).setVisibility(View.GONE);
                findViewById(R.id.start_lt).setVisibility(View.VISIBLE);
                return;
            } finally {
                // Each close has its own try, so a failure closing the input stream does not stop
                // the output stream from closing.
                if (is != null)
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                if (os != null)
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            // Only the row counts are used here. For example, 120 Files rows and 30 Customers rows
            // give a progress maximum of 150.
            SQLiteDatabase offlineDb = SQLiteDatabase.openOrCreateDatabase(new java.io.File(ThumbnailNames.getDirectory(this), "offline_db_temp.db"), null);
            Cursor cursor = offlineDb.rawQuery("SELECT * FROM Files", null);
            int filesCount = cursor.getCount();
            cursor.close();
            cursor = offlineDb.rawQuery("SELECT * FROM Customers", null);
            int contactsCount = cursor.getCount();
            cursor.close();
            offlineDb.close();

            progressBar.setMax(filesCount + contactsCount);

            // Only the Customers table is started here, on a background thread.
            syncTable("Customers");
        }

        // Cancel and end both go through onBackPressed, so they are blocked by the same
        // running/finished check.
        if (id == R.id.cancel) {
            onBackPressed();
        }

        if (id == R.id.end) {
            onBackPressed();
        }
    }

    public final void syncTable(String table) {
        // The thread is not kept, so nothing here can stop or join it.
        new Thread(new SyncRunnable(this, table, 4)).start();
    }

    public final void importRecord(Cursor cursor, boolean isRent) {
        User user = User.getCurrentUser();

        File file = new File();
        file.seen = true;
        file.user.setTarget(user);

        String purpose = cursor.getString(cursor.getColumnIndex("purpose"));
        // The purpose text picks the trade type through the rent or the sale table, depending on
        // isRent.
        file.tradeType = isRent ? rentTradeType(purpose) : saleTradeType(purpose);

        // A null type gives -1, and any non-null text that matches no case gives 50.
        String type = cursor.getString(cursor.getColumnIndex("type"));
        if (type != null) {
            switch (type) {
                default:
                    file.propertyType = 50;
                    break;
                case "زمین":
                    file.propertyType = 53;
                    break;
                case "ویلا":
                    file.propertyType = 51;
                    break;
                case "خانه حیاط دار":
                    file.propertyType = 52;
                    break;
                case "دفتر کار":
                    file.propertyType = 54;
                    break;
                case "مغازه":
                    file.propertyType = 55;
                    break;
                case "کلنگی":
                    file.propertyType = 57;
                    break;
                case "انبار":
                    file.propertyType = 58;
                    break;
                case "مستغلات":
                    file.propertyType = 56;
                    break;
            }
        } else {
            file.propertyType = -1;
        }

        // create_time is read as seconds and turned into milliseconds, e.g. 1600000000 becomes
        // 1600000000000.
        long millis = cursor.getLong(cursor.getColumnIndex("create_time")) * 1000L;
        file.date = millis;

        int pin = cursor.getInt(cursor.getColumnIndex("pin_mode"));
        if (pin == 1)
            file.setPinned(true, User.getCurrentUser());

        // A failure reading the description is logged and the import carries on.
        try {
            String desc = cursor.getString(cursor.getColumnIndex("description"));
            file.setAttribute("desc", "info", desc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first card is taken as the main one and its inputs are mapped. The list must not be
        // empty, since get(0) would throw.
        List<BaseCard> cards = BaseCard.findByTypes(file.tradeType, file.propertyType);

        BaseCard main = cards.get(0);
        for (BaseInput input : main.inputs) {
            mapInput(cursor, file, input);
        }

        List<BaseInput> customerSchemes = BaseInput.forCard("customer");
        ContactModel contactModel = new ContactModel();
        for (BaseInput contactInput : customerSchemes) {
            // Sale trades read offlineName and other trades read offlineRequestName. Blank names
            // and empty values are skipped. Only the five listed keys fill the contact.
            String name = (file.isSaleTrade() ? contactInput.offlineName : contactInput.offlineRequestName);
            if (name.trim().length() > 0) {
                String value = cursor.getString(cursor.getColumnIndex(name));
                if (!UiUtils.isNonEmpty(value))
                    continue;

                switch (contactInput.key) {
                    case "name_family":
                        contactModel.setFullName(value);
                        break;
                    case "phone_1":
                        contactModel.setFirstPhone(value);
                        break;
                    case "phone_2":
                        contactModel.setSecondPhone(value);
                        break;
                    case "mobile_1":
                        contactModel.setFirstMobile(value);
                        break;
                    case "mobile_2":
                        contactModel.setSecondMobile(value);
                        break;
                }
            }
        }

        contactModel.setType(Collections.singletonList(file.tradeType));
        // Without a mobile number the record id identifies the customer
        if (!UiUtils.isNonEmpty(contactModel.getFirstMobile())) {
            // The id column is looked up as "id", falling back to "Id" when getColumnIndex returns
            // -1.
            contactModel.setFirstMobile(cursor.getString(cursor.getColumnIndex(cursor.getColumnIndex("id") == -1 ? "Id" : "id")));
        }

        // The customer's name and first mobile are also copied onto the file's own fields.
        file.customer.setTarget(contactModel.toContact());
        file.customerName = contactModel.getFullName();
        file.customerMobile = contactModel.getFirstMobile();

        List<BaseInput> guardSchemes = BaseInput.forCard("guard");
        // Only the name and first mobile are read for the guard, and the guard is attached only
        // when that mobile is non-empty.
        ContactModel guardModel = new ContactModel();
        guardModel.setType(Collections.singletonList(17));
        for (BaseInput guardInput : guardSchemes) {
            String name = (file.isSaleTrade() ? guardInput.offlineName : guardInput.offlineRequestName);
            if (name.trim().length() > 0) {
                String value = cursor.getString(cursor.getColumnIndex(name));
                if (!UiUtils.isNonEmpty(value))
                    continue;

                switch (guardInput.key) {
                    case "name_family":
                        guardModel.setFullName(value);
                        break;
                    case "mobile_1":
                        guardModel.setFirstMobile(value);
                        break;
                }
            }
        }

        if (UiUtils.isNonEmpty(guardModel.getFirstMobile()))
            file.guard.setTarget(guardModel.toContact());

        // The main card's inputs were mapped above, so removing it leaves only the other cards for
        // toggle handling.
        cards.remove(main);

        for (BaseCard card : cards) {
            for (BaseToggle toggle : card.toggles) {
                applyToggle(cursor, file, toggle);
            }
        }

        // Archived rows re-map the purpose and add 8. For example, a sale purpose that matches no
        // case gives 1 and becomes 9.
        int archive = cursor.getInt(cursor.getColumnIndex("archive"));
        if (archive == 1) {
            String archiveEntity = cursor.getString(cursor.getColumnIndex("purpose"));
            int sold = isRent ? rentTradeType(archiveEntity) : saleTradeType(archiveEntity);
            sold += 8;
            file.tradeType = sold;
        }

        file.normalize();

        // The save is asynchronous; the callback receives the same cursor and the isRent flag.
        file.saveAsync(this, 0, null, new ArchiveCallback(this, cursor, isRent));
    }

    public final void applyToggle(Cursor cursor, File file, BaseToggle toggle) {
        // A name without "#" means an integer column, and the toggle is set only when that column
        // equals 1.
        String name = (file.isSaleTrade() ? toggle.offlineName : toggle.offlineRequestName);
        if (name.trim().length() > 0) {
            // "column#text" means the toggle is set when the column contains the text
            if (name.contains("#")) {
                String[] attributes = name.split("#");
                String value = cursor.getString(cursor.getColumnIndex(attributes[0]));
                if (value != null && value.contains(attributes[1])) {
                    file.setToggle(String.valueOf(toggle.key), toggle.parentKey);
                }
            } else {
                int value = cursor.getInt(cursor.getColumnIndex(name));
                if (value == 1) {
                    file.setToggle(String.valueOf(toggle.key), toggle.parentKey);
                }
            }
        }

        // Attached inputs and child toggles are processed whether or not this toggle was set.
        // Recursion follows the toggle tree to its leaves.
        if (toggle.attachedInputs.size() > 0) {
            for (BaseInput input : toggle.attachedInputs) {
                mapInput(cursor, file, input);
            }
        }

        if (toggle.attachedToggles.size() > 0) {
            for (BaseToggle child : toggle.attachedToggles) {
                applyToggle(cursor, file, child);
            }
        }
    }

    /**
     * Every exception is logged and swallowed, so an unknown column or a failed number parse skips
     * only this input.
     */
    public final void mapInput(Cursor cursor, File file, BaseInput input) {
        try {
            String name = (file.isSaleTrade() ? input.offlineName : input.offlineRequestName);
            if (name.trim().length() > 0) {
                Object value = cursor.getString(cursor.getColumnIndex(name));
                if (UiUtils.isNonEmpty((String) value)) {
                    // Guard and customer inputs are ignored here because importRecord builds those
                    // contacts itself. District values add a title only when toDistrict returns a
                    // district.
                    switch (input.parentKey) {
                        case "code":
                            file.setAttribute(input.key, input.parentKey, value);
                            break;
                        case "guard":
                            break;
                        case "customer":
                            break;
                        case "district":
                            DistrictModel districtModel = new DistrictModel();
                            districtModel.setTitle((String) value);
                            District district = districtModel.toDistrict(false);
                            if (district != null) {
                                file.districts.add(district.title);
                            }
                            break;
                        case "info":
                            if (input.key.equals("build_year")) {
                                // A build year that is not digits only stores nothing.
                                if (!TextUtils.isDigitsOnly((String) value)) {
                                    return;
                                }
                                int buildYear = Integer.parseInt((String) value);
                                // Up to 50 is the building's age at the file date, below 100 a two-digit year
                                if (buildYear <= 50) {
                                    PersianCalendar calendarHelper = new PersianCalendar();
                                    PersianCalendar fileCalendar = new PersianCalendar();
                                    fileCalendar.setTimeInMillis(file.date);
                                    // This simplifies to the file's year minus the age. For
                                    // example, file year 1395 with value 10 gives 1385, while a
                                    // value of 85 becomes 1385 in the next branch, and values of
                                    // 100 or more stay as they are.
                                    buildYear = calendarHelper.year - (calendarHelper.year - fileCalendar.year + buildYear);
                                } else if (buildYear < 100) {
                                    buildYear = 1300 + buildYear;
                                }
                                value = buildYear;
                                file.setAttribute(input.key, input.parentKey, value);
                                return;
                            }
                            // Other info inputs are handled like the default ones
                        default:
                            // For numeric inputs, values that are not digits only are dropped.
                            // Currency values become long. Others try int and fall back to long
                            // when too large, e.g. "3000000000".
                            if (input.inputType == 2) {
                                if (TextUtils.isDigitsOnly((String) value)) {
                                    if (input.currency) {
                                        value = Long.parseLong((String) value);
                                    } else {
                                        try {
                                            value = Integer.parseInt((String) value);
                                        } catch (Exception e) {
                                            value = Long.parseLong((String) value);
                                        }
                                    }
                                    file.setAttribute(input.key, input.parentKey, value);
                                }
                                return;
                            }

                            // Slashes become dots, e.g. "12/5" becomes "12.5". Type 3 inputs,
                            // except under "tenant", are then parsed as float, and a parse failure
                            // is caught by the outer catch.
                            if (((String) value).contains("/"))
                                value = ((String) value).replaceAll("/", ".");

                            if (input.inputType == 3 && !input.parentKey.equals("tenant"))
                                value = Float.parseFloat((String) value);

                            file.setAttribute(input.key, input.parentKey, value);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null gives -1. The two matched titles give 6 or 8, and any other text gives 5.
     */
    public final int rentTradeType(String title) {
        int type = -1;
        if (title != null) {
            type = 5;
            switch (title) {
                case "اجاره":
                    type = 6;
                    break;
                case "پیش فروش":
                    type = 8;
                    break;
            }
        }

        return type;
    }

    /**
     * Null gives -1. The three matched titles give 4, 3 or 2, and any other text gives 1.
     */
    public final int saleTradeType(String title) {
        int type = -1;

        if (title != null) {
            switch (title) {
                case "پیش فروش":
                    type = 4;
                    break;
                case "مشارکت":
                    type = 3;
                    break;
                case "اجاره":
                    type = 2;
                    break;
                default:
                    type = 1;
                    break;
            }
        }

        return type;
    }

    /**
     * Sets up an AccountController with the offline-to-online flag and marks the run finished. It
     * also switches to the done layout and flags the current user. Setting finished is what lets
     * back presses close the dialog again.
     */
    public final void startSync() {
        AccountController accountController = new AccountController(this);
        accountController.setOnConnectDoneListener(ConnectListeners.DEFAULT);
        accountController.setOfflineToOnline(true);
        animationView.cancelAnimation();
        finished = true;

        findViewById(R.id.start_lt).setVisibility(View.GONE);
        findViewById(R.id.done_lt).setVisibility(View.VISIBLE);
        findViewById(R.id.progress_lt).setVisibility(View.GONE);

        User.getCurrentUser().offlineToOnline = true;
    }

    /**
     * Back is refused, with a toast, only while running is true and finished is false. Before
     * start and after a failed copy it works normally.
     */
    @Override
    public void onBackPressed() {
        if (!finished && running) {
            Toast.makeText(OfflineToOnline.this, "امکان اتمام عملیات در زمان ارسال به سرور وجود ندارد!", Toast.LENGTH_LONG).show();
        } else
            super.onBackPressed();
    }
}
