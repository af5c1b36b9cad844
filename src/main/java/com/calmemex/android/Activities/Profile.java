/*
 * Lets the signed-in user view and edit their profile. onCreate binds the form views and fills
 * them from the cached user returned by AppUtils.getUser, then asks for the map asynchronously so
 * onMapReady can place the stored location. Clicks go through onClick to city picking, image
 * picking or deletion, location picking, password change and saving. Saving sends the form to
 * App.editUserInfo and, when a newly cropped image is pending, chains Storage.upload before
 * closing. The fields cityId, cityChosen, location, imagePath and imageChanged carry state between
 * these callbacks, and onBackPressed will not leave until a city is both set and confirmed.
 */
package com.calmemex.android.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Connection.Storage;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.City;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.Models.User;
import com.calmemex.android.API.RequestModels.GeneralRequest;
import com.calmemex.android.R;
import com.calmemex.android.Views.AgentPickerDialog;
import com.calmemex.android.Views.ActionSheet;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.IranSanFarsiRadioButton;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.PasswordDialog;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

/**
 * The activity is its own click listener and map callback, so onCreate passes this to every button
 * and to getMapAsync.
 */
public class Profile extends BaseActivity implements View.OnClickListener,OnMapReadyCallback
{

    //region VARIABLES
    private IranSansFarsiNumEdit
            fullName
            ,businessName
            ,accountNumber
            ,firstMobile
            ,secondMobile
            ,thirdMobile
            ,forthMobile
            ,firstPhone
            ,secondPhone
            ,email
            ,website
            ,address
            ;

    private IranSanFarsiNumText
            cityText
            ;

    private RadioGroup
            typeGroup
            ;

    private IranSanFarsiRadioButton
            managerRadio
            ,counselorRadio
            ;

    private AppCompatImageView
            imageView
            ;

    /**
     * Holds 1 for the manager radio and 2 for the counselor radio, as setupTypeListener and
     * fillForm assign it; saveUserInfo sends it as a string.
     */
    private int type;

    /**
     * imageChanged becomes true only after a crop succeeds, and decides whether a save also
     * uploads the image. cityChosen gates onBackPressed and is set only from a stored city or a
     * successful save.
     */
    private boolean
            imageChanged = false
            ,cityChosen = false
            ;

    /**
     * Stays null until a stored position is shown on a ready map or the location picker returns
     * one; saveUserInfo sends coordinates only when it is set.
     */
    private LatLng location;
    /**
     * Is -1 when the cached user has no city; a positive value is required both to save and to
     * leave the screen.
     */
    private long cityId;
    /**
     * Holds the remote URL built in fillForm until a crop replaces it with a local file path; only
     * the local path is ever uploaded, because imageChanged is set together with it.
     */
    private String imagePath;

    /**
     * map is null until onMapReady runs. marker is created once and then only moved, so the map
     * never shows more than one pin.
     */
    private GoogleMap map;
    private Marker marker;
    //endregion

    //region API
    private void saveUserInfo()
    {
        // With no city picked, no request is made and only the message is shown.
        if (cityId > 0)
        {
            // Each field is copied as raw edit text. Only email is turned into null when empty;
            // the other fields are sent even when blank.
            GeneralRequest instance = GeneralRequest.getInstance(this);

            instance.setMobile(firstMobile.getText().toString());
            instance.setMobile1(secondMobile.getText().toString());
            instance.setMobile2(thirdMobile.getText().toString());
            instance.setMobile3(forthMobile.getText().toString());
            instance.setPhone(firstPhone.getText().toString());
            instance.setPhone1(secondPhone.getText().toString());
            instance.setName_Family(fullName.getText().toString());
            // String concatenation turns the int into text, for example type 2 becomes "2".
            instance.setType_Manager(type+"");
            instance.setBusiness_Name(businessName.getText().toString());
            instance.setCode_Ozviat(accountNumber.getText().toString());
            instance.setEmail(email.getText().toString().length() > 0 ? email.getText().toString() : null);
            instance.setCity_ID(cityId+"");
            instance.setSite(website.getText().toString());
            instance.setAddress(address.getText().toString());

            // MapX carries the longitude and MapY the latitude. showLocationOnMap reads them back
            // the same way, so the two stay consistent.
            if (location != null) {
                instance.setMapX(location.longitude);
                instance.setMapY(location.latitude);
            }


            App.getInstance(this)
                    .setOnStartLoading(new OnStartLoading()
                    {
                        @Override
                        public void onStart()
                        {

                        }

                        @Override
                        public void onDone()
                        {

                        }
                    })
                    .setOnConnectDone(new OnConnectDone()
                    {
                        @Override
                        public void onSuccess(Response response)
                        {
                            // A successful save confirms the city, which is what lets the later
                            // onBackPressed call actually close the screen.
                            cityChosen = true;

                            // Upload happens only for a newly cropped local image. The remote URL
                            // set by fillForm never qualifies, because imageChanged is still
                            // false.
                            if (imagePath != null && imagePath.length() > 0 && imageChanged) {
                                uploadImage();
                            } else {
                                AppUtils.showMessage(response.getMessage(), Profile.this);
                                setResult(1);

                                // The 1000 ms delay leaves the message visible before leaving; by
                                // then cityChosen is true, so onBackPressed passes its guard.
                                new Handler().postDelayed(() -> goBack(), 1000);
                            }
                        }

                        // On failure nothing changes here, so cityChosen keeps its previous value
                        // and the screen stays open.
                        @Override
                        public void onFail(Response response)
                        {

                        }

                        private void goBack()
                        {
                            onBackPressed();
                        }
                    })
                    .editUserInfo(instance);
        } else
            AppUtils.showMessage("لطفا ابتدا شهر خود را مشخص نمایید", this);
    }

    /**
     * The city list is fetched again on every tap of the city row, and the picker is built only
     * once the list arrives.
     */
    private void loadCities()
    {
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading()
                {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                })
                .setOnConnectDone(new OnConnectDone()
                {
                    @Override
                    public void onSuccess(Response response) {
                        AgentPickerDialog dialog = AgentPickerDialog.create(Profile.this);

                        dialog.setTitle("انتخاب شهر");

                        // Ids go into the dialog as strings and are parsed back in the listener.
                        // For example, id 42 becomes "42" and then cityId 42.
                        for (City.Data data : ((City)response).getResult())
                            dialog.addItem(data.getTitle(), data.getId()+"");

                        dialog.setListener(new AgentPickerDialog.AgentPickListener()
                        {
                            @Override
                            public void onAgentPicked(String id, String title, AgentPickerDialog dialog)
                            {
                                cityText.setText("شهر : "+title);
                                // Picking a city does not set cityChosen. A user who started
                                // without a city therefore still cannot go back until a save
                                // succeeds.
                                cityId = Integer.parseInt(id);
                                dialog.dismiss();
                            }
                        });

                        dialog.build();
                        dialog.show();
                    }

                    @Override
                    public void onFail(Response response) {

                    }
                })
                .cityList();
    }

    /**
     * Called only from a successful save, after cityChosen is already true. On success it shows
     * the upload message, sets result 1 and closes after 2000 ms.
     */
    private void uploadImage()
    {
        Storage.getInstance(this).setOnStartLoading(new OnStartLoading()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onDone()
            {

            }
        }).setOnConnectDone(new OnConnectDone()
        {
            @Override
            public void onSuccess(Response response)
            {
                AppUtils.showMessage(response.getMessage(), Profile.this);
                setResult(1);

                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onBackPressed();
                    }
                }, 2000);
            }

            @Override
            public void onFail(Response response)
            {

            }
        }).upload(3, null, null, null, null, imagePath);
    }

    /**
     * Removes the server-side image, then clears the local image state.
     */
    private void deleteImage()
    {
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading()
                {
                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onDone()
                    {

                    }
                })
                .setOnConnectDone(new OnConnectDone()
                {
                    @Override
                    public void onSuccess(Response response)
                    {
                        // The local path and the cached user's image are both cleared, so
                        // showImageOptions stops offering delete. Glide then reloads the view from
                        // the emptied path with the camera placeholder option.
                        imagePath = "";
                        imageChanged = false;
                        AppUtils.getUser(Profile.this).setImage(null);
                        setResult(1);
                        Glide.with(Profile.this)
                                .load(imagePath)
                                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.photo_camera))
                                .into(imageView);
                    }

                    @Override
                    public void onFail(Response response)
                    {

                    }
                })
                .deleteUserImage();
    }
    //endregion

    //region IMPLEMENTATION
    private void showImageOptions()
    {
        // Builds a sheet whose actions are told apart by their string tags "delete" and "select".
        ActionSheet sheet = ActionSheet.create(this);

        sheet.setActivity(this);

        // Delete is offered only when the cached user has a non-empty image; select is always
        // offered.
        if (AppUtils.getUser(this).getImage() != null && AppUtils.getUser(this).getImage().length() > 0)
            sheet.addItem("حذف تصویر", MaterialDrawableBuilder.IconValue.DELETE_FOREVER, "delete");

        sheet.addItem("انتخاب تصویر", MaterialDrawableBuilder.IconValue.IMAGE, "select");
        sheet.setActionListener(new ActionSheet.ActionListener()
        {
            @Override
            public void onAction(String tag, String title, ActionSheet sheet)
            {
                sheet.dismiss();

                switch (tag)
                {
                    case "select":
                        // Without the storage permission, request code 1000 is used.
                        // onRequestPermissionsResult then opens the gallery with request code 1,
                        // the same path as when the permission is already granted.
                        if (AppUtils.hasPermission(Profile.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            AppUtils.openGallery(Profile.this, 1);
                        else
                            AppUtils.requestPermission(Profile.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000);
                        break;

                    case "delete":
                        deleteImage();
                        break;
                }
            }
        });

        sheet.build();
        sheet.show();
    }

    private void setupTypeListener()
    {
        // Keeps the account layout and type in step with the checked radio: manager shows
        // account_lt and sets 1, counselor hides it and sets 2. Other ids change nothing.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                switch (i)
                {
                    case R.id.type_manager:
                        findViewById(R.id.account_lt).setVisibility(View.VISIBLE);
                        type = 1;
                        break;

                    case R.id.type_counselor:
                        findViewById(R.id.account_lt).setVisibility(View.GONE);
                        type = 2;
                        break;
                }
            }
        });
    }

    /**
     * Called once from onCreate with the cached user and puts its values into every view.
     */
    private void fillForm(User.Data data)
    {
        fullName.setText(data.getFullName());
        businessName.setText(data.getBusinessName());
        accountNumber.setText(data.getAccountNumber());

        firstMobile.setText(data.getFirstMobile());
        secondMobile.setText(data.getSecondMobile());
        thirdMobile.setText(data.getThirdMobile());
        forthMobile.setText(data.getForthMobile());

        firstPhone.setText(data.getFirstPhone());
        secondPhone.setText(data.getSecondPhone());

        email.setText(data.getEmail());

        website.setText(data.getSite());
        address.setText(data.getAddress());

        if (data.getCityName() != null && data.getCityName().length() > 0)
            cityText.setText("شهر : "+data.getCityName());

        // Any type other than 1 or 2 leaves both radios unchecked and account_lt as the layout
        // defines it.
        switch (data.getType())
        {
            case 1:
                findViewById(R.id.account_lt).setVisibility(View.VISIBLE);
                managerRadio.setChecked(true);
                break;

            case 2:
                findViewById(R.id.account_lt).setVisibility(View.GONE);
                counselorRadio.setChecked(true);
                break;
        }

        // A null city id maps to -1, and cityChosen is true only for a positive id. For example,
        // getCityId() returning 5 gives cityId 5 and cityChosen true.
        cityId = data.getCityId() != null ? data.getCityId() : -1;
        cityChosen = cityId > 0;

        type = data.getType();
        // The stored image name is appended to the base URL. It is only displayed, since
        // imageChanged stays false.
        imagePath = Constants.IMAGE_BASE_URL+data.getImage();

        Glide.with(this)
                .load(imagePath)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.photo_camera))
                .into(imageView);

        // At this point in onCreate the map has not been delivered yet, so this call does nothing.
        // onMapReady repeats it once the map exists.
        showLocationOnMap(data);
    }

    private void showLocationOnMap(User.Data data)
    {
        // A MapX of 0 is treated as no stored location, so nothing is drawn and location stays as
        // it was.
        if (map != null && data.getMapX() != 0)
        {
            // LatLng takes latitude first, so MapY is passed before MapX.
            location = new LatLng(data.getMapY(), data.getMapX());

            CameraPosition.Builder builder = new CameraPosition.Builder();

            builder.target(location);
            builder.zoom(16f);

            CameraPosition position = builder.build();

            // The first position creates the marker and later ones move it.
            if (marker == null) {
                MarkerOptions options = new MarkerOptions();
                options.position(location);

                marker = map.addMarker(options);
            } else
                marker.setPosition(location);

            map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }

    /**
     * Checks the fine permission first, then the coarse one, requesting whichever is missing. Each
     * grant calls this method again, so a user lacking both is asked twice (1002, then 1003)
     * before the picker opens.
     */
    private void openLocationPicker()
    {
        if (AppUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
        {
            if (AppUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION))
            {
                Intent i = new Intent(this, MapsActivity.class);
                // The current location is passed as Gson JSON in edit mode, so the picker can
                // start from it.
                if (location != null)
                {
                    i.putExtra("edit-mode", true);
                    i.putExtra("item-data", new Gson().toJson(location));
                }
                // The picked location comes back through onActivityResult under 1001.
                startActivityForResult(i, 1001);
            }
            else
                AppUtils.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, 1003);
        }
        else
            AppUtils.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, 1002);
    }

    private void showChangePassword()
    {
        // init is called before show, on a freshly created dialog each time.
        PasswordDialog dialog = PasswordDialog.create(this);
        dialog.init();

        dialog.show();
    }
    //endregion

    //region MAIN METHODS
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, otherwise every lookup returns
        // null.
        setContentView(R.layout.activity_profile_g3);

        ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        fullName = findViewById(R.id.full_name);
        businessName = findViewById(R.id.business_name);
        accountNumber = findViewById(R.id.account_number);

        firstMobile = findViewById(R.id.first_mobile);
        secondMobile = findViewById(R.id.second_mobile);
        thirdMobile = findViewById(R.id.third_mobile);
        forthMobile = findViewById(R.id.forth_mobile);

        firstPhone = findViewById(R.id.first_phone);
        secondPhone = findViewById(R.id.second_phone);

        email = findViewById(R.id.email);

        website = findViewById(R.id.website);
        address = findViewById(R.id.address);

        typeGroup = findViewById(R.id.rgType);
        managerRadio = findViewById(R.id.type_manager);
        counselorRadio = findViewById(R.id.type_counselor);

        cityText = findViewById(R.id.city_text);

        imageView = findViewById(R.id.image);

        findViewById(R.id.type).setOnClickListener(this);
        findViewById(R.id.city).setOnClickListener(this);
        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.image).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.location_btn).setOnClickListener(this);
        findViewById(R.id.change_password).setOnClickListener(this);

        // The listener is attached before fillForm, so fillForm's setChecked call fires it, which
        // sets account_lt visibility and type as well.
        setupTypeListener();
        fillForm(AppUtils.getUser(this));
    }

    @Override
    public void onClick(View view)
    {
        // Ids without a case are ignored.
        switch (view.getId())
        {
            case R.id.city:
                loadCities();
                break;

            case R.id.image:
                showImageOptions();
                break;

            case R.id.edit:
                saveUserInfo();
                break;

            case R.id.back:
                onBackPressed();
                break;

            case R.id.location_btn:
                openLocationPicker();
                break;

            case R.id.change_password:
                showChangePassword();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: picked image, 203: cropped image, 1001: location from MapsActivity
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null)
            CropImage.activity(data.getData())
                    .setAspectRatio(1, 1)
                    .setActivityTitle("")
                    .setCropMenuCropButtonTitle("تایید")
                    .setScaleType(CropImageView.ScaleType.CENTER_INSIDE)
                    .setInitialCropWindowPaddingRatio(0f)
                    .start(this);
        else if (requestCode == 203)
        {
            // The crop result is read before the result code is checked; only RESULT_OK replaces
            // the image. A cancelled crop keeps the previous image and imageChanged.
            CropImageView.CropResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK)
            {
                // The crop's content URI is turned into a file path, and that path is what
                // uploadImage later sends.
                imagePath = AppUtils.getPathFromUri(result.getUriContent(), this);

                Glide.with(this)
                        .load(imagePath)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imageView);

                // Setting this flag is what makes the next successful save call uploadImage.
                imageChanged = true;
            }
        }
        else if (requestCode == 1001 && resultCode == 1 && data != null)
        {
            // The picker signals success with result code 1 rather than RESULT_OK. The LatLng
            // comes back as JSON under the same "item-data" key used when launching it.
            location = new Gson().fromJson(data.getStringExtra("item-data"), LatLng.class);

            if (location != null)
            {
                CameraPosition.Builder builder = new CameraPosition.Builder();

                builder.target(location);
                // Zooms to 18 here, closer than the 16 used for the stored location in
                // showLocationOnMap.
                builder.zoom(18f);

                CameraPosition position = builder.build();

                if (marker == null)
                {
                    MarkerOptions options = new MarkerOptions();
                    options.position(location);

                    marker = map.addMarker(options);
                }
                else
                    marker.setPosition(location);

                map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for one permission, so only the first grant result is checked; an
        // empty array counts as denied.
        switch (requestCode)
        {
            case 1000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    AppUtils.openGallery(this, 1);
                else
                    AppUtils.showMessage("برنامه برای انتخاب تصویر نیاز به این اجازه از طرف شما دارد", this);
                break;

            // Granting fine location re-enters openLocationPicker, which then goes on to check the
            // coarse permission.
            case 1002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openLocationPicker();
                else
                    AppUtils.showMessage("برنامه برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد", this);
                break;

            // Granting coarse location re-enters openLocationPicker, which can now launch
            // MapsActivity.
            case 1003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openLocationPicker();
                else
                    AppUtils.showMessage("برنامه برای برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد", this);
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // The back button and both success callbacks come through here, so none of them can close
        // the screen until the city is confirmed and positive; otherwise the save-time message is
        // shown.
        if (cityChosen && cityId > 0)
            super.onBackPressed();
        else
            AppUtils.showMessage("لطفا ابتدا شهر خود را مشخص نمایید", this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // The map is kept for later marker updates from onActivityResult.
        map = googleMap;

        // Reads the cached user again rather than the form, because fillForm ran before the map
        // existed and drew nothing.
        showLocationOnMap(AppUtils.getUser(this));
    }
    //endregion
}
