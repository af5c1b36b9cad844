/*
 * Loads one property record from the server by the id, property type and deal type passed in the
 * launching intent, and shows it as an editable, staged form. Fields of the record's JSON are
 * copied into two pair lists: fileParams holds checked options, stepper positions and parking
 * values, and fromValues holds text inputs. populateFileData then builds the deal type section,
 * which builds the property type section, which builds the detail and hashtag sections from the
 * local form tables on a worker thread. Saving with the same property type edits the record,
 * deletes removed images, uploads new local images and returns. With a changed type it deletes
 * removed images, adds a new record, copies the server images to it, uploads local ones and
 * deletes the old record. Pressing volume-down starts Persian speech recognition, and a spoken
 * phrase equal to an option title clicks that option.
 */
package com.calmemex.android.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.core.widget.ContentLoadingProgressBar;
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
import com.calmemex.android.API.Models.File;
import com.calmemex.android.API.Models.FileHashtags;
import com.calmemex.android.API.Models.InsertModel;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.Agent;
import com.calmemex.android.API.RequestModels.Customer;
import com.calmemex.android.API.RequestModels.Image;
import com.calmemex.android.API.RequestModels.ImageRequest;
import com.calmemex.android.Database.FieldGroup;
import com.calmemex.android.Database.FormCategory;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.Items.FormItem;
import com.calmemex.android.Items.InputItem;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.Items.StaggeredItem;
import com.calmemex.android.Items.ToggleItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.AgentPickerDialog;
import com.calmemex.android.Views.DatePickerDialog;
import com.calmemex.android.Views.IranSansCheckBox;
import com.calmemex.android.Views.IranSansFarsiNumButton;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.IranSansText;
import com.calmemex.android.Views.PersianCalendar;
import com.calmemex.android.adapters.CustomerSuggestAdapter;
import com.calmemex.android.adapters.FormAdapter;
import com.calmemex.android.adapters.ImageAdapter;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Expects the intent extras "id", "property-type", "deal-type" and "position"; any that are
 * missing leave their fields at 0. The result sent back to the caller carries only "position",
 * with result code 4.
 */
public class EditRequestFile extends BaseActivity implements View.OnClickListener {

    /**
     * Sections in display order. Index 0 is the deal type, index 1 the property type, and index 2
     * onward the detail categories followed by the hashtag section. removeFormItem(n) cuts the
     * list from n to the end, and findInputItem reads index 2, so the order must be kept.
     */
    private List<FormItem> formItems;
    /**
     * Key/value pairs for text inputs. They are seeded from the loaded record, updated by every
     * input change and sent through AppUtils.buildFileData; submit steps append their own pairs to
     * it.
     */
    private List<PairItem> fromValues;
    /**
     * Pairs for checked toggles (key only, no value), parking values and stepper positions. Toggle
     * listeners add and remove keys here, and a toggle is drawn as checked whenever its key is
     * present.
     */
    private List<PairItem> fileParams;

    private ContentLoadingProgressBar progressBar;
    private FormAdapter formAdapter;
    /**
     * Server images the user deleted in the image list. Nothing is sent when they are deleted;
     * deleteImages removes them on the server one by one during submit.
     */
    private List<com.nguyenhoanglam.imagepicker.model.Image> removedImages;
    private long fileId = 0;
    /**
     * Replaced by the loaded record's deal id, less 8 for archived records, and again by whichever
     * deal toggle the user checks.
     */
    private int dealType = 0;
    /**
     * Set from the intent, then by the property toggle. -2 marks that no property type is chosen,
     * and loadPropertyTypes then skips the detail sections.
     */
    private int propertyType = 0;
    /**
     * Property type at load time. Each submit step compares it with propertyType to choose between
     * editing in place and adding a new record then deleting the old one.
     */
    private int initialPropertyType;
    private boolean readOnly;
    /**
     * Makes sure the archive offset of 8 is added back to dealType only once, even if submit runs
     * more than once. Checking a deal toggle clears it because the toggle sets dealType to an id
     * without the offset.
     */
    private boolean archiveOffsetApplied;

    /**
     * Epoch milliseconds shown on the date button and sent as "date_persian"; taken from the
     * record's Persian date or, failing that, the current time.
     */
    private long dateMillis;
    /**
     * Three maps from property type code ("50" to "58") to the name passed as the first argument
     * of getFile, editFile and addFile. They are looked up with propertyType as a string.
     */
    private List<PairItem> viewTitles;
    private List<PairItem> editTitles;
    private List<PairItem> addTitles;
    private IranSansCheckBox privateCheckBox;
    private IranSansFarsiNumButton agentButton;
    /**
     * Agent assigned to the record; 0 when none is set or when the dialog's "0" entry is picked.
     */
    private long agentId;

    private RecyclerView formList;
    private ImageAdapter imageAdapter;
    /**
     * Holds both server images and local picks. A path starting with Constants.FILES_URL marks a
     * server image, and that prefix decides what gets uploaded and what a new pick replaces.
     */
    private ArrayList<com.nguyenhoanglam.imagepicker.model.Image> imageItems;
    private FileItem fileData;
    /**
     * Id returned by addFile when the property type changed; images are copied and uploaded to it.
     */
    private long newFileId;
    /**
     * All hashtags, each flagged as selected when the loaded record already has it.
     * loadDetailForms builds the tag toggles from a copy of this list.
     */
    private List<com.calmemex.android.API.Models.Hashtag.Data> hashtags = new ArrayList<>();
    /**
     * Ids of hashtags whose toggle now differs from the saved state, so it lists the tags to flip
     * rather than the final set. Each run of loadDetailForms recreates it.
     */
    private List<Long> selectedHashtagIds = new ArrayList<>();
    private List<Agent> agents;
    /**
     * List position in the caller, sent back in the result intent so the caller can find the
     * edited row.
     */
    private int position;
    private Tracker analytics;
    private List<Customer> customers = new ArrayList<>();
    private List<District> districts = new ArrayList<>();

    private SpeechRecognizer speechRecognizer;
    private Intent speechIntent;
    /**
     * True from the start of speech until a result or an error; startVoice does nothing while it
     * is set.
     */
    private boolean listening;
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_request_file);

        // Visitors who are not logged in get a read-only screen. The image area, agent list and
        // private checkbox are hidden, and mobile lookups are skipped.
        readOnly = !AppUtils.isLoggedIn(this);
        analytics = ((com.calmemex.android.App) getApplication()).getTracker();

        position = getIntent().getIntExtra("position", 0);
        progressBar = findViewById(R.id.progress);
        privateCheckBox = findViewById(R.id.isPrivate_text);
        IranSansFarsiNumButton editBtn = findViewById(R.id.insert);

        // The bar stays up until the getFile request reports onDone.
        progressBar.show();

        if (getIntent().hasExtra("id"))
            fileId = getIntent().getExtras().getLong("id");

        if (getIntent().hasExtra("property-type"))
            propertyType = getIntent().getExtras().getInt("property-type");

        if (getIntent().hasExtra("deal-type"))
            dealType = getIntent().getExtras().getInt("deal-type");

        fileParams = new ArrayList<>();
        fromValues = new ArrayList<>();
        formItems = new ArrayList<>();
        new ArrayList<>();
        imageItems = new ArrayList<>();
        removedImages = new ArrayList<>();

        viewTitles = new ArrayList<>();

        addTitles = new ArrayList<>();
        editTitles = new ArrayList<>();

        // The three title maps share the same nine keys, so any property type that can open this
        // screen must have an entry in each map for the view, edit and add calls.
        viewTitles.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_Detial"));
        viewTitles.add(PairItem.getInstance().setKey("51").setValue("File_Villa_Detial"));
        viewTitles.add(PairItem.getInstance().setKey("52").setValue("File_House_Detial"));
        viewTitles.add(PairItem.getInstance().setKey("53").setValue("File_Land_Detial"));
        viewTitles.add(PairItem.getInstance().setKey("54").setValue("File_Office_Detial"));
        viewTitles.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_Detial"));
        viewTitles.add(PairItem.getInstance().setKey("56").setValue("File_Estate_Detial"));
        viewTitles.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_Detial"));
        viewTitles.add(PairItem.getInstance().setKey("58").setValue("File_Store_Detial"));

        editTitles.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_Edit"));
        editTitles.add(PairItem.getInstance().setKey("51").setValue("File_Villa_Edit"));
        editTitles.add(PairItem.getInstance().setKey("52").setValue("File_House_Edit"));
        editTitles.add(PairItem.getInstance().setKey("53").setValue("File_Land_Edit"));
        editTitles.add(PairItem.getInstance().setKey("54").setValue("File_Office_Edit"));
        editTitles.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_Edit"));
        editTitles.add(PairItem.getInstance().setKey("56").setValue("File_Estate_Edit"));
        editTitles.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_Edit"));
        editTitles.add(PairItem.getInstance().setKey("58").setValue("File_Store_Edit"));

        addTitles.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_Add"));
        addTitles.add(PairItem.getInstance().setKey("51").setValue("File_Villa_Add"));
        addTitles.add(PairItem.getInstance().setKey("52").setValue("File_House_Add"));
        addTitles.add(PairItem.getInstance().setKey("53").setValue("File_Land_Add"));
        addTitles.add(PairItem.getInstance().setKey("54").setValue("File_Office_Add"));
        addTitles.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_Add"));
        addTitles.add(PairItem.getInstance().setKey("56").setValue("File_Estate_Add"));
        addTitles.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_Add"));
        addTitles.add(PairItem.getInstance().setKey("58").setValue("File_Store_Add"));

        dateMillis = System.currentTimeMillis();
        agentButton = findViewById(R.id.agentList_btn);

        findViewById(R.id.insert).setOnClickListener(this);
        findViewById(R.id.image_btn).setOnClickListener(this);
        findViewById(R.id.date_btn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.agentList_btn).setOnClickListener(this);

        formAdapter = new FormAdapter(formItems, this);

        formList = findViewById(R.id.list);
        formList.setLayoutManager(new LinearLayoutManager(this));
        formList.setAdapter(formAdapter);

        // Deleting an image here only records it in removedImages; the server call waits for
        // submit.
        imageAdapter = new ImageAdapter(imageItems, -1);
        imageAdapter.setImageListener(new ImageAdapter.ImageAddListener() {
            @Override
            public void onImageDeleted(com.nguyenhoanglam.imagepicker.model.Image image) {
                removedImages.add(image);
            }
        });

        RecyclerView imageList = findViewById(R.id.image_list);
        imageList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        imageList.setAdapter(imageAdapter);
        // Nested scrolling is turned off so that both lists move with the enclosing
        // NestedScrollView, which scrollToForm scrolls directly.
        ViewCompat.setNestedScrollingEnabled(formList, false);
        ViewCompat.setNestedScrollingEnabled(imageList, false);

        if (readOnly || (!AppConfig.isBusiness && AppConfig.isBusinessOwner))
            privateCheckBox.setVisibility(View.GONE);



        // The four requests run independently. loadDetailForms copies hashtags at the moment it
        // runs, so tags that arrive after that copy appear only when the detail sections are
        // rebuilt.
        loadFile();
        loadHashtags();

        loadCustomers();
        loadDistricts();

        if (readOnly) {
            findViewById(R.id.image_lt).setVisibility(View.GONE);
            findViewById(R.id.image_list).setVisibility(View.GONE);
        }

        // The recognizer lives as long as the activity and is released in onDestroy. The intent
        // asks for free-form recognition in Persian ("fa").
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);

        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
        speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());

        snackbar = AppUtils.createSnackbar(this);

       SpeechListener listener = new SpeechListener();
       speechRecognizer.setRecognitionListener(listener);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume-down is consumed, so it never changes the volume on this screen. Without the
        // audio permission it asks for it under request code 1005, which
        // onRequestPermissionsResult answers by starting voice input.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            if (AppUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                startVoice();
            } else {
                AppUtils.requestPermission(this, Manifest.permission.RECORD_AUDIO , 1005);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String message = "";
        // Request code 1000 comes from the image button and 1005 from volume-down. When permission
        // is granted the blocked action runs again at once; when it is denied an explanation
        // message is shown; any other code returns without a message.
        switch (requestCode) {
            case 1000:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                    return;
                }
                message = "برنامه برای انتخاب تصویر نیاز به این اجازه از طرف شما دارد";
                break;

            case 1005:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startVoice();
                    return;
                }
                message = "برنامه برای تشخیص صدا نیاز به این اجازه از طرف شما دارد";
                break;

            default:
                return;
        }

        AppUtils.showMessage(message, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen-view hit on every resume, including returns from the picker or the
        // customer files screen.
        analytics.setScreenName(getClass().getName());
        analytics.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        // The recognizer is destroyed before super.onDestroy so no recognition callback reaches a
        // finished activity.
        speechRecognizer.destroy();
        super.onDestroy();
    }

    /**
     * Builds section 0 from the first category returned for the -2, -2 arguments and hides the
     * submit controls until detail sections exist. It is reached from populateFileData after
     * loadFile has cleared formItems, so section 0 goes in at index 0.
     */
    public void loadDealTypes() {
        setFormVisible(false);
        List<FormCategory> categories = FormCategory.getCategories(this, -2, -2);

        if (categories != null && categories.size() > 0) {
            FormCategory category = categories.get(0);
            List<FieldGroup> groups = FieldGroup.getGroups(this, category.getId(), -2, -2);
            List<StaggeredItem> items = new ArrayList<>();

            for (FieldGroup group : groups) {
                items.add(buildStaggeredItem(group.getSingleSelect() == 1, false, group.getType(), group.getId(),
                        -2, -2, new ToggleItem.OnCheckedChangedListener() {
                            @Override
                            public void onCheckedChanged(boolean checked, ToggleItem item) {
                                // Choosing another deal type invalidates everything after section
                                // 0. propertyType becomes -2 so the rebuilt property section loads
                                // no details until a property is picked.
                                if (checked) {
                                    dealType = (int)item.getId();
                                    archiveOffsetApplied = false;
                                    propertyType = -2;
                                    List<FormAdapter.FormSection> sections = formAdapter.getSections();
                                    // The adapter's section list is cut to the same length as
                                    // formItems so that stale sections are not used by scrolling
                                    // or voice matching.
                                    sections.subList(1, sections.size()).clear();
                                    loadPropertyTypes();
                                }
                            }
                        }));
            }

            formItems.add(FormItem.getInstance()
                    .setType(2)
                    .setTitle("نوع درخواست")
                    .setStaggeredItems(items)
                    .setStepper(category.getStepper() == 1)
                    .setStepperTitle(category.getStepperTitle())
                    .setStepperId(category.getStepperId()));

            loadPropertyTypes();

        }
    }

    /**
     * Rebuilds section 1 for the current dealType after dropping section 1 and everything after
     * it, which also hides the submit controls. Only the first matching category is used.
     */
    public void loadPropertyTypes() {
        removeFormItem(1);

        List<FormCategory> categories = FormCategory.getCategories(this, dealType, -2);

        if (categories != null && categories.size() > 0) {
            FormCategory category = categories.get(0);
            List<FieldGroup> groups = FieldGroup.getGroups(this, category.getId(), dealType, -2);
            List<StaggeredItem> items = new ArrayList<>();

            for (FieldGroup group : groups) {
                items.add(buildStaggeredItem(group.getSingleSelect() == 1, false, group.getType(), group.getId(),
                        dealType, -2, new ToggleItem.OnCheckedChangedListener() {
                            @Override
                            public void onCheckedChanged(boolean checked, ToggleItem item) {
                                if (checked) {
                                    // Picking a property type keeps sections 0 and 1 and reloads
                                    // the detail sections for the new type; the submit steps later
                                    // notice that it differs from initialPropertyType.
                                    propertyType = (int)item.getId();
                                    List<FormAdapter.FormSection> sections = formAdapter.getSections();
                                    sections.subList(2, sections.size()).clear();
                                    loadDetailForms();
                                }
                            }
                        }));
            }

            formItems.add(FormItem.getInstance()
                    .setType(2)
                    .setTitle(category.getTitle())
                    .setStaggeredItems(items)
                    .setStepper(category.getStepper() == 1)
                    .setStepperTitle(category.getStepperTitle())
                    .setStepperId(category.getStepperId())
                    .setOnStepChangedListener(new FormItem.OnStepChangedListener() {
                        @Override
                        public void onStepChanged(int pos, FormItem formItem) {
                            // Stores the stepper position under the stepper field's key, updating
                            // the existing pair if one is present so each key appears at most
                            // once.
                            FormField field = FormField.findById(EditRequestFile.this, formItem.getStepperId());
                            if (PairItem.find(field.getKey()+"", fileParams) == null) {
                                fileParams.add(PairItem.getInstance().setKey(field.getKey())
                                .setValue(pos+""));
                            } else {
                                PairItem.find(field.getKey(), fileParams).setValue(pos+"");
                            }
                        }
                    }));
        }

        // After loading, propertyType still holds the record's type, so the detail sections load
        // at once. After a deal change it is -2 and only the two top sections are shown.
        if (propertyType != -2)
            loadDetailForms();
        else
            formAdapter.notifyDataSetChanged();

        // Adapter sections after the first are dropped here too. The asynchronous detail load adds
        // its items later, and the adapter is refreshed then.
        List<FormAdapter.FormSection> sections = formAdapter.getSections();
        sections.subList(1, sections.size()).clear();
    }

    private void loadDetailForms() {
        // The copy is made on the UI thread before the worker starts, so the worker does not read
        // the list that loadHashtags appends to.
        final List<com.calmemex.android.API.Models.Hashtag.Data> hashtagSnapshot = new ArrayList<>(hashtags);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The detail and hashtag sections are built here and swapped in for the earlier
                // ones on the UI thread, so a rebuild replaces them instead of appending.
                final List<FormItem> builtItems = new ArrayList<>();

                // dealType and propertyType are read when the thread runs, not when it is started.
                List<FormCategory> categories = FormCategory.getCategories(
                        EditRequestFile.this, dealType, propertyType);

                for (FormCategory category : categories) {
                    List<FieldGroup> groups = FieldGroup.getGroups(
                            EditRequestFile.this, category.getId(), dealType, propertyType);
                    List<StaggeredItem> items = new ArrayList<>();

                    for (FieldGroup group : groups) {
                        // Detail toggles get no extra listener; buildStaggeredItem's own listener
                        // keeps fileParams in step with them.
                        items.add(buildStaggeredItem(group.getSingleSelect() == 1, false, group.getType(), group.getId(), dealType, propertyType, null));
                    }



                    // A stepper whose field key already has a stored position starts at that
                    // position; otherwise it starts empty. field may be null here, and that case
                    // also gives an empty value.
                    FormField field = FormField.findById(EditRequestFile.this, category.getStepperId());

                    builtItems.add(FormItem.getInstance()
                            .setType(2)
                            .setStaggeredItems(items)
                            .setTitle(category.getTitle())
                            .setStepper(category.getStepper() == 1)
                            .setStepperTitle(category.getStepperTitle())
                            .setStepperId(category.getStepperId())
                            .setValue((field != null) && (PairItem.find(field.getKey()+"", fileParams) != null) ? PairItem.find(field.getKey()+"", fileParams).getValue() : "")
                            .setOnStepChangedListener(new FormItem.OnStepChangedListener() {
                                @Override
                                public void onStepChanged(int pos, FormItem formItem) {
                                    FormField field = FormField.findById(
                                            EditRequestFile.this, formItem.getStepperId());
                                    if (PairItem.find(field.getKey()+"", fileParams) == null) {
                                        fileParams.add(PairItem.getInstance().setKey(field.getKey())
                                                .setValue(pos+""));
                                    } else {
                                        PairItem.find(field.getKey(), fileParams).setValue(pos+"");
                                    }
                                }
                            }));
                }

                // A fresh list on every rebuild, because the new toggles start again from the
                // saved state and any earlier difference is gone.
                selectedHashtagIds = new ArrayList<>();

                StaggeredItem hashtagsItem = StaggeredItem.getInstance()
                        .setType(0)
                        .setSingleSelect(false);

                List<ToggleItem> toggleItems = new ArrayList<>();

                for (final com.calmemex.android.API.Models.Hashtag.Data item : hashtagSnapshot) {
                    ToggleItem toggleItem = ToggleItem.getInstance()
                            .setId(item.getId())
                            .setTitle(item.getTitle());

                    // Tags already on the record start checked.
                    if (item.isSelected())
                        toggleItem.setChecked(true);

                    toggleItem.setOnCheckedChangedListener(new ToggleItem.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(boolean checked, ToggleItem toggleItem) {
                            // only hashtags whose state differs from the saved one are sent
                            if (checked ? !item.isSelected() : item.isSelected()) {
                                selectedHashtagIds.add(Long.valueOf(item.getId()));
                            } else {
                                selectedHashtagIds.remove(Long.valueOf(item.getId()));
                            }
                        }
                    });

                    toggleItems.add(toggleItem);
                }

                hashtagsItem.setToggleItems(toggleItems);

                List<StaggeredItem> items = new ArrayList<>();
                items.add(hashtagsItem);

                builtItems.add(FormItem.getInstance()
                        .setType(2)
                        .setStaggeredItems(items)
                        .setTitle("برچسب ها")
                        .setStepper(false));

                // formItems and the adapter are touched only on the UI thread. Removing from index
                // 2 first keeps sections 0 and 1 and replaces any earlier detail and hashtag
                // sections.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeFormItem(2);
                        formItems.addAll(builtItems);
                        setFormVisible(true);
                        formAdapter.notifyDataSetChanged();
                        findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * formItems is cleared and the page hidden so nothing shows until populateFileData has rebuilt
     * the sections. The view-title name for the intent's property type selects the server call;
     * the two zero arguments are passed as they stand.
     */
    private void loadFile() {
        progressBar.show();
        formItems.clear();
        findViewById(R.id.scroll_view).setVisibility(View.GONE);

        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {
                        progressBar.show();
                    }

                    @Override
                    public void onDone() {
                        progressBar.hide();
                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        // Every later step reads fileData, so populateFileData must run before any
                        // submit path. If the request fails, nothing is populated and the page
                        // stays hidden.
                        fileData = ((File)response).getResult();
                        populateFileData();
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                })
                .getFile(PairItem.find(propertyType+"", viewTitles).getValue(),
                        fileId, 0, 0, dealType);
    }

    /**
     * Gets every hashtag together with the tags attached to this record, and marks each hashtag
     * selected when its id appears among them. Results are appended, and the list is loaded only
     * once, from onCreate.
     */
    private void loadHashtags() {
        App.getInstance(this)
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
                    public void onSuccess(Response response) {
                        FileHashtags.Data result = ((FileHashtags) response).getResult();
                        List<com.calmemex.android.API.Models.Hashtag.Data> hashtags = new ArrayList<>();

                        for (com.calmemex.android.API.Models.Hashtag.Data hashtag : result.getHashtags()) {
                            hashtags.add(hashtag.setSelected(isHashtagSelected(hashtag, result.getFileHashtags())));
                        }

                        EditRequestFile.this.hashtags.addAll(hashtags);
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                })
                .getFileHashtagList(fileId, propertyType);
    }

    /**
     * Refills the same customers list object, which the name suggestion adapter is built from.
     */
    private void loadCustomers() {
        App.getInstance(this)
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        customers.clear();
                        CustomerList list = (CustomerList) response;
                        customers.addAll(list.getResult());
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                })
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                }).getUserCustomersList();
    }

    /**
     * Districts feed the suggestion list of the "district" input, which is rebuilt from this list
     * on every change of that input.
     */
    private void loadDistricts() {
        App.getInstance(this)
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        districts.clear();
                        DistrictList list = (DistrictList) response;
                        districts.addAll(list.getResult());
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                })
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                }).getUserDistricstList();
    }

    /**
     * Linear scan over the record's tags; an empty tag list gives false.
     */
    private boolean isHashtagSelected(com.calmemex.android.API.Models.Hashtag.Data hashtag, List<FileHashtags.FileTag> fileTags) {
        for (FileHashtags.FileTag tag : fileTags) {
            if (hashtag.getId() == tag.getHashtagId()) {
                return true;
            }
        }

        return false;
    }

    private void populateFileData() {
        dealType = fileData.getFile().getDealId();
        // initialPropertyType comes from the intent, not from the record. Together with the intent
        // it decides how the record is saved.
        initialPropertyType = propertyType;

        // archived files carry their deal type offset by 8
        if (fileData.getFile().isArchive())
            dealType = dealType - 8;


        for (FileItem.Image img : fileData.getImages()) {
            // Server image paths are built as FILES_URL/propertyType/recordId/name, so they start
            // with the FILES_URL prefix that marks them as already uploaded.
            imageItems.add(new com.nguyenhoanglam.imagepicker.model.Image(img.getId(), "", Constants.FILES_URL+"/"+ propertyType+"/"+fileData.getFile().getId()+"/"+img.getName()));
        }
        imageAdapter.notifyDataSetChanged();

        String beginDate = fileData.getFile().getDate();

        // 0 marks "no date read". The stored text is split on "/" into year, month and day, and
        // only the first two characters of the day part are kept, so a day part "12 10:30" becomes
        // 12. A missing text, or one containing "null", falls back to the current time.
        dateMillis = 0;
        if (beginDate != null && !fileData.getFile().getDate().contains("null")) {
            String date[] = fileData.getFile().getDate().split("/");

            PersianCalendar persianCalendar = new PersianCalendar();
            persianCalendar.setYear(Integer.parseInt(date[0]));
            persianCalendar.setMonth(Integer.parseInt(date[1]));
            persianCalendar.setDay(Integer.parseInt(date[2].substring(0, date[2].length() > 1 ? 2 : 1)));

            dateMillis = persianCalendar.toCalendar().getTimeInMillis();
        }

        if (dateMillis == 0)
            dateMillis = System.currentTimeMillis();

        updateDateButton();

        // Each JSON key is matched to a form field for the current deal and property type, and
        // keys with no field are skipped. A toggle field (type 0) adds a key-only pair when its
        // value is Boolean true. Other fields add their non-empty values that are not "null", to
        // fileParams for parking_lot keys and to fromValues otherwise.
        JSONObject file = fileData.getFile().getFile();
        Iterator<String> keys = file.keys();

        try {

            boolean done = false;
            // Walks the iterator until hasNext is false; done is the only exit.
            do {

                if (keys.hasNext()) {
                    String key = keys.next();
                    FormField field = FormField.find(this, key, dealType, propertyType);

                    if (field != null) {
                        if (field.getType() == 0) {

                            if ((file.get(key).getClass() == boolean.class
                                    || file.get(key).getClass() == Boolean.class)
                                    && file.getBoolean(key)) {

                                fileParams.add(PairItem.getInstance().setKey(field.getKey()));
                            }

                        } else {

                            if (!(file.get(key) + "").equals("null") && (file.get(key) + "").length() > 0) {
                                if (field.getKey().contains("parking_lot")) {
                                    fileParams.add(PairItem.getInstance().setKey(field.getKey()).setValue(file.get(key) + ""));
                                } else {
                                    fromValues.add(PairItem.getInstance().setKey(field.getKey()).setValue(file.get(key) + ""));
                                }

                            }
                        }


                        // Fields with attachments also read their child fields from the same JSON.
                        // Numeric child values are kept only when above zero, so a child value of
                        // 0 leaves its input empty.
                        if (field.getHasAttach() == 1) {
                            List<FormField> childs = FormField.getAttachedFields(this, field.getAttachedRow());

                            for (FormField child : childs) {
                                String childKey = child.getKey();

                                if (file.has(childKey)) {
                                    if (child.getType() == 0) {

                                        if ((file.get(childKey).getClass() == boolean.class
                                                || file.get(childKey).getClass() == Boolean.class)
                                                && file.getBoolean(childKey)) {

                                            fileParams.add(PairItem.getInstance().setKey(child.getKey()));
                                        }

                                    } else {

                                        if (!(file.get(childKey) + "").contains("null") &&
                                            (file.get(childKey) + "").length() > 0) {

                                            if (file.get(childKey) instanceof Number) {

                                                if (file.getDouble(childKey) > 0) {

                                                    if (child.getKey().contains("parking_lot")) {
                                                        fileParams.add(PairItem.getInstance().setKey(child.getKey()).setValue(file.get(childKey) + ""));
                                                    } else {
                                                        fromValues.add(PairItem.getInstance().setKey(child.getKey()).setValue(file.get(childKey) + ""));
                                                    }

                                                }
                                            } else
                                                fromValues.add(PairItem.getInstance().setKey(child.getKey()).setValue(file.get(childKey)+""));
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {
                    done = true;
                }

            } while (!done);

            // A top-level "parking_lot" value is added to fileParams whether or not the loop
            // already matched it to a field.
            if (file.has("parking_lot") && file.get("parking_lot") != null && !file.get("parking_lot").toString().contains("null") &&
                    file.get("parking_lot").toString().length() > 0) {
                fileParams.add(PairItem.getInstance().setKey("parking_lot").setValue(file.get("parking_lot").toString()));
            }

            if (file.has("disc") && file.getString("disc") != null && !file.getString("disc").contains("null")
                    && file.getString("disc").length() > 0) {

                IranSansFarsiNumEdit desc = findViewById(R.id.desc);
                desc.setText(file.getString("disc"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        if(fileData.getFile().getDistrict()!=null && fileData.getFile().getDistrict().length()>0){
            // The district goes into fromValues so that the "district" input starts with it.
            fromValues.add(PairItem.getInstance().setKey("district").setValue(fileData.getFile().getDistrict()));
        }

        if (fileData.getFile().isArchive()) {
            IranSansText dealTypeTxt = findViewById(R.id.date_txt);
            dealTypeTxt.setText("تاریخ بایگانی :");
        }

        if (fileData.getFile().isPrivate()) {
            privateCheckBox.setChecked(true);
        }

        // agentId is assigned inside the condition. A positive id shows the agent's name on the
        // button, and otherwise the default assign prompt is shown.
        if ((agentId = fileData.getFile().getAgentId()) > 0) {
            agentButton.setText("اختصاص به : "+fileData.getFile().getAgentName());
        } else {
            agentButton.setText("اختصاص این فایل به کاربر بنگاه من");
        }


        // Starts the section chain only after fileParams and fromValues are filled, because the
        // toggles and inputs take their starting state from them.
        loadDealTypes();
    }

    private void updateDateButton() {
        // Shows dateMillis as a Persian year/month/day joined with "/".
        AppUtils.PersianDate persianDate = AppUtils.toPersianDate(dateMillis);
        IranSansFarsiNumButton dateBtn = findViewById(R.id.date_btn);
        dateBtn.setText(persianDate.getYear()+"/"+
                persianDate.getMonth()+"/"+persianDate.getDay());
    }

    private void showDatePicker() {
        PersianCalendar persianCalendar = new PersianCalendar();
        persianCalendar.setTimeInMillis(dateMillis);

        DatePickerDialog dialog = DatePickerDialog.with(this);
        dialog.setDate(persianCalendar);
        // The picker allows years from 1350 to ten years after the current Persian year. The
        // chosen date is sent only on the next submit.
        dialog.setMinYear(1350);
        dialog.setMaxYear(new PersianCalendar().getYear() + 10);
        dialog.setListener(new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(PersianCalendar persianCalendar) {
                dateMillis = persianCalendar.getTimeInMillis();
                updateDateButton();
            }
        });
        dialog.build();
        dialog.show();
    }

    /**
     * Builds one row of a section from a group's fields: from the group's fields for the given
     * deal and property type, or from an attached row when isAttachment is set. Type 0 makes
     * toggles, type 1 makes text inputs, and any other type returns an item with only its type and
     * selection mode set.
     */
    public StaggeredItem buildStaggeredItem(boolean singleSelect, boolean isAttachment, int type, long Id,
                                            int dealType, int propertyType,
                                            final ToggleItem.OnCheckedChangedListener listener) {

        StaggeredItem item = StaggeredItem.getInstance()
                .setType(type)
                .setSingleSelect(singleSelect);
        List<FormField> fields;

        if (isAttachment) {
            fields = FormField.getAttachedFields(this, Id);
        } else {
            fields = FormField.getFields(this, Id, dealType, propertyType);
        }

        switch (type) {
            case 0: {
                List<ToggleItem> toggleItems = new ArrayList<>();
                for (final FormField field : fields) {

                    ToggleItem toggleItem = ToggleItem.getInstance()
                            .setId(field.getId())
                            .setHasAttach(field.getHasAttach() == 1)
                            .setChecked(field.getId() == EditRequestFile.this.propertyType
                                    || field.getId() == EditRequestFile.this.dealType ||
                                    PairItem.find(field.getKey()+"", fileParams) != null);

                    // requestedName is used when present. Otherwise, for ids below 100, a fixed
                    // prefix is removed from the title.
                    toggleItem.setTitle(field.getRequestedName() == null ? (field.getId() < 100 ? field.getTitle().replace("متقاضی ", "") : field.getTitle()) : field.getRequestedName());

                    if (field.getHasAttach() == 1) {
                        FieldGroup childGroup = FieldGroup.getGroup(this, field.getAttachedRow());
                        // The child group is built recursively with the same listener, so toggles
                        // inside attachments also report to it.
                        toggleItem.setAttachedItem(buildStaggeredItem(childGroup.getSingleSelect() == 1, true,
                                childGroup.getType(), childGroup.getId(), dealType, propertyType, listener));
                    }

                    toggleItem.setOnCheckedChangedListener(new ToggleItem.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(boolean checked, ToggleItem toggleItem) {
                            // The caller's listener runs first; for deal and property toggles it
                            // rebuilds later sections.
                            if (listener != null)
                                listener.onCheckedChanged(checked, toggleItem);

                            FormField field = FormField.findById(EditRequestFile.this, toggleItem.getId());

                            // Only ids of 100 and up are stored, each key once. Ids below 100 take
                            // the remove branch even when checked, so deal and property toggles
                            // never sit in fileParams. Unchecking any toggle removes its key.
                            if (checked && toggleItem.getId() >= 100) {
                                if (PairItem.find(field.getKey()+"", fileParams) == null)
                                    fileParams.add(PairItem.getInstance().setKey(field.getKey()+""));
                            } else {
                                PairItem.remove(field.getKey()+"", fileParams);
                            }
                        }
                    });

                    toggleItems.add(toggleItem);
                }

                item.setToggleItems(toggleItems);

                break;
            }

            case 1 : {
                List<InputItem> inputItems = new ArrayList<>();

                for (final FormField field : fields) {

                    InputItem inputItem = InputItem.getInstance()
                            .setHint(field.getRequestedName() == null ? field.getTitle() : field.getRequestedName())
                            .setKey(field.getKey()+"")
                            .setCurrency(field.getCurrency() == 1)
                            .setInputType(field.getInputType())
                            .setMaxLength(field.getMaxLength())
                            .setSingleLine(field.getSingleLine() == 1)
                            .setValue(PairItem.find(field.getKey()+"", fromValues) != null ? PairItem.find(field.getKey()+"", fromValues).getValue() : "");

                    inputItem.setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                        @Override
                        public void onValueChanged(String value, InputItem inputItem) {

                            // Business owners, and agents whose login info allows the phonebook,
                            // get customer suggestions on "name_family". The instanceof check
                            // attaches the adapter and its watcher only once per input.
                            if (AppConfig.isBusinessOwner
                                    || (AppConfig.isBusinessAgent && AppUtils.getLoginInfo(EditRequestFile.this).getAgent().getPhonebook())) {
                                if (inputItem.getKey().equals("name_family") && !(inputItem.getEdit().getAdapter() instanceof CustomerSuggestAdapter)) {
                                    CustomerSuggestAdapter adapter = new CustomerSuggestAdapter(EditRequestFile.this, customers);
                                    inputItem.getEdit().setAdapter(adapter);
                                    inputItem.getEdit().addTextChangedListener(new TextWatcher() {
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

                                    inputItem.getEdit().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Choosing a suggested customer fills the "mobile" and
                                            // "phone" inputs. Both are looked up in the first row
                                            // of section 2 and must exist there.
                                            InputItem old = findInputItem("mobile");
                                            InputItem oldPhone = findInputItem("phone");
                                            old.getEdit().setText(adapter.getCustomer(position).getMainMobile());
                                            oldPhone.getEdit().setText(adapter.getCustomer(position).getMainPhone());
                                        }
                                    });
                                }
                            }

                            if (inputItem.getKey().equals("district")) {

                                // The district suggestions are rebuilt from the current districts
                                // list on every change, so districts that load later appear on the
                                // next keystroke.
                                String[] districtArray = new String[districts.size()];

                                for (int i = 0; i < districts.size(); i++) {
                                    districtArray[i] = districts.get(i).getDistrictName();
                                }

                                ArrayAdapter adapter =
                                        new ArrayAdapter(EditRequestFile.this,
                                                android.R.layout.simple_list_item_1,
                                                districtArray);

                                inputItem.getEdit().setAdapter(adapter);

                            }

                            if (inputItem.getKey().equals("mobile")) {
                                // An 11-character mobile value triggers one customer-file lookup;
                                // the searched flag stops repeats. Any other length clears the
                                // flag and hides the icon, so entering 11 characters again
                                // searches again.
                                if (value.length() == 11) {
                                    if (!inputItem.isSearched()) {
                                        lookupCustomerFiles(value, inputItem);
                                    }
                                } else {
                                    if (inputItem.isSearched()) {
                                        inputItem.setSearched(false);
                                        inputItem.getIconView().setVisibility(View.GONE);
                                    }
                                }
                            }

                            // Every input keeps exactly one pair in fromValues, which is created
                            // on the first change and updated afterwards.
                            PairItem pairItem = PairItem.find(inputItem.getKey(), fromValues);
                            if (pairItem == null) {
                                pairItem = PairItem.getInstance()
                                        .setKey(inputItem.getKey())
                                        .setValue(value);

                                fromValues.add(pairItem);
                            } else {
                                pairItem.setValue(value);
                            }
                        }
                    });

                    inputItems.add(inputItem);
                }

                item.setInputItems(inputItems);
                break;
            }
        }

        return item;
    }

    /**
     * Removes items at index until the list is no longer than index. Example: with 5 items and
     * index 2, three items are removed, leaving sections 0 and 1. Cutting from 1 also hides the
     * submit controls.
     */
    private void removeFormItem(int index) {
        boolean done = false;
        do {
            if (formItems.size() > index)
                formItems.remove(index);
            else
                done = true;
        }
        while (!done);

        if (index == 1) {
            setFormVisible(false);
        }
    }

    /**
     * Uploads the images one at a time, starting from index. The next upload starts when the
     * previous one ends; a failed upload is skipped.
     */
    private void uploadImages(final int index, final long fileId) {
        // At the first index past the end the chain ends; an empty or null list ends it at once.
        if (imageItems != null && imageItems.size() > index) {
            // images already on the server are skipped
            if (!imageItems.get(index).getPath().startsWith(Constants.FILES_URL)) {
                // The upload uses the current dealType and propertyType, which include the archive
                // offset once a submit has applied it. On a changed type fileId is newFileId.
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
                            public void onSuccess(Response response) {
                                // A failed upload is skipped, and the chain goes on.
                                uploadImages(index + 1, fileId);
                            }

                            @Override
                            public void onFail(Response response) {
                                uploadImages(index + 1, fileId);
                            }
                        })
                        .upload(1, fileId, null, dealType, propertyType,
                                imageItems.get(index).getPath());
            } else {
                uploadImages(index + 1, fileId);
            }
        } else {

            // Same property type: the edit path ends here with the result intent, a success
            // message and a close 1.5 seconds later. A changed type goes on to delete the old
            // record, which sends the same result.
            if (initialPropertyType == propertyType) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("position", position);
                setResult(4, returnIntent);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 1500);

                AppUtils.showMessage("فایل با موفقیت ویرایش شد.", this);
            } else {
                deleteCurrentFile();
            }
        }
    }


    /**
     * Asks the server to copy the old record's images, keyed by the record's stored deal id, the
     * initial property type and the old id, to the new type and newFileId. Removed images were
     * deleted before the add, so they are not copied.
     */
    private void copyFileImages2() {
        Image image = Image.getInstance()
                .setDealType(fileData.getFile().getDealId())
                .setPropertyType(initialPropertyType)
                .setFileId(fileData.getFile().getId());

        App.getInstance(this)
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
                    public void onSuccess(Response response) {
                        // Server images in imageItems are skipped by their prefix, so only local
                        // picks are uploaded to the new record.
                        uploadImages(0, newFileId);
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                }).copyFileImages(ImageRequest.getInstance(this)
                .setImage(image)
                .setNewDealType(dealType)
                .setNewPropertyType(propertyType)
                .setNewFileId(newFileId)
                .setType(1));
    }

    /**
     * Deletes removed images one request at a time by image id. Each success moves on to the next
     * one, and a failed delete ends the chain there. After the last one, the same type goes to
     * uploads and a changed type goes to submitAdd.
     */
    private void deleteImages(final int index, final long fileId) {
        if (removedImages != null && removedImages.size() > index) {
            App.getInstance(this)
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
                        public void onSuccess(Response response) {
                            deleteImages(index + 1, fileId);
                        }

                        @Override
                        public void onFail(Response response) {

                        }
                    })
                    .deleteFileImages(removedImages.get(index).getId());
        } else {
            if (propertyType == initialPropertyType)
                uploadImages(0, fileId);
            else
                submitAdd();
        }
    }

    /**
     * Deletes the old record under its initial property type. This is the last step of a type
     * change, reached only after the new record exists and its images are handled.
     */
    private void deleteCurrentFile() {
        App.getInstance(this)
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
                    public void onSuccess(Response response) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("position", position);
                        setResult(4, returnIntent);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        }, 1500);

                        AppUtils.showMessage("فایل با موفقیت ویرایش شد.", EditRequestFile.this);
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                })
                .deleteFile(fileData.getFile().getId(), initialPropertyType);
    }

    /**
     * Full order with an unchanged type: editFile, then deleteImages, then uploadImages, then
     * close. With a changed type: deleteImages, submitAdd, copyFileImages2, uploadImages,
     * deleteCurrentFile, close.
     */
    private void submitEdit() {
        // a changed property type is saved as a new file and the old one is deleted
        if (propertyType == initialPropertyType) {

            // Archived records were read with 8 subtracted from the deal type, so it is added back
            // before sending.
            if (fileData.getFile().isArchive() && !archiveOffsetApplied) {
                dealType = dealType + 8;
                archiveOffsetApplied = true;
            }

            // The description, date, agent and private flag are appended to fromValues on every
            // submit, after the values the inputs already hold.
            if (((IranSansFarsiNumEdit)findViewById(R.id.desc)).getText().length() > 0)
                fromValues.add(PairItem.getInstance().setKey("disc")
                        .setValue(((IranSansFarsiNumEdit)findViewById(R.id.desc)).
                                getText().toString()));

            fromValues.add(PairItem.getInstance().setKey("date_persian")
                    .setValue(AppUtils.formatPersianDate(dateMillis)));

            fromValues.add(PairItem.getInstance().setKey("agent_id")
                    .setValue(agentId+""));

            if (privateCheckBox.isChecked())
                fromValues.add(PairItem.getInstance().setKey("isPrivate")
                        .setValue(String.valueOf(true)));

            App.getInstance(this)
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
                        public void onSuccess(Response response) {
                            // Images are deleted only after the edit succeeds; a failed edit stops
                            // the chain.
                            deleteImages(0, fileData.getFile().getId());
                        }

                        @Override
                        public void onFail(Response response) {

                        }
                    })
                    .editFile(PairItem.find(propertyType+"", editTitles).getValue(),
                            AppUtils.buildFileData(this, fileParams, fromValues, dealType,
                                    fileData.getFile().getId(), selectedHashtagIds));

        } else {
            deleteImages(0, fileData.getFile().getId());
        }
    }

    /**
     * Adds the record under the new property type, using the add-title name for that type and the
     * same field data built from fileParams, fromValues and the hashtag differences.
     */
    private void submitAdd() {
        if (fileData.getFile().isArchive() && !archiveOffsetApplied) {
            dealType = dealType + 8;
            archiveOffsetApplied = true;
        }

        if (((IranSansFarsiNumEdit)findViewById(R.id.desc)).getText().length() > 0)
            fromValues.add(PairItem.getInstance().setKey("disc")
                    .setValue(((IranSansFarsiNumEdit)findViewById(R.id.desc)).
                            getText().toString()));

        fromValues.add(PairItem.getInstance().setKey("date_persian")
                .setValue(AppUtils.formatPersianDate(dateMillis)));

        App.getInstance(this)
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
                    public void onSuccess(Response response) {
                        // The new id is kept in newFileId for the image copy and the uploads that
                        // follow.
                        newFileId = ((InsertModel)response).getResult();
                        copyFileImages2();
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                })
                .addFile(PairItem.find(propertyType+"", addTitles).getValue(),
                        AppUtils.buildFileData(this, fileParams, fromValues, dealType,
                                fileData.getFile().getId(), selectedHashtagIds));
    }

    /**
     * Searches only the first row of section 2, so the detail sections must be loaded first.
     * Returns null when no input has the key.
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
     * Runs only when logged in. On success the input is marked searched. When files are found, its
     * icon opens CustomerFiles with each result as a JSON string under "item-data", with
     * "load-data" false and the number as "title".
     */
    private void lookupCustomerFiles(final String title, final InputItem inputItem) {
        if (!readOnly)
            App.getInstance(this)
                    .setShowSubscribeList(false)
                    .setOnStartLoading(new OnStartLoading() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onDone() {

                        }
                    }, false)
                    .setOnConnectDone(new OnConnectDone() {
                        @Override
                        public void onSuccess(Response response) {
                            inputItem.setSearched(true);
                            final List<FileItem> result = ((com.calmemex.android.API.Models.FileList) response).getResult();
                            if (result.size() > 0) {
                                inputItem.setShowIcon(true);
                                inputItem.getIconView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(EditRequestFile.this, CustomerFiles.class);
                                        intent.putExtra("load-data", false);
                                        intent.putExtra("title", title);

                                        String items[] = new String[result.size()];
                                        int pos = 0;
                                        for (FileItem item : result) {
                                            items[pos] = new Gson().toJson(item);
                                            pos++;
                                        }

                                        intent.putExtra("item-data", items);
                                        startActivity(intent);
                                    }
                                });

                                inputItem.getIconView().setVisibility(View.VISIBLE);
                            } else {
                                inputItem.getIconView().setVisibility(View.GONE);
                                inputItem.setShowIcon(false);
                            }
                        }

                        @Override
                        public void onFail(Response response) {

                        }
                    })
                    .searchCustomerFiles(title);
    }

    /**
     * Fetches the agent list on every click and builds a dialog with a first entry of value "0",
     * followed by each agent by id. A picked value of 0 or less stores agentId 0.
     */
    private void pickAgent() {
        App.getInstance(this)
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
                    public void onSuccess(Response response) {
                        final AgentPickerDialog dialog = AgentPickerDialog.create(EditRequestFile.this);
                        dialog.setTitle("انتخاب کاربر بنگاه من");
                        agents = new ArrayList<>();

                        agents.addAll((((com.calmemex.android.API.Models.Agent) response).getResult()));
                        dialog.addItem("مدیر", "0");

                        for (int i = 0; i < agents.size(); i++) {
                            Agent agent = agents.get(i);
                            dialog.addItem(agent.getFullName(), agent.getId() + "");
                        }

                        dialog.setListener(new AgentPickerDialog.AgentPickListener() {
                            @Override
                            public void onAgentPicked(String value, String text, AgentPickerDialog agentPickerDialog) {
                                agentButton.setText("اختصاص به : " + text);
                                agentId = Integer.parseInt(value) > 0 ? Integer.parseInt(value) : 0;
                                agentPickerDialog.dismiss();
                            }
                        });

                        dialog.build();
                        dialog.show();
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                })
                .getBusinessAgents();
    }

    /**
     * Shows or hides the submit controls. The image area depends on readOnly, the agent list on
     * the owner or management flags, and the private checkbox on owner or agent status.
     */
    private void setFormVisible(boolean status) {
        findViewById(R.id.insert).setVisibility(status ? View.VISIBLE : View.GONE);
        findViewById(R.id.date_lt).setVisibility(status ? View.VISIBLE : View.GONE);
        findViewById(R.id.desc_lt).setVisibility(status ? View.VISIBLE : View.GONE);

        if (!readOnly) {
            findViewById(R.id.image_lt).setVisibility(status ? View.VISIBLE : View.GONE);
            findViewById(R.id.image_list).setVisibility(status ? View.VISIBLE : View.GONE);
        }

        if (!readOnly && ((AppConfig.isBusiness && AppConfig.isBusinessOwner) || AppConfig.canManageFiles || AppConfig.canAssignAgents))
            findViewById(R.id.agentList).setVisibility(status ? View.VISIBLE : View.GONE);

        if (!readOnly && ((AppConfig.isBusiness && AppConfig.isBusinessOwner) || AppConfig.isBusinessAgent))
            privateCheckBox.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    private void scrollToForm(FormAdapter.FormSection section) {
        // The target is the list's top plus the section's child view offset; it is called after
        // layout through post.
        float y = formList.getY() + formList.getChildAt(section.position).getY();
        ((NestedScrollView)findViewById(R.id.scroll_view)).smoothScrollTo(0, (int) y);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.agentList_btn) {
            view.setFocusableInTouchMode(true);
            pickAgent();
            view.setFocusableInTouchMode(false);
        } else if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.image_btn) {
            view.setFocusableInTouchMode(true);

            if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openImagePicker();
            } else {
                AppUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000);
            }
        } else if (view.getId() == R.id.insert) {
            // Save always goes through submitEdit, which picks the edit path or the type-change
            // path.
            submitEdit();
        } else if (view.getId() == R.id.date_btn) {
            showDatePicker();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 is handled as the image picker result. Local images are replaced by the
        // picked list and server images are kept. Example: two server images and one local, with
        // two picks returned, end as the two server images followed by the two picks.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<com.nguyenhoanglam.imagepicker.model.Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            List<com.nguyenhoanglam.imagepicker.model.Image> filtered = new ArrayList<>();

            // picked images replace the local ones, server images are kept
            for (com.nguyenhoanglam.imagepicker.model.Image item : imageItems) {
                if (!item.getPath().contains(Constants.FILES_URL)) {
                    filtered.add(item);
                }
            }

            imageItems.removeAll(filtered);
            imageItems.addAll(images);
            imageAdapter.notifyDataSetChanged();
        }
    }

    public void openImagePicker() {
        com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker.Builder config =
                com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker.with(this);
        config.setFolderMode(true);
        config.setCameraOnly(false);
        config.setFolderTitle("Album");
        config.setMultipleMode(true);
        // The picker opens with the current list preselected. Setting the size limit to
        // Integer.MAX_VALUE leaves the number of picks unbounded in practice.
        config.setSelectedImages(imageItems);
        config.setDoneTitle("تایید");
        config.setMaxSize(Integer.MAX_VALUE);
        config.setAlwaysShowDoneButton(true);
        config.start();
    }

    /**
     * Each recognized alternative is compared exactly with each option title in every adapter
     * section. The first match is clicked, scrolled to after layout, and listening starts again
     * for the next command. No match shows a message for three seconds.
     */
    private void selectSpokenOption(List<String> words) {
        List<FormAdapter.FormSection> sections = formAdapter.getSections();

        for (int i = 0; i < sections.size(); i++) {
            FormAdapter.FormSection section = sections.get(i);
            for (int j = 0; j < section.views.size(); j++) {
                IranSansText titleView = (IranSansText) section.views.get(j).findViewById(R.id.title);

                for (String word : words) {
                    if (word.equals(titleView.getText().toString())) {
                        snackbar.dismiss();
                        titleView.performClick();
                        formList.post(() -> scrollToForm(section));
                        speechRecognizer.startListening(speechIntent);
                        return;
                    }
                }
            }
        }

        AppUtils.showSnackbarMessage(snackbar, "متاسفانه گزینه ای با این نام نداریم!");
        new Handler().postDelayed(()-> dismissSnackbar(), 3000);
    }

    private void dismissSnackbar() {
        snackbar.dismiss();
    }

    /**
     * listening becomes true only at onBeginningOfSpeech, so a second call before speech begins
     * still starts the recognizer again.
     */
    private void startVoice() {
        if (!listening) {
            speechRecognizer.startListening(speechIntent);
        }
    }

    /**
     * Callbacks from the recognizer. They drive the listening flag and the snackbar, and pass
     * results to selectSpokenOption.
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
            AppUtils.showListeningSnackbar(snackbar);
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
            // The flag is cleared so the next volume-down starts a new session; the retry message
            // is shown for three seconds.
            listening = false;
            AppUtils.showSnackbarMessage(snackbar, "متوجه نشدم! لطفا دوباره بگین...");
            new Handler().postDelayed(()-> hideSnackbar(), 3000);
            Log.d("estateapp", "error = " + i);
        }

        private void hideSnackbar() {
            snackbar.dismiss();
        }

        @Override
        public void onResults(Bundle bundle) {
            Log.d("estateapp", "onResults");
            List<String> results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            listening = false;

            // The alternatives are joined with spaces only for the log; matching uses the separate
            // strings.
            StringBuilder sb = new StringBuilder();
            for (String text : results){
                if (sb.toString().length() > 0) {
                    sb.append(" ");
                }
                sb.append(text);
            }

            Log.d("result", sb.toString());

            selectSpokenOption(results);
        }

        @Override
        public void onPartialResults(Bundle bundle) {
        }

        @Override
        public void onEvent(int i, Bundle bundle) {

        }
    }
}
