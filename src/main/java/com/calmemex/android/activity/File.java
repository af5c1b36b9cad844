/*
 * Drives the screen for creating a real-estate record, editing one, or finishing a local draft, on
 * top of a FormView whose mode comes from the "type" and "activity-type" intent extras. onCreate
 * wires the views, loads the stored record for EDIT and DRAFT, starts background fetches of
 * districts and contacts, and hides the extra sections via setFormVisibility. Tapping insert can
 * first write the customer into the device contacts; submitFile then validates and sends
 * buildSubmitJson through FileController, and onSuccessResponse handles the result by action name.
 * Picked media are compressed and uploaded by compressAndUpload and uploadCompressedImage, which
 * call each other to step through the list by index. The fields media, selectedDistricts,
 * hashTags, agentId, location, customerContact and registerDate are shared state that
 * buildSubmitJson and saveDraft read when building the payload.
 */
package com.calmemex.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.d_2;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import bd.ApiEventType;
import md.BaseEntity;

import com.carto.styles.AnimationStyleBuilder;
import com.carto.styles.AnimationType;
import com.carto.styles.MarkerStyleBuilder;
import com.carto.utils.BitmapUtils;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.contact.ContactModel;
import com.calmemex.android.api.district.DistrictModel;
import com.calmemex.android.api.file.FileChangeResponseModel;
import com.calmemex.android.api.file.FileController;
import com.calmemex.android.api.file.FileCreateResponseModel;
import com.calmemex.android.api.file.FileEditResponseModel;
import com.calmemex.android.api.file.FileModelComplete;
import com.calmemex.android.api.file.FileStatusModel;
import com.calmemex.android.api.model.DocumentModel;
import com.calmemex.android.api.upload.OnUploadingListener;
import com.calmemex.android.api.upload.UploadResponseModel;
import com.calmemex.android.api.upload.Uploader;
import com.calmemex.android.database.ApplicationTheme;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.District;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.enums.AgentAccess;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.enums.FilePickerMode;
import com.calmemex.android.enums.FilePickerType;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.enums.UploadType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.model.AutoCompleteTextModel;
import com.calmemex.android.model.FilePickerConfig;
import com.calmemex.android.model.MediaModel;
import com.calmemex.android.utility.WrapContentStaggeredGridLayoutManager;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZInputView;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.form.FormView;

import ed.ConfirmDialog;
import ed.DatePickerDialog;
import ed.ListDialog;
import ed.TooltipPopup;

import f1.FileAction;
import f1.LocationResultCallback;
import f1.TooltipColors;

import hd.CalendarHelper;

import j4.AgentSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import k4.InsertRunnable;

import oa.j_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.model.Marker;

import p0.DelayedTask;

import qd.AppState;
import qd.AppUtils;
import qd.BackgroundTask;
import qd.DateHelper;
import qd.ThumbnailNames;

import td.DocumentEntityInfo;
import td.FormToggleItem;

import uc.BaseActivity;
import uc.CancelClickListener;
import uc.ContactFetcher;
import uc.ContactItemClickListener;
import uc.ContactsCallback;
import uc.DistrictFetcher;
import uc.DistrictItemClickListener;
import uc.DraftDialogListener;
import uc.FileCallback;
import uc.FilePickerCallback;
import uc.HashTagSearchListener;
import uc.OpenFileAction;
import uc.OpenRequestAction;
import uc.PrivateCheckListener;
import uc.ShareFileTask;
import uc.ShelvesAccessEntityInfo;

import vc.ContactAdapter;
import vc.DistrictAdapter;
import vc.HashTagAdapter;
import vc.ImageAdapter;

import xc.BackgroundJob;

import z0.FormScrollTask;

/**
 * Activity for one record form; FileController reports create, edit and property-change results
 * back through onSuccessResponse, and the view buttons route through onClick.
 */
@SuppressLint("NotifyDataSetChanged")
public class File extends BaseActivity implements OnConnectDoneListener, View.OnClickListener {

    /**
     * Contacts list handed to the ContactAdapter that bindCustomerFields builds; it starts empty
     * in onCreate, and fetchContacts passes this activity to its callback.
     */
    public List<Contact> contacts;
    /**
     * Districts used by setupDistrictField to build the autocomplete adapter; that adapter gets a
     * converted copy, taken when the field is bound.
     */
    public List<District> districts;
    /**
     * Hash tags sent as the "hashtag" array, each with a title and an id when serverId is
     * non-empty; saveDraft sets this list on the model directly, and a successful create clears
     * it.
     */
    public List<HashTag> hashTags;
    /**
     * Districts sent with the record: a FILE form matches only the first entry against the typed
     * title, while a REQUEST form sends every entry; buildSubmitJson can append new entries, and
     * clearing the district text empties the list.
     */
    public List<District> selectedDistricts;
    /**
     * Picked images and videos; a position in this list is also the adapter position in imageList
     * and the index that the compress and upload chain walks.
     */
    public ArrayList<MediaModel> media;
    public FileController fileController;
    public FormView formView;
    public ImageAdapter imageAdapter;
    /**
     * CREATE, EDIT or DRAFT, read from the "activity-type" extra with CREATE as default; it
     * selects the title, the create versus edit calls, which owner fields are sent, and the
     * back-button behaviour.
     */
    public ActivityType activityType;
    /**
     * Contact picked for the customer; its serverId goes into the payload only while the typed
     * mobile_1 still equals its mobile.
     */
    public Contact customerContact;
    /**
     * Agent chosen in the agent dialog; "0" stands for the manager entry and makes buildSubmitJson
     * drop agent_id, while null keeps the owner and agent fields derived from the user or the
     * edited record.
     */
    public String agentId;
    /**
     * Stored record loaded from the "id" extra in EDIT and DRAFT modes; it stays null in CREATE
     * mode or when no row matches.
     */
    public com.calmemex.android.database.File editingFile;
    /**
     * Register date in epoch milliseconds; it starts at the current time, the date dialog edits
     * it, and it is sent as dates.register.
     */
    public long registerDate;

    public ZTextView dateText;
    public ZTextView agentText;
    public ZTextView pageTitle;
    public ZInputView descInput;
    public ZButton insertButton;

    /**
     * Set by bindCustomerFields and setupDistrictField once their inputs are wired, and reset to
     * false after a successful create.
     */
    public boolean customerNameBound, districtTitleBound;
    /**
     * Toggled by updateContactsIcon; while true, tapping insert first writes the customer into the
     * device contacts.
     */
    public boolean contactsSaveEnabled;
    /**
     * Location picked on the map, sent as map.lat and map.lng for FILE forms; the marker is the
     * one that shows it, reused across picks by setLocation.
     */
    public LatLng location;
    public Marker marker;

    public RecyclerView imageList;

    /**
     * privateCheck feeds status.is_private, archiveCheck shifts the trade type by 8, and
     * shareCheck starts a share job after a successful create when the owner may share files.
     */
    public AppCompatCheckBox privateCheck, archiveCheck, shareCheck;

    public MapView mapView;

    public View dateLayout, agentLayout, locationLayout, hashTagLayout, districtLayout, imageButtonLayout;

    public static final int DEFAULT_VALUE = 0;

    /**
     * After the base theming, recolors the hash tag and date titles with the theme's primaryDark
     * and the date card with primaryLight; Color.parseColor throws IllegalArgumentException if a
     * theme color string cannot be parsed.
     */
    @Override
    public void applyThemeColors() {
        super.applyThemeColors();
        final ApplicationTheme theme = AppState.theme;
        ZTextView hashTagTitle = findViewById(R.id.hash_tag_title);
        hashTagTitle.setTextColor(Color.parseColor(theme.primaryDark));

        ZTextView dateTitle = findViewById(R.id.date_title);
        dateTitle.setTextColor(Color.parseColor(theme.primaryDark));

        CardView dateLayout = findViewById(R.id.date_lt);
        dateLayout.setCardBackgroundColor(Color.parseColor(theme.primaryLight));
    }

    public final void updateContactsIcon(MaterialIconView icon) {
        // Without WRITE_CONTACTS, a FileAction bound to the icon is stored as the permission
        // callback and the permission is requested; the flag is left as it was in this branch.
        if (!AppUtils.hasPermission(this, Manifest.permission.WRITE_CONTACTS)) {
            permissionCallback = new FileAction(this, icon, 8);
            permissionLauncher.a(Manifest.permission.WRITE_CONTACTS, null);
        } else {
            // Each call with permission flips the flag, so two taps in a row return to the
            // starting state.
            contactsSaveEnabled = !contactsSaveEnabled;
            if (contactsSaveEnabled) {
                // Turning saving on swaps the icon and shows a warning tooltip anchored on the
                // icon; turning it off only swaps the icon back.
                icon.setIcon("F0132");
                TooltipPopup tooltip = TooltipPopup.with(this);
                tooltip.setContent(getString(R.string.insert_to_contacts_warning), "F06CB", "");
                tooltip.style = TooltipColors.INSTANCE;
                tooltip.build();
                tooltip.showAt(icon);

                // Three seconds later, a task built from the tooltip runs on the main thread.
                new Handler(Looper.getMainLooper())
                        .postDelayed(new androidx.appcompat.widget.b_2(tooltip, 4), 3000);
            } else {
                icon.setIcon("F0131");
            }
        }
    }

    /**
     * Walks media from the given index upward; the submit button is re-enabled once the index
     * passes the end. Example with three items where item 0 already has a server path: call 0
     * moves to 1; item 1 is an image that is not yet compressed, so it is compressed, its callback
     * uploads it, and the upload success calls compressAndUpload(2); after item 2 the call with 3
     * re-enables the button.
     */
    public final void compressAndUpload(final int index) {
        if (index >= media.size()) {
            setSubmitEnabled(true);
            return;
        }
        // An item that is already compressed is uploaded only if it has no server path yet; an
        // item that was already uploaded is skipped, so re-running the chain does not upload it
        // twice.
        if (media.get(index).doneCompressing()) {
            if (media.get(index).getServerPath() == null)
                uploadCompressedImage(index);
            else compressAndUpload(index + 1);
            return;
        }
        // Images go through the kd builder: the source file is added to its list, the output
        // directory comes from ThumbnailNames.getCompressDir, and the anonymous callback receives
        // either the result file or an error.
        if (!media.get(index).isVideo()) {
            kd.e_2.b_2 builder = new kd.e_2.b_2(this);
            java.io.File source = new java.io.File(media.get(index).getPath());
            builder.d.add(new kd.f_2(builder, source));
            builder.b = ThumbnailNames.getCompressDir(this);
            builder.c = new kd.g_2() {
                @Override
                public void a() {

                }

                @Override
                public void b(java.io.File file) {
                    // The list can shrink through removeImage while compression runs; without this
                    // check, media.get would throw IndexOutOfBoundsException for a removed tail
                    // item.
                    if (index >= media.size()) return;
                    media.get(index).setCompressedPath(file.getAbsolutePath());
                    uploadCompressedImage(index);
                }

                @Override
                public void c(Throwable error) {
                    // A compression error stops the chain at this item: later items are left
                    // untouched, and the button is re-enabled so the user can try again.
                    error.printStackTrace();
                    setSubmitEnabled(true);
                    AppUtils.showMessage(getString(R.string.unkown_error), File.this, false, null);
                }
            };
            builder.a();
        } else if (media.get(index).getPath().endsWith("mp4")) {
            // An mp4 video is marked fully compressed and uploaded from its original path. A video
            // with any other ending is skipped and the chain moves on.
            media.get(index).setCompressProgress(100);
            media.get(index).setCompressedPath(media.get(index).getPath());
            uploadCompressedImage(index);
        } else {
            // Covers a video whose path does not end in mp4.
            compressAndUpload(index + 1);
        }
    }

    /**
     * Queues DistrictFetcher.INSTANCE on a fresh BackgroundTask's executor, with a FileCallback
     * bound to this activity, and returns at once; it runs from onCreate and again after each
     * successful create.
     */
    public final void fetchDistricts() {
        BackgroundTask backgroundTask = new BackgroundTask();
        backgroundTask.executor.execute(new BackgroundJob(backgroundTask, DistrictFetcher.INSTANCE,
                new FileCallback(this), 1));
    }

    /**
     * Same pattern as fetchDistricts, using ContactFetcher.INSTANCE and a ContactsCallback bound
     * to this activity.
     */
    public final void fetchContacts() {
        BackgroundTask backgroundTask = new BackgroundTask();
        backgroundTask.executor.execute(new BackgroundJob(backgroundTask, ContactFetcher.INSTANCE,
                new ContactsCallback(this), 1));
    }

    /**
     * Validates the customer block and then sends the file. When the device is offline, only DRAFT
     * mode saves locally and closes (or stays with an error if saving fails); the other modes show
     * an offline message and send nothing.
     */
    public final void submitFile() {
        boolean validated = true;
        if (!AppState.network.isConnected(false)) {
            if (activityType == ActivityType.DRAFT) {
                // onBackPressed never shows the draft dialog here, because that dialog is limited
                // to CREATE mode and this branch only runs in DRAFT mode.
                if (saveDraft()) {
                    setResult(RESULT_OK);
                    onBackPressed();
                } else
                    AppUtils.showMessage(getString(R.string.unkown_error), this, false, null);
            } else
                AppUtils.showMessage("متاسفانه انجام این عملیات در حالت آفلاین (بدون اینترنت) امکان پذیر نمی باشد.",
                        this, false, null);
            return;
        }
        try {
            // The submit data is re-parsed from its string form, so validating it reads a copy and
            // does not change the form's own object.
            JSONObject obj = new JSONObject(formView.getSubmitData().toString());
            // Checks run in order and only the first failure is reported: no customer object, then
            // a missing or empty name_family, then a missing or empty mobile_1.
            if (obj.has("customer")) {
                if (!obj.getJSONObject("customer").has("name_family") ||
                        obj.getJSONObject("customer").getString("name_family").length() == 0) {
                    validated = false;
                    // The message argument uses the owner wording on FILE forms and the applicant
                    // wording on all others.
                    AppUtils.showMessage(getString(R.string.file_customer_name_error,
                            formView.getFormType() == FormType.FILE ? "مالک" : "متقاضی"), this, false, null);
                } else {
                    if (!obj.getJSONObject("customer").has("mobile_1") ||
                            obj.getJSONObject("customer").getString("mobile_1").length() == 0) {
                        validated = false;
                        AppUtils.showMessage(getString(R.string.file_customer_phone_format_error,
                                formView.getFormType() == FormType.FILE ? "مالک" : "متقاضی"), this, false, null);
                    }
                }
            } else {
                validated = false;
                AppUtils.showMessage(getString(R.string.file_customer_error,
                        formView.getFormType() == FormType.FILE ? "مالک" : "متقاضی"), this, false, null);
            }
        } catch (Exception e) {
            // A parse or lookup error counts as a failed validation, so nothing is sent.
            e.printStackTrace();
            AppUtils.showMessage(getString(R.string.unkown_error), this, false, null);
            validated = false;
        }

        // The button is disabled before sending; the "_error" actions or a later success re-enable
        // it. CREATE and DRAFT create a new record, EDIT with a changed property type uses
        // changeFileProperty, and any other EDIT uses editFile. Example: a record stored with
        // property type 2 and now set to 3 goes to changeFileProperty.
        if (validated) {
            setSubmitEnabled(false);
            if (activityType != ActivityType.EDIT) fileController.createFile(buildSubmitJson());
            else if (formView.getPropertyType() != editingFile.propertyType) {
                fileController.changeFileProperty(buildSubmitJson());
            } else fileController.editFile(buildSubmitJson());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void openFilePicker() {
        // The picker is not opened while offline.
        if (!AppState.network.isConnected(false)) {
            AppUtils.showMessage(getString(R.string.default_offline_message), this, false, null);
            return;
        }
        Intent intent = new Intent(this, FilePicker.class);
        // The current media list goes to the picker as the "file-picker-result" extra. The config
        // allows up to 10 picks in MULTIPLE mode, with the image and video type values added
        // together.
        intent.putExtra("file-picker-result", new j_2().f(media));
        intent.putExtra("file-picker-config", new j_2().f(FilePickerConfig
                .getInstance()
                .setLimit(10)
                .setMode(FilePickerMode.MULTIPLE)
                .setType(FilePickerType.IMAGE.getValue() + FilePickerType.VIDEO.getValue())));
        // The callback is stored on activityLauncher just before launching; openLocationPicker
        // writes the same slot, so the most recent launch decides which callback is held.
        activityLauncher.callback = new FilePickerCallback(this, 1);
        activityLauncher.launcher.a(intent, null);
    }

    /**
     * Either input can be null when the current form has no such field; each block runs only for
     * the inputs that exist.
     */
    public final void bindCustomerFields() {
        DocumentEntityInfo customerName = formView.findInput("name_family", "customer"),
                customerPhone = formView.findInput("mobile_1", "customer");
        if (customerName != null) {
            customerNameBound = true;
            MaterialIconView actionBtn = customerName.getIcon();
            actionBtn.setVisibility(View.VISIBLE);
            // The icon mirrors contactsSaveEnabled at bind time, and ShelvesAccessEntityInfo
            // handles later taps on it.
            actionBtn.setIcon(contactsSaveEnabled ? "F0132" : "F0131");
            actionBtn.setOnClickListener(new ShelvesAccessEntityInfo(this, actionBtn, 0));
            // Contact autocomplete is wired only for users who may access contacts. Every text
            // change re-runs the adapter filter, and picking a suggestion goes through
            // ContactItemClickListener together with the phone input, which may be null.
            if (User.getCurrentUser().canAccessContacts()) {
                final ContactAdapter adapter = new ContactAdapter(this, contacts);
                customerName.getEditText().setAdapter(adapter);
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        adapter.filter.filter(editable.toString());
                    }
                };
                customerName.textInput.addTextChangedListener(textWatcher);
                customerName.getEditText().setOnItemClickListener(new ContactItemClickListener(this, adapter, customerPhone));
            }
        }
        if (customerPhone != null) {
            MaterialIconView actionBtn = customerPhone.getIcon();
            customerPhone.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Lookups start at six characters. Shorter text leaves the icon as it was, so
                    // an icon shown earlier stays until a longer entry finds no match.
                    if (s.length() > 5) {
                        Contact contact = Contact.findByMobile(s.toString(), User.getCurrentUser().getOwner().id);
                        // The icon is shown only for a contact under the current owner whose types
                        // include both 17 and 18; any other result hides it.
                        if (contact != null && contact.hasType(17) && contact.hasType(18)) {
                            actionBtn.setVisibility(View.VISIBLE);
                            actionBtn.setIcon("F073B");
                            actionBtn.setOnClickListener(new CancelClickListener(this, contact, 0));
                        } else actionBtn.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    public final void openLocationPicker() {
        // Without location permission, a FileCallback is stored and the permission is requested
        // instead of opening the map.
        if (!AppUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionCallback = new FileCallback(this);
            permissionLauncher.a(Manifest.permission.ACCESS_FINE_LOCATION, null);
            return;
        }
        Intent intent = new Intent(this, MapActivity.class);
        // An existing location is passed to MapActivity in edit mode as the "item-data" extra;
        // without one, the map opens with no extras.
        if (location != null) {
            intent.putExtra("edit-mode", true);
            intent.putExtra("item-data", new j_2().f(location));
        }
        activityLauncher.callback = new LocationResultCallback(this, 9);
        activityLauncher.launcher.a(intent, null);
    }

    public final void uploadCompressedImage(int index) {
        // Same bounds check as compressAndUpload, for a list that shrank between steps.
        if (index >= media.size()) {
            setSubmitEnabled(true);
            return;
        }
        // The progress image is the view holder at the same adapter position, so media and
        // imageAdapter positions must stay in step. The file sent is the compressed path, which
        // equals the original path for mp4 videos.
        Uploader.getInstance(this)
                .setUploadingImageView(((ImageAdapter.ImageViewHolder) imageList.findViewHolderForAdapterPosition(index)).imageView)
                .setUploadType(UploadType.REAL_ESTATE_FILE)
                .setFile(new java.io.File(media.get(index).getCompressedPath()))
                .setOnUploadingListener(new OnUploadingListener() {
                    @Override
                    public void onRefresh(long downloadedLength, long contentLength, int percent) {

                    }

                    @Override
                    public void onFinishedSuccessfully(UploadResponseModel response) {
                        // The server path is rebuilt from the response's domain, folder and name;
                        // buildSubmitJson later tells new uploads from stored ones by whether this
                        // full path contains "temporary".
                        media.get(index).setServerPath(DocumentModel.getInstance()
                                .setDomain(response.getContent().getFile().getDomain())
                                .setFolder(response.getContent().getFile().getFolder())
                                .addName(response.getContent().getFile().getName()));
                        // Success moves on to the next index. onError does nothing, so after an
                        // upload error this chain does not go on to later items.
                        compressAndUpload(index + 1);
                    }

                    @Override
                    public void onError(String error) {

                    }
                })
                .start();
    }

    @Override
    public void onBackPressed() {
        // The key count of formView.values is taken only when the form has more than two children,
        // and that count is passed to b9.a_2.y. Example: three keys pass 3, and the result is then
        // compared against 2.
        int groups = 0;
        if (formView.getChildCount() > 2) {
            Iterator<String> iterator = formView.values.keys();
            long size = 0;
            while (iterator.hasNext()) {
                iterator.next();
                size++;
            }
            groups = b9.a_2.y(size);
        }
        // Only CREATE mode asks about saving a draft; EDIT and DRAFT go straight back, and so do
        // the onBackPressed calls that follow a successful submit in those modes.
        if (groups >= 2 && activityType == ActivityType.CREATE) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.title = getString(R.string.warning_dialog_title);
            dialog.content = getString(R.string.draft_dialog_content);
            dialog.cancelText = getString(R.string.btn_cancel);
            dialog.cancelIcon = "F0159";
            dialog.confirmText = getString(R.string.btn_ok);
            dialog.animation = R.raw.anim_draft;
            dialog.confirmIcon = "F05E0";
            dialog.listener = new DraftDialogListener(this);
            dialog.build();
            dialog.show();
        } else super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The id checks are separate ifs, but each id matches at most one branch.
        if (id == R.id.insert) {
            // The contact write sits in a try whose finally block always calls submitFile, so a
            // missing customer, an empty mobile or a contacts error never blocks submitting.
            if (contactsSaveEnabled) {
                JSONObject submitData = formView.getSubmitData();
                try {
                    if (submitData.has("customer")) {
                        JSONObject customer = submitData.getJSONObject("customer");
                        // getString throws JSONException when name_family or mobile_1 is missing;
                        // the catch logs it and the finally block still submits.
                        String name = customer.getString("name_family") + " (نمونه)";
                        String mobile = customer.getString("mobile_1");
                        String phone = customer.has("phone_1") ? customer.getString("phone_1") : "";
                        String secondMobile = "";
                        String secondPhone = "";
                        // Second mobile and second landline are read only on FILE forms.
                        if (formView.getFormType() == FormType.FILE) {
                            secondMobile = customer.has("mobile_2") ? customer.getString("mobile_2") : "";
                            secondPhone = customer.has("phone_2") ? customer.getString("phone_2") : "";
                        }
                        if (!AppUtils.isNotEmpty(mobile)) {
                            AppUtils.showMessage(getString(R.string.empty_mobile_error), this, false, null);
                        } else {
                            // Row 0 is a raw contact with a null account; every later row points
                            // to it through withValueBackReference. Example: a FILE customer with
                            // a mobile, a second mobile and an empty landline gives four
                            // operations: raw contact, name, mobile and second mobile.
                            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                            operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                                    .withValue("account_type", null)
                                    .withValue("account_name", null)
                                    .build());
                            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference("raw_contact_id", 0)
                                    .withValue("mimetype", "vnd.android.cursor.item/name")
                                    .withValue("data1", name)
                                    .build());
                            // mobile numbers use phone type 2, landlines use phone type 1
                            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference("raw_contact_id", 0)
                                    .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                                    .withValue("data1", mobile)
                                    .withValue("data2", 2)
                                    .build());
                            if (AppUtils.isNotEmpty(secondMobile))
                                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference("raw_contact_id", 0)
                                    .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                                    .withValue("data1", secondMobile)
                                    .withValue("data2", 2)
                                    .build());
                            if (AppUtils.isNotEmpty(phone))
                                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference("raw_contact_id", 0)
                                    .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                                    .withValue("data1", phone)
                                    .withValue("data2", 1)
                                    .build());
                            if (AppUtils.isNotEmpty(secondPhone))
                                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference("raw_contact_id", 0)
                                    .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                                    .withValue("data1", secondPhone)
                                    .withValue("data2", 1)
                                    .build());
                            // The whole list is applied as one batch against the contacts
                            // authority.
                            getContentResolver().applyBatch("com.android.contacts", operations);
                        }
                    } else {
                        AppUtils.showMessage("لطفا اطلاعات مالک را وارد نمایید", this, false, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    submitFile();
                }
            } else {
                submitFile();
            }
        }
        if (id == R.id.date_btn) {
            // The view is made focusable in touch mode only while the dialog is set up, then
            // reset.
            view.setFocusableInTouchMode(true);
            CalendarHelper calendar = new CalendarHelper();
            // The picker opens on registerDate, with years from 1350 to ten past the current
            // CalendarHelper year; the FileCallback receives the chosen date.
            calendar.setTimeInMillis(registerDate);
            DatePickerDialog datePicker = DatePickerDialog.with(this);
            datePicker.initialDate = calendar;
            datePicker.minYear = 1350;
            datePicker.maxYear = new CalendarHelper().year + 10;
            datePicker.listener = new FileCallback(this);
            datePicker.build();
            datePicker.dialog.show();
            view.setFocusableInTouchMode(false);
        }
        if (id == R.id.image_btn) {
            view.setFocusableInTouchMode(true);
            // Without read storage permission, a FilePickerCallback is stored and the permission
            // is requested, instead of opening the picker.
            if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openFilePicker();
            } else {
                permissionCallback = new FilePickerCallback(this, 0);
                permissionLauncher.a(Manifest.permission.READ_EXTERNAL_STORAGE, null);
            }
            view.setFocusableInTouchMode(false);
        }
        if (id == R.id.back) {
            onBackPressed();
        }
        if (id == R.id.location_btn) {
            openLocationPicker();
        }
        if (id == R.id.agent_list_btn) {
            ListDialog agentDialog = ListDialog.with(this);
            agentDialog.setTitle(getString(R.string.agent_list_title));
            List<User> agents = User.getAgents(User.getCurrentUser().getOwner().id);
            // The manager entry comes first with id "0", followed by every agent of the owner
            // keyed by serverId; buildSubmitJson treats "0" as removing agent_id.
            agentDialog.addItem(getString(R.string.manager), "0");
            for (User user : agents) {
                agentDialog.addItem(user.fullName, user.serverId);
            }
            agentDialog.listener = new AgentSelectedListener(this, agentDialog, 4);
            agentDialog.build();
            agentDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);

        // An InsertRunnable bound to this activity is registered for the offline event.
        registerEvent(ApiEventType.OFFLINE_EVENT,
                new InsertRunnable(this, 6));

        voiceCommandsEnabled = true;
        formView = findViewById(R.id.form_view);
        shareCheck = findViewById(R.id.share_check);
        privateCheck = findViewById(R.id.private_check);
        archiveCheck = findViewById(R.id.archive_check);
        dateText = findViewById(R.id.date_btn);
        imageList = findViewById(R.id.image_list);
        insertButton = findViewById(R.id.insert);
        agentText = findViewById(R.id.agent_list_btn);
        descInput = findViewById(R.id.desc);
        dateLayout = findViewById(R.id.date_lt);
        hashTagLayout = findViewById(R.id.hash_tag_lt);
        districtLayout = findViewById(R.id.district_lt);
        imageButtonLayout = findViewById(R.id.image_btn);
        locationLayout = findViewById(R.id.location_btn);
        agentLayout = findViewById(R.id.agent_lt);
        mapView = findViewById(R.id.map);
        // Starts zoomed out; setLocation zooms in to 14 once a point is set.
        mapView.setZoom(3, 0.1f);

        dateText.setOnClickListener(this);
        agentText.setOnClickListener(this);
        findViewById(R.id.image_btn).setOnClickListener(this);
        findViewById(R.id.location_btn).setOnClickListener(this);
        insertButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        privateCheck.setOnCheckedChangeListener(new PrivateCheckListener(this));

        applyThemeColors();
        // The form type comes from the "type" extra, defaulting to the FILE value; a value of 1
        // gets one icon and the property-file titles, and any other value gets the request titles.
        int type = getIntent().getIntExtra("type", FormType.FILE.getValue());

        pageTitle = findViewById(R.id.page_title);
        ((MaterialIconView) findViewById(R.id.icon)).setIcon(type == 1 ? "F039C" : "F0014");
        activityType = ActivityType.getByValue(
                getIntent().getIntExtra("activity-type", ActivityType.CREATE.getValue()));
        fileController = new FileController(this);
        fileController.setOnConnectDoneListener(this);
        contacts = new ArrayList<>();
        districts = new ArrayList<>();
        selectedDistricts = new ArrayList<>();
        hashTags = new ArrayList<>();
        // Every collection starts empty before any callback can fill it, and the register date
        // defaults to now.
        registerDate = Calendar.getInstance().getTimeInMillis();
        media = new ArrayList<>();

        switch (activityType) {
            case CREATE:
                pageTitle.setText(type == 1 ?
                        "فایل ملکی جدید" : "فایل متقاضی جدید");
                break;
            case EDIT:
                pageTitle.setText(type == 1 ?
                        "ویرایش فایل ملکی" : "ویرایش فایل متقاضی");
                break;
            case DRAFT:
                pageTitle.setText("ویرایش پیش نویس");
                break;
            default:
                break;
        }

        // Images show in a three-column grid; the adapter wraps the media list itself, so changes
        // to media appear after a notify call.
        imageAdapter = new ImageAdapter(media);
        imageAdapter.listener = new FileCallback(this);
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageList.setAdapter(imageAdapter);
        m0.x_2.i_2.t(imageList, false);

        // The record is looked up by the "id" extra, with 0 as default; a missing row leaves
        // editingFile null, which is reported further down.
        if (activityType == ActivityType.EDIT || activityType == ActivityType.DRAFT)
            editingFile = BaseEntity.findById(getIntent().getLongExtra("id", 0),
                    com.calmemex.android.database.File.class);

        updateDateText();

        final View hashTagSearch = findViewById(R.id.hash_tag_search);
        hashTags = new ArrayList<>();
        // Only the adapter is seeded with the stored record's tags; the hashTags field that
        // buildSubmitJson sends stays empty here.
        final HashTagAdapter hashTagAdapter = new HashTagAdapter(new ArrayList<>());
        hashTagAdapter.listener = new FileAction(this, hashTagAdapter, 7);
        final RecyclerView tagList = findViewById(R.id.hash_tag_list);
        tagList.setLayoutManager(new WrapContentStaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.HORIZONTAL));
        tagList.setAdapter(hashTagAdapter);
        hashTagSearch.setOnClickListener(new HashTagSearchListener(this, hashTagAdapter, 0));

        if (editingFile != null) {
            ArrayList<AutoCompleteTextModel> tags = new ArrayList<>();
            for (HashTag tag : editingFile.hashTags) {
                tags.add(AutoCompleteTextModel.fromHashTag(tag));
            }
            hashTagAdapter.items.addAll(tags);
            hashTagAdapter.notifyDataSetChanged();
        }

        // The fetches start before the form is configured, and the extra sections stay hidden
        // until setFormVisibility(true) is called.
        fetchDistricts();
        fetchContacts();
        setFormVisibility(false);
        // Trade type, property type and step are reset before the form type is applied; a "type"
        // value other than FILE or REQUEST leaves the form type unset.
        formView.setTradeType(-1);
        formView.setPropertyType(-1);
        formView.setStep(0);
        Intent intent = getIntent();
        switch (FormType.getByValue(intent.getIntExtra("type", FormType.FILE.getValue()))) {
            case FILE:
                formView.setFormType(FormType.FILE);
                break;
            case REQUEST:
                formView.setFormType(FormType.REQUEST);
                break;
            default:
                break;
        }
        // ContactsCallback bound to this activity handles trade or property changes.
        formView.setOnTradeOrPropertyChanged(new ContactsCallback(this));
        // setFile loads the stored record before edit mode is switched on. A missing record shows
        // an error while the activity stays open.
        if (activityType == ActivityType.DRAFT || activityType == ActivityType.EDIT) {
            if (editingFile != null) {
                formView.setFile(editingFile);
                formView.setEditMode(true);
            } else {
                AppUtils.showMessage(getString(R.string.generic_error), this, false,
                        null);
            }
        }
        // The runnable is queued on formView's message queue, so it runs after onCreate returns.
        formView.post(new d_2(this, 6));
    }

    @Override
    public void onSuccessResponse(Object response, String action) {
        // Each "_error" action only re-enables the submit button; a success action with no file in
        // its content shows the server message.
        switch (action) {
            case "property_create":
                FileCreateResponseModel fileCreateResponseModel = (FileCreateResponseModel) response;
                if (fileCreateResponseModel.getContent().getFile() != null) {
                    // The returned record is stored locally, marked seen, and the success message
                    // offers a link to the property list or the request list.
                    final com.calmemex.android.database.File file = fileCreateResponseModel.getContent().getFile().toRealEstateFile(fileCreateResponseModel.getContent().getPropertyType());
                    file.seen = true;
                    file.save();
                    String message;
                    View.OnClickListener listener;
                    if (file.isPropertyFile()) {
                        message = getString(R.string.insert_file_success_message, String.valueOf(file.autoCode));
                        listener = OpenFileAction.INSTANCE;
                    } else {
                        message = getString(R.string.insert_request_file_success_message, String.valueOf(file.autoCode));
                        listener = OpenRequestAction.INSTANCE;
                    }
                    AppUtils.showMessage(message, this, true, listener);
                    // For records that are neither private nor archived, the other users are
                    // marked as not having seen it: every agent of the owner except the current
                    // user, plus the owner when the current user is someone else. Example: if
                    // getAgents returns A and B and A is the current user, user_id gets B, then
                    // the owner.
                    if (!file.isPrivate && !file.isArchived()) {
                        long autoCode = fileCreateResponseModel.getContent().getFile().getCode().getAuto();
                        try {
                            JSONArray agentIds = new JSONArray();
                            for (User user : User.getAgents(User.getCurrentUser().getOwner().id)) {
                                if (!user.serverId.equals(User.getCurrentUser().serverId))
                                    agentIds.put(user.serverId);
                            }
                            if (User.getCurrentUser().getOwner() != User.getCurrentUser())
                                agentIds.put(User.getCurrentUser().getOwner().serverId);
                            JSONObject content = new JSONObject();
                            content.put("user_id", agentIds);
                            content.put("code", autoCode);
                            JSONObject data = new JSONObject();
                            data.put("platform", AgentAccess.LOGIN_WITH_ANDROID.getValue());
                            data.put("lang", 1);
                            data.put("content", content);
                            fileController.setUnSeen(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Sharing runs in the background only when the box is checked and the owner
                    // may share files.
                    if (shareCheck.isChecked() && User.getCurrentUser().getOwner().canShareFiles()) {
                        BackgroundTask backgroundTask = new BackgroundTask();
                        backgroundTask.executor.execute(new BackgroundJob(backgroundTask,
                                new ShareFileTask(file, 1), new InsertRunnable(file, 7), 1));
                    }
                    // A finished draft is deleted locally and the screen closes through
                    // super.onBackPressed, which skips the draft dialog; the return keeps the
                    // reset below from running. A DRAFT with no stored record falls through to the
                    // reset.
                    if (activityType == ActivityType.DRAFT) {
                        if (editingFile != null) {
                            editingFile.delete();
                            super.onBackPressed();
                            return;
                        }
                    }
                    // Resets the screen for another entry: media, description, customer, agent,
                    // location and marker, districts, tags and checkboxes are cleared, the date is
                    // set to now, and the form goes back to step 0 with both its saved and current
                    // state set to the initial state.
                    setSubmitEnabled(true);
                    setFormVisibility(false);
                    fetchDistricts();
                    fetchContacts();
                    media.clear();
                    descInput.setText("");
                    customerContact = null;
                    agentId = null;
                    location = null;
                    if (marker != null) mapView.removeMarker(marker);
                    marker = null;
                    selectedDistricts.clear();
                    hashTags.clear();
                    registerDate = System.currentTimeMillis();
                    shareCheck.setChecked(false);
                    privateCheck.setChecked(false);
                    archiveCheck.setChecked(false);
                    updateDateText();
                    agentText.setText(getString(R.string.select_menu));
                    imageAdapter.notifyDataSetChanged();
                    districtTitleBound = false;
                    customerNameBound = false;
                    formView.setStep(0);
                    formView.savedState = formView.currentState = formView.initialState;
                    if (formView.sectionView != null)
                        formView.sectionView.reset(false, false);
                    formView.refresh();
                } else {
                    AppUtils.showMessage(fileCreateResponseModel.getMessage(), this, false, null);
                }
                break;
            case "property_create_error":
                setSubmitEnabled(true);
                break;
            case "property_edit":
                final FileEditResponseModel editResponseModel = (FileEditResponseModel) response;
                if (editResponseModel.getContent().getFile() != null) {
                    AppUtils.showMessage(getString(R.string.edit_file_success_message), this, false, null);
                    final com.calmemex.android.database.File file = editResponseModel.getContent().getFile()
                            .toRealEstateFile(editResponseModel.getContent().getPropertyType());
                    // Editing updates the local copy and closes with RESULT_OK; in EDIT mode
                    // onBackPressed shows no dialog.
                    file.save();
                    setFormVisibility(false);
                    setResult(RESULT_OK);
                    onBackPressed();
                } else {
                    AppUtils.showMessage(editResponseModel.getMessage(), this, false, null);
                }
                break;
            case "property_edit_error":
                setSubmitEnabled(true);
                break;
            case "property_change":
                final FileChangeResponseModel changeResponseModel = (FileChangeResponseModel) response;
                if (changeResponseModel.getContent().getFile() != null) {
                    AppUtils.showMessage(getString(R.string.edit_file_success_message), this, false, null);
                    // A property-type change produces a new server record, so the old local row is
                    // deleted before the new one is saved; the result code -2000 differs from
                    // RESULT_OK, which is -1.
                    editingFile.delete();
                    final com.calmemex.android.database.File file = changeResponseModel.getContent().getFile()
                            .toRealEstateFile(changeResponseModel.getContent().getPropertyType());
                    file.save();
                    setFormVisibility(false);
                    setResult(-2000);
                    onBackPressed();
                } else {
                    AppUtils.showMessage(changeResponseModel.getMessage(), this, false, null);
                }
                break;
            case "property_change_error":
                setSubmitEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean selectItemByTitle(List<String> titles) {
        // Voice selection searches only when the form has more than three children, and only among
        // FormToggleItem views that are direct children of a ViewGroup child of formView.
        if (formView.getChildCount() > 3) {
            for (int i = 0; i < formView.getChildCount(); i++) {
                View view = formView.getChildAt(i);
                if (view instanceof ViewGroup) {
                    boolean userAdded = false;
                    ViewGroup group = (ViewGroup) view;
                    for (int j = 0; j < group.getChildCount(); j++) {
                        View childView = group.getChildAt(j);
                        if (childView instanceof FormToggleItem) {
                            FormToggleItem toggle = (FormToggleItem) childView;
                            for (String title : titles) {
                                // The first toggle whose title equals any spoken title is clicked,
                                // its group is scrolled to, and listening restarts; only one
                                // toggle is clicked per call. Example: for titles ["a", "b"], a
                                // group holding a toggle titled "b" is selected.
                                if (title.equals(toggle.getToggle().title)) {
                                    voiceDialog.setState(3);
                                    toggle.performClick();
                                    formView.post(new FormScrollTask(this, group, 5));
                                    speechRecognizer.startListening(recognizerIntent);
                                    userAdded = true;
                                    break;
                                }
                            }
                            if (userAdded)
                                break;
                        }
                    }
                    if (userAdded)
                        return true;
                }
            }
        }
        // Without a match, a not-found message is shown and a DelayedTask runs three seconds later
        // on the Handler of the calling thread's looper.
        BaseActivity.showVoiceMessage(voiceDialog, "متاسفانه گزینه ای با این نام نداریم!");

        new Handler()
                .postDelayed(new DelayedTask(this, 2), 3000);
        return false;
    }

    public final JSONObject buildSubmitJson() {
        try {
            // The form data is re-parsed so the changes below do not touch the form's own object.
            // Example of the archive shift: trade_id 1 is sent as 9.
            JSONObject content = new JSONObject(formView.getSubmitData().toString());
            // archived files are sent with their trade type shifted by 8
            if (archiveCheck.isChecked())
                content.put("trade_id", content.getInt("trade_id") + 8);
            JSONObject time = new JSONObject();
            time.put("register", registerDate);
            content.put("dates", time);
            // The description goes into the "info" object, merged with any info the form already
            // holds, or into a new one.
            if (descInput.getText().length() > 0) {
                JSONObject info = content.has("info") ? content.getJSONObject("info") : new JSONObject();
                info.put("desc", descInput.getText());
                content.put("info", info);
            }
            if (formView.getFormType() == FormType.FILE) {
                // Only FILE forms send a map point and a single-entry district array.
                if (location != null) {
                    JSONObject map = new JSONObject();
                    map.put("lat", location.getLatitude());
                    map.put("lng", location.getLongitude());
                    content.put("map", map);
                }
                if (content.has("district")) {
                    JSONArray array = new JSONArray();
                    JSONObject districtObject = content.getJSONObject("district");
                    // When the first selected district's title equals the typed title, its server
                    // id is used. Otherwise any id is dropped and a new District with that title
                    // is appended to selectedDistricts. Example: selected [A, id 7] with "A" typed
                    // gives [{title A, id 7}]; with "B" typed, the list becomes [A, B] and [{title
                    // B}] is sent. An empty title removes the key entirely.
                    if (districtObject.has("title") && districtObject.getString("title").length() > 0) {
                        if (selectedDistricts.size() > 0 && districtObject.getString("title").equals(selectedDistricts.get(0).title)) {
                            districtObject.put("id", selectedDistricts.get(0).serverId);
                        } else {
                            if (districtObject.has("id"))
                                districtObject.remove("id");
                            District district = new District();
                            district.title = districtObject.getString("title");
                            selectedDistricts.add(district);
                        }
                        array.put(districtObject);
                        content.put("district", array);
                    } else content.remove("district");
                }
            } else {
                // REQUEST forms send every selected district, with an id only when serverId is
                // non-empty; if none are selected, the form's own district value is left as it is.
                if (selectedDistricts.size() > 0) {
                    final JSONArray districtArray = new JSONArray();
                    for (District district : selectedDistricts) {
                        JSONObject item = new JSONObject();
                        item.put("title", district.title);
                        if (district.serverId != null && district.serverId.length() > 0)
                            item.put("id", district.serverId);
                        districtArray.put(item);
                    }
                    content.put("district", districtArray);
                }
            }

            // The customer object is rewrapped as {customer_ref, guard}: customer_ref takes the
            // trade type as "type" and the picked contact's id when mobile_1 matches, and guard
            // takes type 17 plus info.address when present.
            if (content.has("customer")) {
                JSONObject customer = new JSONObject();
                JSONObject customerData = content.getJSONObject("customer");
                customerData.put("type", formView.getTradeType());
                if (customerContact != null &&
                        customerData.getString("mobile_1").equals(customerContact.mobile)) {
                    customerData.put("id", customerContact.serverId);
                }

                customer.put("customer_ref", customerData);

                if (content.has("guard")) {
                    JSONObject guard = content.getJSONObject("guard");
                    // contact type 17 marks a guard
                    guard.put("type", 17);
                    if (content.has("info") &&
                            content.getJSONObject("info").has("address"))
                        guard.put("address",
                                content.getJSONObject("info").getString("address"));
                    customer.put("guard", guard);
                    content.remove("guard");
                }
                content.put("customer", customer);
            }

            // "hashtag" is always sent, as an empty array when there are no tags.
            JSONArray hashTagList = new JSONArray();
            for (HashTag tag : hashTags) {
                JSONObject obj = new JSONObject();
                obj.put("title", tag.title);
                if (tag.serverId != null && tag.serverId.length() > 0)
                    obj.put("id", tag.serverId);
                hashTagList.put(obj);
            }
            content.put("hashtag", hashTagList);

            // CREATE uses the current user as the owner when that user is an owner, and otherwise
            // uses the parent as user_id and the current user as agent_id; the other modes copy
            // the stored record's user and agent when present.
            if (activityType == ActivityType.CREATE) {
                User user = User.getCurrentUser();
                if (user.isOwner()) {
                    content.put("user_id", user.serverId);
                } else {
                    content.put("user_id", user.parent.a().serverId);
                    content.put("agent_id", user.serverId);
                }
            } else {
                if (editingFile.user.a() != null)
                    content.put("user_id", editingFile.user.a().serverId);
                if (editingFile.agent.a() != null)
                    content.put("agent_id", editingFile.agent.a().serverId);
            }

            if (agentId != null) {
                // Putting null into an org.json JSONObject removes the key, so choosing the
                // manager entry ("0") sends no agent_id.
                if (agentId.equals("0")) content.put("agent_id", null);
                else content.put("agent_id", agentId);
            }
            // Items whose server path contains "temporary" are sent under "media" with path,
            // extension and domain. Other uploaded items only fill media_old's folder and domain,
            // where the last item wins, and add their first name when the property type changed.
            // Items with no server path are skipped.
            if (media.size() > 0) {
                JSONArray tempList = new JSONArray();
                JSONObject mediaOld = new JSONObject();
                JSONArray names = new JSONArray();
                for (MediaModel item : media) {
                    if (item.getServerPath() != null &&
                            item.getServerPath().getFullPath().contains("temporary")) {
                        JSONObject temp = new JSONObject();
                        temp.put("path", item.getServerPath().getPath());
                        temp.put("ext", ThumbnailNames.getExtension(item.getServerPath().getFullPath()));
                        temp.put("domain", item.getServerPath().getDomain());
                        tempList.put(temp);
                    } else if (item.getServerPath() != null) {
                        mediaOld.put("folder", item.getServerPath().getFolder());
                        mediaOld.put("domain", item.getServerPath().getDomain());
                        if (editingFile.propertyType != formView.getPropertyType())
                            names.put(item.getServerPath().getNames().get(0));
                    }
                }
                content.put("media", tempList);
                if (mediaOld.has("folder")) {
                    if (editingFile.propertyType != formView.getPropertyType())
                        mediaOld.put("name", names);
                    content.put("media_old", mediaOld);
                }
            }
            // The envelope is platform, lang 1 and content; content carries property_id,
            // register_id, the data built above, the log line, and file_id or old in EDIT mode.
            JSONObject status = new JSONObject();
            status.put("is_private", privateCheck.isChecked());
            content.put("status", status);
            JSONObject obj = new JSONObject();
            obj.put("platform", AgentAccess.LOGIN_WITH_ANDROID.getValue());
            obj.put("lang", 1);
            JSONObject contentInfo = new JSONObject();
            contentInfo.put("property_id", formView.getPropertyType());
            contentInfo.put("register_id", User.getCurrentUser().serverId);
            contentInfo.put("data", content);

            long time1 = System.currentTimeMillis();
            DateHelper dateHelper = DateHelper.getInstance();
            dateHelper.setTime(time1);
            // The log is HTML text made of fixed Persian phrases: the digit-only date, the
            // customer's name and mobile when present, the current user's name, and a colored
            // verb, with one color for EDIT and another for every other mode.
            StringBuilder log = new StringBuilder()
                    .append("در تاریخ ").append("<b>")
                    .append(dateHelper.format(DateType.DIGIT_ONLY))
                    .append("</b>");

            if (content.has("customer")) {
                JSONObject customerContent = content.getJSONObject("customer").getJSONObject("customer_ref");
                log.append(" به نام ").append("<b>");
                if (customerContent.has("name_family"))
                    log.append(customerContent.getString("name_family"));
                log.append("</b>")
                        .append(" به شماره ").append("<b>");
                if (customerContent.has("mobile_1"))
                    log.append(customerContent.getString("mobile_1"));
                log.append("</b>");
            }
            log.append(" توسط ").append("<b>").append(User.getCurrentUser().fullName).append("</b>");
            if (this.activityType == ActivityType.EDIT) {
                log.append("<font color='").append("#43a047").append("'> ویرایش").append("</font>");
            } else {
                log.append("<font color='").append("#1e88e5").append("'> ایجاد").append("</font>");
            }
            log.append(" شد.");
            contentInfo.put("log", log.toString());
            if (activityType == ActivityType.EDIT) {
                // A changed property type sends the old id and type under "old", which
                // changeFileProperty needs; otherwise file_id sits directly in content.
                if (formView.getPropertyType() != editingFile.propertyType) {
                    JSONObject old = new JSONObject();
                    old.put("file_id", editingFile.serverId);
                    old.put("property_id", editingFile.propertyType);
                    contentInfo.put("old", old);
                } else {
                    contentInfo.put("file_id", editingFile.serverId);
                }
            }
            obj.put("content", contentInfo);
            return obj;
        } catch (Exception e) {
            // Any exception, for example a JSONException from a missing key, yields an empty
            // object; saveDraft then fails its getJSONObject("content") and returns false.
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Saves the form as a local draft without calling the server. Media and the hashtag JSON are
     * removed; hash tags are set on the model directly. A failure is logged and returns false.
     */
    public final boolean saveDraft() {
        try {
            // Only the data part of the submit payload is kept, so the draft also gets
            // buildSubmitJson's district and customer rewriting.
            JSONObject data = buildSubmitJson().getJSONObject("content").getJSONObject("data");
            data.remove("media");
            data.remove("hashtag");
            FileModelComplete model = new j_2().b(data.toString(),
                    FileModelComplete.class);
            model.setDraft(true);
            // The same plus-8 archive shift as in the submit payload. Example: trade type 2 is
            // stored as 10 when archived.
            if (archiveCheck.isChecked()) model.setTradeType(formView.getTradeType() + 8);
            else model.setTradeType(formView.getTradeType());
            model.setStatus(FileStatusModel.getInstance()
                    .setPrivate(privateCheck.isChecked()));
            // An existing draft keeps its local id and owner, and keeps its server id only while
            // the property type is unchanged.
            if (activityType == ActivityType.DRAFT && editingFile != null) {
                model.setId(editingFile.id);
                model.setUser(editingFile.user.a().serverId);
                if (editingFile.agent.a() != null) {
                    model.setAgent(editingFile.agent.a().serverId);
                }
                if (editingFile.propertyType == formView.getPropertyType())
                    model.setServerId(editingFile.serverId);
            } else {
                // For a new draft, the owner and agent follow the same rule as buildSubmitJson in
                // CREATE mode.
                User user = User.getCurrentUser();
                model.setUser(user.serverId);
                if (!user.isOwner()) {
                    model.setUser(user.parent.a().serverId);
                    model.setAgent(user.serverId);
                }
            }
            // agentId is set as it stands here, so the manager entry "0" is stored as the agent
            // value, unlike the submit payload.
            if (agentId != null) {
                model.setAgent(agentId);
            }

            // This includes any district that buildSubmitJson appended during the call just above.
            ArrayList<DistrictModel> list = new ArrayList<>();
            for (District district : selectedDistricts)
                list.add(DistrictModel.fromDistrict(district));
            model.setDistrict(list);

            model.setHashTags(hashTags);
            com.calmemex.android.database.File file = model.toRealEstateFile(formView.getPropertyType());
            // The single "type" value is removed before conversion and replaced by a one-element
            // list holding the trade type; the contact's server id is kept only when the mobile
            // still matches the picked contact.
            if (data.has("customer")) {
                JSONObject customerObject = data.getJSONObject("customer").getJSONObject("customer_ref");
                customerObject.remove("type");
                ContactModel contactModel = new j_2()
                        .b(customerObject.toString(), ContactModel.class);

                if (customerContact != null &&
                        customerObject.getString("mobile_1").equals(customerContact.mobile))
                    contactModel.setServerId(customerContact.serverId);

                ArrayList<Integer> types = new ArrayList<>();
                types.add(formView.getTradeType());
                contactModel.setType(types);

                file.customer.g(contactModel.toContact());
                file.customerName = contactModel.getFullName();
                file.customerMobile = contactModel.getFirstMobile();
                // A guard contact is stored with the type list [17].
                if (data.getJSONObject("customer").has("guard")) {
                    JSONObject guardObject = data.getJSONObject("customer").getJSONObject("guard");
                    guardObject.remove("type");
                    ContactModel guardModel = new j_2()
                            .b(guardObject.toString(), ContactModel.class);
                    ArrayList<Integer> guardTypes = new ArrayList<>();
                    guardTypes.add(17);
                    guardModel.setType(guardTypes);
                    file.guard.g(guardModel.toContact());
                }
            }
            file.seen = true;
            file.save();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void removeImage(final int index) {
        // The items after the removed one are notified again so their adapter positions, which the
        // upload chain relies on, refresh.
        media.remove(index);
        imageAdapter.notifyItemRemoved(index);
        imageAdapter.notifyItemRangeChanged(index, media.size());
    }

    public final void setFormVisibility(boolean visible) {
        final User user = User.getCurrentUser();

        // Most sections simply follow the flag; archive is never shown in EDIT mode, districts
        // only on REQUEST forms, private only when the user may set it, and location and map only
        // on FILE forms.
        insertButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        dateLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        descInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        archiveCheck.setVisibility(visible && activityType != ActivityType.EDIT ?
                View.VISIBLE : View.GONE);
        hashTagLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        districtLayout.setVisibility(formView.getFormType() == FormType.REQUEST && visible ?
                View.VISIBLE : View.GONE);
        privateCheck.setVisibility(visible && user.canSetPrivate() ?
                View.VISIBLE : View.GONE);
        imageButtonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        imageList.setVisibility(visible ? View.VISIBLE : View.GONE);
        locationLayout.setVisibility(visible && formView.getFormType() == FormType.FILE ?
                View.VISIBLE : View.GONE);
        mapView.setVisibility(visible && formView.getFormType() == FormType.FILE ?
                View.VISIBLE : View.GONE);

        // Share and agent sections change only when their permission checks pass; otherwise their
        // visibility is left as the layout or an earlier call set it.
        if (user.getOwner().canShareFiles() && activityType != ActivityType.EDIT)
            shareCheck.setVisibility(visible ? View.VISIBLE : View.GONE);

        if ((user.isOwner() && user.canSetPrivate()) || user.canManageAgents() || user.canManageFiles()) {
            agentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateDateText() {
        // Shows registerDate in the date-only digit format; it must be called again after
        // registerDate changes.
        DateHelper dateHelper = DateHelper.getInstance();
        dateHelper.setTime(registerDate);
        dateText.setText(dateHelper.format(DateType.DIGIT_WITHOUT_HOUR));
    }

    public final void setupDistrictField() {
        // Only FILE forms with a district title input get this autocomplete; REQUEST forms keep
        // their districts in selectedDistricts.
        if (formView.getFormType() == FormType.FILE) {
            DocumentEntityInfo districtField = formView.findInput("title", "district");
            if (districtField != null) {
                districtTitleBound = true;
                final DistrictAdapter adapter = new DistrictAdapter(this, AutoCompleteTextModel.fromDistrictList(districts));
                districtField.getEditText().setAdapter(adapter);
                districtField.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                        // Clearing the text empties selectedDistricts, so buildSubmitJson then
                        // treats a newly typed title as a new district.
                        if (s.length() == 0) selectedDistricts.clear();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        adapter.filter.filter(editable);
                    }
                });
                // Picking a suggestion goes through DistrictItemClickListener with this adapter.
                districtField.getEditText().setOnItemClickListener(new DistrictItemClickListener(this, adapter));
            }
        }
    }

    public final void setSubmitEnabled(boolean enabled) {
        // Disabled while a request or an upload chain is running, and labelled with a please-wait
        // text.
        insertButton.setEnabled(enabled);
        insertButton.setText(enabled ? R.string.save_info : R.string.please_wait);
    }

    public final void setLocation(LatLng latLng) {
        // A null location only clears the field; the existing marker stays on the map.
        location = latLng;
        if (location != null) {
            // The marker and its style are built when no marker exists. Later calls remove it, move
            // it and add it again.
            if (marker != null) {
                mapView.removeMarker(marker);
            } else {
                AnimationStyleBuilder animStBl = new AnimationStyleBuilder();
                animStBl.setFadeAnimationType(AnimationType.ANIMATION_TYPE_SMOOTHSTEP);
                animStBl.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);
                animStBl.setPhaseInDuration(0.5f);
                animStBl.setPhaseOutDuration(0.5f);

                MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
                // The marker is 20 dp, converted to pixels, and fades and springs in and out over
                // half a second.
                markStCr.setSize(AppUtils.dpToPx(20));
                markStCr.setAnimationStyle(animStBl.buildStyle());
                markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(AppUtils.createIconBitmap(this, "F034E",
                        R.color.md_red500, 20)));

                marker = new Marker(location, markStCr.buildStyle());
                marker.setInfoWindowStyle(null);
            }
            // The marker is moved to the point and added again, then the camera centers on it and
            // zooms to 14.
            marker.setLatLng(location);

            mapView.addMarker(marker);
            mapView.moveCamera(location, 0.1f);
            mapView.setZoom(14, 0.1f);
        }
    }
}
