/*
 * Runs a dialog-style screen where the logged-in agent edits their full name, mobile number and
 * profile image. onCreate fills the inputs and image from the stored login info and plays the
 * modal-in animation. Back presses play the modal-out animation, and the activity only finishes
 * once that animation ends. Tapping the image opens an action sheet: delete clears the image on
 * the server and in the cached login info, while select goes through the storage permission, the
 * gallery, a square crop and an immediate upload that stores the returned name in imageName. Save
 * checks the mobile number and then sends the name, the mobile number and the current imageName,
 * so a new image is only included if its upload has already succeeded.
 */
package com.calmemex.android.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Connection.Storage;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.PhotoName;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.Agent;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.ActionSheet;
import com.calmemex.android.Views.SweetAlert.AnimationLoader;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class AgentProfile extends BaseActivity {
    private AppCompatImageView profileImage;
    private IranSansFarsiNumEdit fullNameInput, mobileInput;
    private boolean imageChanged;
    /**
     * imageUrl is first the remote address built from the base URL and the stored name; after a
     * crop it becomes a local file path, and after a delete it becomes empty. imageName is the
     * server-side name that saveProfile sends.
     */
    private String imageUrl, imageName;
    private View mainFrame;
    private AnimationSet showAnimation, hideAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profile_agent);

        fullNameInput = findViewById(R.id.full_name);
        mobileInput = findViewById(R.id.mobile);
        profileImage = findViewById(R.id.image);
        profileImage.setOnClickListener(v -> onImageClick(v));

        imageName = AppUtils.getLoginInfo(this).getAgent().getImage();

        fullNameInput.setText(AppUtils.getLoginInfo(this).getAgent().getFullName());
        mobileInput.setText(AppUtils.getLoginInfo(this).getAgent().getMobile());
        // If the stored image name is null, Java concatenation appends the text "null" to the base
        // URL; the placeholder drawable is shown while the load runs.
        imageUrl = Constants.IMAGE_BASE_URL + imageName;

        Glide.with(this).load(imageUrl).apply(RequestOptions.circleCropTransform()
                .placeholder(com.calmemex.android.R.drawable.photo_camera))
                .into(profileImage);

        // A transparent window background combined with fullscreen flags makes the activity look
        // like a dialog laid over the previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mainFrame = findViewById(R.id.main_frame);
        // The casts require modal_in and modal_out to load as animation sets; any other type would
        // throw ClassCastException here.
        showAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_in);
        hideAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_out);

        // When the closing animation ends, the frame is hidden and super.onBackPressed is posted
        // to run after this callback returns. Calling the overridden onBackPressed instead would
        // start the hide animation again and never finish the activity.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mainFrame.setVisibility(View.GONE);
                mainFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        AgentProfile.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mainFrame.startAnimation(showAnimation);
        findViewById(R.id.insert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProfile();
            }
        });
    }

    /*
      ------------------------------------------
      ---------------- On Create ---------------
      ------------------------------------------
      ------------------------------------------
      ---------------- Request Code ------------
      ------------------------------------------
     */


    private static final int SELECT_IMAGE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 is the request code that handleImageOption passes to requestPermission, so the two
        // values must stay equal.
        if (requestCode == 1000) {
            // An empty grantResults array, which is what a cancelled permission dialog returns, is
            // treated as a denial and shows the explanation message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.openGallery(this, SELECT_IMAGE);
            } else {
                AppUtils.showMessage("برنامه برای انتخاب تصویر نیاز به این اجازه از طرف شما دارد", this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {

                // If the gallery returns no URI, nothing happens and the current image stays as it
                // is.
                if (data != null && data.getData() != null) {
                    CropImage.ActivityBuilder cropper = CropImage.activity(data.getData());
                    // A 1:1 ratio matches the circular crop used for display, and a padding ratio
                    // of 0 makes the initial crop window cover the whole image.
                    cropper.setAspectRatio(1, 1);
                    cropper.setActivityTitle("");
                    cropper.setCropMenuCropButtonTitle("تایید");
                    cropper.setScaleType(CropImageView.ScaleType.CENTER_INSIDE);
                    cropper.setInitialCropWindowPaddingRatio(0);
                    cropper.start(AgentProfile.this);
                }

            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked; it is only used when the crop
            // succeeded.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // imageUrl now holds a local file path, and uploadImage reads the file from this
                // path.
                imageUrl = AppUtils.getPathFromUri(result.getUriContent(), this);
                Glide.with(this).load(imageUrl).apply(RequestOptions.circleCropTransform()).into(profileImage);
                // The upload starts as soon as the crop finishes, without waiting for the user to
                // press save.
                uploadImage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // This only starts the closing animation; the hideAnimation listener finishes the
        // activity.
        mainFrame.startAnimation(hideAnimation);
    }

    private void showImageOptions() {
        ActionSheet actionSheet = ActionSheet.create(this);
        actionSheet.setActivity(this);
        // The delete option is offered only when a non-empty image name exists, so it disappears
        // after a successful delete sets imageName to null.
        if (imageName != null && imageName.length() > 0)
            actionSheet.addItem("حذف تصویر", MaterialDrawableBuilder.IconValue.DELETE_FOREVER, "delete");
        actionSheet.addItem("انتخاب تصویر", MaterialDrawableBuilder.IconValue.IMAGE, "select");
        // The action keys "delete" and "select" must match the cases in handleImageOption.
        actionSheet.setActionListener((action, text, sheet) -> {
            handleImageOption(action, text, sheet);
        });
        actionSheet.build();
        actionSheet.show();
    }

    private void uploadImage() {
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
                AppUtils.showMessage(response.getMessage(), AgentProfile.this);
                // imageName is replaced only on success. After a failed upload the previous name
                // remains, and a later save sends that previous name.
                imageName = ((PhotoName) response).getResult();

            }

            @Override
            public void onFail(Response response) {

            }
        })
                .upload(33, null, null, null, null, imageUrl);

    }

    private void deleteImage() {
        // The delete request carries only the agent id and user id taken from the login info.
        Agent agent = Agent.getInstance().setId(AppUtils.getLoginInfo(this).getAgent().getId())
                .setUserId(AppUtils.getLoginInfo(this).getAgent().getUserId());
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
                // Local fields and the cached login info are cleared so the screen and later
                // visits show no image. An empty imageUrl makes Glide show the placeholder, and
                // setResult(1) tells the caller that the profile changed.
                imageName = null;
                imageUrl = "";
                imageChanged = false;
                AppUtils.getLoginInfo(AgentProfile.this).getAgent().setImage(null);
                setResult(1);
                Glide.with(AgentProfile.this).load(imageUrl).apply(RequestOptions.circleCropTransform()
                        .placeholder(com.calmemex.android.R.drawable.photo_camera))
                        .into(profileImage);
            }

            @Override
            public void onFail(Response response) {

            }
        }).deleteAgentImage(agent);
    }

    private void saveProfile() {
        // The number must be exactly 11 digits starting with 09: "09123456789" passes, while
        // "9123456789" (10 digits) fails. The full name is not checked and may be empty.
        Pattern pattern = Pattern.compile("^09\\d{9}$");
        Matcher mobile = pattern.matcher(mobileInput.getText().toString());
        if (!mobile.matches()) {
            AppUtils.showMessage("شماره همراه  معتبر نمی باشد!", this);
            return;
        }


        // imageName is null after a delete, the uploaded name after a successful upload, or the
        // original name otherwise.
        Agent agent = Agent.getInstance().setFullName(fullNameInput.getText().toString())
                .setMobile(mobileInput.getText().toString())
                .setImage(imageName);
        agent.setId(AppUtils.getLoginInfo(this).getAgent().getId());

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
                AppUtils.showMessage(response.getMessage(), AgentProfile.this);
                setResult(1);
                // The one-second delay leaves the success message on screen. navigateBack calls
                // the overridden onBackPressed, so the closing animation plays before the activity
                // finishes.
                new Handler().postDelayed(()->navigateBack(), 1000);

            }

            @Override
            public void onFail(Response response) {

            }

            private void navigateBack(){
                AgentProfile.this.onBackPressed();
            }
        }).editSelfAgent(agent);


    }

    /*
     ------------------------------------------
     ---------------- Callbacks ---------------
     ------------------------------------------
    */

    private void onImageClick(View v) {
        showImageOptions();
    }


    /*
     ------------------------------------------
     ---------------- MAIN -----------
     ------------------------------------------
    */

    private void handleImageOption(String action, String message, ActionSheet sheet) {
        // The sheet is dismissed before either action runs.
        sheet.dismiss();
        switch (action) {
            case "delete":
                deleteImage();
                break;
            case "select":
                // With the permission already granted the gallery opens directly. Otherwise the
                // request uses code 1000, and onRequestPermissionsResult opens the gallery once
                // the permission is granted.
                if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    AppUtils.openGallery(this, SELECT_IMAGE);
                else
                    AppUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000);
                break;
        }
    }
}
