/*
 * Edits one saved property record on the server and then closes, reporting result code 4 with the
 * caller's list position. onCreate starts loadFile, which fetches the record and hands it to
 * populateForm; populateForm fills the shared selectedItems, formValues, images, date, location
 * and agent state before loadFormItems builds the form. The form is built in three layers: deal
 * type, then property type, then the detail sections. Each toggle or input listener writes back
 * into that shared state. On save, an unchanged property type edits the record in place, deletes
 * removed images and uploads new ones. A changed type creates a new record, copies the old images
 * to it, uploads new ones and deletes the old record. Pressing volume-down starts speech
 * recognition, and a recognized phrase that equals a form row title clicks that row.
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

import androidx.core.view.ViewCompat;
import androidx.core.widget.ContentLoadingProgressBar;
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
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Connection.Storage;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.CustomerList;
import com.calmemex.android.API.Models.District;
import com.calmemex.android.API.Models.DistrictList;
import com.calmemex.android.API.Models.File;
import com.calmemex.android.API.Models.FileHashtags;
import com.calmemex.android.API.Models.FileList;
import com.calmemex.android.API.Models.InsertModel;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.Agent;
import com.calmemex.android.API.RequestModels.Customer;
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
import com.calmemex.android.Views.PersianDate;
import com.calmemex.android.Views.PersianCalendar;
import com.calmemex.android.adapters.CustomerSuggestAdapter;
import com.calmemex.android.adapters.FormAdapter;
import com.calmemex.android.adapters.ImageAdapter;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives its own button clicks through onClick and the map through onMapReady; every other event
 * arrives through anonymous listeners created in the methods below.
 */
public class EditFile extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Record returned by the server; it is null until loadFile succeeds, and populateForm,
     * saveEditedFile, addNewFile, copyImages and deleteFileAndFinish all read it.
     */
    private FileItem fileItem;
    /**
     * Deal type of the record, held without the archive offset while the user edits;
     * saveEditedFile and addNewFile add 8 back before sending and subtract it again when the
     * request fails.
     */
    private int dealType = 0;
    /**
     * Property type as it was when the record was loaded; save compares it with propertyType to
     * choose between editing in place and re-creating the record under the new type.
     */
    private int originalPropertyType;
    /**
     * Id the server returned for the re-created record; copyImages and the final uploadImages
     * chain target it.
     */
    private long newFileId;
    /**
     * Caller's list position, returned in the result intent so the caller can find the row that
     * changed.
     */
    private int position;

    /**
     * Keys of checked toggles (without a value), plus keys that carry a number, such as stepper
     * counts and parking_lot. buildStaggeredItem reads it for initial checked states, and
     * AppUtils.buildFileData sends it.
     */
    private List<PairItem> selectedItems;
    /**
     * detailTitles, editTitles and addTitles map a property type written as text ("50" to "58") to
     * the server call name used to read, edit or add a record; onCreate fills them with the same
     * nine keys.
     */
    private List<PairItem> detailTitles;
    private List<PairItem> editTitles;
    private List<PairItem> addTitles;
    /**
     * Text values keyed by field key; input listeners keep it current, and the save methods append
     * description, date, agent, private flag and coordinates before sending.
     */
    private List<PairItem> formValues;
    /**
     * Sections shown by formAdapter: index 0 holds the deal types, index 1 the property types,
     * then the detail categories, with the tag section last. findInputItem depends on the first
     * detail category sitting at index 2.
     */
    private List<FormItem> formItems;
    private FormAdapter formAdapter;
    private ImageAdapter imageAdapter;
    private RecyclerView formList;
    /**
     * Holds both images already on the server (paths built with the IMAGES_URL prefix) and local
     * paths picked by the user; the prefix is how uploads and picker results tell them apart.
     */
    private ArrayList<Image> images;
    /**
     * Images the user removed in the image list; deleteImages removes them on the server at save
     * time.
     */
    private List<Image> deletedImages;

    private IranSansFarsiNumButton agentButton;
    private IranSansCheckBox isPrivateCheckBox;

    /**
     * Chosen map point; saving writes longitude as map_x and latitude as map_y, the reverse of
     * LatLng's argument order.
     */
    private LatLng location;
    private GoogleMap map;
    private Marker mapMarker;

    private Tracker tracker;
    private ContentLoadingProgressBar progressBar;

    /**
     * Selected date in epoch milliseconds; it is shown as day/month/year on the date button and
     * sent as date_persian.
     */
    private long dateMillis;
    /**
     * Computed once in onCreate; when true, the agent, private flag, image and map sections stay
     * hidden and the customer search is skipped.
     */
    private boolean offline;

    private SpeechRecognizer speechRecognizer;
    private Intent speechIntent;
    private Snackbar snackbar;
    /**
     * Set in onBeginningOfSpeech and cleared on error or results; startVoiceListening uses it to
     * avoid starting a second session while one is running.
     */
    private boolean listening;

    /**
     * Shows or hides the save button and the sections below the form. The agent list only changes
     * when online and the user is a business manager, admin or supervisor. The private checkbox
     * only changes when online and the user is a business manager or an agent. Otherwise those two
     * views keep whatever visibility they had.
     */
    private void setFormVisible(boolean visible) {
        findViewById(R.id.insert).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.image_lt).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.date_lt).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.desc_lt).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.image_list).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.location_lt).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.map).setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!offline && ((AppConfig.hasBusiness && AppConfig.isManager) || AppConfig.isAdmin || AppConfig.isSupervisor) )
            findViewById(R.id.agentList).setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!offline && ((AppConfig.hasBusiness && AppConfig.isManager) || AppConfig.isAgent) )
            isPrivateCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateDateButton() {
        // AppUtils converts the epoch time to a Persian calendar date; the button shows day first,
        // for example 5/7/year.
        AppUtils.PersianDate date = AppUtils.toPersianDate(dateMillis);
        IranSansFarsiNumButton dateBtn = findViewById(R.id.date_btn);
        dateBtn.setText(date.getDay() + "/" + date.getMonth() + "/" + date.getYear());
    }

    /**
     * Starts from the "property-type" extra. It is set to -1 when a new deal type is picked,
     * meaning no property type is chosen yet, so loadPropertyForms skips the detail sections.
     */
    private int propertyType = 0;
    private long fileId;

    /**
     * Copies the loaded record into the screen's state, and so must run after fileItem is set and
     * before loadFormItems. The form builders take each toggle's checked state and each input's
     * text from selectedItems and formValues.
     */
    private void populateForm() {
        dealType = fileItem.getFile().getDealId();
        // Snapshot taken before the user can change anything; it decides later whether the save
        // re-creates the record.
        originalPropertyType = propertyType;
        // An archived record stores its deal id raised by 8; for example, a stored deal id of 9
        // becomes deal type 1 here, so the form lookups below match the plain deal type.
        if (fileItem.getFile().isArchive())
            dealType -= 8; //8 => archive
        long dateMillis;
        // The stored date is split on "/" into year, month and day. The day token is cut to its
        // first one or two characters, so a third token such as "15 xx" gives 15 and "7" gives 7.
        // A missing date, or one containing "null", falls back to the current time.
        if (fileItem.getFile().getDate() != null && !fileItem.getFile().getDate().contains("null")) {
            String date = fileItem.getFile().getDate();
            String[] tokens = date.split("/");
            PersianDate persianCalendar = new PersianDate();
            persianCalendar.setYear(Integer.parseInt(tokens[0]));
            persianCalendar.setMonth(Integer.parseInt(tokens[1]));
            persianCalendar.setDay(Integer.parseInt(tokens[2].substring(0, tokens[2].length() <= 1 ? 1 : 2).trim()));
            dateMillis = persianCalendar.toCalendar().getTimeInMillis();
        } else
            dateMillis = System.currentTimeMillis();
        this.dateMillis = dateMillis;
        updateDateButton();
        // Server images are rebuilt as IMAGES_URL/propertyType/recordId/name; that prefix lets
        // uploadImages skip them and lets the picker result keep them.
        for (FileItem.Image image : fileItem.getImages()) {
            images.add(new Image(image.getId(), "", Constants.IMAGES_URL + "/" + propertyType + "/" + fileItem.getFile().getId() + "/" + image.getName()));
        }
        // populateForm runs in a network callback, after the adapter was attached in onCreate, so
        // the image list must be told it changed.
        imageAdapter.notifyDataSetChanged();

        JSONObject object = fileItem.getFile().getFile();
        // Walks every key of the record's JSON; only keys that match a form field for the current
        // deal and property type are used, and the rest are skipped.
        Iterator iterator = object.keys();
        try {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                FormField field = FormField.find(this, key, dealType, propertyType);
                if (field == null)
                    continue;

                // Field type 0 is a checkbox-style toggle: only a true boolean adds its key to
                // selectedItems. For other types, values that print as "null" or as empty text are
                // ignored, and numbers count only when greater than 0. Any positive number whose
                // key contains parking_lot goes to selectedItems with its value; everything else
                // goes to formValues.
                if (field.getType() == 0) {
                    if ((object.get(key).getClass() == Boolean.class || object.get(key).getClass() == boolean.class) && object.getBoolean(key)) //One check item
                        selectedItems.add(PairItem.getInstance().setKey(field.getKey()));
                } else if (!(object.get(key) + "").contains("null") && (object.get(key) + "").length() > 0) {
                    if (object.get(key) instanceof Number) {
                        if (object.getDouble(key) > 0)
                            if (field.getKey().contains("parking_lot"))
                                selectedItems.add(PairItem.getInstance().setKey(field.getKey()).setValue(object.get(key) + ""));
                            else
                                formValues.add(PairItem.getInstance().setKey(field.getKey()).setValue(object.get(key) + ""));
                    } else
                        formValues.add(PairItem.getInstance().setKey(field.getKey()).setValue(object.get(key) + ""));
                }

                // A field with an attachment owns a child group; each child key present in the
                // JSON is read with the same rules as the parent.
                if (field.getHasAttach() == 1) {
                    List<FormField> formFields = FormField.getAttachedFields(this, field.getAttachedRow());
                    //Load check group item
                    for (FormField child : formFields) {
                        String childKey = child.getKey();
                        if (object.has(childKey)) {
                            if (child.getType() == 0) { //Item had check group
                                if ((object.get(childKey).getClass() == Boolean.class || object.get(childKey).getClass() == boolean.class) && object.getBoolean(childKey))
                                    selectedItems.add(PairItem.getInstance().setKey(child.getKey()));
                            } else if (!(object.get(childKey) + "").contains("null") && (object.get(childKey) + "").length() > 0) {
                                if (object.get(childKey) instanceof Number) {
                                    if (object.getDouble(childKey) > 0) {
                                        if (child.getKey().contains("parking_lot"))
                                            selectedItems.add(PairItem.getInstance().setKey(child.getKey()).setValue(object.get(childKey) + ""));
                                        else
                                            formValues.add(PairItem.getInstance().setKey(child.getKey()).setValue(object.get(childKey) + ""));
                                    }
                                } else {
                                    formValues.add(PairItem.getInstance().setKey(child.getKey()).setValue(object.get(childKey) + ""));
                                }
                            }
                        }
                    }
                }
            }
            // parking_lot is read directly, so it reaches selectedItems with its text value even
            // when no form field matched the key in the loop above.
            if (object.has("parking_lot") && object.get("parking_lot") != null && !object.get("parking_lot").toString().contains("null") && object.get("parking_lot").toString().length() > 0)
                selectedItems.add(PairItem.getInstance().setKey("parking_lot").setValue(object.get("parking_lot").toString()));

            // The description is shown in its own text box rather than in formValues; the save
            // methods read it back from that box.
            if (object.has("disc") && object.getString("disc") != null && !object.getString("disc").contains("null") && object.getString("disc").length() > 0) {
                IranSansFarsiNumEdit disc = findViewById(R.id.desc);
                disc.setText(object.getString("disc"));
            }

            // Coordinates are used only when map_x is greater than 0 and the map is already ready.
            // map_y is read as latitude and map_x as longitude, and the camera moves to zoom 18.
            // If onMapReady has not fired yet, location stays unset.
            if (object.has("map_x") && object.has("map_x") && object.get("map_x") != null && !object.get("map_x").toString().contains("null")) {
                if (object.getDouble("map_x") > 0 && map != null) {
                    double x = object.getDouble("map_x");
                    double y = object.getDouble("map_y");
                    location = new LatLng(y, x);
                    CameraPosition.Builder camBuilder = new CameraPosition.Builder();
                    camBuilder.target(location);
                    camBuilder.zoom(18);
                    CameraPosition cameraPosition = camBuilder.build();
                    if (mapMarker == null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(location);
                        mapMarker = map.addMarker(markerOptions);
                    } else
                        mapMarker.setPosition(location);
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String locationName = fileItem.getFile().getDistrict();
        // The district name comes from the record itself rather than its JSON and is stored as the
        // "district" input value.
        if (locationName != null && locationName.length() > 0) {
            formValues.add(PairItem.getInstance().setKey("district").setValue(locationName));
        }

        if (fileItem.getFile().isArchive()) {
            IranSansText dateTxt = findViewById(R.id.date_txt);
            // Archived records relabel the date row as the archive date.
            dateTxt.setText("تاریخ بایگانی :");
        }

        if (fileItem.getFile().isPrivate()) {
            isPrivateCheckBox.setChecked(true);
        }

        // Assigns the field agentId as well as testing it; 0 or less means no agent, and the
        // button then shows the default assignment prompt.
        if ((agentId = fileItem.getFile().getAgentId()) > 0) {
            agentButton.setText("اختصاص به : " + fileItem.getFile().getAgentName());
        } else {
            agentButton.setText("اختصاص این فایل به کاربر بنگاه من");
        }

        // Built last so every toggle and input can read the values collected above.
        loadFormItems();
    }
    
    /**
     * Needs both fine and coarse location permission and asks for them one at a time: fine with
     * code 1002, then coarse with code 1003. onRequestPermissionsResult calls this method again on
     * each grant, so two grants lead to the map screen. An existing location is passed as JSON so
     * the map opens on it.
     */
    private void requestLocation() {
        if (AppUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (AppUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Intent intent = new Intent(this, MapsActivity.class);
                if (location != null) {
                    intent.putExtra("edit-mode", true);
                    intent.putExtra("item-data", new Gson().toJson(location));
                }
                startActivityForResult(intent, 1001);
            } else {
                AppUtils.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, 1003);
            }
        } else {
            AppUtils.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, 1002);
        }
    }

    private void startVoiceListening() {
        // Has no effect while a recognition session is running; otherwise it reuses the intent
        // built in onCreate.
        if (!listening)
            speechRecognizer.startListening(speechIntent);
    }

    /**
     * Uploads images one at a time by recursing on index. The next upload starts only when this one
     * ends; a failed upload is skipped, and the chain goes on.
     * Paths that start with IMAGES_URL are already on the server and are skipped.
     */
    private void uploadImages(final int index, final long id) {
        if (images != null && images.size() > index) {
            if (!images.get(index).getPath().startsWith(Constants.IMAGES_URL)) {
                Storage.getInstance(this).setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                }).setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        uploadImages(index + 1, id);
                    }

                    @Override
                    public void onFail(Response response) {
                        uploadImages(index + 1, id);
                    }
                }).upload(1, id, null, dealType, propertyType, images.get(index).getPath());
            } else {
                uploadImages(index + 1, id);
            }
        } else {
            // Reached after the last index, whether its upload failed or not. With the type
            // unchanged, it returns result 4 with the position, shows the success message and goes
            // back after 1.5 seconds. With a changed type, the old record is deleted first, and
            // deleteFileAndFinish finishes the same way.
            if (originalPropertyType == propertyType) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("position", position);
                setResult(4, returnIntent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 1500);
                AppUtils.showMessage("فایل با موفقیت ویرایش شد.", this);
            } else {
                deleteFileAndFinish();
            }
        }
    }

    /**
     * Recomputes price as area times price per meter, only for deal types 1 and 4. The area comes
     * from "home" for property types 50 and 54, from "floorspace" for 55 and from "area" for any
     * other type. For example, 120 × 50000 writes 6000000 into the price box. An empty or
     * non-numeric value, or a missing input, throws, is printed, and leaves the price unchanged.
     * The product is a plain long multiplication, so it wraps past Long.MAX_VALUE.
     */
    private void recalculatePrice() {
        try {
            long floorspace;
            long price_meter;
            InputItem priceInput;
            if (dealType == 1 || dealType == 4) {
                switch (propertyType) {
                    case 50: //apartment
                    case 54: //office
                        InputItem homeInput = findInputItem("home");
                        InputItem priceMeterInput = findInputItem("price_meter");
                        priceInput = findInputItem("price");
                        floorspace = Long.parseLong(homeInput.getValue());
                        price_meter = Long.parseLong(priceMeterInput.getValue());
                        long price = floorspace * price_meter;
                        // The hand-coded flag is raised around the programmatic write and cleared
                        // once after the switch; writing the price fires the price input's own
                        // listener, which stores the value in formValues.
                        priceInput.setHandCoded(true);
                        priceInput.getEdit().setText(price + "");
                        break;
                    case 55: //comercial
                        InputItem floorspaceInput = findInputItem("floorspace");
                        priceMeterInput = findInputItem("price_meter");
                        priceInput = findInputItem("price");
                        floorspace = Long.parseLong(floorspaceInput.getValue());
                        price_meter = Long.parseLong(priceMeterInput.getValue());
                        price = floorspace * price_meter;
                        priceInput.setHandCoded(true);
                        priceInput.getEdit().setText(price + "");
                        break;
                    default:
                        InputItem areaInput = findInputItem("area");
                        priceMeterInput = findInputItem("price_meter");
                        priceInput = findInputItem("price");
                        floorspace = Long.parseLong(areaInput.getValue());
                        price_meter = Long.parseLong(priceMeterInput.getValue());
                        price = floorspace * price_meter;
                        priceInput.setHandCoded(true);
                        priceInput.getEdit().setText(price + "");
                        break;
                }
                priceInput.setHandCoded(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares each recognizer candidate for exact equality with the title of every row in every
     * form section. The first match dismisses the snackbar, clicks that row, scrolls to its
     * section once the list has laid out, and starts listening again, so the user can keep
     * selecting by voice. With no match, a "no such option" message shows for 3 seconds and
     * listening does not restart.
     */
    private void selectMatchingItem(List<String> resultItems) {
        List<FormAdapter.FormSection> sections = formAdapter.getSections();
        for (int i = 0; i < sections.size(); i++) {
            FormAdapter.FormSection formSection = sections.get(i);
            for (int j = 0; j < formSection.views.size(); j++) {
                IranSansText title = formSection.views.get(j).findViewById(R.id.title);
                for (String item : resultItems) {
                    if (item.equals(title.getText().toString())) {
                        snackbar.dismiss();
                        title.performClick();
                        formList.post(() -> scrollToItem(formSection));
                        speechRecognizer.startListening(speechIntent);
                        return;
                    }
                }
            }
        }
        AppUtils.showSnackbarMessage(snackbar, "متاسفانه گزینه ای با این نام نداریم!");
        new Handler().postDelayed(() -> hideSnackbar(), 3000);
    }

    /**
     * Removes entries from index afterIndex onward; for example, with five items and afterIndex 2,
     * it removes three and keeps the deal and property sections. It does not notify the adapter;
     * the callers do that. A value of 1 leaves only the deal section, so the extra sections are
     * hidden too.
     */
    private void clearFormItems(int afterIndex) {
        boolean done = false;
        do {
            if (formItems.size() > afterIndex)
                formItems.remove(afterIndex);
            else
                done = true;
        } while (!done);
        if (afterIndex == 1)
            setFormVisible(false);
    }

    /**
     * Asks the server to copy the old record's images to newFileId. The source is identified by
     * the stored deal id, which includes any archive offset, and the original property type; the
     * target gets the current types. On success, the local images are uploaded to the new record;
     * a failure ends the save chain with no message.
     */
    private void copyImages() {
        com.calmemex.android.API.RequestModels.Image image = com.calmemex.android.API.RequestModels.Image.getInstance()
                .setDealType(fileItem.getFile().getDealId())
                .setPropertyType(originalPropertyType)
                .setFileId(fileItem.getFile().getId())
                ;
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDone() {
            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // Images under IMAGES_URL are skipped by uploadImages, because the copy above
                // already moved them.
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
                .setType(1)
        );
    }

    /**
     * Deletes removed images by id, one request at a time, each success starting the next. A
     * failed deletion ends the chain there, so no upload or re-creation follows. After the last
     * one, an unchanged type uploads new images to the same record, and a changed type creates the
     * new record.
     */
    private void deleteImages(final int index, final long id) {
        if (deletedImages != null && deletedImages.size() > index) {
            App.getInstance(this).setOnStartLoading(new OnStartLoading() {
                @Override
                public void onStart() {

                }

                @Override
                public void onDone() {

                }
            }).setOnConnectDone(new OnConnectDone() {
                @Override
                public void onSuccess(Response response) {
                    deleteImages(index + 1, id);
                }

                @Override
                public void onFail(Response response) {

                }
            }).deleteFileImages(deletedImages.get(index).getId());
        } else {
            if (propertyType == originalPropertyType)
                uploadImages(0, id);
            else
                addNewFile();
        }
    }

    /**
     * Removes the old record under its original property type once the new one holds the data and
     * images. The result and the close happen only on success; a failure leaves the screen open.
     */
    private void deleteFileAndFinish() {
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("position", position);
                setResult(4, returnIntent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 1500);
                AppUtils.showMessage("فایل با موفقیت ویرایش شد.", EditFile.this);
            }

            @Override
            public void onFail(Response response) {

            }
        }).deleteFile(fileItem.getFile().getId(), originalPropertyType);
    }

    /**
     * Searches only the first field group of the section at index 2 and returns null when the key
     * is not there. formItems.get(2) throws while fewer than three sections exist.
     * recalculatePrice catches both outcomes, while the customer suggestion handler uses the
     * results directly.
     */
    private InputItem findInputItem(String key) {
        FormItem formItem = formItems.get(2);
        List<StaggeredItem> staggeredItems = formItem.getStaggeredItems();
        for (InputItem inputItem : staggeredItems.get(0).getInputItems()) {
            if (inputItem.getKey().equals(key))
                return inputItem;
        }
        return null;
    }

    /**
     * Hides the form and shows progress until loadSubTypeForms makes the scroll view visible
     * again. The read call's name is looked up in detailTitles by the starting property type. On
     * success the form is filled; a failure leaves the form hidden.
     */
    private void loadFile() {
        progressBar.show();
        formItems.clear();
        findViewById(R.id.scroll_view).setVisibility(View.GONE);
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {
                progressBar.show();
            }

            @Override
            public void onDone() {
                progressBar.hide();
            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                fileItem = ((File) response).getResult();
                populateForm();
            }

            @Override
            public void onFail(Response response) {

            }
        }).getFile(PairItem.find(propertyType + "", detailTitles).getValue(), fileId, 0L, 0L, dealType);
    }

    /**
     * Opens the picker on the current dateMillis, with years from 1350 to ten years past the
     * current Persian year; a picked date replaces dateMillis and the button text.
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
     * Every tag available for the record's type, each marked selected if the record already has
     * it.
     */
    private List<com.calmemex.android.API.Models.Hashtag.Data> hashtags = new ArrayList<>();
    /**
     * Holds only the tags whose checked state differs from how they were loaded (see the toggle
     * listener in loadSubTypeForms); this is the list sent with the record.
     */
    private List<Long> selectedHashtagIds = new ArrayList<>();

    /**
     * Runs alongside loadFile. loadSubTypeForms copies this list when it starts, so tags that
     * arrive after that copy show up only when the detail sections are built again.
     */
    private void loadHashtags() {
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                FileHashtags.Data data = ((FileHashtags) response).getResult();
                List<com.calmemex.android.API.Models.Hashtag.Data> result = new ArrayList<>();
                for (com.calmemex.android.API.Models.Hashtag.Data item : data.getHashtags()) {
                    // setSelected is chained into add, so each tag is marked before being kept;
                    // the selected flag is the baseline the toggle listeners compare against.
                    result.add(item.setSelected(isHashtagSelected(item, data.getFileHashtags())));
                }
                hashtags.addAll(result);
            }

            @Override
            public void onFail(Response response) {

            }
        }).getFileHashtagList(fileId, propertyType);
    }

    /**
     * Builds the detail sections for the current deal and property type on a worker thread,
     * because every category, group and field is a database query. It then adds a tag section and
     * swaps everything in on the UI thread. Rebuilding resets selectedHashtagIds, so tag changes
     * made before a property type change are dropped.
     */
    private void loadSubTypeForms() {
        // Copied on the calling thread so the worker does not iterate a list that loadHashtags may
        // still be filling.
        final List<com.calmemex.android.API.Models.Hashtag.Data> currentHashtags = new ArrayList<>(hashtags);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FormItem> newItems = new ArrayList<>();
                List<FormCategory> categories = FormCategory.getCategories(EditFile.this, dealType, propertyType);
                for (FormCategory category : categories) {
                    List<FieldGroup> fieldGroups = FieldGroup.getGroups(EditFile.this, category.getId(), dealType, propertyType);
                    List<StaggeredItem> staggeredItems = new ArrayList<>();
                    for (FieldGroup fieldGroup : fieldGroups) {
                        // The null listener means detail toggles only sync selectedItems; they do
                        // not trigger any further form reload.
                        StaggeredItem staggeredItem = buildStaggeredItem(fieldGroup.getSingleSelect() == 1, false, fieldGroup.getType(), fieldGroup.getId(), dealType, propertyType, null);
                        staggeredItems.add(staggeredItem);
                    }
                    // A stepper category starts from the value stored in selectedItems under its
                    // stepper field's key, or empty when none is stored.
                    FormField stepper = FormField.findById(EditFile.this, category.getStepperId());
                    newItems.add(FormItem.getInstance().setType(2).setStaggeredItems(staggeredItems).setTitle(category.getTitle())
                            .setStepper(category.getStepper() == 1)
                            .setStepperTitle(category.getStepperTitle())
                            .setStepperId(category.getStepperId())
                            .setValue(stepper != null && PairItem.find(stepper.getKey() + "", selectedItems) != null ? PairItem.find(stepper.getKey() + "", selectedItems).getValue() : "")
                            .setOnStepChangedListener(new FormItem.OnStepChangedListener() {
                                @Override
                                public void onStepChanged(int value, FormItem item) {
                                    FormField formField = FormField.findById(EditFile.this, item.getStepperId());
                                    if (PairItem.find(formField.getKey() + "", selectedItems) == null) {
                                        selectedItems.add(PairItem.getInstance().setKey(formField.getKey() + "").setValue(value + ""));
                                    } else {
                                        PairItem.find(formField.getKey() + "", selectedItems).setValue(value + "");
                                    }
                                }
                            })
                    );
                }
                selectedHashtagIds = new ArrayList<>();
                StaggeredItem staggeredItem = StaggeredItem.getInstance()
                        .setType(0)
                        .setSingleSelect(false);
                List<ToggleItem> item = new ArrayList<>();
                for (final com.calmemex.android.API.Models.Hashtag.Data hashtag : currentHashtags) {
                    ToggleItem toggleItem = ToggleItem.getInstance().setId(hashtag.getId()).setTitle(hashtag.getTitle());
                    if (hashtag.isSelected()) {
                        toggleItem.setChecked(true);
                    }

                    toggleItem.setOnCheckedChangedListener(new ToggleItem.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(boolean isChecked, ToggleItem item) {
                            // Records a change against the loaded state. Checking a tag that was
                            // not on the record, or unchecking one that was, adds its id; undoing
                            // either removes it. For example, unchecking an attached tag adds its
                            // id, and checking it again removes it.
                            if (isChecked ? !hashtag.isSelected() : hashtag.isSelected()) {
                                selectedHashtagIds.add(Long.valueOf(hashtag.getId()));
                            } else {
                                selectedHashtagIds.remove(Long.valueOf(hashtag.getId()));
                            }
                        }
                    });
                    item.add(toggleItem);
                }
                staggeredItem.setToggleItems(item);
                List<StaggeredItem> staggeredItems = new ArrayList<>();
                staggeredItems.add(staggeredItem);
                newItems.add(FormItem.getInstance()
                        .setType(2)
                        .setStaggeredItems(staggeredItems)
                        .setTitle("برچسب ها")
                        .setStepper(false));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearFormItems(2);
                        formItems.addAll(newItems);
                        setFormVisible(true);
                        formAdapter.notifyDataSetChanged();
                        findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * customers feeds the name suggestions and districts feeds the district dropdown; both are
     * filled by network calls started in onCreate and stay empty until those succeed.
     */
    private List<Customer> customers = new ArrayList<>();
    private List<District> districts = new ArrayList<>();

    private void loadCustomers() {
        // Each success replaces the whole list, so a repeated call does not duplicate customers.
        App.getInstance(this).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                customers.clear();
                customers.addAll(((CustomerList) response).getResult());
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

    private void loadDistricts() {
        App.getInstance(this).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // Each success replaces the whole list; the district adapter is rebuilt from it on
                // the next keystroke in the district field.
                districts.clear();
                districts.addAll(((DistrictList) response).getResult());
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
     * A linear scan by id; an empty tag list gives false.
     */
    private boolean isHashtagSelected(com.calmemex.android.API.Models.Hashtag.Data hashtag, List<FileHashtags.FileTag> tags) {
        for (FileHashtags.FileTag tag : tags) {
            if (hashtag.getId() == tag.getHashtagId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * With an unchanged type, it edits the record in place. The keys this method appends are
     * removed first, so a retry after a failed request does not send them twice. After a
     * successful edit, removed images are deleted and new ones uploaded. With a changed type, the
     * edit request is skipped and deleteImages goes on to create the record under the new type.
     */
    private void saveEditedFile() {
        if (originalPropertyType == propertyType) {
            // Restores the archive offset for the request; the failure callback subtracts it so
            // the next attempt does not add 8 twice.
            if (fileItem.getFile().isArchive())
                dealType += 8; // 8 => archive
            PairItem.remove("disc", formValues);
            PairItem.remove("date_persian", formValues);
            PairItem.remove("agent_id", formValues);
            PairItem.remove("isPrivate", formValues);
            PairItem.remove("map_x", formValues);
            PairItem.remove("map_y", formValues);
            // An empty description is left out instead of sent as empty text.
            if (((IranSansFarsiNumEdit) findViewById(R.id.desc)).getText().length() > 0)
                formValues.add(PairItem.getInstance().setKey("disc").setValue(((IranSansFarsiNumEdit) findViewById(R.id.desc)).getText().toString()));
            formValues.add(PairItem.getInstance().setKey("date_persian").setValue(AppUtils.formatPersianDate(dateMillis)));
            // Always sent; 0 means no agent, which is also what picking the manager entry
            // produces.
            formValues.add(PairItem.getInstance().setKey("agent_id").setValue(agentId  + ""));
            // The private flag is sent only when checked; an unchecked box sends no isPrivate key.
            if (isPrivateCheckBox.isChecked()) {
                formValues.add(PairItem.getInstance().setKey("isPrivate").setValue(String.valueOf(true)));
            }
            if (location != null) {
                formValues.add(new PairItem().setKey("map_x").setValue(location.longitude + ""));
                formValues.add(new PairItem().setKey("map_y").setValue(location.latitude + ""));
            }
            App.getInstance(this).setOnStartLoading(new OnStartLoading() {
                @Override
                public void onStart() {

                }

                @Override
                public void onDone() {

                }
            }).setOnConnectDone(new OnConnectDone() {
                @Override
                public void onSuccess(Response response) {
                    deleteImages(0, fileItem.getFile().getId());
                }

                @Override
                public void onFail(Response response) {
                    if (fileItem.getFile().isArchive())
                        dealType -= 8; // 8 => archive
                }
            }).editFile(PairItem.find(propertyType + "", editTitles).getValue(), AppUtils.buildFileData(this, selectedItems, formValues, dealType, fileItem.getFile().getId(), selectedHashtagIds));
        } else
            deleteImages(0, fileItem.getFile().getId());
    }

    /**
     * Creates the file under the new type. It re-adds the 8 archive offset, along with the
     * description, date, agent, private flag and coordinates, and keeps the new id for the image copy.
     */
    private void addNewFile() {
        if (fileItem.getFile().isArchive())
            dealType += 8; // 8 => archive
        // The same fields as saveEditedFile, built from the same description box, dateMillis,
        // agentId, checkbox and location.
        if (((IranSansFarsiNumEdit) findViewById(R.id.desc)).getText().length() > 0)
            formValues.add(PairItem.getInstance().setKey("disc").setValue(((IranSansFarsiNumEdit) findViewById(R.id.desc)).getText().toString()));
        formValues.add(PairItem.getInstance().setKey("date_persian").setValue(AppUtils.formatPersianDate(dateMillis)));
        formValues.add(PairItem.getInstance().setKey("agent_id").setValue(agentId  + ""));
        if (isPrivateCheckBox.isChecked()) {
            formValues.add(PairItem.getInstance().setKey("isPrivate").setValue(String.valueOf(true)));
        }
        if (location != null) {
            formValues.add(new PairItem().setKey("map_x").setValue(location.longitude + ""));
            formValues.add(new PairItem().setKey("map_y").setValue(location.latitude + ""));
        }
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDone() {
            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // The new id must be stored before copyImages, which reads it as the copy target
                // and then hands it to uploadImages.
                newFileId = ((InsertModel) response).getResult();
                copyImages();
            }

            @Override
            public void onFail(Response response) {
                // Restores the deal type used while editing, so the user can change the form and
                // save again.
                if (fileItem.getFile().isArchive())
                    dealType -= 8; // 8 => archive
            }
        }).addFile(PairItem.find(propertyType + "", addTitles).getValue(), AppUtils.buildFileData(this, selectedItems, formValues, dealType, fileItem.getFile().getId(), selectedHashtagIds));
    }

    /**
     * The target offset is the list's top within the scroll view plus the child's top inside the
     * list. It relies on the row at section.position being laid out, which is why
     * selectMatchingItem posts this call to the list.
     */
    private void scrollToItem(FormAdapter.FormSection section) {
        float y = formList.getY() + formList.getChildAt(section.position).getY();
        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        scrollView.smoothScrollTo(0, (int) y);
    }

    private void hideSnackbar() {
        snackbar.dismiss();
    }

    /**
     * 0 means no agent is assigned; populateForm sets it from the record and the agent picker
     * replaces it.
     */
    private long agentId = 0;

    /**
     * Runs only when online and looks up existing records for a mobile number. Success marks the
     * input as searched, so the same number is not queried again. When results exist, an icon
     * opens CustomerFiles with each result passed as a JSON string; otherwise the icon is hidden.
     */
    private void searchCustomerFiles4(final String s, final InputItem item) {
        if (!offline) {
            App.getInstance(EditFile.this).setShowSubscribeList(false).setOnStartLoading(new OnStartLoading() {
                @Override
                public void onStart() {

                }

                @Override
                public void onDone() {

                }
            }, false).setOnConnectDone(new OnConnectDone() {
                @Override
                public void onSuccess(Response response) {
                    item.setSearched(true);
                    final List<FileItem> result = ((FileList) response).getResult();
                    if (result.size() > 0) {
                        item.setShowIcon(true);
                        item.getIconView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(EditFile.this, CustomerFiles.class);
                                intent.putExtra("load-data", false);
                                intent.putExtra("title", s);
                                String[] items = new String[result.size()];
                                int i = 0;
                                for (FileItem fileItem : result) {
                                    items[i] = new Gson().toJson(fileItem);
                                    i++;
                                }
                                intent.putExtra("item-data", items);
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
            }).searchCustomerFiles(s);
        }
    }

    private List<Agent> agents;

    /**
     * Fetches the agent list again on each tap and opens a picker whose first entry, value 0, is
     * the manager, followed by one entry per agent with its id as the value. A failed request
     * opens nothing.
     */
    private void loadAgents() {
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                AgentPickerDialog dialog = AgentPickerDialog.create(EditFile.this);
                dialog.setTitle("انتخاب کاربر بنگاه من");
                agents = new ArrayList<>();
                agents.addAll(((com.calmemex.android.API.Models.Agent) response).getResult());
                dialog.addItem("مدیر", "0");
                for (int i = 0; i < agents.size(); i++) {
                    Agent agent1 = agents.get(i);
                    dialog.addItem(agent1.getFullName(), agent1.getId() + "");
                }
                dialog.setListener(new AgentPickerDialog.AgentPickListener() {
                    @Override
                    public void onAgentPicked(String value, String title, AgentPickerDialog dialog) {
                        agentButton.setText("اختصاص به : " + title);
                        // A picked value of 0 or less maps to 0, so the manager entry clears the
                        // assignment; a value that is not numeric throws.
                        agentId = Integer.parseInt(value) > 0 ? Integer.parseInt(value) : 0;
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
     * Request 100 takes the picker's result: it drops every local image from the list, then adds
     * everything the picker returned, so server images stay and local choices are replaced.
     * Request 1001 accepts the map screen's result only with result code 1. It reads the point
     * from JSON and, if the map is ready, places or moves the marker and the camera at zoom 18.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<Image> images_ = data.getParcelableArrayListExtra("ImagePickerImages");
                    List<Image> deleted = new ArrayList<>();
                    for (Image i : this.images) {
                        if (!i.getPath().contains(Constants.IMAGES_URL))
                            deleted.add(i);
                    }
                    this.images.removeAll(deleted);
                    this.images.addAll(images_);
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            case 1001:
                if (resultCode == 1 && data != null) {
                    location = new Gson().fromJson(data.getStringExtra("item-data"), LatLng.class);
                    if (location != null && map != null) {
                        CameraPosition.Builder camBuilder = new CameraPosition.Builder();
                        camBuilder.target(location);
                        camBuilder.zoom(18);
                        CameraPosition cameraPosition = camBuilder.build();
                        if (mapMarker == null) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(location);
                            mapMarker = map.addMarker(markerOptions);
                        } else
                            mapMarker.setPosition(location);
                        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                }
                break;
        }
    }

    /**
     * Until this runs, map is null, and populateForm and the map result skip the marker and camera
     * steps.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
    }

    /**
     * Builds section 0 from the global categories (-1, -1), whose toggles are the deal types, and
     * returns with the form hidden when the database has none. Picking a deal sets dealType, drops
     * the later adapter sections, sets propertyType to -1 and rebuilds the property section. It
     * then builds the property section for the loaded deal type.
     */
    public void loadFormItems() {
        setFormVisible(false);
        List<FormCategory> categories = FormCategory.getCategories(this, -1, -1);
        if (categories == null || categories.size() <= 0)
            return;

        FormCategory category = categories.get(0);

        {
            List<FieldGroup> fieldGroups = FieldGroup.getGroups(this, category.getId(), -1, -1);
            List<StaggeredItem> staggeredItems = new ArrayList<>();
            for (FieldGroup fieldGroup : fieldGroups) {
                StaggeredItem staggeredItem = buildStaggeredItem(fieldGroup.getSingleSelect() == 1, false, fieldGroup.getType(), fieldGroup.getId(), -1, -1, new ToggleItem.OnCheckedChangedListener() {
                    @Override
                    public void onCheckedChanged(boolean isChecked, ToggleItem item) {
                        if (isChecked) {
                            dealType = (int) item.getId();
                            formAdapter.getSections().subList(1, formAdapter.getSections().size()).clear();
                            propertyType = -1;
                            loadPropertyForms();
                        }
                    }
                });
                staggeredItems.add(staggeredItem);
            }
            formItems.add(FormItem.getInstance()
                    .setType(2)
                    .setTitle(category.getTitle())
                    .setStaggeredItems(staggeredItems)
                    .setStepper(category.getStepper() == 1)
                    .setStepperTitle(category.getStepperTitle())
                    .setStepperId(category.getStepperId())
            );

        }
        loadPropertyForms();
    }

    /**
     * Replaces everything after the deal section with the property type section for the current
     * dealType. Picking a property type sets propertyType, drops the adapter sections after the
     * second, and loads the details. With a known propertyType, such as on first load, the details
     * are loaded right away; otherwise the adapter is only notified.
     */
    public void loadPropertyForms() {
        clearFormItems(1);
        List<FormCategory> categories = FormCategory.getCategories(this, dealType, -1);
        if (categories != null && categories.size() > 0) {
            FormCategory category = categories.get(0);

            List<FieldGroup> fieldGroups = FieldGroup.getGroups(this, category.getId(), dealType, -1);
            List<StaggeredItem> staggeredItems = new ArrayList<>();
            for (FieldGroup fieldGroup : fieldGroups) {
                StaggeredItem staggeredItem = buildStaggeredItem(fieldGroup.getSingleSelect() == 1, false, fieldGroup.getType(), fieldGroup.getId(), dealType, -1, new ToggleItem.OnCheckedChangedListener() {
                    @Override
                    public void onCheckedChanged(boolean isChecked, ToggleItem item) {
                        if (isChecked) {
                            propertyType = (int) item.getId();
                            formAdapter.getSections().subList(2, formAdapter.getSections().size()).clear();
                            loadSubTypeForms();
                        }
                    }
                });
                staggeredItems.add(staggeredItem);
            }
            formItems.add(FormItem.getInstance()
                    .setType(2)
                    .setTitle(category.getTitle())
                    .setStaggeredItems(staggeredItems)
                    .setStepper(category.getStepper() == 1)
                    .setStepperTitle(category.getStepperTitle())
                    .setStepperId(category.getStepperId())
                    .setOnStepChangedListener(new FormItem.OnStepChangedListener() {
                        @Override
                        public void onStepChanged(int value, FormItem item) {
                            FormField formField = FormField.findById(EditFile.this, item.getStepperId());
                            if (PairItem.find(formField.getKey() + "", selectedItems) == null) {
                                selectedItems.add(PairItem.getInstance().setKey(formField.getKey() + "").setValue(value + ""));
                            } else {
                                PairItem.find(formField.getKey() + "", selectedItems).setValue(value + "");
                            }
                        }
                    })
            );

        }

        if (propertyType != -1)
            loadSubTypeForms();
        else
            formAdapter.notifyDataSetChanged();
        // Runs after the worker thread in loadSubTypeForms starts, so the adapter's sections are
        // cleared before that thread swaps in the new items and notifies the adapter.
        formAdapter.getSections().subList(1, formAdapter.getSections().size()).clear();
    }

    /**
     * Builds one field group. Type 0 yields toggles and type 1 yields text inputs; any other type
     * returns the group with no items. With childs true, groupId is an attachment row, and the
     * fields come from it rather than from a deal and property type filter. Attached groups are
     * built by recursion with the same listener, so a nested toggle reaches the same section-level
     * handler.
     */
    public StaggeredItem buildStaggeredItem(boolean isSingleSelect, boolean childs, int type, long groupId, int dealType, int propertyType, final ToggleItem.OnCheckedChangedListener listener) {
        StaggeredItem staggeredItem = StaggeredItem.getInstance().setType(type).setSingleSelect(isSingleSelect);
        List<FormField> fields;
        if (childs)
            fields = FormField.getAttachedFields(this, groupId);
        else
            fields = FormField.getFields(this, groupId, dealType, propertyType);

        switch (type) {
            case 0:
                List<ToggleItem> items = new ArrayList<>();
                for (final FormField field : fields) {
                    // checked state follows the activity's current deal/property type, not the parameters
                    ToggleItem item = ToggleItem.getInstance()
                            .setId(field.getId())
                            .setHasAttach(field.getHasAttach() == 1)
                            .setChecked(field.getId() == this.propertyType || field.getId() == this.dealType || PairItem.find(field.getKey() + "", selectedItems) != null)
                            .setTitle(field.getTitle());
                    if (field.getHasAttach() == 1) {
                        FieldGroup fieldGroup = FieldGroup.getGroup(this, field.getAttachedRow());
                        StaggeredItem staggeredItem_ = buildStaggeredItem(fieldGroup.getSingleSelect() == 1, true, fieldGroup.getType(), fieldGroup.getId(), dealType, propertyType, listener);
                        item.setAttachedItem(staggeredItem_);
                    }
                    // The section listener runs first, so picking a deal or property type reloads
                    // the form before selectedItems changes. A checked toggle with an id of 100 or
                    // more adds its key once; unchecking, or any id below 100, removes the key.
                    // Type-picker ids below 100 therefore never stay in selectedItems.
                    item.setOnCheckedChangedListener(new ToggleItem.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(boolean isChecked, ToggleItem item) {
                            if (listener != null)
                                listener.onCheckedChanged(isChecked, item);
                            FormField formField = FormField.findById(EditFile.this, item.getId());
                            if (isChecked && item.getId() >= 100) {
                                if (PairItem.find(formField.getKey() + "", selectedItems) == null) {
                                    selectedItems.add(PairItem.getInstance().setKey(formField.getKey() + ""));
                                }
                            } else
                                PairItem.remove(formField.getKey() + "", selectedItems);
                        }
                    });
                    items.add(item);
                }
                staggeredItem.setToggleItems(items);
                break;
            case 1:
                List<InputItem> inputItems = new ArrayList<>();
                for (final FormField field : fields) {
                    // Each input starts with the value stored for its key in formValues, or empty
                    // when none is stored.
                    InputItem item = InputItem.getInstance()
                            .setHint(field.getTitle())
                            .setKey(field.getKey() + "")
                            .setCurrency(field.getCurrency() == 1)
                            .setInputType(field.getInputType())
                            .setMaxLength(field.getMaxLength())
                            .setSingleLine(field.getSingleLine() == 1)
                            .setValue(PairItem.find(field.getKey() + "", formValues) != null ? PairItem.find(field.getKey() + "", formValues).getValue() : "");
                    item.setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                        @Override
                        public void onValueChanged(String value, final InputItem item) {

                            // Attaches customer name suggestions the first time name_family
                            // changes, for a manager or for an agent with phonebook access. The
                            // instanceof test keeps it from being attached again. Picking a
                            // suggestion fills mobile, mobile1 and phone through findInputItem, so
                            // those inputs must be in the first group of section 2.
                            if ((AppConfig.isManager || (AppConfig.isAgent && AppUtils.getLoginInfo(EditFile.this).getAgent().getPhonebook())) && item.getKey().equals("name_family") && !(item.getEdit().getAdapter() instanceof CustomerSuggestAdapter)) {
                                {
                                    final CustomerSuggestAdapter adapter = new CustomerSuggestAdapter(EditFile.this, customers);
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
                                            InputItem mobile = findInputItem("mobile");
                                            InputItem mobile1 = findInputItem("mobile1");
                                            InputItem phone = findInputItem("phone");
                                            mobile.getEdit().setText(adapter.getCustomer(position).getMainMobile());
                                            mobile1.getEdit().setText(adapter.getCustomer(position).getFirstMobile());
                                            phone.getEdit().setText(adapter.getCustomer(position).getMainPhone());
                                        }
                                    });
                                }
                            }
                            // The district dropdown is rebuilt from the current districts list on
                            // each change, so districts that load later still appear.
                            if (item.getKey().equals("district")) {
                                String[] districtItems = new String[districts.size()];
                                for (int i = 0; i < districts.size(); i++) {
                                    districtItems[i] = districts.get(i).getDistrictName();
                                }
                                ArrayAdapter arrayAdapter = new ArrayAdapter(EditFile.this, android.R.layout.simple_list_item_1, districtItems);
                                item.getEdit().setAdapter(arrayAdapter);
                            }
                            // An 11-character mobile number triggers one search. Any other length
                            // clears the searched flag and hides the icon, so editing back to 11
                            // characters searches again.
                            if (item.getKey().equals("mobile") && value.length() == 11) {
                                if (!item.isSearched())
                                    searchCustomerFiles4(value, item);
                            } else if (item.getKey().equals("mobile")) {
                                if (item.isSearched()) {
                                    item.setSearched(false);
                                    item.getIconView().setVisibility(View.GONE);
                                }
                            }
                            // Each change is stored under the input's key, so formValues holds one
                            // entry per key.
                            PairItem pairItem = PairItem.find(item.getKey(), formValues);
                            if (pairItem == null) {
                                pairItem = PairItem.getInstance().setKey(item.getKey()).setValue(value);
                                formValues.add(pairItem);
                            } else
                                pairItem.setValue(value);

                            // Price is recomputed when "home", "floorspace", "area" or "price_meter" changes.
                            if (item.getKey().equals("home") || item.getKey().equals("floorspace") || item.getKey().equals("area") || item.getKey().equals("price_meter"))
                                recalculatePrice();
                        }
                    });
                    inputItems.add(item);
                }
                staggeredItem.setInputItems(inputItems);
                break;
        }

        return staggeredItem;
    }

    /**
     * The save button, agent list, image picker, location, date and back buttons all route here;
     * image selection first needs storage permission, requested with code 1000.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.insert:
                saveEditedFile();
                break;
            case R.id.agentList_btn:
                v.setFocusableInTouchMode(true);
                loadAgents();
                v.setFocusableInTouchMode(false);
                break;
            case R.id.image_btn:
                v.setFocusableInTouchMode(true);
                if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    openImagePicker();
                else
                    AppUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000);
                break;
            case R.id.location_btn:
                requestLocation();
                break;
            case R.id.date_btn:
                showDatePicker();
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * The current images, including server ones, are passed as preselected; the maximum size is
     * Integer.MAX_VALUE, and the result comes back through onActivityResult.
     */
    public void openImagePicker() {
        ImagePicker.Builder imagePicker = ImagePicker.with(this);
        imagePicker.setFolderMode(true);
        imagePicker.setCameraOnly(false);
        imagePicker.setFolderTitle("Album");
        imagePicker.setMultipleMode(true);
        imagePicker.setSelectedImages(images);
        imagePicker.setDoneTitle("تایید");
        imagePicker.setMaxSize(Integer.MAX_VALUE);
        imagePicker.setAlwaysShowDoneButton(true);
        imagePicker.start();
    }

    /**
     * The order here matters. The lists and lookup tables must exist before loadFile, which reads
     * detailTitles and later fills the lists. The adapters must wrap those same list objects,
     * because they are filled in place. loadFile, loadHashtags, loadCustomers and loadDistricts
     * then run as separate requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_file);

        // Checked once; the online state is not checked again later.
        offline = !AppUtils.isOnline(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady; until then, map-dependent steps are skipped.
        if (mapFragment != null)
            mapFragment.getMapAsync(this);

        // Obtain the shared Tracker instance.
        com.calmemex.android.App application = (com.calmemex.android.App) getApplication();
        tracker = application.getTracker();

        // Defaults to 0 when the caller gave no position.
        position = getIntent().getIntExtra("position", 0);

        progressBar = findViewById(R.id.progress);
        isPrivateCheckBox = findViewById(R.id.isPrivate_text);
        IranSansFarsiNumButton insertBtn = findViewById(R.id.insert);
        progressBar.show();
        // Without these extras, fileId, propertyType and dealType keep their defaults of 0.
        if (getIntent().hasExtra("id"))
            fileId = getIntent().getExtras().getLong("id");
        if (getIntent().hasExtra("property-type"))
            this.propertyType = getIntent().getExtras().getInt("property-type");
        if (getIntent().hasExtra("deal-type"))
            this.dealType = getIntent().getExtras().getInt("deal-type");
        selectedItems = new ArrayList<>();
        formValues = new ArrayList<>();
        formItems = new ArrayList<>();

        images = new ArrayList<>();
        deletedImages = new ArrayList<>();

        detailTitles = new ArrayList<>();
        addTitles = new ArrayList<>();
        editTitles = new ArrayList<>();

        // Endpoint names for reading a record, keyed by property type; loadFile uses them.
        detailTitles.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_Detial"));
        detailTitles.add(PairItem.getInstance().setKey("51").setValue("File_Villa_Detial"));
        detailTitles.add(PairItem.getInstance().setKey("52").setValue("File_House_Detial"));
        detailTitles.add(PairItem.getInstance().setKey("53").setValue("File_Land_Detial"));
        detailTitles.add(PairItem.getInstance().setKey("54").setValue("File_Office_Detial"));
        detailTitles.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_Detial"));
        detailTitles.add(PairItem.getInstance().setKey("56").setValue("File_Estate_Detial"));
        detailTitles.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_Detial"));
        detailTitles.add(PairItem.getInstance().setKey("58").setValue("File_Store_Detial"));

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
        findViewById(R.id.location_btn).setOnClickListener(this);
        findViewById(R.id.agentList_btn).setOnClickListener(this);
        formAdapter = new FormAdapter(formItems, this);
        formList = findViewById(R.id.list);
        formList.setLayoutManager(new LinearLayoutManager(this));
        formList.setAdapter(formAdapter);

        // Removals made in the image list are collected here and applied on the server only when
        // the user saves.
        imageAdapter = new ImageAdapter(images, -1);
        imageAdapter.setImageListener(new ImageAdapter.ImageAddListener() {
            @Override
            public void onImageDeleted(Image imageItem) {
                deletedImages.add(imageItem);
            }
        });
        RecyclerView imageList = findViewById(R.id.image_list);
        imageList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        imageList.setAdapter(imageAdapter);

        // Both lists sit inside the NestedScrollView, so their own nested scrolling is turned off
        // and the outer view scrolls the whole page.
        ViewCompat.setNestedScrollingEnabled(formList, false);
        ViewCompat.setNestedScrollingEnabled(imageList, false);

        // The private checkbox starts hidden when offline or for a manager without a business;
        // setFormVisible never shows it in those cases.
        if (offline || (!AppConfig.hasBusiness && AppConfig.isManager)) {
            isPrivateCheckBox.setVisibility(View.GONE);
        }

        loadFile();
        loadHashtags();
        loadCustomers();
        loadDistricts();

        if (offline) {
            findViewById(R.id.image_lt).setVisibility(View.GONE);
            findViewById(R.id.image_list).setVisibility(View.GONE);
            findViewById(R.id.location_lt).setVisibility(View.GONE);
            findViewById(R.id.map).setVisibility(View.GONE);
        }

        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition is requested in Persian ("fa") with the free-form model, and the result
        // titles are matched against the form's Persian row titles.
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");

        speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                this.getPackageName());
        speechIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 50000000);
        snackbar = AppUtils.createSnackbar(this);
        speechRecognizer.setRecognitionListener(new VoiceListener());
    }

    /**
     * Volume-down (key code 25) starts voice selection when microphone permission is granted and
     * otherwise requests it with code 1005. Returning true consumes the key, so the press does not
     * reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 25) { //Volume button down
            if (AppUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                startVoiceListening();
            } else {
                AppUtils.requestPermission(this, Manifest.permission.RECORD_AUDIO, 1005);
            }


            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each code matches a request made above: a grant repeats the action that asked for it, and a
     * denial shows an explanation. Codes 1002 and 1003 both call requestLocation again, which then
     * asks for the next missing permission or opens the map.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String message = "";
        switch (requestCode) {
            case 1000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                } else {
                    message = "برنامه برای انتخاب تصویر نیاز به این اجازه از طرف شما دارد";
                }
                break;
            case 1002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                } else {
                    message = "برنامه برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد";
                }
                break;
            case 1003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                } else {
                    message = "برنامه برای برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد";
                }
                break;
            case 1005:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startVoiceListening();
                } else {
                    message = "برنامه برای تشخیص صدا نیاز به این اجازه از طرف شما دارد";
                }
                break;
        }
        if (message.length() > 0) {
            AppUtils.showMessage(message, this);
        }
    }

    /**
     * Reports a screen view to the analytics tracker under the class name each time the screen
     * resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Releases the recognizer created in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        speechRecognizer.destroy();
        super.onDestroy();
    }

    /**
     * Receives the recognizer's callbacks and keeps listening and the snackbar in step with the
     * session.
     */
    protected class VoiceListener implements RecognitionListener {

        private void dismissSnackbar() {
            snackbar.dismiss();
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d("estateapp", "onReadyForSpeech");
        }

        /**
         * Marks a session as running and shows the snackbar that selectMatchingItem later
         * dismisses or reuses for messages.
         */
        @Override
        public void onBeginningOfSpeech() {
            Log.d("estateapp", "onBeginingOfSpeech");
            listening = true;
            AppUtils.showSnackbar(snackbar);
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            Log.d("estateapp", "onEndOfSpeech");
        }

        /**
         * Clears the running flag and shows a "didn't understand" message for 3 seconds; listening
         * does not restart until the next volume-down press.
         */
        @Override
        public void onError(int error) {
            listening = false;
            AppUtils.showSnackbarMessage(snackbar, "متوجه نشدم! لطفا دوباره بگین...");
            new Handler().postDelayed(() -> dismissSnackbar(), 3000);
            Log.d("estateapp", "error = " + error);
        }

        /**
         * The joined text is only logged. The list of candidates goes to selectMatchingItem, which
         * restarts listening only when a candidate matches a row title.
         */
        @Override
        public void onResults(Bundle results) {
            Log.d("estateapp", "onResults");
            List<String> resultItems = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            listening = false;
            StringBuilder result = new StringBuilder();
            for (String item : resultItems) {
                if (result.toString().length() > 0)
                    result.append(" ");
                result.append(item);
            }
            Log.d("result", result.toString());
            selectMatchingItem(resultItems);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }
    }
}
