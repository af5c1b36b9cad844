/*
 * Collects a property file through a form that grows in steps, then submits it online or, for
 * guests, through a background task. The first step's toggles pick categoryId and rebuild the form
 * with a category step, whose toggles pick subTypeId and start a background build of the subtype
 * sections plus an optional hashtag section. Toggles record their keys in selectedKeys, inputs
 * record their text in formValues, and those two lists plus the images, date, location, agent and
 * check boxes are what submitFile sends. A successful online insert chains image uploads and an
 * optional channel share, and each path that reaches resetForm returns the screen to its first
 * step. Side paths include a map picker, a Persian date picker, agent assignment, optional saving
 * of the owner to the phone's contacts, and voice navigation started by the volume-down key, which
 * clicks the section whose title matches what was heard.
 */
package com.calmemex.android.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Connection.Storage;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.CustomerList;
import com.calmemex.android.API.Models.District;
import com.calmemex.android.API.Models.DistrictList;
import com.calmemex.android.API.Models.InsertModel;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.Agent;
import com.calmemex.android.API.RequestModels.Customer;
import com.calmemex.android.Database.FieldGroup;
import com.calmemex.android.Database.FormCategory;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Items.FormItem;
import com.calmemex.android.Items.InputItem;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.Items.StaggeredItem;
import com.calmemex.android.Items.ToggleItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.ActionMenu;
import com.calmemex.android.Views.AgentPickerDialog;
import com.calmemex.android.Views.DatePickerDialog;
import com.calmemex.android.Views.IranSansCheckBox;
import com.calmemex.android.Views.IranSansFarsiNumButton;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.IranSansText;
import com.calmemex.android.Views.LoadingDialog2;
import com.calmemex.android.Views.PersianCalendar;
import com.calmemex.android.adapters.CustomerSuggestAdapter;
import com.calmemex.android.adapters.FormAdapter;
import com.calmemex.android.adapters.ImageAdapter;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.BackgroundTask;
import com.calmemex.android.utils.Utils;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

/**
 * Serves as the click listener for the buttons wired in onCreate and as the map callback, so
 * onMapReady must have run before a location result can place a marker.
 */
public class AddFile extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {
    // Declare variables
    private RecyclerView formList;
    private FormAdapter formAdapter;
    private IranSansFarsiNumButton insertButton;
    private ImageAdapter imageAdapter;
    /**
     * Type chosen in the first form step, 0 until a type toggle is checked. submitFile adds 8 to
     * it when the archive box is checked, and nothing in this class subtracts that 8 again.
     */
    private int categoryId = 0;
    /**
     * Subtype chosen in the category step, 0 until then; recalculatePrice and the fileTypes lookup
     * both key off it.
     */
    private int subTypeId = 0;
    /**
     * Set by onMapReady; onActivityResult reads it to add or move the marker.
     */
    private GoogleMap map;
    /**
     * Created on the first location result and only moved after that.
     */
    private Marker marker;
    /**
     * Stays null until the map picker returns a point; submitFile sends map_x and map_y only when
     * it is set.
     */
    private LatLng location;
    /**
     * Chosen date in epoch milliseconds, starting at the current time and reset to it by
     * resetForm.
     */
    private long dateMillis;
    /**
     * Maps subtype ids 50 to 58 to the string that submitFile passes to addFile as the file type.
     */
    private List<PairItem> fileTypes;
    /**
     * selectedKeys holds keys of checked toggles (with a value only for stepper fields), while
     * formValues holds typed input values plus the extras submitFile appends; both go into
     * Utils.buildFileData.
     */
    private List<PairItem> selectedKeys, formValues;
    /**
     * Sections shown by formAdapter: index 0 is the type step, index 1 the category step, and
     * index 2 onward the subtype sections and the hashtag section.
     */
    private List<FormItem> formItems;
    /**
     * Set from fileTypes when a subtype toggle is checked, and sent as the first argument of
     * addFile.
     */
    private String selectedType;
    private ArrayList<com.nguyenhoanglam.imagepicker.model.Image> selectedImages;
    private Tracker tracker;
    /**
     * True when Utils.isLoggedIn says no one is logged in. Guests get no images, map, share or
     * archive controls, and they submit through BackgroundTask instead of App.
     */
    private boolean guest;
    private IranSansCheckBox shareCheck, privateCheck, archiveCheck;
    /**
     * Filled by loadHashtags; loadFormItems copies it when it runs, so tags that arrive later only
     * appear in a later build.
     */
    private List<com.calmemex.android.API.Models.Hashtag.Data> hashtags = new ArrayList<>();
    /**
     * Ids of the checked hashtag toggles. loadFormItems replaces the list with an empty one each
     * time it installs new sections.
     */
    private List<Long> selectedHashtagIds = new ArrayList<>();
    /**
     * Filled by loadCustomers and handed to the owner-name suggestion adapter.
     */
    private List<Customer> customers = new ArrayList<>();
    /**
     * Filled by loadDistricts; the district input rebuilds its suggestion list from it on every
     * change.
     */
    private List<District> districts = new ArrayList<>();
    /**
     * Holds the icon view clicked before the contacts permission was granted, so the permission
     * result can repeat the toggle on it.
     */
    private View pendingView;
    /**
     * When true, the insert button first writes the owner's numbers to the contacts, then submits.
     */
    private boolean saveToContacts = false;
    private List<Agent> agents;
    private IranSansFarsiNumButton agentButton;
    /**
     * Agent chosen in the agent picker; 0 means the first entry in the picker, and it is sent as
     * agent_id.
     */
    private long agentId = 0;

    private SpeechRecognizer speechRecognizer;
    private Intent speechIntent;
    private Snackbar snackbar;
    /**
     * Guards startVoiceRecognition so a second start is not sent while speech is being heard. It
     * is set when speech begins and cleared on results or error.
     */
    private boolean listening;

    /**
     * Receives speech recognizer events. Only the begin, error and results events change state;
     * the others just log or do nothing.
     */
    protected class SpeechListener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle bundle) {
            Log.d("calmemex", "onReadyForSpeech");
        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d("calmemex", "onBeginingOfSpeech");
            // Marks listening so volume-down presses are ignored until a result or an error
            // arrives.
            listening = true;
            Utils.showListeningSnackbar(snackbar);
        }

        @Override
        public void onRmsChanged(float v) {

        }

        @Override
        public void onBufferReceived(byte[] bytes) {

        }

        @Override
        public void onEndOfSpeech() {
            Log.d("calmemex", "onEndOfSpeech");
        }

        @Override
        public void onError(int i) {
            // Clearing the flag lets the next volume-down press start a new session.
            listening = false;
            Utils.showSnackbarMessage(snackbar, "متوجه نشدم! لطفا دوباره بگین...");
            // The message snackbar is dismissed after 3000 ms.
            new Handler().postDelayed(() -> hideSnackbar(), 3000);
            Log.d("calmemex", "error = " + i);
        }

        @Override
        public void onResults(Bundle bundle) {
            Log.d("calmemex", "onResults");
            // The recognizer returns candidate transcriptions; the joined string built below is
            // only logged, and matching uses each candidate separately.
            List<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            listening = false;
            StringBuilder sb = new StringBuilder();
            for (String s : results) {
                // Adds a space only between candidates, e.g. ["a", "b"] is logged as "a b".
                if (sb.toString().length() > 0)
                    sb.append(" ");
                sb.append(s);
            }
            Log.d("result", sb.toString());
            // On a match this restarts listening, so the user can move through sections by voice
            // without pressing the key again.
            selectItemByVoice(results);

        }

        @Override
        public void onPartialResults(Bundle bundle) {

        }

        @Override
        public void onEvent(int i, Bundle bundle) {

        }

        private void hideSnackbar() {
            snackbar.dismiss();
        }
    }

    /**
     * Uploads selectedImages one at a time by recursion: each success moves to index id + 1. Once
     * id passes the end (or there are no images), the file is shared to the channel if that box is
     * checked, otherwise the form is reset. A failed upload is skipped, and the chain goes on.
     */
    private void uploadImages(int id, long fileId) {
        // The end of the chain: with no images, or once id has passed the last index, the file is
        // shared or the form is reset, and no further upload starts.
        if (selectedImages == null || selectedImages.size() <= id) {
            if (shareCheck.isChecked()) {
                shareToTelegram(fileId);
            } else
                resetForm("فایل با موفقیت ثبت شد.");
            return;
        }
        // The loading callbacks are left empty, so uploads run without a progress indicator here.
        Storage.getInstance(AddFile.this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response r) {
                // Success and failure both move to the next index, so one bad image does not stop
                // the rest.
                uploadImages(id + 1, fileId);
            }

            @Override
            public void onFail(Response r) {
                uploadImages(id + 1, fileId);
            }
        }).upload(1, fileId, null, categoryId, subTypeId, selectedImages.get(id).getPath());
    }

    /**
     * Searches only the first field group of formItems index 2, the first subtype section, and
     * returns null when no input has that key. formItems must already hold the subtype sections,
     * or the index lookup throws.
     */
    private InputItem findInputItem(String key) {
        for (InputItem inputItem : formItems.get(2).getStaggeredItems().get(0).getInputItems()) {
            if (inputItem.getKey().equals(key))
                return inputItem;
        }
        return null;
    }

    /**
     * Sets price to area times price per meter for categories 1 and 4, and does nothing for other
     * categories. The area field depends on the subtype: "home" for 50 and 54, "floorspace" for
     * 55, and "area" for the rest. For example, home 120 and price_meter 5000000 give price
     * 600000000.
     */
    private void recalculatePrice() {
        try {
            InputItem areaInput, countInput, priceInput;
            long area = 0, count = 0;
            if (categoryId == 1 || categoryId == 4) {
                if (subTypeId == 50 || subTypeId == 54) {
                    // Each branch differs only in which area key it reads; price_meter and price
                    // are the same in all three.
                    areaInput = findInputItem("home");
                    countInput = findInputItem("price_meter");
                    priceInput = findInputItem("price");
                    area = Long.parseLong(areaInput.getValue());
                    count = Long.parseLong(countInput.getValue());
                    // The hand-coded flag is raised around the programmatic setText and lowered
                    // again once the branch finishes.
                    priceInput.setHandCoded(true);
                    priceInput.getEdit().setText((area * count) + "");
                } else {
                    if (subTypeId == 55) {
                        areaInput = findInputItem("floorspace");
                        countInput = findInputItem("price_meter");
                        priceInput = findInputItem("price");
                        area = Long.parseLong(areaInput.getValue());
                        count = Long.parseLong(countInput.getValue());
                        priceInput.setHandCoded(true);
                        priceInput.getEdit().setText((area * count) + "");
                    } else {
                        areaInput = findInputItem("area");
                        countInput = findInputItem("price_meter");
                        priceInput = findInputItem("price");
                        area = Long.parseLong(areaInput.getValue());
                        count = Long.parseLong(countInput.getValue());
                        priceInput.setHandCoded(true);
                        priceInput.getEdit().setText((area * count) + "");
                    }
                }
                priceInput.setHandCoded(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Flips saveToContacts and the check icon on the owner-name field. Without the contacts
     * permission it only stores the view and asks; onRequestPermissionsResult code 1004 calls this
     * again with that view once the permission is granted.
     */
    private void toggleSaveContacts(View view) {
        if (!Utils.hasPermission(this, Manifest.permission.WRITE_CONTACTS)) {
            pendingView = view;
            Utils.requestPermission(this, Manifest.permission.WRITE_CONTACTS, 1004);
        } else {
            MaterialIconView icon = (MaterialIconView) view;
            // This runs only once the permission is held, so a click before granting does not
            // change the flag.
            saveToContacts = !saveToContacts;
            if (saveToContacts) {
                icon.setIcon(MaterialDrawableBuilder.IconValue.CHECKBOX_MARKED);
                // When the flag turns on, a popup tells the user that the owner's name and number
                // will be saved. It closes on any action or after 3000 ms.
                ActionMenu menu = ActionMenu.create(this);
                menu.setActivity(this);
                menu.addItem("نام و شماره مالک در دفتر مخاطبین تلفن ذخیره می شود",
                        MaterialDrawableBuilder.IconValue.CONTACTS, "");
                menu.setActionListener(new ActionMenu.ActionListener() {
                    @Override
                    public void onAction(String action, String data, ActionMenu menu) {
                        menu.dismiss();
                    }
                });
                menu.build();
                menu.show(view);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menu.dismiss();
                    }
                }, 3000);

            } else
                icon.setIcon(MaterialDrawableBuilder.IconValue.CHECKBOX_BLANK_OUTLINE);
        }
    }

    /**
     * Inserts one contact from the owner fields in formValues, then always calls submitFile. A
     * missing mobile entry shows a message and returns before anything is written or submitted.
     * Fields that are present but empty are still written.
     */
    private void saveContact() {
        String name = null, mobile = null, mobile1 = null, phone = null, mobile2 = null;
        // Each field is optional except mobile; a missing one just skips its data row below.
        PairItem item = PairItem.find("name_family", formValues);
        if (item != null)
            name = item.getValue();
        item = PairItem.find("mobile", formValues);
        if (item != null)
            mobile = item.getValue();
        else {
            Utils.showMessage("تلفن همراه مالک نمی تواند خالی باشد", this);
            return;
        }
        item = PairItem.find("mobile1", formValues);
        if (item != null)
            mobile1 = item.getValue();
        item = PairItem.find("phone", formValues);
        if (item != null)
            phone = item.getValue();
        item = PairItem.find("mobile2", formValues);
        if (item != null)
            mobile2 = item.getValue();


        ArrayList<ContentProviderOperation> op = new ArrayList<>();
        // The raw contact row comes first at batch index 0, with no account; every data row below
        // takes its RAW_CONTACT_ID from that index through a back reference.
        op.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).
                withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        //------------------------------------------------------ Names
        if (name != null) {
            // Written only when name_family is present.
            op.add(
                    ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.Data.RAW_CONTACT_ID, 0)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(
                                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                                    name).build());
        }
        //------------------------------------------------------ Mobile Number
        if (mobile != null) {
            // The mobile and mobile1 rows are typed as mobile numbers, while the phone and mobile2
            // rows below are typed as home numbers.
            op.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                            mobile)
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        //------------------------------------------------------ Mobile Number
        if (mobile1 != null) {
            op.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                            mobile1)
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        //------------------------------------------------------ Home Numbers
        if (phone != null) {
            op.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                            phone)
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                    .build());
        }
        //------------------------------------------------------ Home Number 2
        if (mobile2 != null) {
            op.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                            mobile2)
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                    .build());
        }

        try {
            // All rows go in one batch through the contacts provider.
            this.getContentResolver().applyBatch(ContactsContract.AUTHORITY, op);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the file is submitted whether the contact batch succeeded or threw.
            submitFile();
        }
    }

    /**
     * Walks the sections in order, then the views of each section, then each candidate, and acts
     * on the first view whose title text equals a candidate exactly. A match clicks that title,
     * scrolls to its section and listens again. No match shows a message that is dismissed after
     * 3000 ms.
     */
    private void selectItemByVoice(List<String> list) {
        List<FormAdapter.FormSection> sections = formAdapter.getSections();
        for (int i = 0; i < sections.size(); i++) {
            final FormAdapter.FormSection sec = sections.get(i);
            for (int j = 0; j < sec.views.size(); j++) {
                View view = sec.views.get(j);
                IranSansText title = view.findViewById(R.id.title);
                for (String s : list) {
                    if (s.equals(title.getText().toString())) {
                        snackbar.dismiss();
                        title.performClick();
                        // The scroll is posted to the list so it runs after the click has changed
                        // the layout.
                        formList.post(() -> scrollToSection(sec));
                        // Restarting here keeps voice navigation going; on no match the session
                        // ends and the key must be pressed again.
                        speechRecognizer.startListening(speechIntent);
                        return;
                    }
                }
            }
        }
        Utils.showSnackbarMessage(snackbar, "متاسفانه گزینه ای با این نام نداریم!");
        new Handler().postDelayed(() -> dismissSnackbar(), 3000);
    }

    /**
     * Removes every item at index from or higher, e.g. with 5 items and from = 2, items 2, 3 and 4
     * go and 2 remain. A from at or past the size removes nothing.
     */
    private void removeFormItems(int from) {
        boolean stop = false;
        do {
            if (formItems.size() > from) {
                formItems.remove(from);
            } else
                stop = true;
        } while (!stop);

        // Dropping everything after the type step also hides the submit controls until a subtype
        // form is built again.
        if (from == 1) setFormVisible(false);
    }

    /**
     * Opens a Persian calendar picker set to dateMillis; the chosen date replaces dateMillis and
     * refreshes the date button.
     */
    private void showDatePicker() {
        PersianCalendar calendar = new PersianCalendar();
        calendar.setTimeInMillis(dateMillis);
        DatePickerDialog dialog = DatePickerDialog.with(this);
        dialog.setDate(calendar);
        // Years can be picked from 1350 up to ten years after the current Persian year.
        dialog.setMinYear(1350);
        dialog.setMaxYear(new PersianCalendar().getYear() + 10);
        dialog.setListener(new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(PersianCalendar dateInstance) {
                AddFile.this.dateMillis = dateInstance.getTimeInMillis();
                updateDateButton();
            }
        });
        dialog.build();
        dialog.show();
    }

    /**
     * Replaces the hashtag list with the server's list on success; a failure leaves the old list
     * in place.
     */
    private void loadHashtags() {
        App.getInstance(AddFile.this).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // Cleared right before filling so repeated loads do not duplicate entries.
                hashtags.clear();
                com.calmemex.android.API.Models.Hashtag result = (com.calmemex.android.API.Models.Hashtag) response;
                hashtags.addAll(result.getResult());
                Log.d("cuitems*********", "0000");
            }

            @Override
            public void onFail(Response response) {
            }
        }).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).getHashtagList();
    }

    /**
     * Builds the subtype sections off the UI thread from the local form tables for the current
     * categoryId and subTypeId, then swaps them in on the UI thread. Each category becomes one
     * section with one staggered item per field group.
     */
    private void loadFormItems() {
        // A snapshot, so hashtag loads that finish during the build do not change the list being
        // iterated.
        final List<com.calmemex.android.API.Models.Hashtag.Data> tags = new ArrayList<>(hashtags);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The new sections are built here and swapped into formItems on the UI thread.
                final List<FormItem> newItems = new ArrayList<>();
                for (FormCategory category : FormCategory.getCategories(AddFile.this, categoryId, subTypeId)) {
                    List<FieldGroup> groups = FieldGroup.getGroups(AddFile.this, category.getId(), categoryId, subTypeId);
                    List<StaggeredItem> items = new ArrayList<>();
                    for (FieldGroup group : groups) {
                        // No type listener is passed here, so checking these toggles only updates
                        // selectedKeys.
                        items.add(buildStaggeredItem(group.getSingleSelect() == 1, false, group.getType(), group.getId(), categoryId, subTypeId, null));
                    }
                    newItems.add(FormItem.getInstance()
                            .setType(2)
                            .setStaggeredItems(items)
                            .setTitle(category.getTitle())
                            .setStepper(category.getStepper() == 1)
                            .setStepperTitle(category.getStepperTitle())
                            .setStepperId(category.getStepperId())
                            .setOnStepChangedListener(new FormItem.OnStepChangedListener() {
                                @Override
                                public void onStepChanged(int value, FormItem item) {
                                    FormField field = FormField.findById(AddFile.this, item.getStepperId());
                                    if (PairItem.find(field.getKey() + "", selectedKeys) == null)
                                        selectedKeys.add(PairItem.getInstance().setKey(field.getKey()).setValue(value + ""));
                                    else
                                        PairItem.find(field.getKey(), selectedKeys).setValue(value + "");
                                }
                            }));
                }

                //--------------------- Add Hashtag Section
                StaggeredItem hashTagitem = StaggeredItem.getInstance().setType(0).setSingleSelect(false);
                List<ToggleItem> items = new ArrayList<>();
                for (com.calmemex.android.API.Models.Hashtag.Data tag : tags) {
                    ToggleItem toggleItem = ToggleItem.getInstance().setId(tag.getId()).setTitle(tag.getTitle());
                    toggleItem.setOnCheckedChangedListener(new ToggleItem.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(boolean b, ToggleItem item) {
                            if (b) {
                                // Uses Long objects so remove deletes by value; remove with an int
                                // argument would delete by position instead.
                                selectedHashtagIds.add(Long.valueOf(tag.getId()));
                            } else {
                                selectedHashtagIds.remove(Long.valueOf(tag.getId()));
                            }
                        }
                    });
                    items.add(toggleItem);
                }

                hashTagitem.setToggleItems(items);
                List<StaggeredItem> list = new ArrayList<>();
                list.add(hashTagitem);
                // The hashtag section is added only when at least one tag was loaded.
                if (tags.size() > 0)
                    newItems.add(FormItem.getInstance().setType(2)
                            .setStaggeredItems(list).setTitle("برچسب ها").setStepper(false));
                //-------------- End of Hashtag Section
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps the type and category items (indexes 0 and 1) and drops any
                        // earlier subtype sections before adding the new ones, on the UI thread.
                        removeFormItems(2);
                        formItems.addAll(newItems);
                        // A fresh list, so ids from toggles of an earlier build are not sent with
                        // this one.
                        selectedHashtagIds = new ArrayList<>();
                        setFormVisible(true);
                        formAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches the user's customers for the owner-name suggestions; a failure leaves the list
     * unchanged.
     */
    private void loadCustomers() {
        App.getInstance(AddFile.this).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                customers.clear();
                CustomerList result = (CustomerList) response;
                customers.addAll(result.getResult());
            }

            @Override
            public void onFail(Response response) {
            }
        }).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).getUserCustomersList();
    }

    /**
     * Fetches the user's districts for the district input's suggestions; a failure leaves the list
     * unchanged.
     */
    private void loadDistricts() {
        App.getInstance(AddFile.this).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                districts.clear();
                DistrictList result = (DistrictList) response;
                districts.addAll(result.getResult());
            }

            @Override
            public void onFail(Response response) {
            }
        }).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).getUserDistricstList();
    }

    /**
     * Checks the owner fields, appends the extra values to formValues and sends the file. Online,
     * a successful insert returns the new file id, which starts the image upload chain. Each call
     * appends its extras again, and archive adds 8 to categoryId again.
     */
    private void submitFile() {

        // The name and mobile checks run before any values are appended, and an empty value
        // fails just like a missing one.
        String errorMessage = null;
        if (PairItem.find("name_family", formValues) == null || PairItem.find("name_family", formValues).getValue().length() == 0)
            errorMessage = "نام مالک نمی تواند خالی باشد";
        else if (PairItem.find("mobile", formValues) == null || PairItem.find("mobile", formValues).getValue().length() == 0)
            errorMessage = "شماره همراه مالک نمی تواند خالی باشد";
        if (errorMessage != null) {
            Utils.showMessage(errorMessage, this);
            return;
        }

        // The description goes under key "disc", and only when non-empty.
        if (((IranSansFarsiNumEdit) findViewById(R.id.desc)).getText().length() > 0)
            formValues.add(PairItem.getInstance()
                    .setKey("disc")
                    .setValue(((IranSansFarsiNumEdit) findViewById(R.id.desc)).getText().toString()));
        if (location != null) {
            // map_x carries the longitude and map_y the latitude.
            formValues.add(new PairItem().setKey("map_x").setValue(location.longitude + ""));
            formValues.add(new PairItem().setKey("map_y").setValue(location.latitude + ""));
        }
        // Always sent; 0 when no agent was picked.
        formValues.add(PairItem.getInstance().setKey("agent_id").setValue(agentId + ""));
        // Sent as the list's string form, e.g. ids 3 and 7 give "[3, 7]", and "[]" when none are
        // checked.
        formValues.add(PairItem.getInstance().setKey("hashtags").setValue(selectedHashtagIds + ""));
        // isPrivate is added only when checked, never as "false".
        if (privateCheck.isChecked())
            formValues.add(PairItem.getInstance().setKey("isPrivate").setValue(true + ""));

        // The archived form of a category is sent as its id plus 8, e.g. category 1 is sent as 9.
        // The same categoryId then goes to buildFileData, the uploads and the share text.
        if (archiveCheck.isChecked()) {
            categoryId += 8;
        }

        // The date is sent in Persian form, built from dateMillis.
        formValues.add(PairItem.getInstance().setKey("date_persian").setValue(Utils.formatPersianDate(dateMillis)));

        // The button is disabled with a progress label. The guest branch turns it back on right
        // after starting the task; the online path leaves that to the request code, which receives
        // insertButton.
        insertButton.setText("در حال ثبت فایل ملکی...");
        insertButton.setClickable(false);
        if (!guest) {
            App.getInstance(AddFile.this).setOnStartLoading(new OnStartLoading() {
                @Override
                public void onStart() {

                }

                @Override
                public void onDone() {

                }
            }).setOnConnectDone(new OnConnectDone() {
                @Override
                public void onSuccess(Response response) {
                    // The insert result is the new file id that the uploads and the share use.
                    uploadImages(0, ((InsertModel) response).getResult());
                }

                @Override
                public void onFail(Response response) {

                }
            }).addFile(selectedType, Utils.buildFileData(AddFile.this, selectedKeys, formValues, categoryId, null, selectedHashtagIds), insertButton);
        } else {
            // Guests cannot send online, so the file goes to BackgroundTask as task 1, and the
            // form resets with the task's result text.
            LoadingDialog2 loadingDialog = LoadingDialog2.getInstance();
            loadingDialog.setActivity(AddFile.this);
            loadingDialog.build();
            BackgroundTask task = new BackgroundTask();
            // onStart shows the loading dialog and onResult closes it and resets the form; both
            // hop to the UI thread because the callbacks may arrive off it.
            task.setTaskType(1);
            task.setCallback(new BackgroundTask.TaskCallback() {
                @Override
                public void onResult(Object r) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            resetForm(r.toString());
                        }
                    });
                }

                @Override
                public void onStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.show();
                        }
                    });
                }
            });
            // The arguments are passed as varargs to the task in this order: the context, the
            // category and subtype ids, then selectedKeys and formValues.
            task.execute(AddFile.this, categoryId, subTypeId, selectedKeys, formValues);
            insertButton.setText("ثبت اطلاعات");
            insertButton.setClickable(true);
        }
    }

    /**
     * Scrolls the outer NestedScrollView to the section's row, measured as the list's top plus the
     * row's offset inside it. The section's row must be laid out for getChildAt to find it.
     */
    private void scrollToSection(final FormAdapter.FormSection sec) {
        float y = formList.getY() + formList.getChildAt(sec.position).getY();
        NestedScrollView scroller = findViewById(R.id.scroll_view);
        scroller.smoothScrollTo(0, (int) y);
    }

    private void dismissSnackbar() {
        snackbar.dismiss();
    }

    /**
     * Only a check acts; unchecking leaves categoryId and the form as they are. A check also drops
     * every adapter section after the first before the category step is rebuilt.
     */
    private void onTypeSelected(boolean b, ToggleItem item) {
        if (b) {
            categoryId = (int) item.getId();
            formAdapter.getSections().subList(1, formAdapter.getSections().size()).clear();
            loadCategoryForm();
        }
    }

    /**
     * Explains the private option in a popup next to the box, closed on any action or after 5000
     * ms.
     */
    private void showPrivateInfo(View view) {
        ActionMenu menu = ActionMenu.create(this);
        menu.setActivity(this);
        menu.addItem("این فایل فقط برای مشاور مربوطه و مدیریت قابل مشاهده می باشد.",
                MaterialDrawableBuilder.IconValue.FILE_LOCK, "");
        menu.setActionListener(new ActionMenu.ActionListener() {
            @Override
            public void onAction(String action, String data, ActionMenu menu) {
                menu.dismiss();
            }
        });
        menu.build();
        menu.show(view);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                menu.dismiss();
            }
        }, 5000);
    }

    /**
     * Returns the screen to the type step: rebuilds the default form, starts new value lists,
     * clears the images, resets the date to now and unchecks share and private. The archive box is
     * left as it is.
     */
    private void resetForm(final String message) {
        formItems.clear();
        // buildDefaultForm also hides the submit controls.
        formItems.add(buildDefaultForm());
        formAdapter.notifyDataSetChanged();

        // New list objects, so stepper and toggle listeners write into the fresh lists through the
        // fields.
        formValues = new ArrayList<>();
        selectedKeys = new ArrayList<>();
        selectedImages.clear();
        imageAdapter.notifyDataSetChanged();
        dateMillis = System.currentTimeMillis();
        shareCheck.setChecked(false);
        privateCheck.setChecked(false);
        updateDateButton();
        ((IranSansFarsiNumEdit) findViewById(R.id.desc)).getText().clear();
        // Result code 4 is what the calling activity receives when this screen closes.
        setResult(4);
        Utils.showMessage(message, this);
    }

    /**
     * Asks the server for files already linked to the typed mobile, and guests skip the call. With
     * results, the field's icon opens CustomerFiles for the first match; otherwise the icon is
     * hidden. On failure the searched flag stays false, so the next 11-character change tries
     * again.
     */
    private void searchCustomerFiles2(final String mobile, final InputItem item) {
        if (!guest) {
            // The subscription list and the loading display are both turned off for this
            // background lookup.
            App.getInstance(AddFile.this).setShowSubscribeList(false).setOnStartLoading(new OnStartLoading() {
                @Override
                public void onStart() {

                }

                @Override
                public void onDone() {

                }
            }, false).setOnConnectDone(new OnConnectDone() {
                @Override
                public void onSuccess(Response response) {
                    // Marked searched on any successful reply, so further edits that keep 11
                    // characters do not search again.
                    item.setSearched(true);
                    com.calmemex.android.API.Models.CustomerFiles center = (com.calmemex.android.API.Models.CustomerFiles) response;
                    List<com.calmemex.android.API.Models.CustomerFiles.Data> result = center.getResult();
                    if (result != null && result.size() > 0) {
                        item.setShowIcon(true);
                        item.getIconView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AddFile.this, CustomerFiles.class);
                                // The customer passed on is built from the typed mobile and the
                                // first result's id and name, and sent as JSON under "item-data".
                                Customer customer = new Customer();
                                customer.setMainMobile(mobile);
                                customer.setId(result.get(0).getCustomer().getId());
                                customer.setFullName(result.get(0).getCustomer().getFullName());
                                intent.putExtra("item-data", new Gson().toJson(customer));
                                startActivity(intent);
                            }
                        });
                        item.getIconView().setVisibility(View.VISIBLE);
                    } else {
                        item.getIconView().setVisibility(View.GONE);
                        item.setShowIcon(false);
                    }
                }

                @Override
                public void onFail(Response response) {

                }
            }).searchCustomerFiles(mobile);
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    protected void onResume() {
        // Each resume reports a screen view to the analytics tracker under this class's name.
        super.onResume();
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Fetches the business agents and shows a picker only when the fetch succeeds. The picker
     * lists a fixed first entry with key "0", then one entry per agent keyed by its id.
     */
    private void loadAgents() {
        App.getInstance(AddFile.this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                AgentPickerDialog dialog = AgentPickerDialog.create(AddFile.this);
                dialog.setTitle("انتخاب کاربر بنگاه من");
                // A new list on each load, so opening the picker twice does not double the agents.
                agents = new ArrayList<>();
                agents.addAll(((com.calmemex.android.API.Models.Agent) response).getResult());
                dialog.addItem("مدیر", "0");
                for (int i = 0; i < agents.size(); i++) {
                    final Agent agent = agents.get(i);
                    dialog.addItem(agent.getFullName(), agent.getId() + "");
                }
                dialog.setListener(new AgentPickerDialog.AgentPickListener() {
                    @Override
                    public void onAgentPicked(String key, String value, AgentPickerDialog dialog) {
                        agentButton.setText("اختصاص به : " + value);
                        // A key of "0", or any non-positive key, gives agentId 0; a positive key
                        // becomes the agent's id, e.g. "17" gives 17.
                        agentId = Integer.parseInt(key) > 0 ? Integer.parseInt(key) : 0;
                        dialog.dismiss();
                    }
                });
                dialog.build();
                dialog.show();
            }

            @Override
            public void onFail(Response response) {

            }
        }).getBusinessAgents();
    }

    /**
     * Shows or hides the submit area together. Role-gated controls are touched only when the role
     * check passes; otherwise their visibility is left as it was.
     */
    private void setFormVisible(boolean visible) {
        findViewById(R.id.insert).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.date_lt).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.desc_lt).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.archive_text).setVisibility(visible ? View.VISIBLE : View.GONE);
        // Guests never see images or the map through this method.
        if (!guest) {
            findViewById(R.id.image_lt).setVisibility(visible ? View.VISIBLE : View.GONE);
            findViewById(R.id.image_list).setVisibility(visible ? View.VISIBLE : View.GONE);
            findViewById(R.id.location_lt).setVisibility(visible ? View.VISIBLE : View.GONE);
            findViewById(R.id.map).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // The share box is only handled for logged-in users with a non-empty username.
        if (!guest && Utils.getUser(this).getUsername() != null
                && Utils.getUser(this).getUsername().length() > 0)
            shareCheck.setVisibility(visible ? View.VISIBLE : View.GONE);
        // && binds tighter than ||, so this reads (hasBusiness and manager) or agent, for
        // non-guests.
        if (!guest && (AppConfig.hasBusiness && AppConfig.isManager || AppConfig.isAgent))
            privateCheck.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The agent picker row is handled for a business manager, a secretary or a supervisor.
        if (!guest && (AppConfig.hasBusiness && AppConfig.isManager || AppConfig.isSecretary || AppConfig.isSupervisor))
            findViewById(R.id.agentList).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Labels the date button with the Persian year, month and day from dateMillis, joined by
     * slashes.
     */
    private void updateDateButton() {
        Utils.PersianDate date = Utils.toPersianDate(dateMillis);
        ((IranSansFarsiNumButton) findViewById(R.id.date_btn)).setText(date.getYear() + "/" + date.getMonth() + "/" + date.getDay());
    }

    /**
     * Posts the file's share text, built from the current form values, to the channel. Only a
     * success resets the form; on failure the form stays as it is.
     */
    private void shareToTelegram(long fileId) {
        App.getInstance(AddFile.this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                resetForm("فایل با موفقیت افزوده شد.");
            }

            @Override
            public void onFail(Response response) {

            }
        }).shareToTelegramChannel(Utils.buildShareText(AddFile.this, categoryId, subTypeId, selectedKeys, formValues), fileId, subTypeId);
    }

    /**
     * Builds the type step from the first category that the form tables return for ids -1 and -1.
     * Each toggle in it forwards checks to onTypeSelected. Returns null when no category comes
     * back.
     */
    public FormItem buildDefaultForm() {
        // Building the first step always hides the submit controls, since no subtype form exists
        // yet.
        setFormVisible(false);
        List<FormCategory> categories = FormCategory.getCategories(this, -1, -1);
        //Build default form
        if (categories != null && categories.size() > 0) {
            FormCategory category = categories.get(0);
            List<FieldGroup> groups = FieldGroup.getGroups(AddFile.this,
                    category.getId(), -1, -1);
            List<StaggeredItem> items = new ArrayList<>();
            for (FieldGroup group : groups) {
                items.add(buildStaggeredItem(group.getSingleSelect() == 1, false, group.getType(), group.getId(), -1, -1, (b, item) -> {
                    onTypeSelected(b, item);
                }));
            }
            return FormItem.getInstance().setType(2)
                    .setTitle(category.getTitle())
                    .setStaggeredItems(items)
                    .setStepper(category.getStepper() == 1)
                    .setStepperTitle(category.getStepperTitle())
                    .setStepperId(category.getStepperId());
        }
        return null;
    }

    /**
     * Replaces everything after the type step with the first category returned for the chosen
     * categoryId. Checking a subtype toggle there sets subTypeId and the file type, then starts
     * loadFormItems.
     */
    public void loadCategoryForm() {
        // Drops index 1 onward and hides the submit controls until loadFormItems shows them again.
        removeFormItems(1);
        List<FormCategory> categories = FormCategory.getCategories(this, categoryId, -1);
        //Build form of the selected category
        if (categories != null && categories.size() > 0) {
            FormCategory category = categories.get(0);
            List<FieldGroup> groups = FieldGroup.getGroups(AddFile.this,
                    category.getId(), categoryId, -1);
            List<StaggeredItem> items = new ArrayList<>();
            for (FieldGroup group : groups) {
                items.add(buildStaggeredItem(group.getSingleSelect() == 1, false,
                        group.getType(), group.getId(), categoryId, -1, new ToggleItem.OnCheckedChangedListener() {
                            @Override
                            public void onCheckedChanged(boolean b, ToggleItem item) {
                                if (b) {
                                    subTypeId = (int) item.getId();
                                    // The subtype id is looked up among the fileTypes keys 50 to
                                    // 58.
                                    selectedType = PairItem.find(item.getId() + "", fileTypes).getValue();
                                    // Adapter sections past the category step are dropped before
                                    // loadFormItems adds new ones.
                                    formAdapter.getSections().subList(2, formAdapter.getSections().size()).clear();
                                    loadFormItems();
                                }
                            }
                        }));
            }
            formItems.add(FormItem.getInstance().setType(2)
                    .setTitle(category.getTitle())
                    .setStaggeredItems(items)
                    .setStepper(category.getStepper() == 1)
                    .setStepperTitle(category.getStepperTitle())
                    .setStepperId(category.getStepperId()));
        }

        formAdapter.notifyDataSetChanged();
        // After the notify, adapter sections past the first are dropped.
        formAdapter.getSections().subList(1, formAdapter.getSections().size()).clear();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
    }

    /**
     * Builds one field group: type 0 gives toggles, type 1 gives inputs, and any other type gives
     * an item with neither list. When hasAttach is true the fields come from the attached-field
     * table instead of being filtered by category and subtype. The listener is called before each
     * toggle's own key handling.
     */
    public StaggeredItem buildStaggeredItem(boolean singleSelect, boolean hasAttach, int type, long fieldGroupId,
                                            int categoryId, int subTypeId, ToggleItem.OnCheckedChangedListener listener) {
        StaggeredItem staggeredItem = StaggeredItem.getInstance()
                .setType(type)
                .setSingleSelect(singleSelect);
        List<FormField> fields;
        if (hasAttach)
            fields = FormField.getAttachedFields(AddFile.this, fieldGroupId);
        else
            fields = FormField.getFields(AddFile.this, fieldGroupId, categoryId, subTypeId);
        switch (type) {
            case 0: {
                List<ToggleItem> items = new ArrayList<>();
                for (FormField field : fields) {
                    // A toggle starts checked when its key is already in selectedKeys, so a
                    // rebuilt section keeps earlier choices.
                    ToggleItem toggle = ToggleItem.getInstance().setId(field.getId())
                            .setHasAttach(field.getHasAttach() == 1)
                            .setChecked(PairItem.find(field.getKey() + "", selectedKeys) != null)
                            .setTitle(field.getTitle());
                    if (field.getHasAttach() == 1) {
                        // A field with an attachment gets a nested staggered item, built by
                        // recursion from the group its attached row names, with the same listener.
                        FieldGroup group = FieldGroup.getGroup(AddFile.this, field.getAttachedRow());
                        toggle.setAttachedItem(buildStaggeredItem(group.getSingleSelect() == 1, true,
                                group.getType(), group.getId(), categoryId, subTypeId, listener));
                    }
                    toggle.setOnCheckedChangedListener(new ToggleItem.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(boolean b, ToggleItem item) {
                            if (listener != null) listener.onCheckedChanged(b, item);
                            FormField field = FormField.findById(AddFile.this, item.getId());
                            // Only checked toggles with id 100 or more add their key, once and
                            // without a value. Unchecking, or checking a toggle below 100, removes
                            // the key, e.g. checking id 42 just removes a key that is usually
                            // absent.
                            if (b && item.getId() >= 100) {
                                if (PairItem.find(field.getKey() + "", selectedKeys) == null)
                                    selectedKeys.add(PairItem.getInstance()
                                            .setKey(field.getKey() + ""));
                            } else {
                                PairItem.remove(field.getKey() + "", selectedKeys);
                            }
                        }
                    });
                    items.add(toggle);
                }
                staggeredItem.setToggleItems(items);
            }
            break;
            case 1: {
                List<InputItem> items = new ArrayList<>();
                for (FormField field : fields) {
                    // The input starts with any value already stored in formValues for its key, so
                    // a rebuild does not lose typed text.
                    InputItem input = InputItem.getInstance().setHint(field.getTitle())
                            .setKey(field.getKey() + "")
                            .setCurrency(field.getCurrency() == 1)
                            .setInputType(field.getInputType())
                            .setMaxLength(field.getMaxLength())
                            .setSingleLine(field.getSingleLine() == 1)
                            .setValue(PairItem.find(field.getKey() + "", formValues) != null ? PairItem.find(field.getKey() + "", formValues).getValue() : "");
                    input.setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                        @Override
                        public void onValueChanged(String newValue, InputItem item) {

                            // The customer suggestions are attached for managers, or for agents
                            // whose login allows the phonebook, and the instanceof check makes
                            // that happen only once per edit field.
                            if (AppConfig.isManager || (AppConfig.isAgent && Utils.getLoginInfo(AddFile.this).getAgent().getPhonebook()))
                                if (item.getKey().equals("name_family") && !(item.getEdit().getAdapter() instanceof CustomerSuggestAdapter)) {
                                    CustomerSuggestAdapter suggestAdapter = new CustomerSuggestAdapter(AddFile.this, customers);
                                    item.getEdit().setAdapter(suggestAdapter);
                                    item.getEdit().addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {
                                            // Each text change refilters the suggestions by the
                                            // current text.
                                            suggestAdapter.getFilter().filter(editable);
                                        }
                                    });
                                    item.getEdit().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Picking a suggested customer fills mobile, mobile1
                                            // and phone from that customer. This relies on
                                            // findInputItem finding all three in the first subtype
                                            // group.
                                            InputItem mobie = findInputItem("mobile");
                                            InputItem mobie1 = findInputItem("mobile1");
                                            InputItem phone = findInputItem("phone");
                                            mobie.getEdit().setText(suggestAdapter.getCustomer(position).getMainMobile());
                                            mobie1.getEdit().setText(suggestAdapter.getCustomer(position).getFirstMobile());
                                            phone.getEdit().setText(suggestAdapter.getCustomer(position).getMainPhone());
                                        }
                                    });
                                }
                            if (item.getKey().equals("district")) {
                                // The district suggestions are rebuilt from the current districts
                                // list on every change, so districts that load late still show up.
                                String[] names = new String[districts.size()];
                                for (int i = 0; i < districts.size(); i++) {
                                    names[i] = districts.get(i).getDistrictName();
                                }
                                ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(AddFile.this, android.R.layout.simple_list_item_1, names);
                                item.getEdit().setAdapter(dAdapter);
                            }
                            if (item.getKey().equals("mobile")) {
                                // Exactly 11 characters triggers one lookup per number. Any other
                                // length clears the searched flag and hides the icon, so retyping
                                // a full number searches again.
                                if (newValue.length() == 11) {
                                    if (!item.isSearched()) {
                                        searchCustomerFiles2(newValue, item);
                                    }
                                } else if (item.isSearched()) {
                                    item.setSearched(false);
                                    item.getIconView().setVisibility(View.GONE);
                                }
                            }
                            // Adds the key's pair on first input, then overwrites its value, so
                            // each key appears once in formValues until submitFile appends its
                            // extras.
                            PairItem pair = PairItem.find(item.getKey(), formValues);
                            if (pair == null) {
                                pair = PairItem.getInstance().setKey(item.getKey()).setValue(newValue);
                                formValues.add(pair);
                            } else
                                pair.setValue(newValue);
                            // A change in an area field ("home", "floorspace" or "area") or
                            // "price_meter" triggers the price update.
                            if (item.getKey().equals("home") || item.getKey().equals("floorspace")
                                    || item.getKey().equals("area") || item.getKey().equals("price_meter")) {
                                //hose input size or price per meter has been changed
                                recalculatePrice();
                            }
                        }
                    });

                    // The owner-name field carries the save-to-contacts check icon, drawn from the
                    // current flag so it survives rebuilds.
                    if (field.getKey().equalsIgnoreCase("name_family")) {
                        input.setShowIcon(true);
                        input.setIcon(saveToContacts ? MaterialDrawableBuilder.IconValue.CHECKBOX_MARKED :
                                MaterialDrawableBuilder.IconValue.CHECKBOX_BLANK_OUTLINE);
                        input.setOnIconClicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toggleSaveContacts(view);
                            }
                        });
                    }
                    items.add(input);
                }
                staggeredItem.setInputItems(items);
            }
            break;
        }

        return staggeredItem;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 returns the picked images; they replace the current selection, not add to it.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK
                && data != null) {
            ArrayList<com.nguyenhoanglam.imagepicker.model.Image> images = data.getParcelableArrayListExtra("ImagePickerImages");

            selectedImages.clear();
            selectedImages.addAll(images);
            imageAdapter.notifyDataSetChanged();
        } else if (requestCode == 1001 && resultCode == 1 && data != null) {
            // Code 1001 with result code 1 returns the map picker's point as JSON under
            // "item-data".
            LatLng location = new Gson().fromJson(data.getStringExtra("item-data"), LatLng.class);
            this.location = location;
            if (this.location != null) {
                CameraPosition.Builder position = new CameraPosition.Builder();
                position.target(location);
                position.zoom(18);
                CameraPosition cameraPosition = position.build();
                // The first point adds a marker and later points move the same marker.
                if (marker == null) {
                    MarkerOptions options = new MarkerOptions();
                    options.position(this.location);
                    marker = map.addMarker(options);
                } else
                    marker.setPosition(this.location);

                // The camera jumps to the point at zoom 18.
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }


        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.date_btn:
                // Focus in touch mode is allowed only while the handler runs and is turned off
                // again right after.
                v.setFocusableInTouchMode(true);
                showDatePicker();
                v.setFocusableInTouchMode(false);
                break;
            case R.id.agentList_btn:
                v.setFocusableInTouchMode(true);
                loadAgents();
                v.setFocusableInTouchMode(false);
                break;
            case R.id.image_btn:
                v.setFocusableInTouchMode(true);
                if (Utils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    openImagePicker();
                else
                    Utils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000);
                v.setFocusableInTouchMode(false);
                break;
            case R.id.location_btn:
                openLocationPicker();
                break;
            case R.id.insert:
                // With saveToContacts on, saveContact runs first and submits in its finally block;
                // a missing mobile stops it before either step.
                if (saveToContacts)
                    saveContact();
                else
                    submitFile();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_file);
        tracker = ((com.calmemex.android.App) getApplication()).getTracker();
        // guest is read once here, so logging in while this screen is open does not change it.
        guest = !Utils.isLoggedIn(this);
        shareCheck = (IranSansCheckBox) findViewById(R.id.share_text);
        privateCheck = (IranSansCheckBox) findViewById(R.id.isPrivate_text);
        privateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    showPrivateInfo(privateCheck);
            }
        });
        archiveCheck = (IranSansCheckBox) findViewById(R.id.archive_text);
        insertButton = (IranSansFarsiNumButton) findViewById(R.id.insert);
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // The value lists are created before buildDefaultForm, because its toggles read
        // selectedKeys when they are built.
        fileTypes = new ArrayList<>();
        selectedKeys = new ArrayList<>();
        formValues = new ArrayList<>();
        formItems = new ArrayList<>();
        selectedImages = new ArrayList<>();
        // The nine subtype ids and their file type strings; any subtype id outside these gives a
        // null lookup in loadCategoryForm.
        fileTypes.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_Add"));
        fileTypes.add(PairItem.getInstance().setKey("51").setValue("File_Villa_Add"));
        fileTypes.add(PairItem.getInstance().setKey("52").setValue("File_House_Add"));
        fileTypes.add(PairItem.getInstance().setKey("53").setValue("File_Land_Add"));
        fileTypes.add(PairItem.getInstance().setKey("54").setValue("File_Office_Add"));
        fileTypes.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_Add"));
        fileTypes.add(PairItem.getInstance().setKey("56").setValue("File_Estate_Add"));
        fileTypes.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_Add"));
        fileTypes.add(PairItem.getInstance().setKey("58").setValue("File_Store_Add"));
        // The type step is the only item until a type is chosen.
        formItems.add(buildDefaultForm());
        dateMillis = System.currentTimeMillis();
        findViewById(R.id.insert).setOnClickListener(this);
        findViewById(R.id.image_btn).setOnClickListener(this);
        findViewById(R.id.location_btn).setOnClickListener(this);
        findViewById(R.id.date_btn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.agentList_btn).setOnClickListener(this);
        agentButton = (IranSansFarsiNumButton) findViewById(R.id.agentList_btn);
        formAdapter = new FormAdapter(formItems, this);

        formList = findViewById(R.id.list);
        formList.setLayoutManager(new LinearLayoutManager(this));
        formList.setAdapter(formAdapter);

        imageAdapter = new ImageAdapter(selectedImages, -1);
        RecyclerView imageList = (RecyclerView) findViewById(R.id.image_list);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageList.setAdapter(imageAdapter);
        // Nested scrolling is turned off for both lists so the outer NestedScrollView does all the
        // scrolling, which scrollToSection relies on.
        ViewCompat.setNestedScrollingEnabled(formList, false);
        ViewCompat.setNestedScrollingEnabled(imageList, false);
        updateDateButton();
        // The three loads run in the background; their results feed the hashtag section and the
        // input suggestions once they arrive.
        loadHashtags();
        loadCustomers();
        loadDistricts();
        if (guest) {
            findViewById(R.id.image_lt).setVisibility(View.GONE);
            findViewById(R.id.image_list).setVisibility(View.GONE);
            findViewById(R.id.location_lt).setVisibility(View.GONE);
            findViewById(R.id.map).setVisibility(View.GONE);
            findViewById(R.id.archive_text).setVisibility(View.GONE);
        }

        // The share box is hidden for guests and for users with no username.
        if (guest || Utils.getUser(this).getUsername() == null || Utils.getUser(this).getUsername().length() <= 0)
            shareCheck.setVisibility(View.GONE);

        // The private box is hidden for guests and for managers without a business.
        if (guest || (!AppConfig.hasBusiness && AppConfig.isManager))
            privateCheck.setVisibility(View.GONE);
        // The agent row starts hidden for everyone; setFormVisible shows it for the roles it
        // allows.
        findViewById(R.id.agentList).setVisibility(View.GONE);
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);

        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // A 10000 ms silence length is asked for before speech counts as complete, in Persian with
        // the free-form model.
        speechIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 10000);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
        speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());

        snackbar = Utils.createSnackbar(this);
        // One listener handles every session of this recognizer.
        SpeechListener listener = new SpeechListener();
        speechRecognizer.setRecognitionListener(listener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer created in onCreate.
        if (speechRecognizer != null)
            speechRecognizer.destroy();
    }

    private void startVoiceRecognition() {
        // No new session starts while the listener reports that speech is in progress.
        if (!listening)
            speechRecognizer.startListening(speechIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume-down is consumed, so it starts voice navigation instead of changing the volume.
        // Without the audio permission it asks under code 1005.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (Utils.hasPermission(AddFile.this, Manifest.permission.RECORD_AUDIO)) {
                startVoiceRecognition();
            } else {
                Utils.requestPermission(AddFile.this, Manifest.permission.RECORD_AUDIO, 1005);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int RC, String[] per, int[] PResult) {

        super.onRequestPermissionsResult(RC, per, PResult);
        String message = null;
        // Each request code repeats the action that asked for the permission once it is granted; a
        // denial shows a message for that code.
        switch (RC) {
            case 1000:
                if (PResult.length > 0 && PResult[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                } else {
                    message = "برنامه برای انتخاب تصویر نیاز به این اجازه از طرف شما دارد";
                }
                break;
            case 1002:
                if (PResult.length > 0 && PResult[0] == PackageManager.PERMISSION_GRANTED) {
                    openLocationPicker();
                } else
                    message = "برنامه برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد";
                break;
            case 1003:
                // Both location codes call openLocationPicker again, which checks fine then
                // coarse, so granting one may lead straight to a request for the other.
                if (PResult.length > 0 && PResult[0] == PackageManager.PERMISSION_GRANTED) {
                    openLocationPicker();
                } else
                    message = "برنامه برای برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد";

                break;
            case 1004:
                if (PResult.length > 0 && PResult[0] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the toggle on the icon stored in pendingView.
                    toggleSaveContacts(pendingView);
                } else
                    message = "برنامه برای ذخیره در مخاطبین نیاز به این اجازه از طرف شما دارد";

                break;
            case 1005:
                if (PResult.length > 0 && PResult[0] == PackageManager.PERMISSION_GRANTED) {
                    startVoiceRecognition();
                } else
                    message = "برنامه برای تشخیص صدا نیاز به این اجازه از طرف شما دارد";

                break;
        }
        if (message != null)
            Utils.showMessage(message, this);
    }


    /**
     * Opens a multi-select picker with folders, preselected with the current images and with no
     * practical size limit. onActivityResult reads the picked images under request code 100.
     */
    public void openImagePicker() {
        com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker.Builder builder =
                com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker.with(this);
        builder.setFolderMode(true);
        builder.setCameraOnly(false);
        builder.setFolderTitle("Album");
        builder.setMultipleMode(true);
        builder.setSelectedImages(selectedImages);
        builder.setDoneTitle("تایید");
        builder.setMaxSize(Integer.MAX_VALUE);
        builder.setAlwaysShowDoneButton(true);
        builder.start();
    }

    /**
     * Needs both location permissions before the map picker opens. Fine location is checked first,
     * so code 1002 asks for it and 1003 asks for coarse.
     */
    private void openLocationPicker() {
        int rc = -1;
        if (!Utils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
            rc = 1002;
        else if (!Utils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION))
            rc = 1003;
        // Each code asks for the permission that is missing.
        if (rc >= 0)
            Utils.requestPermission(AddFile.this, rc == 1003 ? Manifest.permission.ACCESS_COARSE_LOCATION : Manifest.permission.ACCESS_FINE_LOCATION, rc);
        else {
            Intent intent = new Intent(this, MapsActivity.class);
            // When a point exists, the picker opens in edit mode with that point as JSON.
            if (location != null) {
                intent.putExtra("edit-mode", true);
                intent.putExtra("item-data", new Gson().toJson(location));
            }
            // The result comes back under code 1001, where onActivityResult places the marker.
            startActivityForResult(intent, 1001);
        }
    }

}
