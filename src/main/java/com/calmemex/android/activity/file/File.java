/*
 * Runs the form screen that creates, edits or re-edits a draft of a file record, either a property
 * or a request, with map location, media, districts, hashtags, agent and sharing options around a
 * FormView. onCreate wires the views, the osmdroid map and the adapters, and for EDIT and DRAFT it
 * loads the stored file by id. The submit path goes from onClick, which may first write the
 * customer into the device contacts, to submitForm for validation, then buildSubmitPayload, then
 * FileController, whose results return by tag to onSuccessResponse. The fields mediaList,
 * districts, hashTags, selectedContact, agentServerId, selectedLocation and registerDate are
 * shared state. Listeners fill them, and buildSubmitPayload and saveDraft read them. Media are
 * processed in order by the compressAndUploadFrom and uploadMedia chain, which re-enables the
 * submit button when it reaches the end of the list.
 */
package com.calmemex.android.activity.file;

import fileform.AlertStyle;
import fileform.DraftDialogListener;
import fileform.ContactClickListener;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.ApiRequest;
import be.DateFormatter;
import be.AppState;
import util.FileCopier;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.activity.FilePicker;
import com.calmemex.android.activity.map.MapActivity;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.contact.ContactModel;
import com.calmemex.android.api.district.DistrictModel;
import com.calmemex.android.api.file.FileController;
import com.calmemex.android.api.file.FileCreateResponseModel;
import com.calmemex.android.api.file.FileEditResponseModel;
import com.calmemex.android.api.file.FileModelComplete;
import com.calmemex.android.api.file.FileStatusModel;
import com.calmemex.android.api.upload.Uploader;
import com.calmemex.android.api.upload.OnUploadingListener;
import com.calmemex.android.api.upload.UploadResponseModel;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.District;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.enums.AgentAccess;
import com.calmemex.android.enums.ContactType;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.enums.FilePickerMode;
import com.calmemex.android.enums.FilePickerType;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.enums.UploadType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.lib.osm.GoogleTileProvider;
import com.calmemex.android.model.AutoCompleteTextModel;
import com.calmemex.android.model.FilePickerConfig;
import com.calmemex.android.model.MediaModel;
import com.calmemex.android.utility.WrapContentStaggeredGridLayoutManager;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZInputView;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.form.FormView;

import compress.CompressListener;
import compress.ImageCompressor;

import pickresults.DistrictNotificationListener;

import ee.InputView;
import formviews.ToggleItemView;

import adapters.ContactAdapter;
import adapters.DistrictAdapter;
import adapters.HashTagAdapter;
import adapters.MediaAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import dialog.DatePickerDialog;
import dialogs.OptionsMenuDialog;

import calendar.PersianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.views.MapView;

import handlers.ChatNotificationHandler;

import org.osmdroid.util.GeoPoint;

import org.osmdroid.views.overlay.Marker;

import tasks.DateSelectedListener;
import tasks.ResumeHandler;
import tasks.LocationPermissionCallback;
import tasks.MapPermissionCallback;

import base.BaseActivity;

import com.google.gson.Gson;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import notification.NotificationType;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;

import voice.GroupFocusTask;

/**
 * Acts as the OnConnectDoneListener for its FileController and as the single click handler for the
 * form buttons and the media adapter. onClick dispatches by view id.
 */
@SuppressLint("NotifyDataSetChanged")
public class File extends BaseActivity implements OnConnectDoneListener, View.OnClickListener {

    public FormView formView;
    public AppCompatCheckBox shareCheck, privateCheck, archiveCheck;
    public ZTextView dateButton, pageTitle, agentListButton;
    public ActivityType activityType;
    public FileController fileController;
    public RecyclerView imageList;
    public ZButton submitButton;
    public ZInputView descInput;
    public View imageButton, locationButton, dateLayout, districtLayout, hashTagLayout, agentLayout;
    /**
     * Picked images and videos in display order. The same list backs mediaAdapter, so every change
     * must be followed by an adapter notify. Entries that have a server path become media_links in
     * the payload.
     */
    public ArrayList<MediaModel> mediaList;
    public MediaAdapter mediaAdapter;
    public Uploader cloudUploader;
    public MapView mapView;
    public Marker markerOverlay;
    /**
     * Set by showLocation. While it is null, no map object is added to a FILE payload, and the
     * location picker opens without edit-mode extras.
     */
    public GeoPoint selectedLocation;
    /**
     * Districts chosen for the form. For FILE forms, only the first entry's title is compared with
     * the district input. REQUEST forms send every entry. buildSubmitPayload may append to this
     * list.
     */
    public ArrayList<District> districts;
    /**
     * Sent under the hashtag key, with the server id when one is present, and stored on drafts
     * through setHashTags.
     */
    public ArrayList<HashTag> hashTags;
    /**
     * Millisecond timestamp shown on the date button and sent as dates.register. It starts at the
     * moment of creation and is reset after each successful create.
     */
    public long registerDate;
    /**
     * A null value keeps the ids from the user or the stored file. The value 0 comes from the
     * manager entry of the agent menu and removes agent_id from the payload. Any other value is
     * sent as agent_id.
     */
    public String agentServerId;
    /**
     * contactSaveEnabled makes the submit button write the customer to the device contacts first.
     * The other two flags record whether the autocomplete inputs were found.
     */
    public boolean contactSaveEnabled, customerSuggestEnabled, districtSuggestEnabled;
    /**
     * Its serverId is attached to the customer only when the submitted mobile_1 equals its mobile.
     */
    public Contact selectedContact;
    /**
     * Loaded by id for EDIT and DRAFT and null in CREATE mode. buildSubmitPayload and the edit
     * branch of onSuccessResponse dereference it for non-CREATE types.
     */
    public com.calmemex.android.database.File existingFile;
    public ArrayList<Contact> contactList;
    /**
     * Source lists for the customer and district suggestion adapters. The district adapter
     * converts districtList once, when setupDistrictAutoComplete runs.
     */
    public ArrayList<District> districtList;

    /**
     * Pausing the map and unregistering the uploader's broadcasts here, and reversing both in
     * onResume, keeps upload receivers registered only while the screen is between onResume and
     * onPause.
     */
    @Override
    public final void onPause() {
        super.onPause();
        mapView.onPause();
        // cloudUploader is assigned in onCreate, and the check covers a null result from
        // Uploader.getInstance.
        if (cloudUploader != null) {
            cloudUploader.unregisterBroadcast();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
        if (cloudUploader != null) {
            cloudUploader.registerBroadcast();
        }
    }

    /**
     * Builds the whole screen. It finds the views, sets up the map, reads the type and
     * activity-type extras, creates the adapters, loads the stored file for EDIT and DRAFT, starts
     * the form-type and district requests, hides the surrounding fields and loads the form. The
     * autocomplete setup runs last, after the form is loaded.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);

        // osmdroid reads its settings from the default shared preferences. This has to happen
        // before the map view is set up, so it comes before the layout is inflated.
        Configuration.getInstance().load(
                getApplicationContext(),
                PreferenceManager.getDefaultSharedPreferences(
                        getApplicationContext()));
        setContentLayout(R.layout.activity_file);
        // Registers this activity in the shared activity stack as soon as its layout exists.
        registry.ActivityStack.INSTANCE.push(this);
        addNotificationListener(NotificationType.OFFLINE_EVENT, new eventhandlers.OfflineEventHandler(this, 5));

        formView = findViewById(R.id.form_view);
        shareCheck = findViewById(R.id.share_check);
        privateCheck = findViewById(R.id.private_check);
        archiveCheck = findViewById(R.id.archive_check);
        dateButton = findViewById(R.id.date_btn);
        imageList = findViewById(R.id.image_list);
        submitButton = findViewById(R.id.insert);
        agentListButton = findViewById(R.id.agent_list_btn);
        descInput = findViewById(R.id.desc);
        dateLayout = findViewById(R.id.date_lt);
        hashTagLayout = findViewById(R.id.hash_tag_lt);
        districtLayout = findViewById(R.id.district_lt);
        imageButton = findViewById(R.id.image_btn);
        locationButton = findViewById(R.id.location_btn);
        agentLayout = findViewById(R.id.agent_lt);

        // Map setup
        mapView = findViewById(R.id.map);
        GoogleTileProvider tileProvider = new GoogleTileProvider();
        mapView.setTileSource(tileProvider);
        IMapController controller = mapView.getController();
        // Zoom 16 is also the level showLocation animates to, so a later marker does not change
        // the zoom.
        controller.setZoom(16.0d);

        // default centering
        User currentUser = User.getCurrentUser();
        // Centers the map on the current user's stored location only when a target with
        // coordinates exists. Otherwise the map keeps its default center.
        if (currentUser.location.getTarget() != null &&
                currentUser.location.getTarget().hasCoordinates()) {
            mapView.getController().animateTo(
                    new GeoPoint(
                            currentUser.location.getTarget().lat,
                            currentUser.location.getTarget().lng), null, null);
        }

        // Event listeners
        dateButton.setOnClickListener(this);
        agentListButton.setOnClickListener(this);
        findViewById(R.id.image_btn).setOnClickListener(this);
        findViewById(R.id.location_btn).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        // Private check listener
        fileform.PrivateCheckListener privateListener = new fileform.PrivateCheckListener(this);
        privateCheck.setOnCheckedChangeListener(privateListener);

        Intent intent = getIntent();
        // type defaults to FormType.FILE's value. A value of 1 chooses the first icon and the
        // first title variant in the switch below.
        int type = intent.getIntExtra("type", FormType.FILE.getValue());
        pageTitle = findViewById(R.id.page_title);
        MaterialIconView imageView = findViewById(R.id.icon);
        imageView.setIcon(type == 1 ? "F039C" : "F0014");
        // activity-type defaults to CREATE, so an intent without it opens an empty new form.
        activityType = ActivityType.getByValue(getIntent().getIntExtra("activity-type", ActivityType.CREATE.getValue()));
        fileController = new FileController(this);
        // Create and edit results come back through onSuccessResponse and are told apart by tag.
        fileController.setOnConnectDoneListener(this);
        switch (activityType) {
            case CREATE:
                pageTitle.setText(type == 1 ? "فایل ملکی جدید" : "فایل متقاضی جدید");
                break;
            case EDIT:
                pageTitle.setText(type == 1 ? "ویرایش فایل ملکی" : "ویرایش فایل متقاضی");
                break;
            case DRAFT:
                pageTitle.setText("ویرایش پیش نویس");
                break;
        }

        contactList = new ArrayList<>();
        districtList = new ArrayList<>();
        districts = new ArrayList<>();
        hashTags = new ArrayList<>();
        // The default register date is the time the screen opens.
        registerDate = Calendar.getInstance().getTimeInMillis();
        mediaList = new ArrayList<>();
        mediaAdapter = new MediaAdapter(mediaList);
        // editable and removeCallback let items be removed from the grid, and clickListener sends
        // item clicks to onClick.
        mediaAdapter.editable = true;
        mediaAdapter.clickListener = this;
        mediaAdapter.removeCallback = new LocationPermissionCallback(this, 4);
        // Three-column grid for the media thumbnails.
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageList.setAdapter(mediaAdapter);
        // Turns off nested scrolling, so the list does not scroll on its own and moves with the
        // surrounding page.
        imageList.setNestedScrollingEnabled(false);
        // Looks up the local record by the id extra, which defaults to 0. If no record is found,
        // existingFile stays null and the form shows an error toast further down.
        if (activityType == ActivityType.EDIT || activityType == ActivityType.DRAFT)
            existingFile = md.BaseEntity.findById(getIntent().getLongExtra("id", 0), com.calmemex.android.database.File.class);
        // Obtained before onResume first runs, so that call can register its broadcasts.
        cloudUploader = Uploader.getInstance(this);
        updateDateLabel();

        // Initialize hash-tag list
        View hashTagSearch = findViewById(R.id.hash_tag_search);
        hashTags = new ArrayList<>();
        // Starts empty. For edit and draft it is filled from the stored file's hashtags below.
        HashTagAdapter tagAdapter = new HashTagAdapter(new ArrayList<>());
        tagAdapter.removeListener = new tagactions.HashTagRemoveListener(this, tagAdapter);
        RecyclerView hashTagList = findViewById(R.id.hash_tag_list);
        hashTagList.setLayoutManager(new WrapContentStaggeredGridLayoutManager());
        hashTagList.setAdapter(tagAdapter);
        // The search view opens hashtag search through HashTagSearchListener, which is bound to
        // this adapter.
        hashTagSearch.setOnClickListener(new fileform.HashTagSearchListener(this, tagAdapter, 0));

        // Shows the stored hashtags as autocomplete models in the tag list, then refreshes the
        // whole adapter because items were added in bulk.
        if (existingFile != null) {
            ArrayList<AutoCompleteTextModel> hashTagListTmp = new ArrayList<>();
            for (HashTag hashTag : existingFile.hashTags) {
                hashTagListTmp.add(AutoCompleteTextModel.fromHashTag(hashTag));
            }
            tagAdapter.items.addAll(hashTagListTmp);
            tagAdapter.notifyDataSetChanged();
        }

        // Runs FormTypesQuery through ApiRequest, with a ChatNotificationHandler bound to this
        // activity taking the result. The same pair runs again after each successful create.
        new ApiRequest().execute(
                fileform.FormTypesQuery.INSTANCE,
                new ChatNotificationHandler(this, 4)
        );

        // Districts
        new ApiRequest().execute(
                District::findUserDistricts,
                new base.RecycleBinMenuListener(this, 1)
        );

        // Hide fields
        setFieldsVisible(false);

        // Resets trade and property to -1 and removes every form view before choosing the form
        // type, so loadForm starts from an empty form.
        formView.setTradeType(-1);
        formView.setPropertyType(-1);
        formView.removeViewsFrom(0);
        // Reads the same type extra again through FormType. A value matching neither case leaves
        // the form type unchanged.
        switch (FormType.getByValue(getIntent().getIntExtra("type", FormType.FILE.getValue()))) {
            case FILE:
                formView.setFormType(FormType.FILE);
                break;
            case REQUEST:
                formView.setFormType(FormType.REQUEST);
                break;
        }
        // TradeChangeListener is called when the trade or the property type changes. The reset
        // after a create calls it directly with false, false.
        formView.setOnTradeOrPropertyChanged(new formlisteners.TradeChangeListener(this, 2));
        // Edit and draft fill the form from the stored file in edit mode. If the lookup failed,
        // only an error toast is shown and loadForm is not called.
        if (activityType == ActivityType.DRAFT || activityType == ActivityType.EDIT) {
            if (existingFile != null) {
                formView.setFile(existingFile);
                formView.setEditMode(true);
                formView.loadForm(0);
            } else {
                UiUtils.showToast(R.string.generic_error, this);
            }
        } else {
            startCreateMode();
        }
        // Posted to the form's queue so it runs after onCreate returns. findInputView can then
        // search the inputs that loadForm produced.
        formView.post(() -> {
            setupAutoCompleteFields();
            setupDistrictAutoComplete();
        });
    }

    /** Create mode: the empty form loads; the fields around it show once a property is picked. */
    public final void startCreateMode() {
        formView.loadForm(0);
    }

    /**
     * Maps the response tag to a code: 0 for create error, 1 for edit error, 2 for edit and 3 for
     * create. Any other tag leaves -1 and does nothing. Both error tags only re-enable the submit
     * button.
     */
    @Override
    public final void onSuccessResponse(Object result, @NonNull String tag) {
        int response = -1;
        switch (tag) {
            case "property_create_error":
                response = 0;
                break;
            case "property_edit_error":
                response = 1;
                break;
            case "property_edit":
                response = 2;
                break;
            case "property_create":
                response = 3;
                break;
        }
        switch (response) {
            case 0:
            case 1:
                setSubmitState(true);
                break;
            case 2:
                // A response without a file shows the server message and leaves the submit button
                // disabled.
                FileEditResponseModel fileEditResponse = (FileEditResponseModel) result;
                if (fileEditResponse.getContent().getFile() != null) {
                    UiUtils.showToast(R.string.edit_file_success_message, this);
                    // Edit success stores the returned file locally and then closes the screen.
                    // Because activityType is EDIT, onBackPressed skips the draft dialog and goes
                    // straight to the cancel-upload broadcast and finish.
                    fileEditResponse.getContent().getFile().toRealEstateFile().save();
                    setFieldsVisible(false);
                    // -1 is RESULT_OK. -2000 is returned instead when the property type picked in
                    // the form differs from the stored file's type.
                    setResult(
                            formView.getPropertyType() != existingFile.propertyType ? -2000 : -1
                    );
                    onBackPressed();
                } else {
                    UiUtils.showMessage(fileEditResponse.getMessage(), this, false, null);
                }
                break;
            case 3:
                FileCreateResponseModel createResponse = (FileCreateResponseModel) result;
                if (createResponse.getContent().getFile() != null) {
                    // Create success stores the returned file locally, marked as seen by this
                    // user.
                    com.calmemex.android.database.File file = createResponse.getContent().getFile().toRealEstateFile();
                    file.seen = true;
                    file.save();

                    String message;
                    AlertStyle alertStyle;
                    // Both branches use the SUCCESS style. Only the message resource differs,
                    // chosen by isSaleTrade, and each includes the file's auto code.
                    if (file.isSaleTrade()) {
                        message = getString(R.string.insert_file_success_message, String.valueOf(file.autoCode));
                        alertStyle = AlertStyle.SUCCESS;
                    } else {
                        message = getString(R.string.insert_request_file_success_message, String.valueOf(file.autoCode));
                        alertStyle = AlertStyle.SUCCESS;
                    }
                    UiUtils.showMessage(message, this, true, alertStyle);

                    // mark the new file as unseen for the other users
                    if (!file.isPrivate && !file.isSecondaryTrade()) {
                        long autoCode = createResponse.getContent().getFile().getCode().getAuto();
                        try {
                            JSONArray userIds = new JSONArray();
                            List<User> users = User.findByParentId(User.getCurrentUser().getRootUser().id);
                            for (User user : users) {
                                // avoid self
                                if (user.serverId.equals(User.getCurrentUser().serverId))
                                    continue;
                                userIds.put(user.serverId);
                            }

                            // This is an identity comparison. The root id is appended only when
                            // getRootUser returns a different object from getCurrentUser.
                            if (User.getCurrentUser().getRootUser() != User.getCurrentUser()) {
                                userIds.put(User.getCurrentUser().getRootUser().serverId);
                            }

                            JSONObject content = new JSONObject();
                            content.put("user_id", userIds);
                            content.put("code", autoCode);

                            JSONObject root = new JSONObject();
                            // Uses the same platform, lang and v envelope fields as
                            // buildSubmitPayload.
                            root.put("platform", AgentAccess.LOGIN_WITH_ANDROID.getValue());
                            root.put("lang", 1);
                            root.put("v", "6.3.0");
                            root.put("content", content);

                            // Any error while building this request is printed, and the rest of
                            // the create flow continues.
                            fileController.setUnSeen(root);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Share the file
                    if (shareCheck.isChecked() && User.getCurrentUser().getRootUser().hasTelegramChannel()) {
                        new ApiRequest().execute(
                                new sharing.ShareFileTask(file, 1),
                                new actions.HashTagNotificationListener(file, 4)
                        );
                    }
                    // A draft that has been sent as a new file deletes its local copy and closes
                    // through super.onBackPressed. This skips this class's draft dialog and the
                    // cancel-upload broadcast.
                    if (activityType == ActivityType.DRAFT && existingFile != null) {
                        existingFile.delete();
                        super.onBackPressed();
                        return;
                    }


                    // Reset fields
                    setSubmitState(true);
                    setFieldsVisible(false);

                    new ApiRequest().execute(
                            fileform.FormTypesQuery.INSTANCE,
                            new ChatNotificationHandler(this, 4)
                    );

                    // Districts
                    new ApiRequest().execute(
                            District::findUserDistricts,
                            new base.RecycleBinMenuListener(this, 1)
                    );

                    mediaList.clear();
                    descInput.setText("");
                    selectedContact = null;
                    agentServerId = null;
                    districts.clear();
                    hashTags.clear();
                    selectedLocation = null;
                    // The marker is removed from the map but the object is kept, so showLocation
                    // reuses it next time.
                    if (markerOverlay != null) mapView.getOverlays().remove(markerOverlay);
                    registerDate = System.currentTimeMillis();
                    shareCheck.setChecked(false);
                    privateCheck.setChecked(false);
                    archiveCheck.setChecked(false);
                    updateDateLabel();
                    agentListButton.setText(getString(R.string.select_menu));
                    mediaAdapter.notifyDataSetChanged();
                    districtSuggestEnabled = false;
                    customerSuggestEnabled = false;
                    formView.removeViewsFrom(0);
                    // Both types are set to FormView.NONE and the change listener is told false,
                    // false before the empty form reloads.
                    formView.tradeType = formView.propertyType = FormView.NONE;
                    if (formView.onTradeOrPropertyChanged != null)
                        formView.onTradeOrPropertyChanged.onChanged(false, false);
                    formView.loadForm(0);
                } else {
                    UiUtils.showMessage(createResponse.getMessage(), this, false, null);
                }
                break;
        }
    }

    /**
     * Finds the customer name and mobile inputs, which may be absent for a form type. The name
     * input gets the contact-save icon, plus contact suggestions for users allowed to see
     * sensitive info. The mobile input gets a lookup icon.
     */
    public final void setupAutoCompleteFields() {
        InputView nameInput = formView.findInputView("name_family", "customer");
        InputView mobileInput = formView.findInputView("mobile_1", "customer");

        if (nameInput != null) {
            // Set only when the name input exists, so the flag shows that customer autocomplete
            // was wired.
            customerSuggestEnabled = true;
            MaterialIconView icon = nameInput.getIcon();
            icon.setVisibility(View.VISIBLE);
            // The icon shows the contact-save state at setup time, and toggleShareIcon switches it
            // afterwards.
            icon.setIcon(contactSaveEnabled ? "F0132" : "F0131");
            icon.setOnClickListener(
                    new fileform.ContactIconClickListener(this, icon));
            if (User.getCurrentUser().canViewSensitiveInfo()) {
                // Suggestions are attached only when the current user can view sensitive info.
                // Otherwise the name field is a plain input with just the icon.
                ContactAdapter adapter = new ContactAdapter(this, contactList);
                nameInput.getEditText().setAdapter(adapter);
                AdapterFilterWatcher filterWatcher = new AdapterFilterWatcher(adapter);
                nameInput.inputField.addTextChangedListener(filterWatcher);
                // Picking a suggestion is handled by ContactItemClickListener, which also receives
                // the mobile input and may be null.
                nameInput.getEditText().setOnItemClickListener(
                        new fileform.ContactItemClickListener(this, adapter, mobileInput));
            }
        }

        if (mobileInput != null) {
            MaterialIconView mobileIcon = mobileInput.getIcon();
            mobileInput.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A lookup starts only after more than 5 characters. Example: 09123 has length
                    // 5 and does nothing, while 091234 has length 6 and searches. At 5 characters
                    // or fewer, the icon keeps its previous state.
                    if (s.length() > 5) {
                        // Searches the contacts of the root user, so a contact saved by any agent
                        // under the same root matches.
                        Contact contact = Contact.findByMobileAndUser(s.toString(), User.getCurrentUser().getRootUser().id);
                        // The icon is shown only when a contact is found and that contact has
                        // neither type 17 nor type 18. In every other case the lookup icon is
                        // hidden.
                        if (contact != null && contact.lacksType(17)
                                && contact.lacksType(18)) {
                            mobileIcon.setVisibility(View.VISIBLE);
                            mobileIcon.setIcon("F073B");
                            mobileIcon.setOnClickListener(
                                    new ContactClickListener(this, contact));
                        } else {
                            mobileIcon.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * District autocomplete exists only for FILE forms that have a district title input. The
     * adapter is built from districtList as it is when this method runs.
     */
    public final void setupDistrictAutoComplete() {
        if (formView.getFormType() == FormType.FILE) {
            InputView districtInput = formView.findInputView("title", "district");
            if (districtInput != null) {
                districtSuggestEnabled = true;
                DistrictAdapter adapter = new DistrictAdapter(this, AutoCompleteTextModel.fromDistrictList(districtList));
                districtInput.getEditText().setAdapter(adapter);
                districtInput.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Emptying the input clears districts. A title typed afterwards no longer
                        // matches districts[0], so buildSubmitPayload sends it without an id and
                        // appends it as a new District.
                        if (s.length() == 0) {
                            districts.clear();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Filters on every edit, including deletions.
                        adapter.filter.filter(s);
                    }
                });
                // DistrictItemClickListener handles the picked suggestion with this adapter.
                districtInput.getEditText().setOnItemClickListener(
                        new fileform.DistrictItemClickListener(this, adapter));
            }
        }
    }

    /**
     * Switches the contact-save mode shown by the name icon. Without the write-contacts permission
     * it only asks for it, passing the icon to ContactsPermissionCallback, and returns without
     * toggling. Turning the mode on also shows a warning menu for a short time.
     */
    public final void toggleShareIcon(MaterialIconView icon) {
        // check write-contacts permission
        if (!UiUtils.hasPermission(this, "android.permission.WRITE_CONTACTS")) {
            requestPermission("android.permission.WRITE_CONTACTS", new fileform.ContactsPermissionCallback(this, icon));
            return;
        }
        contactSaveEnabled = !contactSaveEnabled;
        if (contactSaveEnabled) {
            icon.setIcon("F0132");
            OptionsMenuDialog dialog = OptionsMenuDialog.create(this);
            dialog.addItem(getString(R.string.insert_to_contacts_warning), "F06CB", "");
            dialog.build();
            dialog.show();
            // hide the menu after certain time period
            new Handler(Looper.getMainLooper()).postDelayed(new ResumeHandler(dialog, 2), 3000);
        } else {
            icon.setIcon("F0131");
        }
    }

    /**
     * Dispatches by view id with separate if blocks. The ids are distinct, so one click runs at
     * most one block.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.insert) {
            // In contact-save mode, the customer is written to the device contacts before the form
            // is submitted. Because submitForm sits in finally, it also runs after the no-customer
            // message, after any exception, and even after the early return for an invalid mobile.
            if (contactSaveEnabled) {
                JSONObject data = formView.getSubmitData();
                try {
                    if (data.has("customer")) {
                        // The contact name is built as customer name, role label and property
                        // title, then a fixed suffix. Example: name N, an OWNER trade and property
                        // title P give N - label P - suffix. A missing property toggle leaves the
                        // title part empty.
                        String customerName = data.getJSONObject("customer").getString("name_family");
                        String roleLabel = getTradeRoleLabel();
                        BaseToggle propertyToggle = BaseToggle.findByKeyAndTitle(formView.getPropertyType(), "property");
                        String name = customerName
                                + " - " + roleLabel + " " +
                                (propertyToggle != null ? propertyToggle.title : "") + " - دفترک";
                        String mainMobile = data.getJSONObject("customer").getString("mobile_1");
                        // The names are offset from their keys. mobile_2 holds phone_1 and is
                        // saved as home, mobile_3 holds mobile_2 as mobile, and mobile_4 holds
                        // phone_2 as home. The last two stay empty for REQUEST forms.
                        String mobile_2 = data.getJSONObject("customer").has("phone_1") ?
                                data.getJSONObject("customer").getString("phone_1") : "";
                        String mobile_3 = formView.getFormType() == FormType.FILE ? (
                                data.getJSONObject("customer").has("mobile_2") ?
                                        data.getJSONObject("customer").getString("mobile_2") : ""
                        ) : "";
                        String mobile_4 = formView.getFormType() == FormType.FILE ? (
                                data.getJSONObject("customer").has("phone_2") ?
                                        data.getJSONObject("customer").getString("phone_2") : ""
                        ) : "";

                        // getString above already throws if mobile_1 is missing. This check covers
                        // a value that is present but rejected by isValidMobile.
                        if (!UiUtils.isValidMobile(mainMobile)) {
                            UiUtils.showMessage(getString(R.string.empty_mobile_error), this, false, null);
                            return;
                        }
                        // start insert
                        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
                        // A raw contact with null account type and name is stored on the device
                        // without an account. It must remain operation 0 because the data rows
                        // below point back to it.
                        contentProviderOperations.add(
                                ContentProviderOperation
                                        .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                                        .build()
                        );
                        // withValueBackReference takes RAW_CONTACT_ID from the result of operation
                        // 0, so every data row joins the raw contact inserted in the same batch.
                        contentProviderOperations.add(
                                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                                        .build()
                        );
                        contentProviderOperations.add(
                                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mainMobile)
                                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                        .build()
                        );
                        // Optional numbers are added only when non-empty, so the batch has between
                        // 3 and 6 operations.
                        if (UiUtils.isNonEmpty(mobile_3))
                        contentProviderOperations.add(
                                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile_3)
                                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                                        .build()
                        );
                        if (UiUtils.isNonEmpty(mobile_2))
                        contentProviderOperations.add(
                                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile_2)
                                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                                        .build()
                        );
                        if (UiUtils.isNonEmpty(mobile_4))
                        contentProviderOperations.add(
                                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile_4)
                                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                                        .build()
                        );
                        // Applies all rows in one batch. Its checked exceptions are caught below
                        // and printed before submitForm runs.
                        getContentResolver().applyBatch(ContactsContract.AUTHORITY, contentProviderOperations);
                    } else {
                        UiUtils.showMessage("لطفا اطلاعات مالک را وارد نمایید", this, false, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    submitForm();
                }
            } else {
                submitForm();
            }
        }
        // The date picker opens at registerDate. Years run from 1350 to ten years past the current
        // Persian year, and DateSelectedListener receives the pick. Focusability is switched on
        // only while the dialog is being built, and the keyboard is hidden afterwards.
        if (id == R.id.date_btn) {
            view.setFocusableInTouchMode(true);
            PersianCalendar default_time = new PersianCalendar();
            default_time.setTimeInMillis(registerDate);
            DatePickerDialog picker = DatePickerDialog.newInstance(this);
            picker.initialDate = default_time;
            picker.minYear = 1350;
            picker.maxYear = new PersianCalendar().year + 10;
            picker.listener = new DateSelectedListener(this, 2);
            picker.build();
            picker.show();
            view.setFocusableInTouchMode(false);
            UiUtils.hideKeyboard(view);
        }
        // With storage read permission the images are picked at once. Without it, a request is
        // made and DistrictListCallback handles the answer.
        if (id == R.id.image_btn) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            if (UiUtils.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                pickImages();
            } else {
                requestPermission("android.permission.READ_EXTERNAL_STORAGE", new actions.DistrictListCallback(
                        this,
                        8
                ));
            }
            view.setFocusableInTouchMode(false);
        }

        if (id == R.id.back) {
            onBackPressed();
        }

        // openLocationPicker does its own permission check.
        if (id == R.id.location_btn) {
            openLocationPicker();
        }

        // Builds the agent menu. It starts with a manager entry whose value is 0, then lists every
        // user under the root user by server id. AgentSelectListener handles the selection, and a
        // value of 0 later removes agent_id from the payload.
        if (id == R.id.agent_list_btn) {
            dialogs.FilterDataLoader menu = dialogs.FilterDataLoader.create(this);
            menu.setTitle(getString(R.string.agent_list_title));

            List<User> users = User.findByParentId(User.getCurrentUser().getRootUser().id);
            menu.addItem(getString(R.string.manager), "0");
            for (User user : users) {
                menu.addItem(user.fullName, user.serverId);
            }
            menu.onItemSelected = new actions.AgentSelectListener(
                    this,
                    menu,
                    4
            );
            menu.build();
            menu.show();
            UiUtils.hideKeyboard(view);
        }
    }

    /**
     * Maps the form's trade type to a role label for the contact name. An unmatched type gives an
     * empty string. So does any exception, including the NullPointerException a switch throws when
     * getByServerType returns null.
     */
    public final String getTradeRoleLabel() {
        String result = "";
        try {
            ContactType type = ContactType.getByServerType(formView.getTradeType());
            switch (type) {
                case OWNER:
                    result = "فروشنده";
                    break;
                case BUYER:
                    result = "خریدار";
                    break;
                case LANDLORD:
                    result = "موجر";
                    break;
                case TENANT:
                    result = "مستاجر";
                    break;
                case GUARD:
                    result = "نگهبان";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Voice selection. When the form has more than 3 children, it scans each ViewGroup child for a
     * ToggleItemView whose title equals one of the spoken options. The first match is clicked, its
     * group is focused by a posted task and listening restarts. It returns true on a match, and
     * otherwise announces that no option fits and returns false.
     */
    @Override
    public final boolean selectMatchingOption(List<String> options) {
        if (formView.getChildCount() > 3) {
            for (int i = 0; i < formView.getChildCount(); i++) {
                if (formView.getChildAt(i) instanceof ViewGroup) {
                    ViewGroup root = (ViewGroup) formView.getChildAt(i);
                    boolean isDone = false;
                    for (int j = 0; j < root.getChildCount(); j++) {
                        View item = root.getChildAt(j);
                        if (item instanceof ToggleItemView) {
                            ToggleItemView toggle = (ToggleItemView) item;
                            for (String option : options) {
                                if (option.equals(toggle.getToggle().title)) {
                                    // The assistant state is set before the click so the toggle's
                                    // own handlers run under it.
                                    voiceAssistant.setState(3);
                                    // click
                                    toggle.performClick();
                                    // Posted rather than run at once, so GroupFocusTask runs after
                                    // the click has been handled.
                                    formView.post(new GroupFocusTask(this, root, 1));
                                    speechRecognizer.startListening(recognizerIntent);
                                    isDone = true;
                                    break;
                                }
                            }
                        }
                        if (isDone) {
                            break;
                        }
                    }
                    if (isDone) {
                        return true;
                    }
                }
            }
        }
        BaseActivity.announce(voiceAssistant, "متاسفانه گزینه ای با این نام نداریم!");
        // DelayedTask runs 3000 ms after the announcement, on the Handler of the calling thread.
        new Handler().postDelayed(new fileform.DelayedTask(this, 0), 3000);
        return false;
    }

    /**
     * The formatter is a shared instance, so setTime must come right before format or another
     * caller's time could be printed.
     */
    public final void updateDateLabel() {
        DateFormatter dateFormatter = DateFormatter.getInstance();
        dateFormatter.setTime(registerDate);
        dateButton.setText(dateFormatter.format(DateType.DIGIT_WITHOUT_HOUR));
    }

    /**
     * Stores the location and moves a single red marker to it, then animates to zoom 16 over 100
     * ms. A null location only clears selectedLocation and leaves the marker and map as they are.
     */
    public final void showLocation(GeoPoint location) {
        this.selectedLocation = location;
        if (location != null) {
            // An existing marker is removed before being re-added, so the overlay list never holds
            // it twice. A new marker is created only once, with a 50-size red bitmap.
            if (markerOverlay != null) {
                mapView.getOverlays().remove(markerOverlay);
            } else {
                markerOverlay = new Marker(mapView);
                markerOverlay.setIcon(new BitmapDrawable(getResources(),
                        UiUtils.createMarkerBitmap(this, R.color.md_red500, 50)));
                markerOverlay.setPosition(selectedLocation);
            }
            markerOverlay.setPosition(selectedLocation);
            mapView.getOverlays().add(markerOverlay);
            IMapController controller = mapView.getController();
            controller.animateTo(selectedLocation, 16.0, 100L);
        }
    }

    /**
     * With fine-location permission, opens MapActivity, passing the current location as JSON in
     * edit mode when one exists. ErrorResponseHandler takes the result. Without permission it
     * requests it through MapPermissionCallback.
     */
    public final void openLocationPicker() {
        if (UiUtils.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            Intent intent = new Intent(this, MapActivity.class);
            if (selectedLocation != null) {
                intent.putExtra("edit-mode", true);
                intent.putExtra("item-data", new Gson().toJson(selectedLocation));
            }
            launcher.launch(intent, new handlers.ErrorResponseHandler(this, 4));
        } else {
            requestPermission("android.permission.ACCESS_FINE_LOCATION", new MapPermissionCallback(
                    this,
                    4
            ));
        }
    }

    /**
     * false disables the button and shows the wait text while a request or the upload chain is
     * running. true restores the save text. Only the button is affected; the fields stay editable.
     */
    public final void setSubmitState(boolean state) {
        submitButton.setEnabled(state);
        submitButton.setText(state ? R.string.save_info : R.string.please_wait);
    }

    /**
     * Works only when online. The current mediaList goes out as JSON with the config: up to 10
     * items, multiple mode, and a type equal to the sum of the IMAGE and VIDEO values.
     * DistrictNotificationListener receives the result.
     */
    public final void pickImages() {
        if (AppState.connection.isConnected(false)) {
            Intent filePickerIntent = new Intent(this, FilePicker.class);
            filePickerIntent.putExtra(
                    "file-picker-result", new Gson().toJson(mediaList));
            filePickerIntent.putExtra(
                    "file-picker-config", new Gson().toJson(
                            FilePickerConfig.getInstance()
                                    .setLimit(10)
                                    .setMode(FilePickerMode.MULTIPLE)
                                    .setType(
                                            FilePickerType.IMAGE.getValue() + FilePickerType.VIDEO.getValue())
                    ));
            launcher.launch(filePickerIntent, new DistrictNotificationListener(this, 5));
        } else {
            UiUtils.showToast(R.string.default_offline_message, this);
        }
    }

    /**
     * After removal, the range change from position covers every later item so they rebind at
     * their new positions. Example: removing index 1 from 4 items calls notifyItemRangeChanged(1,
     * 3).
     */
    public final void removeMediaAt(int position) {
        mediaList.remove(position);
        mediaAdapter.notifyItemRemoved(position);
        mediaAdapter.notifyItemRangeChanged(position, mediaList.size());
    }

    /**
     * One step of the media chain. Past the end of the list, it re-enables submit. An item that
     * already has a server path is skipped. Otherwise the compressed file is uploaded, with the
     * item's thumbnail as the progress view, and on success its server path is stored and the
     * chain moves on to position + 1.
     */
    public final void uploadMedia(int position) {
        if (position >= mediaList.size()) {
            setSubmitState(true);
            return;
        }

        // Only a non-empty server path counts as uploaded. Null and empty paths both lead to an
        // upload.
        if (mediaList.get(position).getServerPath() != null && mediaList.get(position).getServerPath().length() > 0) {
            compressAndUploadFrom(position + 1);
            return;
        }

        MediaAdapter.ViewHolder viewHolder = (MediaAdapter.ViewHolder) imageList.findViewHolderForAdapterPosition(position);
        cloudUploader.setUploadingImageView(viewHolder.imageView)
                .setUploadType(UploadType.REAL_ESTATE_FILE)
                .setFile(new java.io.File(mediaList.get(position).getCompressedPath()))
                .setOnUploadingListener(new OnUploadingListener() {
                    @Override
                    public void onRefresh(long contentLength, long downloadBytes, int progress) {
                    }

                    @Override
                    public void onFinishedSuccessfully(UploadResponseModel p) {
                        mediaList.get(position).setServerPath(p.getContent().getFile().getPath());
                        compressAndUploadFrom(position + 1);
                    }

                    @Override
                    public void onError(String message) {
                    }
                })
                .start();
    }

    /**
     * Builds the request body platform, lang, v and content, where content holds property_id,
     * register_id, data, log and, for EDIT, file_id. data starts as a re-parsed copy of the form's
     * submit data, so the changes below do not touch the form's own object. On any exception it
     * returns an empty object rather than a partial one.
     */
    public final JSONObject buildSubmitPayload() {
        // Add required fields
        JSONObject result = new JSONObject();
        try {
            JSONObject data = new JSONObject(formView.getSubmitData().toString());

            // TradeId : check for archive
            if (archiveCheck.isChecked()) {
                data.put(
                        "trade_id",
                        data.getInt("trade_id") + 8
                );
            }

            // dates
            JSONObject dates = new JSONObject();
            dates.put("register", registerDate);
            data.put("dates", dates);

            // add desc , info
            if (descInput.getText().length() > 0) {
                JSONObject info = data.has("info") ?
                        data.getJSONObject("info") : new JSONObject();
                info.put("desc", descInput.getText());
                data.put("info", info);
            }

            // add info to file
            if (formView.getFormType() == FormType.FILE) {
                // add map data
                if (selectedLocation != null) {
                    JSONObject map = new JSONObject();
                    map.put("lat", selectedLocation.getLatitude());
                    map.put("lng", selectedLocation.getLongitude());
                    data.put("map", map);
                }

                // add selected district from autocomplete
                if (data.has("district")) {
                    JSONArray districts = new JSONArray();
                    JSONObject district = data.getJSONObject("district");
                    if (district.has("title") &&
                            district.getString("title").length() > 0) {
                        if (this.districts.size() > 0 && district.getString("title").equals(this.districts.get(0).title)) {
                            district.put("id", this.districts.get(0).serverId);
                        } else {
                            if (district.has("id")) {
                                district.remove("id");
                            }
                            District dt = new District();
                            dt.title = district.getString("title");
                            this.districts.add(dt);
                        }
                        districts.put(district);
                        data.put("district", districts);
                    } else {
                        data.remove("district");
                    }
                }
            } else {
                // Every chosen district is sent with its title, plus its id when the server id is
                // non-empty. With no districts, the key is left as the form set it.
                if (this.districts.size() > 0) {
                    JSONArray districts = new JSONArray();
                    for (District district : this.districts) {
                        JSONObject districtJSON = new JSONObject();
                        districtJSON.put("title", district.title);
                        if (district.serverId != null && district.serverId.length() > 0) {
                            districtJSON.put("id", district.serverId);
                        }
                        districts.put(districtJSON);
                    }
                    data.put("district", districts);
                }
            }

            // The customer gets the trade type and, when its mobile_1 matches selectedContact,
            // that contact's id. It is then wrapped as customer.customer_ref. In the submit path
            // submitForm has already checked mobile_1; elsewhere a missing mobile_1 throws and
            // empties the payload.
            if (data.has("customer")) {
                // Add customer reference
                JSONObject contactRef = new JSONObject();
                JSONObject customer = data.getJSONObject("customer");
                customer.put("type", formView.getTradeType());
                if (selectedContact != null && customer.getString("mobile_1").equals(selectedContact.mobile)) {
                    customer.put("id", selectedContact.serverId);
                }
                contactRef.put("customer_ref", customer);

                // A guard is typed 17, takes the info address when there is one, and moves from
                // the top of data to sit beside customer_ref. A guard without a customer stays at
                // the top level.
                if (data.has("guard")) {
                    JSONObject guard = data.getJSONObject("guard");
                    guard.put("type", 17);
                    if (data.has("info") && data.getJSONObject("info").has("address")) {
                        guard.put("address", data.getJSONObject("info").getString("address"));
                    }
                    contactRef.put("guard", guard);
                    data.remove("guard");
                }
                data.put("customer", contactRef);
            }

            // hash-tags
            JSONArray hashTags = new JSONArray();
            for (HashTag hashTag : this.hashTags) {
                JSONObject hashTagJSON = new JSONObject();
                hashTagJSON.put("title", hashTag.title);
                if (hashTag.serverId != null && hashTag.serverId.length() > 0) {
                    hashTagJSON.put("id", hashTag.serverId);
                }

                hashTags.put(hashTagJSON);
            }
            data.put("hashtag", hashTags);

            // In create mode, a top-level user is the owner. Otherwise the parent is the owner and
            // the current user is the agent. Edit and draft keep the owner and agent of the stored
            // file.
            if (activityType == ActivityType.CREATE) {
                User currentUser = User.getCurrentUser();
                if (currentUser.isTopLevel()) {
                    data.put("user_id", currentUser.serverId);
                } else {
                    data.put("user_id", currentUser.parent.getTarget().serverId);
                    data.put("agent_id", currentUser.serverId);
                }
            } else {
                if (existingFile.user.getTarget() != null) {
                    data.put("user_id", existingFile.user.getTarget().serverId);
                }
                if (existingFile.agent.getTarget() != null) {
                    data.put("agent_id", existingFile.agent.getTarget().serverId);
                }
            }

            // If agent id set selected agent
            if (agentServerId != null) {
                if (agentServerId.equals("0")) {
                    // Putting null into an org.json object removes the key, so choosing the
                    // manager entry sends no agent_id at all.
                    data.put("agent_id", null);
                } else {
                    data.put("agent_id", agentServerId);
                }
            }

            // Only items with a server path are listed. The key is present whenever mediaList is
            // non-empty, even if nothing has been uploaded yet.
            if (mediaList.size() > 0) {
                JSONArray mediaLinks = new JSONArray();
                for (MediaModel media : mediaList) {
                    if (media.getServerPath() != null) {
                        mediaLinks.put(media.getServerPath());
                    }
                }
                data.put("media_links", mediaLinks);
            }

            // add private status
            JSONObject status = new JSONObject();
            status.put("is_private", privateCheck.isChecked());
            data.put("status", status);

            result.put("platform", AgentAccess.LOGIN_WITH_ANDROID.getValue());
            result.put("lang", 1);
            result.put("v", "6.3.0");

            JSONObject content = new JSONObject();
            content.put("property_id", formView.getPropertyType());
            content.put("register_id", User.getCurrentUser().serverId);
            content.put("data", data);

            // Builds an HTML log line: the current date in bold, then the customer's name and
            // mobile when present, then the submitting user. The action word is green for EDIT and
            // blue otherwise, so DRAFT is logged the same way as create.
            long currentLongDate = System.currentTimeMillis();
            StringBuilder log = new StringBuilder();
            log.append("در تاریخ ");
            log.append("<b>");
            DateFormatter dateFormatter = DateFormatter.getInstance();
            dateFormatter.setTime(currentLongDate);
            log.append(dateFormatter.format(DateType.DIGIT_ONLY));
            log.append("</b>");

            if (data.has("customer")) {
                // Reads from customer_ref because data.customer was rewrapped above. The two steps
                // must keep this order.
                JSONObject customer = data.getJSONObject("customer").getJSONObject("customer_ref");
                log.append(" به نام ");
                log.append("<b>");
                if (customer.has("name_family")) {
                    log.append(customer.getString("name_family"));
                }
                log.append("</b>");

                log.append(" به شماره ");
                log.append("<b>");
                if (customer.has("mobile_1")) {
                    log.append(customer.getString("mobile_1"));
                }
                log.append("</b>");
            }

            log.append(" توسط ");
            log.append("<b>");
            log.append(User.getCurrentUser().fullName);
            log.append("</b>");

            if (this.activityType == ActivityType.EDIT) {
                log.append("<font color='");
                log.append("#43a047");
                log.append("'> ویرایش");
            } else {
                log.append("<font color='");
                log.append("#1e88e5");
                log.append("'> ایجاد");
            }

            log.append("</font>");
            log.append(" شد.");


            content.put("log", log.toString());
            if (activityType == ActivityType.EDIT) {
                // Only EDIT names the server file. A DRAFT is sent as a new file through
                // createFile.
                content.put("file_id", existingFile.serverId);
            }
            result.put("content", content);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
        return result;
    }

    /**
     * Stores the form as a local draft without contacting the server. Hashtags and districts come
     * from the in-memory lists rather than the JSON. A failure is logged and returns false.
     */
    public final boolean saveDraft() {
        try {
            // Reuses the submit payload, so the archive offset, district array and customer
            // wrapping are already applied. If building failed, the empty result has no content,
            // the lookup throws and false is returned.
            JSONObject data = buildSubmitPayload().getJSONObject("content").getJSONObject("data");
            // Hashtags are dropped from the JSON and set from this.hashTags below. media_links
            // stays in the JSON.
            data.remove("media");
            data.remove("hashtag");
            FileModelComplete fileModelComplete = new Gson().fromJson(
                    data.toString(),
                    FileModelComplete.class
            );
            fileModelComplete.setDraft(true);

            // check for archive
            if (archiveCheck.isChecked()) {
                // The model's trade type comes from the form, not from data, so the archive offset
                // of 8 is applied again here. Example: trade type 3 is stored as 11.
                fileModelComplete.setTradeType(formView.getTradeType() + 8);
            } else {
                fileModelComplete.setTradeType(formView.getTradeType());
            }
            fileModelComplete.setStatus(
                    FileStatusModel.getInstance().setPrivate(privateCheck.isChecked()));
            // Saving an existing draft keeps its local id, owner and agent. The server id is kept
            // only while the property type is unchanged.
            if (activityType == ActivityType.DRAFT && existingFile != null) {
                fileModelComplete.setId(existingFile.id);
                fileModelComplete.setUser(existingFile.user.getTarget().serverId);
                if (existingFile.agent.getTarget() != null) {
                    fileModelComplete.setAgent(existingFile.agent.getTarget().serverId);
                }
                if (existingFile.propertyType == formView.getPropertyType()) {
                    fileModelComplete.setServerId(existingFile.serverId);
                }
            } else {
                // A new draft is owned by the current user, or by the parent with the current user
                // as agent when the user is not top-level.
                User currentUser = User.getCurrentUser();
                fileModelComplete.setUser(currentUser.serverId);
                if (!currentUser.isTopLevel()) {
                    fileModelComplete.setUser(currentUser.parent.getTarget().serverId);
                    fileModelComplete.setAgent(currentUser.serverId);
                }
            }

            // Unlike the payload, the manager value 0 is stored here as the agent as it is.
            if (agentServerId != null) {
                fileModelComplete.setAgent(agentServerId);
            }

            // Built from this.districts, which may include the entry buildSubmitPayload just
            // appended.
            ArrayList<DistrictModel> districts = new ArrayList<>();
            for (District district : this.districts) {
                districts.add(DistrictModel.fromDistrict(district));
            }
            fileModelComplete.setDistrict(districts);

            fileModelComplete.setHashTags(this.hashTags);
            fileModelComplete.setPropertyType(formView.getPropertyType());

            com.calmemex.android.database.File newFile = fileModelComplete.toRealEstateFile();
            if (data.has("customer")) {
                JSONObject customer = data.getJSONObject("customer")
                        .getJSONObject("customer_ref");
                // The integer type is removed before Gson reads the customer. The model gets its
                // type as a one-element list holding the trade type instead.
                customer.remove("type");
                ContactModel customerModel = new Gson().fromJson(
                        customer.toString(),
                        ContactModel.class
                );
                // Same rule as the payload: the selected contact's id is used only while its
                // mobile still matches.
                if (selectedContact != null && customer.getString("mobile_1").equals(selectedContact.mobile)) {
                    customerModel.setServerId(selectedContact.serverId);
                }
                ArrayList<Integer> types = new ArrayList<>();
                types.add(formView.getTradeType());
                customerModel.setType(types);
                newFile.customer.setTarget(customerModel.toContact());
                newFile.customerName = customerModel.getFullName();
                newFile.customerMobile = customerModel.getFirstMobile();
                // The guard is stored with type 17, as in the payload.
                if (data.getJSONObject("customer").has("guard")) {
                    JSONObject guard = data.getJSONObject("customer")
                            .getJSONObject("guard");
                    guard.remove("type");
                    ContactModel guardModel = new Gson().fromJson(
                            guard.toString(),
                            ContactModel.class
                    );
                    ArrayList<Integer> guardTypes = new ArrayList<>();
                    guardTypes.add(17);
                    guardModel.setType(guardTypes);
                    newFile.guard.setTarget(guardModel.toContact());
                }
            }

            newFile.seen = true;
            newFile.save();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Counts input as present when the form has more than 2 children and its submit data has at
     * least 2 keys. Example: 3 children and 2 keys show the dialog. In CREATE mode that asks about
     * saving a draft through DraftDialogListener. In every other case it broadcasts CANCEL_UPLOAD
     * and closes.
     */
    @Override
    public final void onBackPressed() {
        boolean hasInput = false;
        if (formView.getChildCount() > 2) {
            // Reads the submitData field directly and counts its keys with the iterator.
            Iterator<String> keys = formView.submitData.keys();
            long keyCount = 0L;
            while (keys.hasNext()) {
                keys.next();
                keyCount += 1L;
            }
            hasInput = Math.toIntExact(keyCount) >= 2;
        }
        if (hasInput && activityType == ActivityType.CREATE) {
            dialogs.AlertDialogBuilder alert = new dialogs.AlertDialogBuilder(this);
            alert.title = getString(R.string.warning_dialog_title);
            alert.message = getString(R.string.draft_dialog_content);
            alert.cancelText = getString(R.string.btn_cancel);
            alert.cancelIcon = "F0159";
            alert.confirmText = getString(R.string.btn_ok);
            alert.animation = R.raw.anim_draft;
            alert.confirmIcon = "F05E0";
            alert.listener = new DraftDialogListener(this);
            alert.build();
            alert.show();
        } else {
            // The broadcast goes out before finishing, so uploads started from this screen receive
            // the cancel while it is still open.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NotificationType.CANCEL_UPLOAD.getTitle()));
            super.onBackPressed();
        }
    }

    /**
     * Walks mediaList from position onward. An item that is already compressed is uploaded if it
     * has no server path, or skipped otherwise. Images are compressed into the output directory
     * before upload. mp4 videos are uploaded from their own path. Other videos and failed
     * compressions are skipped. Example: an image, an mp4 and an mkv upload the first two, skip
     * the third, then re-enable submit.
     */
    public final void compressAndUploadFrom(int position) {
        if (position < mediaList.size()) {
            if (mediaList.get(position).doneCompressing()) {
                if (mediaList.get(position).getServerPath() == null) {
                    uploadMedia(position);
                } else {
                    compressAndUploadFrom(position + 1);
                }
                return;
            }
            if (!mediaList.get(position).isVideo()) {
                ImageCompressor.Builder compressor = new ImageCompressor.Builder(this);
                compressor.load(new java.io.File(mediaList.get(position).getPath()));
                compressor.targetDir = FileCopier.getOutputDirectory(this);
                // The callbacks capture position, so each result is written to the item that was
                // compressed.
                compressor.listener = new CompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(java.io.File file) {
                        // the item may have been removed in the meantime
                        if (position >= mediaList.size()) {
                            return;
                        }
                        mediaList.get(position).setCompressedPath(file.getAbsolutePath());
                        uploadMedia(position);
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        compressAndUploadFrom(position + 1);
                    }
                };
                compressor.launch();
            } else {
                if (mediaList.get(position).getPath().endsWith("mp4")) {
                    // mp4 files are not compressed. Progress is set to 100 and the original path
                    // is used as the compressed path, so doneCompressing can report them as done
                    // on a later pass.
                    mediaList.get(position).setCompressProgress(100);
                    mediaList.get(position).setCompressedPath(mediaList.get(position).getPath());
                    uploadMedia(position);
                } else {
                    compressAndUploadFrom(position + 1);
                }
            }
        } else {
            setSubmitState(true);
        }
    }

    /**
     * Online, it checks that the customer has a name and then a mobile. It sends create for CREATE
     * and DRAFT, and edit only for EDIT. Offline, only drafts can be saved, locally, and the
     * screen closes with RESULT_OK; if saving fails it stays open with an error toast.
     */
    public final void submitForm() {
        if (AppState.connection.isConnected(false)) {
            boolean isValid = true;
            try {
                // Validates a re-parsed copy of the submit data. The checks run in order: customer
                // present, then name, then mobile. Each failure uses a message built with the
                // owner or applicant label that matches the form type.
                JSONObject data = new JSONObject(formView.getSubmitData().toString());
                String ownerLabel = formView.getFormType() == FormType.FILE ? "مالک" : "متقاضی";
                String errorMsg = "";
                if (data.has("customer")) {
                    JSONObject customer = data.getJSONObject("customer");
                    if (!customer.has("name_family") ||
                            customer.getString("name_family").length() == 0) {
                        errorMsg = getString(R.string.file_customer_name_error, ownerLabel);
                        isValid = false;
                    } else {
                        if (!customer.has("mobile_1") ||
                                customer.getString("mobile_1").length() == 0) {
                            errorMsg = getString(R.string.file_customer_phone_format_error, ownerLabel);
                            isValid = false;
                        }
                    }
                } else {
                    errorMsg = getString(R.string.file_customer_error, ownerLabel);
                    isValid = false;
                }
                if (!isValid) {
                    UiUtils.showMessage(errorMsg, this, false, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                UiUtils.showToast(R.string.unkown_error, this);
                isValid = false;
            }

            if (isValid) {
                // Disabled before sending. It is re-enabled by an error tag in onSuccessResponse
                // or by the reset after a create.
                setSubmitState(false);
                if (activityType != ActivityType.EDIT) {
                    fileController.createFile(buildSubmitPayload());
                } else {
                    fileController.editFile(buildSubmitPayload());
                }
            }
        } else {
            // Offline, DRAFT screens save locally. Other modes show the offline message and leave
            // the form as it is.
            if (activityType == ActivityType.DRAFT) {
                if (saveDraft()) {
                    setResult(RESULT_OK);
                    onBackPressed();
                } else {
                    UiUtils.showToast(R.string.unkown_error, this);
                }
            } else {
                UiUtils.showMessage("متاسفانه انجام این عملیات در حالت آفلاین (بدون اینترنت) امکان پذیر نمی باشد.",
                        this, false, null);
            }
        }
    }

    /**
     * Shows or hides the fields around the form. The archive box never shows in EDIT. Districts
     * show only for REQUEST forms, location and map only for FILE forms, and the private box only
     * for users with children. The share box and agent section are changed only when their
     * conditions hold; otherwise their visibility is left as it was.
     */
    public final void setFieldsVisible(boolean visible) {
        User user = User.getCurrentUser();
        submitButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        dateLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        descInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        archiveCheck.setVisibility(visible && activityType != ActivityType.EDIT ? View.VISIBLE : View.GONE);
        hashTagLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        districtLayout.setVisibility(formView.getFormType() == FormType.REQUEST && visible ? View.VISIBLE : View.GONE);
        privateCheck.setVisibility(visible && user.hasChildren() ? View.VISIBLE : View.GONE);
        imageButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        imageList.setVisibility(visible ? View.VISIBLE : View.GONE);
        locationButton.setVisibility(visible && formView.getFormType() == FormType.FILE ? View.VISIBLE : View.GONE);
        mapView.setVisibility(visible && formView.getFormType() == FormType.FILE ? View.VISIBLE : View.GONE);
        if (user.getRootUser().hasTelegramChannel()) {
            if (activityType != ActivityType.EDIT)
                shareCheck.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // The agent section is shown to top-level users with children, vice managers and
        // secretaries.
        if ((user.isTopLevel() && user.hasChildren()) ||
                user.isViceManager() || user.isSecretary()) {
            agentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static final int UNSET_VALUE = 0;
}
