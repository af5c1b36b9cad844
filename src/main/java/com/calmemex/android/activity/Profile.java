/*
 * Edits the current user's profile on a screen whose fields are filled from the stored User. Each
 * keystroke is written back into that same in-memory object through FieldTextWatcher. Business
 * accounts get extra contact fields, a city picker and a map whose marker setLocation keeps in
 * step with user.location; other accounts see only name, mobile and phone fields. The photo is
 * replaced through a permission check, a file picker, a crop step and an upload started in
 * onActivityResult. Nothing is saved until edit_info sends the user through AccountController and
 * onSuccessResponse gets the "account_edit" reply, after which onBackPressed decides whether the
 * screen may close.
 */
package com.calmemex.android.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bumptech.glide.i_2;
import com.canhub.cropper.CropImageView;
import com.carto.styles.AnimationStyleBuilder;
import com.carto.styles.AnimationType;
import com.carto.styles.MarkerStyleBuilder;
import com.carto.utils.BitmapUtils;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.database.Location;
import com.calmemex.android.database.User;
import com.calmemex.android.database.UserPersonalInfo;
import com.calmemex.android.enums.FilePickerMode;
import com.calmemex.android.enums.FilePickerType;
import com.calmemex.android.model.FilePickerConfig;
import com.calmemex.android.view.control.ZInputView;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.control.ZUploadingImageView;

import java.io.File;

import formatters.DateFormatter;

import callbacks.ActionCallback;
import callbacks.ResultCallback;

import counters.CountCallback;

import forms.NoteFormCallback;

import handlers.ErrorCallback;

import json.JsonHelper;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.model.Marker;

import tasks.TaskRunnable;

import upload.UploadItem;
import upload.UploadRequest;

import utils.AppState;
import utils.AppUtils;
import utils.BackgroundTask;
import utils.ImageLoader;
import utils.ThumbnailNames;

import base.BaseActivity;
import base.CountTask;
import base.LocationResultCallback;
import base.UploadDoneCallback;

import crop.CropImageHelper;

/**
 * Listens for clicks on the photo, city, location and edit buttons. It is also the
 * AccountController's listener, so server replies come back to onSuccessResponse.
 */
public class Profile extends BaseActivity implements View.OnClickListener, OnConnectDoneListener {

    /**
     * Every field is read from and written to this object. It is taken once in onCreate and the
     * watchers edit it directly, so unsaved edits live only here.
     */
    public User user;

    public MapView mapView;

    /**
     * Created on the first non-null setLocation and reused afterwards, so this class keeps at most
     * one marker on the map.
     */
    public Marker marker;

    /**
     * The last coordinates passed to setLocation, null until then. pickLocation sends them to the
     * map screen so the user edits the existing point.
     */
    public LatLng location;

    public ZTextView cityNameView;

    public ZUploadingImageView photoView;

    public File imageFile;

    public AccountController accountController;

    public static final int DEFAULT_MODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setupActivity();
        // Must be set before anything below, since every branch that follows dereferences user.
        user = User.getCurrentUser();
        accountController = new AccountController(this);
        accountController.setOnConnectDoneListener(this);
        mapView = findViewById(R.id.map);
        photoView = findViewById(R.id.image);

        ZInputView fullNameView = findViewById(R.id.full_name);
        ZInputView businessNameView = findViewById(R.id.business_name);
        ZInputView unionCodeView = findViewById(R.id.union_code);
        ZInputView mobileView = findViewById(R.id.mobile);
        ZInputView firstMobileView = findViewById(R.id.mobile_1);
        ZInputView secondMobileView = findViewById(R.id.mobile_2);
        ZInputView firstPhoneView = findViewById(R.id.phone_1);
        ZInputView secondPhoneView = findViewById(R.id.phone_2);
        ZInputView emailView = findViewById(R.id.email);
        ZInputView siteView = findViewById(R.id.web_site);
        ZInputView telegramChannelView = findViewById(R.id.telegram_channel);
        ZInputView instagramPageView = findViewById(R.id.instagram_page);
        ZInputView addressView = findViewById(R.id.address);
        ZInputView descriptionView = findViewById(R.id.description);
        View cityView = findViewById(R.id.city);
        cityNameView = findViewById(R.id.city_name);

        // For non-business accounts, every business-only view is hidden, including the map and the
        // location button. No click listener is set on city or location, so those paths open only
        // for business users.
        if (!user.isBusiness()) {
            businessNameView.setVisibility(View.GONE);
            unionCodeView.setVisibility(View.GONE);
            findViewById(R.id.location_btn).setVisibility(View.GONE);
            emailView.setVisibility(View.GONE);
            siteView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
            telegramChannelView.setVisibility(View.GONE);
            instagramPageView.setVisibility(View.GONE);
            cityView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            mapView.setVisibility(View.GONE);
        } else {
            businessNameView.setText(user.businessName);
            unionCodeView.setText(user.unionCode);
            descriptionView.setText(user.description);
            // Each info field falls back to an empty string when the user has no info record, so
            // nothing is read from a missing object.
            emailView.setText(user.hasInfo() ? user.info.get().email : "");
            siteView.setText(user.hasInfo() ? user.info.get().site : "");
            addressView.setText(user.hasInfo() ? user.info.get().address : "");
            telegramChannelView.setText(user.hasInfo() ? user.info.get().telegramChannel : "");
            instagramPageView.setText(user.hasInfo() ? user.info.get().instagramPage : "");
            // Shows the city title when a city is set, otherwise a prompt string from resources.
            cityNameView.setText(user.city.get() != null ? user.city.get().title : getString(R.string.user_city));
            cityView.setOnClickListener(this);
            findViewById(R.id.location_btn).setOnClickListener(this);

            // A marker is drawn only for a stored location that has coordinates. Otherwise the map
            // stays at a wide zoom of 3 with no marker.
            if (user.location.get() != null && user.location.get().hasCoordinates()) {
                findViewById(R.id.map).setVisibility(View.VISIBLE);
                setLocation(new LatLng(user.location.get().lat, user.location.get().lng));
            } else
                mapView.setZoom(3f, 0.1f);
        }

        // Filled after the branch, so these fields appear for every account type.
        fullNameView.setText(user.fullName);
        mobileView.setText(user.mobile);
        firstMobileView.setText(user.hasInfo() ? user.info.get().firstMobile : "");
        secondMobileView.setText(user.hasInfo() ? user.info.get().secondMobile : "");
        firstPhoneView.setText(user.hasInfo() ? user.info.get().firstPhone : "");
        secondPhoneView.setText(user.hasInfo() ? user.info.get().secondPhone : "");

        loadImage(user.getImageUrl());
        photoView.setOnClickListener(this);

        // Each watcher carries the id of the view it was made for, and that id picks which user
        // property onTextChanged writes.
        fullNameView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.full_name));
        businessNameView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.business_name));
        mobileView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.mobile));
        firstMobileView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.mobile_1));
        secondMobileView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.mobile_2));
        firstPhoneView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.phone_1));
        secondPhoneView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.phone_2));
        telegramChannelView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.telegram_channel));
        instagramPageView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.instagram_page));
        unionCodeView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.union_code));
        emailView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.email));
        siteView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.web_site));
        addressView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.address));
        descriptionView.mainView.addTextChangedListener(new FieldTextWatcher(R.id.description));
        findViewById(R.id.edit_info).setOnClickListener(this);
    }

    /**
     * Stores the point, copies it into user.location (creating a Location if none exists) and
     * redraws the single marker. A null argument clears this.location but leaves user.location and
     * the map unchanged.
     */
    public final void setLocation(LatLng location) {
        this.location = location;

        if (location != null) {
            if (user.location.get() == null)
                user.location.set(new Location());

            user.location.get().lat = location.getLatitude();
            user.location.get().lng = location.getLongitude();

            // Because the marker is reused, it is removed here and added back below. Its style is
            // built only on the first call.
            if (marker != null)
                mapView.removeMarker(marker);
            else {
                AnimationStyleBuilder animSB = new AnimationStyleBuilder();
                animSB.setFadeAnimationType(AnimationType.ANIMATION_TYPE_SMOOTHSTEP);
                animSB.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);
                // The marker fades and grows in over half a second, and takes the same time to go
                // out.
                animSB.setPhaseInDuration(0.5f);
                animSB.setPhaseOutDuration(0.5f);

                MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
                markStCr.setSize(AppUtils.dpToPx(20));
                markStCr.setAnimationStyle(animSB.buildStyle());

                Bitmap markerBitmap = AppUtils.createIconBitmap(this, "F034E", R.color.md_red500, 20);
                markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(markerBitmap));
                marker = new Marker(this.location, markStCr.buildStyle());
                marker.setInfoWindowStyle(null);
            }

            // Example: a second call with (35.7, 51.4) removes the old marker, moves it to the new
            // point, adds it back and zooms the camera to 14.
            marker.setLatLng(this.location);
            mapView.addMarker(marker);
            mapView.moveCamera(this.location, 0.1f);
            mapView.setZoom(14, 0.1f);
        }
    }

    /**
     * Asks for fine location permission first. The ErrorCallback set here handles the grant result
     * instead of the map opening now.
     */
    public final void pickLocation() {
        if (!AppUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionCallback = new ErrorCallback(this, 17);
            permissionLauncher.a(Manifest.permission.ACCESS_FINE_LOCATION, null);
        } else {
            Intent intent = new Intent(this, MapActivity.class);

            // With a known point, the map screen opens in edit mode and gets the point as JSON.
            // Without one, it gets neither extra.
            if (location != null) {
                intent.putExtra("edit-mode", true);
                intent.putExtra("item-data", new JsonHelper().toJson(location));
            }

            // The callback is set on the shared launcher just before launch, so the map result
            // reaches this activity's LocationResultCallback.
            activityLauncher.callback = new LocationResultCallback(this);
            activityLauncher.launcher.a(intent, null);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.location_btn) {
            pickLocation();
        } else if (i == R.id.image) {
            // Builds a small option list: "delete" is offered only when the user already has an
            // image, "select" always. The chosen key goes to the NoteFormCallback.
            DateFormatter dateFormatter = new DateFormatter(this);
            if (user != null && user.hasImage())
                dateFormatter.addItem(getString(R.string.delete_image), "F05E8", "delete");

            dateFormatter.addItem(getString(R.string.select_image), "F02E9", "select");
            dateFormatter.listener = new NoteFormCallback(this, 13);
            dateFormatter.prepare();
            dateFormatter.show();
        } else if (i == R.id.edit_info) {
            // Hides the keyboard before sending the user; the server's reply arrives at
            // onSuccessResponse.
            AppUtils.hideKeyboard(v);
            accountController.editAccount(user);
        } else if (i == R.id.city) {
            // The city work runs on the task's executor rather than on the click's thread, and its
            // result goes to CountCallback.
            BackgroundTask task = new BackgroundTask();
            task.executor.execute(new TaskRunnable(task, CountTask.INSTANCE, new CountCallback(this, 13), 1));
        }
    }

    /**
     * Works like pickLocation: without read-storage permission it asks first and leaves the
     * follow-up to the ActionCallback; with permission it opens FilePicker.
     */
    public final void pickImage() {
        if (!AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionCallback = new ActionCallback(this, 12);
            permissionLauncher.a(Manifest.permission.READ_EXTERNAL_STORAGE, null);
        } else {
            Intent intent = new Intent(this, FilePicker.class);
            // The picker config asks for single selection of images, and passes the limit of 10
            // along as well.
            intent.putExtra("file-picker-config", new JsonHelper().toJson(
                    FilePickerConfig.getInstance()
                            .setLimit(10)
                            .setMode(FilePickerMode.SINGLE)
                            .setType(FilePickerType.IMAGE.getValue())
            ));
            // The picker's result goes to ResultCallback, which is set on the shared launcher just
            // before launch.
            activityLauncher.callback = new ResultCallback(this, 15);
            activityLauncher.launcher.a(intent, null);
        }
    }

    public final void loadImage(String imageUrl) {
        // The placeholder shows in photoView's inner image view until the image at the URL loads.
        Drawable placeholder = AppState.placeholder(this);
        ((i_2) ImageLoader.with(photoView).f(imageUrl).m(placeholder)).F(photoView.imageView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203 is the image crop request
        if (resultCode == RESULT_OK && requestCode == 203) {
            // A null result means no cropped image came back, so nothing is uploaded.
            CropImageView.a_2 result = CropImageHelper.getResult(data);
            if (result != null) {
                // ThumbnailNames turns the crop result's s value into a path. The upload request
                // holds that one file plus a token, and UploadDoneCallback receives the outcome.
                String path = ThumbnailNames.getPath(result.s, this);
                UploadRequest.Builder builder = new UploadRequest.Builder(this);
                File file = new File(path);
                builder.items.add(new UploadItem(builder, file));
                builder.token = ThumbnailNames.getToken(this);
                builder.callback = new UploadDoneCallback(this);
                builder.start();
            }
        }
    }

    @Override
    public void onSuccessResponse(Object response, String UUID) {
        // Only the "account_edit" reply is handled; other UUIDs are ignored here.
        if ("account_edit".equals(UUID)) {
            // Related records are saved before the user itself, each only when present. A user
            // with no location or info saves just its own fields.
            if (user.location.get() != null)
                user.location.get().save();
            if (user.info.get() != null)
                user.info.get().save();
            user.save();

            AppUtils.showMessage(getString(R.string.account_edit_success_message), this, false, null);
            // Closing goes through the checks in onBackPressed. A missing name, or a missing city
            // for a business user, keeps the screen open after a successful save and shows a
            // message instead.
            onBackPressed();
        }
    }

    /**
     * An inner class, so it writes straight into the enclosing activity's user.
     */
    public class FieldTextWatcher implements TextWatcher {

        public final int fieldId;

        public FieldTextWatcher(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text is skipped, so clearing a field keeps the previous value in user. For
            // example, deleting the whole full name leaves user.fullName as it was.
            if (s.length() > 0) {
                if (fieldId == R.id.full_name)
                    user.fullName = s.toString();
                else if (fieldId == R.id.business_name)
                    user.businessName = s.toString();
                else if (fieldId == R.id.union_code)
                    user.unionCode = s.toString();
                else if (fieldId == R.id.mobile)
                    user.mobile = s.toString();
                else if (fieldId == R.id.mobile_1) {
                    // Info fields create a UserPersonalInfo on the first write. Typing into any of
                    // them gives a user without info a fresh record.
                    if (!user.hasInfo())
                        user.info.set(new UserPersonalInfo());
                    user.info.get().firstMobile = s.toString();
                } else if (fieldId == R.id.mobile_2) {
                    if (!user.hasInfo())
                        user.info.set(new UserPersonalInfo());
                    user.info.get().secondMobile = s.toString();
                } else if (fieldId == R.id.phone_1) {
                    if (!user.hasInfo())
                        user.info.set(new UserPersonalInfo());
                    user.info.get().firstPhone = s.toString();
                } else if (fieldId == R.id.phone_2) {
                    if (!user.hasInfo())
                        user.info.set(new UserPersonalInfo());
                    user.info.get().secondPhone = s.toString();
                } else if (fieldId == R.id.web_site) {
                    if (!user.hasInfo())
                        user.info.set(new UserPersonalInfo());
                    user.info.get().site = s.toString();
                } else if (fieldId == R.id.email) {
                    if (!user.hasInfo())
                        user.info.set(new UserPersonalInfo());
                    user.info.get().email = s.toString();
                } else if (fieldId == R.id.telegram_channel) {
                    if (!user.hasInfo())
                        user.info.set(new UserPersonalInfo());
                    user.info.get().telegramChannel = s.toString();
                } else if (fieldId == R.id.instagram_page) {
                    if (!user.hasInfo())
                        user.info.set(new UserPersonalInfo());
                    user.info.get().instagramPage = s.toString();
                } else if (fieldId == R.id.address) {
                    if (!user.hasInfo())
                        user.info.set(new UserPersonalInfo());
                    user.info.get().address = s.toString();
                } else if (fieldId == R.id.description) {
                    user.description = s.toString();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onBackPressed() {
        // Reads the current user again rather than using the field, then checks that object.
        User user = User.getCurrentUser();
        // Blocks leaving while the name is null or empty, or while a business user has no city,
        // and shows a message in either case. Otherwise normal back handling runs.
        if (user.fullName == null || user.fullName.length() == 0)
            AppUtils.showMessage("لطفا ابتدا نام خود را وارد نمایید.", this, false, null);
        else if (user.isBusiness() && user.city.get() == null)
            AppUtils.showMessage("لطفا ابتدا شهر خود را وارد نمایید.", this, false, null);
        else super.onBackPressed();
    }

}
