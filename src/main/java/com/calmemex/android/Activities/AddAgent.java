/*
 * Form screen that creates or edits an agent account, shown as an animated modal over a
 * transparent full-screen window. onCreate binds the views, wires the three role buttons that set
 * userType and the permission switches, and, when the intent carries "edit-mode", fills the form
 * from the Agent JSON in "item-data". Picking a photo runs through the permission check, gallery,
 * cropper and upload, and leaves the server's file name in uploadedImageName for saveAgent to
 * send. A successful save or image delete reports result code 1 to the caller, and each back press
 * plays the exit animation before the activity finishes.
 */
package com.calmemex.android.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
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
import com.calmemex.android.Views.ActionSheet;
import com.calmemex.android.Views.IranSansEdit;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.IranSansText;
import com.calmemex.android.Views.SweetAlert.AnimationLoader;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class AddAgent extends BaseActivity {

    private AppCompatImageView imageView;
    private View mainFrame;
    private AnimationSet exitAnimation;
    private AnimationSet enterAnimation;
    /**
     * Set only in edit mode, from the intent's JSON; stays null while a new agent is being
     * created.
     */
    private Agent agent;
    /**
     * Index of the edited row in the caller's list, read from the intent and handed back unchanged
     * in the save result.
     */
    private int position;
    private IranSansFarsiNumEdit fullNameEdit, mobileEdit, phoneEdit;
    private IranSansEdit usernameEdit, passwordEdit;
    private SwitchCompat activeSwitch, fileEditSwitch, fileAddSwitch, fileDeleteSwitch, fileAddressSwitch, phonebookSwitch;
    /**
     * Either the local path of the cropped photo or, in edit mode, the display URL built from
     * Constants.IMAGE_URL and the stored name; Glide shows it and uploadImage sends it.
     */
    private String imagePath;
    /**
     * Server file name from the last successful upload; null until then, and in edit mode
     * saveAgent falls back to the agent's current image name when it is still null.
     */
    private String uploadedImageName;
    private boolean imageChanged;
    private boolean editMode = false;
    private IranSansText adminButton, secretaryButton, agentButton;
    /**
     * Role sent with the request: 0 for the agent button (the default), 1 for secretary, 2 for
     * admin, the same values onCreate checks when loading an agent.
     */
    private int userType = 0;

    /**
     * Asks the server to remove the current agent's photo. On success the path, the uploaded name
     * and the agent's own image are all cleared, and result code 1 is set without an intent, so
     * the caller sees a change even if the user then backs out without saving. Glide is then
     * pointed at the empty path with the camera placeholder set.
     */
    private void deleteAgentImage2() {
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
                AddAgent.this.imagePath = "";
                imageChanged = false;
                // Cleared together with uploadedImageName so that saveAgent's edit-mode fallback
                // to agent.getImage() also yields null and the deleted photo is not sent again; it
                // also hides the delete item the next time showImageMenu runs.
                agent.setImage(null);
                uploadedImageName = null;
                AddAgent.this.setResult(1);
                Glide.with(AddAgent.this).load(imagePath).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.photo_camera)).into(imageView);
            }

            @Override
            public void onFail(Response errorResponse) {

            }
        }).deleteAgentImage(agent);
    }

    /**
     * Validates the form, builds an Agent request from every field and switch, and sends it as an
     * edit or an add. The mobile must be exactly 09 followed by nine digits: 09123456789 passes,
     * while 9123456789 or 0912345678 fails. The username must contain no space, so "sales 2" is
     * rejected. Either failed check falls through to showMessage with its own text; a valid form
     * returns before that line.
     */
    private void saveAgent() {
        Pattern mobilePattern = Pattern.compile("^09\\d{9}$");
        Matcher mobileMatcher = mobilePattern.matcher(mobileEdit.getText().toString());
        String errorMessage = "";
        if (!mobileMatcher.matches())
            errorMessage = "شماره همراه  معتبر نمی باشد!";
        else if (!usernameEdit.getText().toString().contains(" ")) {
            // Without a new upload, an edit reuses the agent's existing image name so that
            // changing other fields keeps the current photo.
            if (uploadedImageName == null && editMode) {
                uploadedImageName = agent.getImage();
            }
            Agent agentRequest = Agent.getInstance()
                    .setFullName(fullNameEdit.getText().toString())
                    .setMobile(mobileEdit.getText().toString())
                    .setPhone(phoneEdit.getText().toString())
                    .setUsername(usernameEdit.getText().toString())
                    .setPassword(passwordEdit.getText().toString())
                    .setFileAdd(fileAddSwitch.isChecked())
                    .setFileAddress(fileAddressSwitch.isChecked())
                    .setFileDelete(fileDeleteSwitch.isChecked())
                    .setFileEdit(fileEditSwitch.isChecked())
                    .setPhonebook(phonebookSwitch.isChecked())
                    .setImage(uploadedImageName)
                    .setUserType(userType);
            // An edit carries the existing id; the active switch, inverted into the delete state,
            // is sent only for a new agent.
            if (editMode) {
                agentRequest.setId(agent.getId());
            } else {
                agentRequest.setDeleteState(!activeSwitch.isChecked());
            }
            App app = App.getInstance(this)
                    .setOnStartLoading(new OnStartLoading() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onDone() {

                        }
                    })
                    .setOnConnectDone(new OnConnectDone() {
                        // On success the caller gets result code 1 with the row position, the
                        // shared AppConfig.shouldRefresh flag is set, and the modal closes through
                        // the exit animation.
                        @Override
                        public void onSuccess(Response response) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            AddAgent.this.setResult(1, intent);
                            AppConfig.shouldRefresh = true;
                            onBackPressed();
                        }

                        @Override
                        public void onFail(Response errorResponse) {

                        }
                    });
            if (editMode)
                app.editAgent(agentRequest);
            else
                app.addAgent(agentRequest);
            // Returning here means the error message below is shown only when a check has failed.
            return;
        } else
            errorMessage = "نام کاربری باید فاقد فاصله باشد.";
        AppUtils.showMessage(errorMessage, this);

    }

    private void onImageClick(View v) {
        showImageMenu();
    }

    /**
     * The sheet is dismissed first. "select" opens the gallery under request code 1 if storage
     * write permission is held, or else asks for it under code 1000, whose answer arrives in
     * onRequestPermissionsResult. "delete" removes the server image. Any other action name does
     * nothing.
     */
    private void onImageMenuAction(String actionName, String value, ActionSheet actionSheet) {
        actionSheet.dismiss();
        switch (actionName) {
            case "select":
                if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AppUtils.openGallery(this, 1);
                } else {
                    AppUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000);
                }
                break;
            case "delete":
                deleteAgentImage2();
                break;
        }
    }

    /**
     * The delete item is added only in edit mode when the agent has a non-empty stored image name,
     * so a new agent sees just the select item; taps go to onImageMenuAction.
     */
    private void showImageMenu() {
        ActionSheet actionSheet = ActionSheet.create(this);
        actionSheet.setActivity(this);
        if (editMode && agent.getImage() != null && agent.getImage().length() > 0)
            actionSheet.addItem(
                    "حذف تصویر",
                    MaterialDrawableBuilder.IconValue.DELETE_FOREVER,
                    "delete"
            );
        actionSheet.addItem(
                "انتخاب تصویر",
                MaterialDrawableBuilder.IconValue.IMAGE,
                "select"
        );
        actionSheet.setActionListener((actionName, value, actionSheet1) -> onImageMenuAction(actionName, value, actionSheet1));
        actionSheet.build();
        actionSheet.show();
    }

    /**
     * Runs right after a crop. On success it shows the server's message and stores the returned
     * name, read by casting the response to PhotoName. Until that succeeds uploadedImageName keeps
     * its earlier value, so a save made in the meantime sends the old value.
     */
    private void uploadImage() {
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
                        AppUtils.showMessage(response.getMessage(), AddAgent.this);
                        uploadedImageName = ((PhotoName) response).getResult();
                    }

                    @Override
                    public void onFail(Response errorResponse) {

                    }
                }).upload(33, null, null, null, null, imagePath);
    }

    /**
     * Request code 1 is the gallery pick: a picked URI opens the cropper locked to a 1:1 square,
     * and the cropper reports back under 203. A cancelled pick or an intent without data ends the
     * flow with no message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    CropImage.ActivityBuilder cropBuilder = CropImage.activity(data.getData());
                    cropBuilder.setAspectRatio(1, 1);
                    cropBuilder.setActivityTitle("");
                    cropBuilder.setCropMenuCropButtonTitle("تایید");
                    cropBuilder.setScaleType(CropImageView.ScaleType.CENTER_INSIDE);
                    cropBuilder.setInitialCropWindowPaddingRatio(0);
                    cropBuilder.start(this);
                }
                break;
            // result of the crop screen
            case 203:
                // The crop result is read before the result code is checked. On RESULT_OK its
                // content URI is turned into a file path, which is shown as a circle and uploaded
                // at once.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    imagePath = AppUtils.getPathFromUri(result.getUriContent(), this);
                    Glide.with(this).load(imagePath).apply(RequestOptions.circleCropTransform()).into(imageView);
                    uploadImage();
                }
                break;
        }
    }

    /**
     * Starts the exit animation instead of finishing; its listener hides the frame and then runs
     * the real back handling, so the activity ends only after the animation.
     */
    @Override
    public void onBackPressed() {
        mainFrame.startAnimation(exitAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView installs the content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_agent);
        fullNameEdit = findViewById(R.id.full_name);
        mobileEdit = findViewById(R.id.mobile);
        phoneEdit = findViewById(R.id.phone);
        usernameEdit = findViewById(R.id.username);
        passwordEdit = findViewById(R.id.password);
        LinearLayout permissionsLayout = (LinearLayout) findViewById(R.id.permissions);
        LinearLayout fileAddressSection = (LinearLayout) findViewById(R.id.file_address_section);
        View lineBottomFileAddressSection = (View) findViewById(R.id.Line_Bottom_file_address_section);
        activeSwitch = findViewById(R.id.active_switch);
        fileAddSwitch = findViewById(R.id.add_file_switch);
        fileAddressSwitch = findViewById(R.id.file_address_switch);
        fileDeleteSwitch = findViewById(R.id.delete_file_switch);
        fileEditSwitch = findViewById(R.id.edit_file_switch);
        phonebookSwitch = findViewById(R.id.phonebook_switch);
        imageView = findViewById(R.id.image);
        imageView.setOnClickListener(v -> onImageClick(v));
        adminButton = findViewById(R.id.adminBtn);
        secretaryButton = findViewById(R.id.secretaryBtn);
        agentButton = findViewById(R.id.agentBtn);
        // Admin hides the permission switches and turns all five on, so an admin is saved with
        // every file and phonebook right.
        adminButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.setButtonSelected(adminButton, true, AddAgent.this);
                AppUtils.setButtonSelected(secretaryButton, false, AddAgent.this);
                AppUtils.setButtonSelected(agentButton, false, AddAgent.this);
                permissionsLayout.setVisibility(View.GONE);
                fileAddSwitch.setChecked(true);
                fileAddressSwitch.setChecked(true);
                fileDeleteSwitch.setChecked(true);
                fileEditSwitch.setChecked(true);
                phonebookSwitch.setChecked(true);
                userType = 2;
            }
        });
        // Secretary shows the permissions but hides the file-address row and its divider. All five
        // switches are still checked, so the hidden file-address right is saved as on.
        secretaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.setButtonSelected(adminButton, false, AddAgent.this);
                AppUtils.setButtonSelected(secretaryButton, true, AddAgent.this);
                AppUtils.setButtonSelected(agentButton, false, AddAgent.this);
                permissionsLayout.setVisibility(View.VISIBLE);
                fileAddressSection.setVisibility(View.GONE);
                lineBottomFileAddressSection.setVisibility(View.GONE);
                fileAddSwitch.setChecked(true);
                fileAddressSwitch.setChecked(true);
                fileDeleteSwitch.setChecked(true);
                fileEditSwitch.setChecked(true);
                phonebookSwitch.setChecked(true);
                userType = 1;
            }
        });
        // Agent shows every permission row again and leaves the switches as they are, so toggles
        // set while another role was selected carry over.
        agentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.setButtonSelected(adminButton, false, AddAgent.this);
                AppUtils.setButtonSelected(secretaryButton, false, AddAgent.this);
                AppUtils.setButtonSelected(agentButton, true, AddAgent.this);
                permissionsLayout.setVisibility(View.VISIBLE);
                fileAddressSection.setVisibility(View.VISIBLE);
                lineBottomFileAddressSection.setVisibility(View.VISIBLE);
                userType = 0;
            }
        });
        // Without the flag the screen adds a new agent and preselects the agent button, which
        // matches userType's default of 0.
        editMode = getIntent().getBooleanExtra("edit-mode", false);
        if (editMode) {
            agent = new Gson().fromJson(getIntent().getStringExtra("item-data"), Agent.class);
            position = getIntent().getIntExtra("position", 0);
            if (agent != null) {
                fullNameEdit.setText(agent.getFullName());
                mobileEdit.setText(agent.getMobile());
                phoneEdit.setText(agent.getPhone());
                usernameEdit.setText(agent.getUsername());
                passwordEdit.setText(agent.getPassword());
                activeSwitch.setChecked(agent.getDeleteState());
                fileAddSwitch.setChecked(agent.getFileAdd());
                fileAddressSwitch.setChecked(agent.getFileAddress());
                fileDeleteSwitch.setChecked(agent.getFileDelete());
                fileEditSwitch.setChecked(agent.getFileEdit());
                phonebookSwitch.setChecked(agent.getPhonebook());
                // This URL is only for display; uploadImage runs only after a new crop, so an
                // unchanged photo is never re-uploaded.
                imagePath = Constants.IMAGE_URL + agent.getImage();
                userType = agent.getUserType();
                // Highlights the button for a stored role of 2, 1 or 0; any other value leaves all
                // three unselected.
                if (agent.getUserType() == 2)
                    AppUtils.setButtonSelected(adminButton, true, AddAgent.this);
                if (agent.getUserType() == 1)
                    AppUtils.setButtonSelected(secretaryButton, true, AddAgent.this);
                if (agent.getUserType() == 0)
                    AppUtils.setButtonSelected(agentButton, true, AddAgent.this);
                Glide.with(this).load(imagePath).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.photo_camera)).into(imageView);
            }
            // The active row is hidden when editing, and saveAgent likewise sends the active
            // switch only for a new agent.
            findViewById(R.id.active_lt).setVisibility(View.GONE);
        } else {
            AppUtils.setButtonSelected(agentButton, true, AddAgent.this);
        }
        // A transparent window background with full-screen flags means only the main frame's own
        // drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        mainFrame = findViewById(R.id.main_frame);
        // The enter animation is started further down, after the exit listener has been attached.
        enterAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_in);

        exitAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_out);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the frame so it does not reappear in its pre-animation state, then posts
                // the real back press to run after this callback returns rather than inside it.
                mainFrame.setVisibility(View.GONE);
                mainFrame.post(new Runnable() {
                    @Override
                    public void run() {
                        AddAgent.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mainFrame.startAnimation(enterAnimation);
        findViewById(R.id.insert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAgent();
            }
        });
    }

    /**
     * Handles the storage request made under code 1000. A grant opens the gallery the user was
     * trying to reach. A denial, or empty result arrays when the request is cancelled, shows an
     * explanation message instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.openGallery(this, 1);
                } else {
                    AppUtils.showMessage("برنامه برای انتخاب تصویر نیاز به این اجازه از طرف شما دارد", this);
                }
        }
    }
}
