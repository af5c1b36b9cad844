/*
 * Runs a screen for entering a request record through a form of up to three levels: request type,
 * then subcategory, then detail groups plus a tag section. It also collects buyer details,
 * optional images, a date, an assigned agent and share, private and archive flags, and submits
 * everything. FormAdapter renders the sections held in formItems. Checking a toggle on one level
 * drops every level below it and rebuilds the next level from the local FormCategory, FieldGroup
 * and FormField tables. Toggle and input listeners write into the shared stepperValues and
 * inputValues lists, which submitRequest sends either to a local BackgroundTask for guests or to
 * the server, followed by image uploads one at a time. Hashtags, customers and districts load
 * asynchronously in onCreate and are read later by the form builders, and recognized speech can
 * click form options by their titles.
 */
package com.calmemex.android.Activities;

import android.Manifest;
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
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Connection.Storage;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.CustomerList;
import com.calmemex.android.API.Models.District;
import com.calmemex.android.API.Models.DistrictList;
import com.calmemex.android.API.Models.Hashtag;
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
import com.calmemex.android.Views.AgentPickerDialog;
import com.calmemex.android.Views.ActionMenu;
import com.calmemex.android.Views.DatePickerDialog;
import com.calmemex.android.Views.IranSansCheckBox;
import com.calmemex.android.Views.IranSansFarsiNumButton;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.LoadingDialog2;
import com.calmemex.android.Views.PersianCalendar;
import com.calmemex.android.adapters.CustomerSuggestAdapter;
import com.calmemex.android.adapters.FormAdapter;
import com.calmemex.android.adapters.ImageAdapter;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.BackgroundTask;

import androidx.core.view.ViewCompat;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

public class AddRequestFile
        extends BaseActivity
        implements View.OnClickListener {

    /**
     * Submit button. submitRequest changes its text and turns off clicks while a submission runs,
     * and turns them back on when a guest check fails or a guest task has been started.
     */
    private IranSansFarsiNumButton insertButton;
    /**
     * Created in onCreate with SpeechListener attached and released in onDestroy. selectByVoice
     * restarts it after each match so several options can be picked one after another.
     */
    private SpeechRecognizer speechRecognizer;
    private Intent recognizerIntent;
    /**
     * Set true in onBeginningOfSpeech and false in onError or onResults. While it is true,
     * startVoiceRecognition does nothing, so repeated volume-key presses do not restart a session
     * that is already running.
     */
    private boolean listening;
    private RecyclerView recyclerView;
    private Snackbar snackbar;
    /**
     * Pairs for checked toggles (field ids of 100 and above, stored with no value) and for stepper
     * values keyed by field key. onRequestSuccess replaces it with a new empty list, and listeners
     * read the field each time, so they write into the new list.
     */
    private List<PairItem> stepperValues;
    /**
     * Key/value pairs typed into input items, updated on every change. submitRequest adds the
     * description, date, agent, hashtag and private pairs to it just before sending.
     */
    private List<PairItem> inputValues;
    /**
     * Shared by reference with formAdapter. Index 0 holds the request-type section, index 1 the
     * subcategory section, and index 2 onward the detail sections with the tag section last. Every
     * change must be followed by notifyDataSetChanged.
     */
    private List<FormItem> formItems;
    private List<Agent> agents;
    private FormAdapter formAdapter;
    /**
     * Maps the string form of a subcategory toggle id to the type code that addFile receives. It
     * is filled once in onCreate and read in loadSubForm when a subcategory is checked.
     */
    private List<PairItem> fileTypeCodes;
    private String fileType;

    /**
     * Request date as epoch milliseconds. It starts at the current time and is reset there after a
     * successful submit. The picker writes it, updateDateButton shows it, and submitRequest
     * formats it as the "date_persian" pair.
     */
    private long dateMillis;
    private ImageAdapter imageAdapter;
    /**
     * The same list object is shared with imageAdapter and handed to the picker as the current
     * selection. It is cleared and refilled in place, never reassigned, so the adapter keeps
     * seeing it.
     */
    private ArrayList<Image> selectedImages;
    private Tracker tracker;

    /**
     * True when no login is stored. Guests skip image, archive, share, private and agent controls,
     * skip the customer-file lookup, and their requests go to a local BackgroundTask instead of
     * the server.
     */
    private boolean isGuest;
    /**
     * Agent chosen in the picker. The fixed first entry and any id that is not positive give 0,
     * and the value is sent as the "agent_id" pair.
     */
    private long agentId;
    private IranSansFarsiNumButton agentButton;
    /**
     * Icon view saved while the contacts permission is requested, so onRequestPermissionsResult
     * can replay toggleSaveContact on it with request code 1001.
     */
    private View pendingView;

    private IranSansCheckBox shareCheckBox;
    private IranSansCheckBox privateCheckBox;
    private IranSansCheckBox archiveCheckBox;

    /**
     * Type id sent with the request. submitRequest may have added 8 to it for an archived request,
     * which categoryShifted records.
     */
    private int categoryId = 0;
    /**
     * True while categoryId carries the +8 archive shift. submitRequest subtracts 8 first when
     * this is set, so submitting again does not stack shifts. Choosing a new type clears it
     * because the new id is unshifted.
     */
    private boolean categoryShifted = false;
    private int subCategoryId = 0;
    /**
     * Filled in place by loadHashtags. loadSubFormItems copies it when building the tag section,
     * so tags that arrive later only appear after the next subcategory is checked.
     */
    private List<Hashtag.Data> hashtags = new ArrayList<>();
    /**
     * Ids of checked tags, replaced by a new list every time the tag section is rebuilt. Its
     * toString form is sent as the "hashtags" pair.
     */
    private List<Long> selectedHashtagIds = new ArrayList<>();

    /**
     * Filled in place by loadCustomers. The same list object is handed to CustomerSuggestAdapter
     * for name suggestions.
     */
    private List<Customer> customers = new ArrayList<>();
    private List<District> districts = new ArrayList<>();
    /**
     * Whether the insert button writes the buyer to the device contacts before submitting. It is
     * flipped by the icon on the "name_family" input.
     */
    private boolean saveToContacts = false;

    /**
     * Reads the name and up to four numbers from inputValues and inserts one new contact with them
     * in a single batch on the contacts provider. It then calls submitRequest whether or not the
     * batch succeeded. The only early exit is when no "mobile" pair exists: it shows a message and
     * returns without submitting.
     */
    private void addContact() {
        String name = null;
        String mainMobile = null;
        String mobile1 = null;
        String phone = null;
        String mobile2 = null;

        PairItem nameItem = PairItem.find("name_family", inputValues);
        if (nameItem != null)
            name = nameItem.getValue();

        // Only the absence of the pair stops the save. A pair whose value is an empty string still
        // passes and is written as an empty number.
        PairItem mainMobileItem = PairItem.find("mobile", inputValues);
        if (mainMobileItem != null)
            mainMobile = mainMobileItem.getValue();
        else {
            AppUtils.showMessage("تلفن همراه مالک نمی تواند خالی باشد", this);
            return;
        }

        PairItem mobile1Item = PairItem.find("mobile1", inputValues);
        if (mobile1Item != null)
            mobile1 = mobile1Item.getValue();

        PairItem phoneItem = PairItem.find("phone", inputValues);
        if (phoneItem != null)
            phone = phoneItem.getValue();

        PairItem mobile2Item = PairItem.find("mobile2", inputValues);
        if (mobile2Item != null)
            mobile2 = mobile2Item.getValue();

        // The raw-contact insert must stay at index 0, because every data row below takes its
        // RAW_CONTACT_ID from operation 0 through withValueBackReference. Null account type and
        // name leave the contact without an account.
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE,null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME,null)
                .build());
        // Each data row is added only when its value was found. With just a mobile, for example,
        // the batch holds two operations: the raw contact and one phone row.
        if (name != null)
            contentProviderOperations.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                    .build());

        if (mainMobile != null)
            contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mainMobile)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());

        if (mobile1 != null)
            contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile1)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());

        // "phone" and "mobile2" are stored with the home phone type, while "mobile" and "mobile1"
        // use the mobile type.
        if (phone != null)
            contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                    .build());

        if (mobile2 != null)
            contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile2)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                    .build());
        // Any exception from the batch is only printed. The finally block still sends the request,
        // so a contact failure never blocks submission.
        try {
            getContentResolver().applyBatch("com.android.contacts", contentProviderOperations);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            submitRequest();
        }
    }

    /**
     * Flips saveToContacts and swaps the icon between a checked and an empty box. Without
     * WRITE_CONTACTS it stores the view, requests the permission with code 1001 and returns
     * without flipping, and the result handler calls this method again. Turning the option on also
     * shows a one-line hint that closes on tap or after 3000 ms.
     */
    private void toggleSaveContact(View view) {
        if (!AppUtils.hasPermission(this, Manifest.permission.WRITE_CONTACTS)) {
            pendingView = view;
            AppUtils.requestPermission(this, Manifest.permission.WRITE_CONTACTS, 1001);
            return;
        }

        // The view is expected to be the MaterialIconView passed from the "name_family" input's
        // icon click, so the cast depends on that caller.
        MaterialIconView contactView = (MaterialIconView)view;
        saveToContacts = !saveToContacts;
        if (saveToContacts) {
            contactView.setIcon(MaterialDrawableBuilder.IconValue.CHECKBOX_MARKED);
            ActionMenu menu = ActionMenu.create(this);
            menu.setActivity(this);
            menu.addItem("نام و شماره متقاضی در دفتر مخاطبین تلفن ذخیره می شود", MaterialDrawableBuilder.IconValue.CONTACTS, "");
            menu.setActionListener(new ActionMenu.ActionListener() {
                @Override
                public void onAction(String id, String result, ActionMenu menu) {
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
            },3000);
        }
        else
            contactView.setIcon(MaterialDrawableBuilder.IconValue.CHECKBOX_BLANK_OUTLINE);
    }

    /**
     * Walks every row view of every adapter section and compares the row's title text with each
     * recognized phrase for an exact, case-sensitive match. On the first match it clicks that row,
     * hides the snackbar, scrolls to the section and starts listening again for the next phrase.
     * Example: results ["x", "y"] with a row titled "y" clicks that row. With no match anywhere, a
     * message stays for 3000 ms.
     */
    private void selectByVoice(List<String> results) {
        for (int i = 0; i < formAdapter.getSections().size(); i++) {
            FormAdapter.FormSection section = formAdapter.getSections().get(i);

            for (int j=0; j<section.views.size(); j++) {

                TextView titleView = section.views.get(j).findViewById(R.id.title);
                for (String result : results) {
                    if (result.equals(titleView.getText().toString())) {
                        titleView.performClick();
                        snackbar.dismiss();
                        // Posting defers the scroll until after the current message, so the click
                        // and any section changes it causes have been handled before child
                        // positions are read.
                        recyclerView.post(() -> scrollToGroup(section));
                        speechRecognizer.startListening(recognizerIntent);
                        return;
                    }
                }
            }
        }

        AppUtils.showSnackbarMessage(snackbar, "متاسفانه گزینه ای با این نام نداریم!");
        new Handler().postDelayed(() -> dismissSnackbar(), 3000);
    }

    /**
     * Removes the element at index until the list is no longer than index, keeping the first index
     * items. Example: 5 items with index 2 removes three and keeps types 0 and 1. An index at or
     * past the size removes nothing. Only index 1, which leaves just the type section, also hides
     * the bottom controls.
     */
    private void removeFormItemsFrom(int index) {
        boolean hasStopped = false;
        do {
            if (formItems.size() > index)
                formItems.remove(index);
            else
                hasStopped = true;
        }
        while (!hasStopped);
        if (index == 1)
            setFormVisibility(false);
    }

    /**
     * Searches the input items of the first group in the first detail section, formItems[2]. It
     * needs at least three form items, and that group must hold the inputs. It returns null when
     * no key matches, and callers use the result without a null check.
     */
    private InputItem findInputItem(String key) {
        for (InputItem item : formItems.get(2).getStaggeredItems().get(0).getInputItems()) {
            if (item.getKey().equals(key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Opens the Persian date picker at dateMillis, with years from 1350 up to the current Persian
     * year plus 10. On selection it stores the new millis and refreshes the date button.
     */
    private void showDatePicker() {
        PersianCalendar persianCalendar = new PersianCalendar();
        persianCalendar.setTimeInMillis(dateMillis);
        DatePickerDialog datePickerDialog = DatePickerDialog.with(this);
        datePickerDialog.setDate(persianCalendar);
        datePickerDialog.setMinYear(1350);
        datePickerDialog.setMaxYear(new PersianCalendar().getYear() + 10);
        datePickerDialog.setListener(new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(PersianCalendar persianCalendar) {
                dateMillis = persianCalendar.getTimeInMillis();
                updateDateButton();
            }
        });
        datePickerDialog.build();
        datePickerDialog.show();
    }

    /**
     * Fetches the tag list from the server. On success it clears and refills hashtags in place,
     * and on failure the previous contents stay, which are empty on the first load. The start and
     * end loading callbacks do nothing.
     */
    private void loadHashtags() {
        App.getInstance(this)
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response response) {

                    }

                    @Override
                    public void onSuccess(Response response) {
                        hashtags.clear();
                        Hashtag hashtag = (Hashtag) response;
                        hashtags.addAll(hashtag.getResult());
                    }
                })
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onDone() {
                    }

                    @Override
                    public void onStart() {
                    }
                })
                .getHashtagList();

    }

    /**
     * Builds the detail sections for the current categoryId and subCategoryId, plus a tag section,
     * on a worker thread. It then swaps them in on the UI thread. The caller has already trimmed
     * adapter sections past index 2.
     */
    private void loadSubFormItems() {
        // A copy, so the worker iterates a snapshot while a late loadHashtags response may clear
        // and refill the shared list on another thread.
        final List<Hashtag.Data> hashtagList = new ArrayList<>(hashtags);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sections 0 and 1 stay; everything built for an earlier subcategory is replaced
                // on the UI thread.
                final List<FormItem> newItems = new ArrayList<>();

                for (FormCategory category : FormCategory.getCategories(AddRequestFile.this, categoryId, subCategoryId)) {
                    List<FieldGroup> fieldGroups = FieldGroup.getGroups(AddRequestFile.this, category.getId(), categoryId, subCategoryId);
                    List<StaggeredItem> staggeredItems = new ArrayList<>();
                    for (FieldGroup fieldGroup : fieldGroups) {

                        // Each field group of a category becomes one staggered item. No listener
                        // is passed, so checking these toggles only updates stepperValues and does
                        // not navigate.
                        staggeredItems.add(buildStaggeredItem(fieldGroup.getSingleSelect() == 1 ?
                                        true : false,
                                false,
                                fieldGroup.getType(),
                                fieldGroup.getId(),
                                categoryId,
                                subCategoryId, null));
                    }

                    // One detail section per category. Its stepper listener stores the stepper
                    // field's key with the chosen value, updating an existing pair instead of
                    // adding a duplicate.
                    newItems.add(FormItem.getInstance()
                            .setType(2)
                            .setStaggeredItems(staggeredItems)
                            .setTitle(category.getTitle())
                            .setStepper(category.getStepper() == 1 ? true : false)
                            .setStepperTitle(category.getStepperTitle())
                            .setStepperId(category.getStepperId())
                            .setOnStepChangedListener(new FormItem.OnStepChangedListener() {
                                @Override
                                public void onStepChanged(int value, FormItem item) {
                                    FormField field = FormField.findById(AddRequestFile.this, item.getStepperId());
                                    if (field != null) {
                                        if (PairItem.find("" + field.getKey(), stepperValues) == null) {
                                            stepperValues.add(PairItem.getInstance()
                                                    .setKey(field.getKey())
                                                    .setValue("" + value));
                                        } else
                                            PairItem.find(field.getKey(), stepperValues)
                                                    .setValue("" + value);
                                    }
                                }
                            }));
                }

                // A new list, so tag ids picked in an earlier tag section do not carry over into
                // the section built here.
                selectedHashtagIds = new ArrayList<>();
                StaggeredItem hashtagItem = StaggeredItem.getInstance()
                        .setType(0)
                        .setSingleSelect(false);
                List<ToggleItem> toggleItems = new ArrayList<>();
                for (Hashtag.Data hashtag: hashtagList) {
                    ToggleItem item = ToggleItem.getInstance()
                            .setId(hashtag.getId())
                            .setTitle(hashtag.getTitle());
                    item.setOnCheckedChangedListener(new ToggleItem.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(boolean value, ToggleItem item) {
                            // Long.valueOf makes both calls use the Object overloads, so remove
                            // deletes the matching id value rather than the element at a numeric
                            // index.
                            if (value)
                                selectedHashtagIds.add(Long.valueOf(hashtag.getId()));
                            else
                                selectedHashtagIds.remove(Long.valueOf(hashtag.getId()));
                        }
                    });
                    toggleItems.add(item);
                }
                hashtagItem.setToggleItems(toggleItems);
                List<StaggeredItem> items = new ArrayList<>();
                items.add(hashtagItem);
                newItems.add(FormItem.getInstance()
                        .setType(2)
                        .setStaggeredItems(items)
                        .setTitle("برچسب ها")
                        .setStepper(false));

                // Runs on the UI thread because formItems is shared with the adapter. Items from
                // index 2 on are removed, then the new sections are appended. A second subcategory
                // choice therefore replaces the earlier detail sections instead of stacking them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeFormItemsFrom(2);
                        formItems.addAll(newItems);
                        setFormVisibility(true);
                        formAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches the user's customers and refills customers in place on success, so any
     * CustomerSuggestAdapter already holding the list sees the new entries. Failure leaves the
     * list unchanged.
     */
    private void loadCustomers() {
        App.getInstance(this)
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response response) {

                    }

                    @Override
                    public void onSuccess(Response response) {
                        customers.clear();
                        CustomerList customerList = (CustomerList)response;
                        customers.addAll(customerList.getResult());
                    }
                })
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onDone() {
                        
                    }

                    @Override
                    public void onStart() {

                    }
                })
                .getUserCustomersList();
    }

    /**
     * Fetches districts and refills districts in place on success. The "district" input reads this
     * list on each value change to build its dropdown.
     */
    private void loadDistricts() {
        App.getInstance(this)
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response response) {

                    }

                    @Override
                    public void onSuccess(Response response) {
                        districts.clear();
                        DistrictList districtList = (DistrictList)response;
                        districts.addAll(districtList.getResult());
                    }
                })
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onStart() {

                    }
                })
                .getUserDistricstList();
    }

    /**
     * Adds the submit-time pairs to inputValues, applies the archive shift to categoryId, and
     * sends the request. Guests go to a local BackgroundTask after a name and mobile check.
     * Logged-in users go to the server with addFile, followed by image uploads and either a share
     * call or the success reset.
     */
    private void submitRequest() {

        // These keys are removed before being added again, so pressing submit a second time, for
        // example after a guest validation message, does not leave duplicate pairs.
        for (String key : new String[] {"disc", "date_persian", "agent_id", "hashtags", "isPrivate"})
            PairItem.remove(key, inputValues);
        if (((IranSansFarsiNumEdit)findViewById(R.id.desc)).getText().length() > 0)
            inputValues.add(PairItem.getInstance()
                    .setKey("disc")
                    .setValue(((IranSansFarsiNumEdit)findViewById(R.id.desc)).getText().toString()));
        // The date, agent and hashtags pairs are always sent. Hashtags go as the list's toString,
        // for example "[3, 7]", or "[]" when none are checked.
        inputValues.add(PairItem.getInstance().setKey("date_persian").setValue(AppUtils.formatPersianDate(dateMillis)));
        inputValues.add(PairItem.getInstance().setKey("agent_id").setValue("" + agentId));
        inputValues.add(PairItem.getInstance().setKey("hashtags").setValue("" + selectedHashtagIds));
        if (privateCheckBox.isChecked()) inputValues.add(PairItem.getInstance().setKey("isPrivate").setValue("" + true));
        // Archived requests are sent with the category shifted by 8
        if (categoryShifted) categoryId -= 8;
        categoryShifted = archiveCheckBox.isChecked();
        if (categoryShifted) categoryId += 8;

        insertButton.setText("در حال ثبت درخواست متقاضی...");
        insertButton.setClickable(false);

        // Guests must give a non-empty name and mobile. The name is checked first, so when both
        // are missing only the name message appears.
        if (isGuest) {
            String errorMessage = null;
            if (PairItem.find("name_family", inputValues) == null ||
                    PairItem.find("name_family", inputValues).getValue().length() == 0) {
                errorMessage = "نام خریدار نمی تواند خالی باشد";
            }
            else if(PairItem.find("mobile", inputValues) == null ||
                    PairItem.find("mobile", inputValues).getValue().length() == 0) {
                errorMessage = "شماره همراه خریدار نمی تواند خالی باشد";
            }

            if (errorMessage != null) {
                AppUtils.showMessage(errorMessage, this);
                insertButton.setText("ثبت اطلاعات");
                insertButton.setClickable(true);
                return;
            }

            // The loading dialog is closed from the task's onStart callback, and the result
            // message is shown on the UI thread through onRequestSuccess.
            LoadingDialog2 loadingDialog = LoadingDialog2.getInstance();
            loadingDialog.setActivity(AddRequestFile.this);
            loadingDialog.show();

            // Guests have no account, so the request is stored locally
            BackgroundTask backgroundTask = new BackgroundTask();
            backgroundTask.setTaskType(1);
            backgroundTask.setCallback(new BackgroundTask.TaskCallback() {
                @Override
                public void onResult(Object result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRequestSuccess(result.toString());
                        }
                    });
                }

                @Override
                public void onStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                }
            });
            // Arguments in order: context, shifted category id, subcategory id, stepper pairs and
            // input pairs.
            backgroundTask.execute(this, categoryId, subCategoryId, stepperValues, inputValues);

            // The button is re-enabled as soon as execute returns, not when the task's result
            // arrives.
            insertButton.setText("ثبت اطلاعات");
            insertButton.setClickable(true);

            return;
        }

        // Logged-in path. addFile receives the type code chosen in loadSubForm and a payload built
        // from both pair lists, the category id and the selected tags. A successful insert starts
        // uploadImages at index 0 with the returned id.
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onDone() {
                    }

                    @Override
                    public void onStart() {
                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response response) {
                        
                    }

                    @Override
                    public void onSuccess(Response response) {
                        InsertModel model = (InsertModel)response;
                        uploadImages(0, model.getResult());
                    }
                })
                .addFile(fileType, AppUtils.buildFileData(this, stepperValues, inputValues, categoryId, null, selectedHashtagIds), insertButton);
    }

    /**
     * Scrolls the outer NestedScrollView so the section's row view is at the top. It uses the
     * recycler child whose index equals the section position, and the target is the recycler's own
     * y plus that child's y.
     */
    private void scrollToGroup(FormAdapter.FormSection formGroup) {
        View view = recyclerView.getChildAt(formGroup.position);
        float yPosition = recyclerView.getY() + view.getY();
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        scrollView.smoothScrollTo(0, (int)yPosition);
    }

    private void dismissSnackbar() {
        snackbar.dismiss();
    }

    /**
     * Shows a one-line hint menu next to the private checkbox. It closes on tap or after 5000 ms.
     */
    private void showPrivateHint(View view) {
        ActionMenu menu = ActionMenu.create(this);
        menu.setActivity(this);
        menu.addItem("این فایل فقط برای مشاور مربوطه و مدیریت قابل مشاهده می باشد.", MaterialDrawableBuilder.IconValue.FILE_LOCK, "");
        menu.setActionListener(new ActionMenu.ActionListener() {
            @Override
            public void onAction(String id, String result, ActionMenu menu) {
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
        },5000);
    }

    /**
     * Returns the screen to its starting state. Only the request-type section remains, the pair
     * lists are replaced, images are cleared in place, the date goes back to now, the share and
     * private boxes are unchecked and the description is emptied. Result code 4 is set for the
     * calling activity, and the message is shown.
     */
    private void onRequestSuccess(String message) {
        formItems.clear();
        formItems.add(buildTypeForm());
        formAdapter.notifyDataSetChanged();

        inputValues = new ArrayList<>();
        stepperValues = new ArrayList<>();
        selectedImages.clear();
        imageAdapter.notifyDataSetChanged();
        dateMillis = System.currentTimeMillis();
        shareCheckBox.setChecked(false);
        privateCheckBox.setChecked(false);
        updateDateButton();
        ((IranSansFarsiNumEdit)findViewById(R.id.desc)).getText().clear();
        setResult(4);
        AppUtils.showMessage(message, this);
    }

    /**
     * Looks up existing files for an 11-digit mobile, and guests never search. On success the
     * input is marked searched, so further edits at the same length do not search again. When
     * files exist, the icon opens CustomerFiles with a Customer built from the typed mobile and
     * the first result's customer id and name, passed as JSON under "item-data". Otherwise the
     * icon is hidden.
     */
    private void searchCustomerFiles3(String mobile, InputItem inputItem) {
        if (isGuest)
            return;

        App.getInstance(this)
                .setShowSubscribeList(false)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onStart() {

                    }
                }, false)
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response response) {

                    }

                    @Override
                    public void onSuccess(Response response) {
                        inputItem.setSearched(true);

                        com.calmemex.android.API.Models.CustomerFiles customerFiles =
                                (com.calmemex.android.API.Models.CustomerFiles)response;
                        List<com.calmemex.android.API.Models.CustomerFiles.Data> result = customerFiles.getResult();
                        if (result != null && result.size() > 0) {
                            inputItem.setShowIcon(true);
                            inputItem.getIconView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(AddRequestFile.this, CustomerFiles.class);
                                    Customer customer = new Customer();
                                    customer.setMainMobile(mobile);
                                    customer.setId(result.get(0).getCustomer().getId());
                                    customer.setFullName(result.get(0).getCustomer().getFullName());
                                    Gson gson = new Gson();
                                    intent.putExtra("item-data", gson.toJson(customer));
                                    startActivity(intent);
                                }
                            });
                            inputItem.getIconView().setVisibility(View.VISIBLE);
                        }
                        else {
                            inputItem.getIconView().setVisibility(View.GONE);
                            inputItem.setShowIcon(false);
                        }
                    }
                })
                .searchCustomerFiles(mobile);
    }

    /**
     * Fetches agents each time the agent button is tapped and builds a picker from them. A fixed
     * first entry with id "0" comes first, followed by each agent's name and id.
     */
    private void loadAgents()
    {
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onStart() {

                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response response) {
                        
                    }

                    @Override
                    public void onSuccess(Response response) {
                        AgentPickerDialog dialog = AgentPickerDialog.create(AddRequestFile.this);
                        dialog.setTitle("انتخاب کاربر بنگاه من");
                        agents = new ArrayList<>();
                        com.calmemex.android.API.Models.Agent agents2 = (com.calmemex.android.API.Models.Agent)response;
                        agents.addAll(agents2.getResult());
                        dialog.addItem("مدیر", "0");
                        for (int i=0; i<agents.size(); i++) {
                            Agent agent = agents.get(i);
                            dialog.addItem(agent.getFullName(), "" + agent.getId());
                        }
                        dialog.setListener(new AgentPickerDialog.AgentPickListener() {
                            @Override
                            public void onAgentPicked(String agentId, String itemData, AgentPickerDialog dialog) {
                                // The button shows the picked entry's label. Ids that parse to 0
                                // or less are stored as 0, so the fixed first entry always yields
                                // agentId 0.
                                agentButton.setText("اختصاص به : " + itemData);
                                AddRequestFile.this.agentId = Integer.parseInt(agentId) > 0 ? Integer.parseInt(agentId) : 0;
                                dialog.dismiss();
                            }
                        });
                        dialog.build();
                        dialog.show();
                    }
                })
                .getBusinessAgents();
    }

    /**
     * Shows or hides the controls under the form as one group. Insert, date, description and
     * archive always follow the value. Guests never get image, share, private or agent controls
     * changed here. Share needs a non-empty username, and private and the agent list each need
     * their role flags.
     */
    private void setFormVisibility(boolean value) {
        findViewById(R.id.insert).setVisibility(value ? View.VISIBLE : View.GONE);
        findViewById(R.id.date_lt).setVisibility(value ? View.VISIBLE : View.GONE);
        findViewById(R.id.desc_lt).setVisibility(value ? View.VISIBLE : View.GONE);
        findViewById(R.id.archive_text).setVisibility(value ? View.VISIBLE : View.GONE);
        if (!isGuest) {
            findViewById(R.id.image_lt).setVisibility(value ? View.VISIBLE : View.GONE);
            findViewById(R.id.image_list).setVisibility(value ? View.VISIBLE : View.GONE);
        }
        if (!isGuest && AppUtils.getUser(this).getUsername() != null &&
                AppUtils.getUser(this).getUsername().length() > 0)
            shareCheckBox.setVisibility(value ? View.VISIBLE : View.GONE);
        if (!isGuest && ((AppConfig.isOwner && AppConfig.isBusiness) || AppConfig.isAgent))
            privateCheckBox.setVisibility(value ? View.VISIBLE : View.GONE);
        if (!isGuest && (((AppConfig.isOwner && AppConfig.isBusiness) || AppConfig.isManager) || AppConfig.isAdmin))
            findViewById(R.id.agentList).setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * Converts dateMillis to a Persian date and shows year, month and day joined by slashes on the
     * date button.
     */
    private void updateDateButton() {
        AppUtils.PersianDate persianDate = AppUtils.toPersianDate(dateMillis);
        IranSansFarsiNumButton dateButton = findViewById(R.id.date_btn);
        dateButton.setText(persianDate.getYear() + "/" + persianDate.getMonth() + "/" + persianDate.getDay() );
    }

    /**
     * Sends share text built from the current category, subcategory and both pair lists, together
     * with the new file id. Only a successful response resets the form with a success message.
     */
    private void shareToTelegram(long fileId) {
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onStart() {

                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response response) {

                    }

                    @Override
                    public void onSuccess(Response response) {
                        onRequestSuccess("فایل با موفقیت افزوده شد.");
                    }
                })
                .shareToTelegramChannel(AppUtils.buildShareText(this, categoryId, subCategoryId, stepperValues, inputValues), fileId, subCategoryId);

    }

    /**
     * Starts a recognition session unless one is already running. The callers have already checked
     * RECORD_AUDIO.
     */
    private void startVoiceRecognition() {
        if (listening)
            return;

        speechRecognizer.startListening(recognizerIntent);
    }

    // Uploads the selected images one after another, then finishes the request
    private void uploadImages(final int index, final long fileId) {
        // Past the last image, or with none selected, it finishes with the share call if the share
        // box is checked and with the success reset otherwise. Example: two images upload index 0,
        // then index 1, and index 2 finishes.
        if (selectedImages == null || selectedImages.size() <= index) {
            if (shareCheckBox.isChecked()) {
                shareToTelegram(fileId);
            }
            else
                onRequestSuccess("درخواست متقاضی با موفقیت ثبت شد.");
            return;
        }

        Storage.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onDone() {
                        
                    }

                    @Override
                    public void onStart() {

                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response response) {
                        // A failed upload also moves on to the next index, so one bad image is
                        // skipped instead of stopping the chain.
                        uploadImages(index + 1, fileId);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        // The next upload starts only after this one ends, so images go up
                        // strictly in order.
                        uploadImages(index + 1, fileId);
                    }
                })
                .upload(1, fileId, null, categoryId, subCategoryId, selectedImages.get(index).getPath());
    }

    /**
     * Builds the request-type section from the category stored under -2/-2 and hides the bottom
     * controls until a subcategory is chosen. It returns null when that category is missing.
     */
    public FormItem buildTypeForm()
    {
        setFormVisibility(false);

        List<FormCategory> categories = FormCategory.getCategories(this, -2, -2);
        FormItem item = null;
        if (categories != null && categories.size() > 0) {
            FormCategory category = categories.get(0);
            List<FieldGroup> fieldGroups = FieldGroup.getGroups(this, category.getId(), -2, -2);
            List<StaggeredItem> items = new ArrayList<>();
            for (FieldGroup group : fieldGroups) {
                items.add(buildStaggeredItem(
                        group.getSingleSelect() == 1 ? true : false,
                        false,
                        group.getType(),
                        group.getId(),
                        -2,
                        -2,
                        new ToggleItem.OnCheckedChangedListener() {
                    @Override
                    public void onCheckedChanged(boolean value, ToggleItem item) {
                        // Only checking a toggle navigates, not unchecking. The new id starts
                        // unshifted, the adapter sections after the first are trimmed in place,
                        // and loadSubForm rebuilds level 1 for it.
                        if (value) {
                            categoryId = (int)item.getId();
                            categoryShifted = false;
                            formAdapter.getSections().subList(1, formAdapter.getSections().size()).clear();
                            loadSubForm();
                        }
                    }
                }));
            }

            item = FormItem.getInstance()
                    .setType(2)
                    .setTitle("نوع درخواست")
                    .setStaggeredItems(items)
                    .setStepper(category.getStepper() == 1 ? true : false)
                    .setStepperTitle(category.getStepperTitle())
                    .setStepperId(category.getStepperId());
        }

        return item;
    }

    /**
     * Replaces everything after the type section with the subcategory section for the current
     * categoryId. Checking one of its toggles sets subCategoryId, picks the matching type code,
     * trims adapter sections past index 2 and starts loadSubFormItems.
     */
    public void loadSubForm() {
        removeFormItemsFrom(1);

        List<FormCategory> categories = FormCategory.getCategories(this, categoryId, -2);
        if (categories != null && categories.size() > 0) {
            FormCategory category = categories.get(0);

            List<FieldGroup> fieldGroups = FieldGroup.getGroups(this, category.getId(), categoryId, -2);
            List<StaggeredItem> staggeredItems = new ArrayList<>();
            for (FieldGroup fieldGroup : fieldGroups) {
                StaggeredItem staggeredItem = buildStaggeredItem(fieldGroup.getSingleSelect() == 1 ?
                                true : false,
                        false,
                        fieldGroup.getType(),
                        fieldGroup.getId(),
                        categoryId,
                        -2,
                        new ToggleItem.OnCheckedChangedListener() {
                    @Override
                    public void onCheckedChanged(boolean value, ToggleItem item) {
                        if (value) {
                            subCategoryId = (int)item.getId();
                            // The checked id must be one of the keys added to fileTypeCodes in
                            // onCreate, because the found pair is used directly.
                            fileType = PairItem.find("" + item.getId(), fileTypeCodes).getValue();
                            formAdapter.getSections().subList(2, formAdapter.getSections().size()).clear();
                            loadSubFormItems();
                        }
                    }
                });
                staggeredItems.add(staggeredItem);
            }

            formItems.add(FormItem.getInstance()
                    .setType(2)
                    .setTitle(category.getTitle())
                    .setStaggeredItems(staggeredItems)
                    .setStepper(category.getStepper() == 1 ? true : false)
                    .setStepperTitle(category.getStepperTitle())
                    .setStepperId(category.getStepperId())
                    .setOnStepChangedListener(new FormItem.OnStepChangedListener() {
                        @Override
                        public void onStepChanged(int value, FormItem item) {
                            // Same upsert as the detail-section stepper: the stepper field's key
                            // maps to the latest value, so repeated changes update one pair.
                            FormField field = FormField.findById(AddRequestFile.this, item.getStepperId());
                            if (PairItem.find("" + field.getKey(), stepperValues) == null) {
                                stepperValues.add(PairItem.getInstance()
                                        .setKey(field.getKey())
                                        .setValue("" + value));
                            }
                            else
                                PairItem.find(field.getKey(), stepperValues).setValue("" + value);
                        }
                    }));
        }

        // The adapter is notified of the rebuilt items first, then its section list is trimmed to
        // the first entry.
        formAdapter.notifyDataSetChanged();
        formAdapter.getSections().subList(1, formAdapter.getSections().size()).clear();
    }

    /**
     * Builds one group of form controls. Type 0 gives toggles, type 1 gives text inputs, and any
     * other type gives an item with no children. With byFieldId the fields attached to id are
     * loaded; otherwise the fields of group id filtered by category and subcategory are loaded.
     * Toggles with an attachment get a nested group built recursively with the same listener.
     */
    public StaggeredItem buildStaggeredItem(final boolean singleSelect,
                                            boolean byFieldId,
                                            final int type,
                                            final long id,
                                            final int categoryId,
                                            final int subCategoryId,
                                            ToggleItem.OnCheckedChangedListener checkedChangedListener)
    {

        StaggeredItem item = StaggeredItem.getInstance()
                .setType(type)
                .setSingleSelect(singleSelect);

        List<FormField> formFields = byFieldId ? FormField.getAttachedFields(this, id) :
                FormField.getFields(this, id, categoryId, subCategoryId);
        switch (type) {
            case 0:
                List<ToggleItem> toggleItems = new ArrayList<>();
                for (FormField field : formFields) {

                    // A toggle starts checked when stepperValues already holds a pair keyed by
                    // this field's id string.
                    ToggleItem toggleItem = ToggleItem.getInstance()
                            .setId(field.getId())
                            .setHasAttach(field.getHasAttach() == 1 ? true : false)
                            .setChecked(PairItem.find(""+field.getId(), this.stepperValues) != null);
                    // Titles of the basic options (id below 100) drop the word "متقاضی "
                    String title = field.getRequestedName() == null ?
                            (field.getId() < 100 ? field.getTitle().replace("متقاضی ", "") : field.getTitle()) :
                            field.getRequestedName();
                    toggleItem.setTitle(title);
                    if (field.getHasAttach() == 1) {
                        FieldGroup group = FieldGroup.getGroup(this, field.getAttachedRow());

                        toggleItem.setAttachedItem(buildStaggeredItem(group.getSingleSelect() == 1 ?
                                true : false,
                                true,
                                group.getType(),
                                group.getId(),
                                categoryId,
                                subCategoryId,
                                checkedChangedListener));
                    }
                    // The caller's listener runs first, which is where type and subcategory
                    // navigation happens, and then the pair is recorded. Checking an id of 100 or
                    // more adds a key-only pair once. Unchecking, or checking an id below 100,
                    // removes the key. Example: checking 120 adds its key, and checking 50 just
                    // removes, which does nothing when absent.
                    toggleItem.setOnCheckedChangedListener(new ToggleItem.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(boolean value, ToggleItem item) {
                            if (checkedChangedListener != null)
                                checkedChangedListener.onCheckedChanged(value, item);

                            FormField field = FormField.findById(AddRequestFile.this, item.getId());
                            if (value && item.getId() >= 100) {
                                if (PairItem.find(""+ field.getKey(), stepperValues) == null)
                                    stepperValues.add(PairItem.getInstance()
                                            .setKey("" + field.getKey())
                                    );
                            }
                            else
                                PairItem.remove("" + field.getKey(), stepperValues);
                        }
                    });

                    toggleItems.add(toggleItem);
                }
                item.setToggleItems(toggleItems);
                break;
            case 1:
                List<InputItem> inputItems = new ArrayList<>();
                for(FormField field : formFields) {
                    // Each input is prefilled from inputValues, so a rebuilt section keeps text
                    // already typed for the same key.
                    final InputItem inputItem = InputItem.getInstance()
                            .setHint(field.getRequestedName() == null ? field.getTitle() : field.getRequestedName())
                            .setKey("" + field.getKey())
                            .setCurrency(field.getCurrency() == 1 ? true : false)
                            .setInputType(field.getInputType())
                            .setMaxLength(field.getMaxLength())
                            .setSingleLine(field.getSingleLine() == 1 ? true : false)
                            .setValue(PairItem.find("" + field.getKey(), inputValues) != null ?
                                    PairItem.find("" + field.getKey(), inputValues).getValue() : "");

                    inputItem.setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                        @Override
                        public void onValueChanged(String value, InputItem item) {
                            // For a business user, or an agent whose login has a phonebook, the
                            // name field gets customer suggestions. The instanceof check attaches
                            // the adapter, watcher and click handler only once instead of on every
                            // change. Picking a suggestion fills the mobile and phone inputs found
                            // by findInputItem.
                            if ((AppConfig.isBusiness || (AppConfig.isAgent && AppUtils.getLoginInfo(AddRequestFile.this).getAgent().getPhonebook())) &&
                                    item.getKey().equals("name_family") && !(item.getEdit().getAdapter() instanceof CustomerSuggestAdapter)) {
                                final CustomerSuggestAdapter adapter = new CustomerSuggestAdapter(AddRequestFile.this, customers);
                                item.getEdit().setAdapter(adapter);
                                item.getEdit().addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        adapter.getFilter().filter(s);
                                    }
                                });
                                item.getEdit().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        InputItem mainMobile = findInputItem("mobile");
                                        InputItem mainPhone = findInputItem("phone");

                                        mainMobile.getEdit().setText(adapter.getCustomer(position).getMainMobile());
                                        mainPhone.getEdit().setText(adapter.getCustomer(position).getMainPhone());
                                    }
                                });
                            }

                            // The district dropdown is rebuilt from the current districts list on
                            // every change, so districts that load late still appear.
                            if (item.getKey().equals("district")) {
                                String[] items = new String[districts.size()];
                                for (int i=0; i<districts.size(); i++) {
                                    items[i] = districts.get(i).getDistrictName();
                                }

                                ArrayAdapter<String> adapter = new ArrayAdapter<>(AddRequestFile.this,
                                        android.R.layout.simple_list_item_1,
                                        items);
                                item.getEdit().setAdapter(adapter);
                            }

                            // A complete mobile number triggers a search for the customer's files
                            if (item.getKey().equals("mobile")) {
                                // Exactly 11 characters starts one search. Any other length after
                                // a search clears the flag and hides the icon, so completing the
                                // number again searches again.
                                if (value.length() == 11) {
                                    if (!item.isSearched())
                                        searchCustomerFiles3(value, item);
                                } else if (item.isSearched()) {
                                    item.setSearched(false);
                                    item.getIconView().setVisibility(View.GONE);
                                }
                            }

                            // Adds the pair on the first change for a key and updates it in place
                            // afterwards, so each input key has at most one pair in inputValues.
                            PairItem pairItem = PairItem.find(item.getKey(), inputValues);
                            if (pairItem == null) {
                                pairItem = PairItem.getInstance()
                                        .setKey(item.getKey())
                                        .setValue(value);
                                inputValues.add(pairItem);
                            }
                            else
                                pairItem.setValue(value);
                        }
                    });

                    // The name input carries the save-to-contacts icon, checked or empty according
                    // to saveToContacts when the item is built.
                    if (field.getKey().equalsIgnoreCase("name_family")) {
                        inputItem.setShowIcon(true);
                        inputItem.setIcon(saveToContacts ? MaterialDrawableBuilder.IconValue.CHECKBOX_MARKED : MaterialDrawableBuilder.IconValue.CHECKBOX_BLANK_OUTLINE);
                        inputItem.setOnIconClicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toggleSaveContact(view);
                            }
                        });
                    }
                    inputItems.add(inputItem);
                }
                item.setInputItems(inputItems);
                break;
            default:
                break;
        }


        return item;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with a result and data replaces the shared selection in place with the
        // images the picker returned, then refreshes the thumbnail strip.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null){
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            selectedImages.clear();
            selectedImages.addAll(images);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes clicks for insert, image, back, date and agent buttons. With saveToContacts set,
     * insert goes through addContact, which calls submitRequest itself. Only the branches that
     * break reach the final line, so image, date and agent buttons become focusable in touch mode
     * during their action and stop being so afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.insert :
                if (saveToContacts) {
                    addContact();
                    return;
                }
                submitRequest();
                return;
            case R.id.image_btn :
                v.setFocusableInTouchMode(true);
                // The picker opens directly when storage permission is held. Otherwise request
                // code 1000 asks for it, and onRequestPermissionsResult opens the picker if it is
                // granted.
                if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    openImagePicker();
                else
                    AppUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000);
                break;
            case R.id.back:
                onBackPressed();
                return;
            case R.id.date_btn :
                v.setFocusableInTouchMode(true);
                showDatePicker();
                break;
            case R.id.agentList_btn:
                v.setFocusableInTouchMode(true);
                loadAgents();
                break;
            default:
                return;
        }

        v.setFocusableInTouchMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_request_file);

        // Set first because buildTypeForm, through setFormVisibility, and the visibility checks
        // below all read it.
        isGuest = !AppUtils.isLoggedIn(this);

        // The checkboxes must be looked up before buildTypeForm runs, because setFormVisibility
        // may set their visibility.
        shareCheckBox = findViewById(R.id.share_text);
        privateCheckBox = findViewById(R.id.isPrivate_text);
        privateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    showPrivateHint(privateCheckBox);
            }
        });
        archiveCheckBox = findViewById(R.id.archive_text);
        insertButton = findViewById(R.id.insert);

        tracker = ((com.calmemex.android.App)getApplication()).getTracker();
        // The lists must exist before buildTypeForm, since buildStaggeredItem reads stepperValues
        // to set each toggle's checked state.
        stepperValues = new ArrayList<>();
        fileTypeCodes = new ArrayList<>();
        inputValues = new ArrayList<>();
        formItems = new ArrayList<>();
        agents = new ArrayList<>();
        selectedImages = new ArrayList<>();

        fileTypeCodes.add(PairItem.getInstance()
                .setKey("50")
                .setValue("File_Apartment_Add"));
        fileTypeCodes.add(PairItem.getInstance()
                .setKey("51")
                .setValue("File_Villa_Add"));
        fileTypeCodes.add(PairItem.getInstance()
                .setKey("52")
                .setValue("File_House_Add"));
        fileTypeCodes.add(PairItem.getInstance()
                .setKey("53")
                .setValue("File_Land_Add"));
        fileTypeCodes.add(PairItem.getInstance()
                .setKey("54")
                .setValue("File_Office_Add"));
        fileTypeCodes.add(PairItem.getInstance()
                .setKey("55")
                .setValue("File_Comspace_Add"));
        fileTypeCodes.add(PairItem.getInstance()
                .setKey("56")
                .setValue("File_Estate_Add"));
        fileTypeCodes.add(PairItem.getInstance()
                .setKey("57")
                .setValue("File_Old_House_Add"));
        fileTypeCodes.add(PairItem.getInstance()
                .setKey("58")
                .setValue("File_Store_Add"));

        formItems.add(buildTypeForm());
        dateMillis = System.currentTimeMillis();

        findViewById(R.id.insert).setOnClickListener(this);
        findViewById(R.id.image_btn).setOnClickListener(this);
        findViewById(R.id.date_btn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.agentList_btn).setOnClickListener(this);

        agentButton = findViewById(R.id.agentList_btn);
        // The adapter and formItems are the same list object, so the form methods mutate formItems
        // and then notify the adapter.
        formAdapter = new FormAdapter(formItems, this);
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(formAdapter);
        imageAdapter = new ImageAdapter(selectedImages, -1);
        RecyclerView imageList = findViewById(R.id.image_list);
        imageList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        imageList.setAdapter(imageAdapter);

        // Nested scrolling is turned off for both lists, so scrolling goes to the outer scroll
        // view that scrollToGroup drives.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        ViewCompat.setNestedScrollingEnabled(imageList, false);
        updateDateButton();
        loadHashtags();
        loadCustomers();
        loadDistricts();

        if (isGuest) {
            findViewById(R.id.image_lt).setVisibility(View.GONE);
            findViewById(R.id.image_list).setVisibility(View.GONE);
            findViewById(R.id.archive_text).setVisibility(View.GONE);
        }

        // Sharing needs a logged-in user with a non-empty username, the same rule
        // setFormVisibility applies.
        if (isGuest || AppUtils.getUser(this).getUsername() == null ||
                AppUtils.getUser(this).getUsername().length() <= 0)
            shareCheckBox.setVisibility(View.GONE);

        if (isGuest || (!AppConfig.isOwner && AppConfig.isBusiness))
            privateCheckBox.setVisibility(View.GONE);

        // The agent row starts hidden and is only revealed by setFormVisibility for the allowed
        // roles once a subcategory is chosen.
        findViewById(R.id.agentList).setVisibility(View.GONE);

        // Free-form recognition in Persian ("fa"), with results delivered to SpeechListener.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        snackbar = AppUtils.createSnackbar(this);

        SpeechListener listener = new SpeechListener();
        speechRecognizer.setRecognitionListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (speechRecognizer != null)
            speechRecognizer.destroy();
    }

    // The volume-down key starts selecting form options by voice
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the volume-down key, so it starts recognition, or requests
        // RECORD_AUDIO with code 1005, instead of changing the volume.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (AppUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO))
                startVoiceRecognition();
            else
                AppUtils.requestPermission(this, Manifest.permission.RECORD_AUDIO, 1005);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request codes 1000, 1001 and 1005 match the image picker, the contacts toggle and voice
     * input. A grant replays the blocked action and a denial shows a matching message. Other codes
     * leave the message empty, so nothing is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String errorMessage = "";
        switch (requestCode) {
            case 1000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                } else
                    errorMessage = "برنامه برای انتخاب تصویر نیاز به این اجازه از طرف شما دارد";
                break;

            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toggleSaveContact(pendingView);
                } else
                    errorMessage = "برنامه برای ذخیره در مخاطبین نیاز به این اجازه از طرف شما دارد";
                break;

            case 1005:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startVoiceRecognition();
                } else
                    errorMessage = "برنامه برای تشخیص صدا نیاز به این اجازه از طرف شما دارد";
                break;
        }
        if (errorMessage.length() > 0)
            AppUtils.showMessage(errorMessage, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends an analytics screen-view hit named after this class each time the screen resumes.
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Opens the image picker in folder and multi-select mode with no practical limit on count,
     * preselecting the current selection. onActivityResult handles the result under request code
     * 100 through the picker's image extra.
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
     * Receives recognition callbacks. The start of speech sets listening and shows the snackbar,
     * an error clears listening and shows a retry message for 3000 ms, and results clear listening
     * and go to selectByVoice.
     */
    protected class SpeechListener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle bundle) {
            Log.d("estateapp", "onReadyForSpeech");
        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d("estateapp", "onBeginingOfSpeech");
            listening = true;
            AppUtils.showSnackbar(snackbar);

        }

        @Override
        public void onRmsChanged(float v) {

        }

        @Override
        public void onBufferReceived(byte[] bytes) {

        }

        @Override
        public void onEndOfSpeech() {
            Log.d("estateapp", "onEndOfSpeech");
        }

        @Override
        public void onError(int i) {
            listening = false;
            AppUtils.showSnackbarMessage(snackbar, "متوجه نشدم! لطفا دوباره بگین...");
            new Handler().postDelayed(() -> dismissSnackbar(), 3000);
            Log.d("estateapp", "error = " + i);
        }

        @Override
        public void onResults(Bundle bundle) {
            Log.d("estateapp", "onResults");
            List<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            listening = false;
            // The joined string only feeds the log. selectByVoice matches each phrase of the raw
            // list separately.
            StringBuilder stringBuilder = new StringBuilder();
            for (String result : results) {
                if (stringBuilder.toString().length() > 0)
                    stringBuilder.append(" ");
                stringBuilder.append(result);
            }
            Log.d("result" , stringBuilder.toString());
            selectByVoice(results);
        }

        @Override
        public void onPartialResults(Bundle bundle) {

        }

        @Override
        public void onEvent(int i, Bundle bundle) {

        }
    }
}
