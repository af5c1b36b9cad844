/*
 * Lets the active user view and edit their profile: name, contact fields, business details, city,
 * map location and picture. onCreate loads User.findActive() into the inputs and hides the
 * business fields and map for users that are not top level. It then attaches a FieldWatcher to
 * each input so that typing writes straight into the in-memory user. Pressing edit sends that user
 * through AccountController, and the "account_edit" reply saves it locally and leaves the screen.
 * A picture comes back from the crop screen as result 203 and is uploaded by Uploader. The
 * "account_edit_profile" reply stores the new image. The map uses osmdroid, and the uploader's
 * broadcast is registered only between onResume and onPause.
 */
package com.calmemex.android.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import be.AppState;
import be.ApiRequest;
import util.FileCopier;
import be.UiUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.calmemex.android.R;
import com.calmemex.android.activity.FilePicker;
import com.calmemex.android.activity.map.MapActivity;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.account.AccountEditImageResponseModel;
import com.calmemex.android.api.upload.Uploader;
import com.calmemex.android.database.Location;
import com.calmemex.android.database.User;
import com.calmemex.android.database.UserPersonalInfo;
import com.calmemex.android.enums.FilePickerMode;
import com.calmemex.android.enums.FilePickerType;
import com.calmemex.android.enums.UploadType;
import com.calmemex.android.lib.osm.GoogleTileProvider;
import com.calmemex.android.model.FilePickerConfig;
import com.calmemex.android.view.control.ZInputView;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.control.ZUploadingImageView;

import com.google.gson.Gson;

import java.io.File;

import dialogs.OptionsMenuDialog;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.config.IConfigurationProvider;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import callbacks.DistrictListCallback;

import notifications.NotificationHandler;

import listeners.CloseAnimationEndListener;
import listeners.NoticeHandler;
import listeners.SearchAnimationEndListener;
import listeners.SearchHandler;

import base.BaseActivity;

public class Profile extends BaseActivity
        implements View.OnClickListener, OnConnectDoneListener {

    public static final int DEFAULT_CODE = 0;

    public Marker marker;
    public File imageFile;
    public MapView mapView;
    /**
     * Holds the last point shown on the map. When it is non-null, the location picker opens in
     * edit mode at that point.
     */
    public GeoPoint selectedPoint;
    public ZTextView cityView;
    public Uploader uploader;
    /**
     * The user being edited, loaded in onCreate. Edits land here as they are typed but are stored
     * only after a successful "account_edit" reply.
     */
    public User user;
    public AccountController accountController;
    public ZUploadingImageView imageView;

    // Copies the text of one input field into the edited user
    public final class FieldWatcher implements TextWatcher {

        /**
         * The layout id of the watched input, which decides which user property each change is
         * written to.
         */
        public final int fieldId;

        public FieldWatcher(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() < 0) {
                return;
            }
            if (fieldId == R.id.full_name) {
                user.fullName = s.toString();
            } else if (fieldId == R.id.business_name) {
                user.businessName = s.toString();
            } else if (fieldId == R.id.union_code) {
                user.unionCode = s.toString();
            } else if (fieldId == R.id.mobile) {
                user.mobile = s.toString();
            } else if (fieldId == R.id.mobile_1) {
                if (!user.hasInfo()) {
                    user.info.setTarget(new UserPersonalInfo());
                }
                user.info.getTarget().firstMobile = s.toString();
            } else if (fieldId == R.id.mobile_2) {
                if (!user.hasInfo()) {
                    user.info.setTarget(new UserPersonalInfo());
                }
                user.info.getTarget().secondMobile = s.toString();
            } else if (fieldId == R.id.phone_1) {
                if (!user.hasInfo()) {
                    user.info.setTarget(new UserPersonalInfo());
                }
                user.info.getTarget().firstPhone = s.toString();
            } else if (fieldId == R.id.phone_2) {
                if (!user.hasInfo()) {
                    user.info.setTarget(new UserPersonalInfo());
                }
                user.info.getTarget().secondPhone = s.toString();
            } else if (fieldId == R.id.web_site) {
                if (!user.hasInfo()) {
                    user.info.setTarget(new UserPersonalInfo());
                }
                user.info.getTarget().site = s.toString();
            } else if (fieldId == R.id.email) {
                if (!user.hasInfo()) {
                    user.info.setTarget(new UserPersonalInfo());
                }
                user.info.getTarget().email = s.toString();
            } else if (fieldId == R.id.telegram_channel) {
                if (!user.hasInfo()) {
                    user.info.setTarget(new UserPersonalInfo());
                }
                user.info.getTarget().telegramChannel = s.toString();
            } else if (fieldId == R.id.instagram_page) {
                if (!user.hasInfo()) {
                    user.info.setTarget(new UserPersonalInfo());
                }
                user.info.getTarget().instagramPage = s.toString();
            } else if (fieldId == R.id.address) {
                if (!user.hasInfo()) {
                    user.info.setTarget(new UserPersonalInfo());
                }
                user.info.getTarget().address = s.toString();
            } else if (fieldId == R.id.description) {
                user.description = s.toString();
            }
        }

        @Override
        public final void afterTextChanged(Editable s) {
        }
    }

    /**
     * The point is stored even when it is null, but only a non-null point changes anything else.
     * Its latitude and longitude are written into the user's location, and a Location is created
     * if the user has none, so the next save stores the move. The view then animates to the point
     * at zoom 16 over 100 ms.
     */
    public final void showLocation(GeoPoint location) {
        selectedPoint = location;
        if (selectedPoint != null) {
            if (user.location.getTarget() == null) {
                user.location.setTarget(new Location());
            }
            user.location.getTarget().lat = selectedPoint.getLatitude();
            user.location.getTarget().lng = selectedPoint.getLongitude();
            // A single marker is reused. Removing it before adding it again keeps exactly one copy
            // of it among the overlays.
            if (marker != null) {
                mapView.getOverlays().remove(marker);
            } else {
                marker = new Marker(mapView);
                marker.setIcon(new BitmapDrawable(getResources(), UiUtils.createMarkerBitmap(this, R.color.md_red500, 50)));
                marker.setPosition(selectedPoint);
            }
            marker.setPosition(selectedPoint);
            mapView.getOverlays().add(marker);
            IMapController mapController = mapView.getController();
            ((org.osmdroid.views.MapController) mapController).animateTo(selectedPoint, 16d, 100L);
        }
    }

    /**
     * Glide shows the app placeholder until the source loads into the inner image view.
     */
    public final void loadImage(String source) {
        ((RequestBuilder) Glide.with(imageView).load(source).placeholder(AppState.getPlaceholder(this))).into(imageView.imageView);
    }

    public final void pickImage() {
        // With read permission granted, FilePicker opens for one image, with its settings passed
        // as Gson JSON under "file-picker-config", and its result is handled by SearchHandler with
        // code 7. Without the permission, only a permission request is made, with its own
        // callback.
        if (UiUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(this, FilePicker.class);
            intent.putExtra("file-picker-config", (new Gson()).toJson(FilePickerConfig.getInstance()
                                                                                              .setLimit(10)
                                                                                              .setMode(FilePickerMode.SINGLE)
                                                                                              .setType(FilePickerType.IMAGE.getValue())));
            launcher.launch(intent, new SearchHandler(this, 7));
        } else requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new DistrictListCallback(this, 14));
    }

    public final void pickLocation() {
        if (UiUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Intent intent = new Intent(this, MapActivity.class);
            // A previously shown point is sent as JSON with "edit-mode" set, so the picker starts
            // from it.
            if (selectedPoint != null) {
                intent.putExtra("edit-mode", true);
                intent.putExtra("item-data", (new Gson()).toJson(selectedPoint));
            }
            launcher.launch(intent, new SearchAnimationEndListener(this, 5));
        } else requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new CloseAnimationEndListener(this, 5));
    }

    @Override
    public final void onBackPressed() {
        // The check reads the stored active user, not the edited user field. Leaving is blocked
        // while the stored full name is empty, or while a top-level user has no city, and a
        // message is shown instead.
        User user = User.findActive();
        if (user.fullName == null || user.fullName.length() == 0) {
            UiUtils.showMessage("لطفا ابتدا نام خود را وارد نمایید.", this, false, null);
        } else if (user.isTopLevel() && user.city.getTarget() == null) {
            UiUtils.showMessage("لطفا ابتدا شهر خود را وارد نمایید.", this, false, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 203 is handled here. Other request codes reach only the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 203) {
            // The crop result is read from the "CROP_IMAGE_EXTRA_RESULT" extra. A missing intent
            // or any extra that is not a CropImage.ActivityResult is ignored.
            Parcelable resultExtra = data != null ? data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            CropImageView.CropResult cropResult = resultExtra instanceof CropImage.ActivityResult
                                                  ? (CropImage.ActivityResult) resultExtra
                                                  : null;
            if (cropResult != null) {
                // The cropped image's content URI is turned into a file path and uploaded as a
                // PROFILE upload. The listener deals with the upload's progress and outcome.
                String absolutePath = FileCopier.getPath(cropResult.getUriContent(), this);
                Uploader builder = Uploader.getInstance(this);
                builder.setFile(new File(absolutePath));
                builder.setUploadType(UploadType.PROFILE);
                builder.setOnUploadingListener(new handlers.ProfileImageUploadCallback(this));
                builder.start();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.location_btn) {
            pickLocation();
        } else if (id == R.id.image) {
            OptionsMenuDialog chooser = new OptionsMenuDialog(this);
            // The delete option is offered only when the user has an image. The select option is
            // always offered.
            if (user != null && user.hasImage()) {
                chooser.addItem(getString(R.string.delete_image), "F05E8", "delete");
            }
            chooser.addItem(getString(R.string.select_image), "F02E9", "select");
            chooser.listener = new NoticeHandler(this, 5);
            chooser.build();
            chooser.show();
        } else if (id == R.id.edit_info) {
            UiUtils.hideKeyboard(view);
            // The whole edited user is sent, and the reply arrives as "account_edit".
            accountController.editAccount(user);
        } else if (id == R.id.city) new ApiRequest().execute(handlers.CityListRequest.INSTANCE, new NotificationHandler(this, 5));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the map settings from the default preferences
        Context applicationContext = getApplicationContext();
        // The osmdroid configuration is loaded from the default shared preferences before the
        // layout is set, so the MapView is created with it.
        IConfigurationProvider mapConfig = Configuration.getInstance();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        mapConfig.load(applicationContext, preferences);
        setContentLayout(R.layout.activity_profile);
        // Phones are locked to portrait. Tablets keep any orientation.
        if (!UiUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        user = User.findActive();
        accountController = new AccountController(this);
        accountController.setOnConnectDoneListener(this);
        mapView = findViewById(R.id.map);
        mapView.setTileSource(new GoogleTileProvider());
        uploader = Uploader.getInstance(this);
        imageView = findViewById(R.id.image);
        ZInputView fullName = findViewById(R.id.full_name);
        ZInputView bName = findViewById(R.id.business_name);
        ZInputView unionCode = findViewById(R.id.union_code);
        ZInputView mobile = findViewById(R.id.mobile);
        ZInputView mobile1 = findViewById(R.id.mobile_1);
        ZInputView mobile2 = findViewById(R.id.mobile_2);
        ZInputView phone1 = findViewById(R.id.phone_1);
        ZInputView phone2 = findViewById(R.id.phone_2);
        ZInputView email = findViewById(R.id.email);
        ZInputView webSite = findViewById(R.id.web_site);
        ZInputView tgChannel = findViewById(R.id.telegram_channel);
        ZInputView igPage = findViewById(R.id.instagram_page);
        ZInputView address = findViewById(R.id.address);
        ZInputView description = findViewById(R.id.description);
        View cityLayout = findViewById(R.id.city);
        cityView = findViewById(R.id.city_name);
        // For users that are not top level, the business fields, location button and map are
        // hidden and left unfilled. Watchers are still attached to those fields below.
        if (!user.isTopLevel()) {
            bName.setVisibility(View.GONE);
            unionCode.setVisibility(View.GONE);
            findViewById(R.id.location_btn).setVisibility(View.GONE);
            webSite.setVisibility(View.GONE);
            address.setVisibility(View.GONE);
            tgChannel.setVisibility(View.GONE);
            igPage.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            mapView.setVisibility(View.GONE);
        } else {
            bName.setText(user.businessName);
            unionCode.setText(user.unionCode);
            description.setText(user.description);
            webSite.setText(user.hasInfo() ? user.info.getTarget().site : "");
            address.setText(user.hasInfo() ? user.info.getTarget().address : "");
            tgChannel.setText(user.hasInfo() ? user.info.getTarget().telegramChannel : "");
            igPage.setText(user.hasInfo() ? user.info.getTarget().instagramPage : "");
            findViewById(R.id.location_btn).setOnClickListener(this);
            // The map is shown and centred only when the stored location has coordinates.
            // Otherwise it stays at zoom 4.
            if (user.location.getTarget() != null && user.location.getTarget().hasCoordinates()) {
                findViewById(R.id.map).setVisibility(View.VISIBLE);
                showLocation(new GeoPoint(user.location.getTarget().lat, user.location.getTarget().lng));
            } else ((org.osmdroid.views.MapController) mapView.getController()).setZoom(4d);
        }
        fullName.setText(user.fullName);
        mobile.setText(user.mobile);
        mobile1.setText(user.hasInfo() ? user.info.getTarget().firstMobile : "");
        mobile2.setText(user.hasInfo() ? user.info.getTarget().secondMobile : "");
        phone1.setText(user.hasInfo() ? user.info.getTarget().firstPhone : "");
        phone2.setText(user.hasInfo() ? user.info.getTarget().secondPhone : "");
        email.setText(user.hasInfo() ? user.info.getTarget().email : "");
        // Shows the city title, or the generic city label when no city is set.
        cityView.setText(user.city.getTarget() != null ? user.city.getTarget().title : getString(R.string.user_city));
        cityLayout.setOnClickListener(this);
        loadImage(user.getImageOrEmpty());
        imageView.setOnClickListener(this);

        // The watchers are attached only after every field has been filled, so filling the fields
        // does not pass through them or write back into the user.
        fullName.addTextWatcher(new FieldWatcher(R.id.full_name));
        bName.addTextWatcher(new FieldWatcher(R.id.business_name));
        mobile.addTextWatcher(new FieldWatcher(R.id.mobile));
        mobile1.addTextWatcher(new FieldWatcher(R.id.mobile_1));
        mobile2.addTextWatcher(new FieldWatcher(R.id.mobile_2));
        phone1.addTextWatcher(new FieldWatcher(R.id.phone_1));
        phone2.addTextWatcher(new FieldWatcher(R.id.phone_2));
        tgChannel.addTextWatcher(new FieldWatcher(R.id.telegram_channel));
        igPage.addTextWatcher(new FieldWatcher(R.id.instagram_page));
        unionCode.addTextWatcher(new FieldWatcher(R.id.union_code));
        email.addTextWatcher(new FieldWatcher(R.id.email));
        webSite.addTextWatcher(new FieldWatcher(R.id.web_site));
        address.addTextWatcher(new FieldWatcher(R.id.address));
        description.addTextWatcher(new FieldWatcher(R.id.description));
        findViewById(R.id.edit_info).setOnClickListener(this);
    }

    @Override
    public final void onSuccessResponse(Object o, String tag) {
        // The new image URL is saved into the stored user and also copied into the edited user.
        // This keeps a later save of the edited user from dropping it.
        if (tag.equals("account_edit_profile")) {
            AccountEditImageResponseModel responseModel = (AccountEditImageResponseModel) o;
            User user = User.findActive();
            if (user != null) {
                user.image = responseModel.getResult().getImage();
                this.user.image = user.image;
                user.put();
            }
        } else if (tag.equals("account_edit")) {
            // The image is taken from the stored user, so a picture uploaded during editing
            // survives when the edited user is saved. Location and personal info are saved before
            // the user itself. onBackPressed then runs its name and city checks against the stored
            // user.
            User user = User.findActive();
            if (user != null) {
                this.user.image = user.image;
            }
            if (this.user.location.getTarget() != null) {
                this.user.location.getTarget().put();
            }
            if (this.user.info.getTarget() != null) {
                this.user.info.getTarget().put();
            }
            this.user.put();
            UiUtils.showToast(R.string.account_edit_success_message, this);
            onBackPressed();
        }
    }

    @Override
    public final void onPause() {
        // Map rendering pauses and upload broadcasts stop while the screen is hidden. onResume
        // registers them again, so the two calls stay paired.
        super.onPause();
        mapView.onPause();
        if (uploader != null) {
            uploader.unregisterBroadcast();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
        if (uploader != null) {
            uploader.registerBroadcast();
        }
    }
}
