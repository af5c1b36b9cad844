/*
 * Builds an editable 4:5 poster for one property record, fills it from that record and from the
 * signed-in user or agent, and saves a snapshot of it as a JPEG. onCreate loads the record by id
 * and property type, fills the text fields, and wires check boxes that show or hide poster
 * sections, color circles that switch the palette, and taps on the logo and background that open
 * action sheets. A gallery pick returns to onActivityResult, which starts a square crop; the crop
 * result comes back to the same method, and galleryRequestType, set during the first step, decides
 * whether the logo or the background receives the image. The save button draws imageContent into a
 * bitmap, writes it under the shared Pictures folder, has the media scanner index it and opens it
 * in a viewer.
 */
package com.calmemex.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smarteist.autoimageslider.SliderView;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.calmemex.android.Database.FileDatabase;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.Items.SliderItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.ActionSheet;
import com.calmemex.android.Views.Circle;
import com.calmemex.android.Views.IranSansAutoFitEditText;
import com.calmemex.android.Views.IranSansAutoFitEditTextBold;
import com.calmemex.android.Views.IranSansCheckBox;
import com.calmemex.android.adapters.SliderAdapter;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

/**
 * Holds the poster views as fields so the listeners created in onCreate and the later
 * image-picking callbacks can reach them after setup.
 */
public class InstagramImage3 extends BaseActivity {
    /**
     * Record id read from the "id" intent extra, 0 when the extra is missing; used together with
     * propertyType to load file.
     */
    long id;
    /**
     * Toggles for poster sections; every listener attached to them in onCreate changes only the
     * visibility of poster views.
     */
    IranSansCheckBox checkBoxRow3,
            checkBoxRow4,
            checkBoxRow5,
            checkBoxPrice,
            checkBoxCode,
            checkBoxFileBg;
    /**
     * Containers that the check boxes and color circles show, hide or recolor; imageContent is
     * also the view captured when saving.
     */
    CardView centerCard;
    LinearLayout overlay, leftColumn, imageContent, colorLayout;
    /**
     * profileLogo takes a circle-cropped image and bgPhoto a center-cropped one; tapping either
     * opens its own action sheet.
     */
    AppCompatImageView profileLogo, bgPhoto;
    IranSansAutoFitEditText businessName, agentName, mobile, phone;
    /**
     * Bold auto-fit fields in the colored rows, prices and code label; onCreate fills their text
     * from the loaded record.
     */
    IranSansAutoFitEditTextBold codeFile,
            purple1, orange1, teal1, yellow1,
            purple2, orange2, teal2, yellow2,
            price1, price2;
    /**
     * Property type from the "property-type" extra (0 if absent); it selects the database lookup,
     * feeds several record getters and forms part of each slider image URL.
     */
    int propertyType;
    /**
     * The loaded record; onCreate and saveImageToGallery read it, and the saved file name comes
     * from its auto file code.
     */
    private FileItem file;
    /**
     * The color circle picked last; kept so picking another one can uncheck it first, leaving a
     * single choice.
     */
    private Circle selectedCircle;
    /**
     * Local path of the most recently cropped image, whether it went to the logo or the
     * background.
     */
    private String selectedImagePath;
    SliderView bgSlider;
    /**
     * Adapter feeding the record's photos to bgSlider; its items are set once in onCreate.
     */
    private SliderAdapter sliderAdapter;
    // type == 1 => Profile Photo
    // type == 2 => Background Photo
    int galleryRequestType;

    /**
     * Captures imageContent as it is drawn on screen and writes it as a quality-100 JPEG named
     * after the record's auto file code plus "_3" in a subfolder of the shared Pictures directory,
     * so saving the same record again overwrites the earlier file. Any Throwable along the way,
     * from folder creation, writing, provider lookup or launching a viewer, is caught, printed and
     * reported with a short toast instead of ending the activity.
     */
    private void saveImageToGallery() {
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        try {
            // Creates the target folder on first use; mkdirs also creates any missing parent
            // folders.
            File picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/ExampleEstate/");
            if (!picDir.exists()) {
                picDir.mkdirs();
            }
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/ExampleEstate/" + this.file.getFile().getAutoFileCode() + "_3.jpg";
            // Bitmap.createBitmap copies the drawing cache before the cache is switched off, so
            // the pixels stay usable after the next line turns it off.
            imageContent.setDrawingCacheEnabled(true);
            Bitmap drawn = Bitmap.createBitmap(imageContent.getDrawingCache());
            imageContent.setDrawingCacheEnabled(false);
            File imageFile = new File(path);

            // The inner try/finally closes the stream even when compress or flush throws; the
            // outer catch then shows the failure toast.
            FileOutputStream fOut = new FileOutputStream(imageFile);
            try {
                drawn.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }

            // Asks the media scanner to index the new file so gallery apps list it; the completion
            // callback does nothing.
            MediaScannerConnection.scanFile(InstagramImage3.this, new String[]{imageFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            // Reached only after the file was written and its stream closed.
            openImage(imageFile);
        } catch (Throwable e) {
            e.printStackTrace();
            // Shown for every failure caught above, so the user learns the image was not saved or
            // could not be opened.
            Toast.makeText(InstagramImage3.this, "ذخیره تصویر انجام نشد", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens the saved JPEG in an external viewer. FileProvider turns the File into a content URI
     * under the authority package name plus ".provider", which must match a provider the app
     * declares with a path covering this folder, or getUriForFile throws; the read-permission flag
     * lets the receiving app open that URI. Failures here surface through saveImageToGallery's
     * catch.
     */
    private void openImage(File path) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", path), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Menu shown when the background is tapped. "new_photo" opens the gallery with request code 1,
     * which onActivityResult maps to the background target; the delete entry appears only while
     * bgPhoto holds a drawable, so an empty background offers just the pick option.
     */
    private void showBackgroundOptions() {
        ActionSheet actionSheet = ActionSheet.create(this);
        actionSheet.setActivity(this);
        actionSheet.addItem("انتخاب تصویر پس زمینه", MaterialDrawableBuilder.IconValue.IMAGE, "new_photo");
        if (bgPhoto.getDrawable() != null) {
            actionSheet.addItem("حذف تصویر پس زمینه", MaterialDrawableBuilder.IconValue.DELETE, "delete");
        }
        actionSheet.setActionListener(new ActionSheet.ActionListener() {
            @Override
            public void onAction(String tag, String title, ActionSheet actionSheet) {
                actionSheet.dismiss();
                switch (tag) {
                    case "delete":
                        // Replaces the displayed background through Glide; only bgPhoto changes,
                        // the slider is left as it was.
                        Glide.with(InstagramImage3.this).load("").into(bgPhoto);
                        break;
                    case "new_photo":
                        // Request code 1 marks a background pick; see case 1 in onActivityResult.
                        AppUtils.openGallery(InstagramImage3.this, 1);
                        break;
                }
            }
        });
        actionSheet.build();
        actionSheet.show();
    }

    /**
     * Menu shown when the logo is tapped. "select" opens the gallery with request code 2, which
     * onActivityResult maps to the logo target.
     */
    private void showProfileOptions() {
        ActionSheet actionSheet = ActionSheet.create(this);
        actionSheet.setActivity(this);
        // The "account" entry is offered only when the signed-in user's image name is non-null and
        // non-empty.
        if (AppUtils.getUser(this).getImage() != null && AppUtils.getUser(this).getImage().length() > 0) {
            actionSheet.addItem("استفاده از عکس پروفایل", MaterialDrawableBuilder.IconValue.ACCOUNT, "account");
        }
        actionSheet.addItem("انتخاب تصویر جدید", MaterialDrawableBuilder.IconValue.IMAGE, "select");
        actionSheet.setActionListener(new ActionSheet.ActionListener() {
            @Override
            public void onAction(String tag, String title, ActionSheet actionSheet) {
                actionSheet.dismiss();
                switch (tag) {
                    case "account":
                        loadProfileLogo();
                        break;
                    case "select":
                        AppUtils.openGallery(InstagramImage3.this, 2);
                        break;
                }

            }
        });
        actionSheet.build();
        actionSheet.show();
    }

    /**
     * Reloads the logo from the server image URL: the user's image when AppConfig.isOwner is set,
     * otherwise the agent's image from the login info, circle-cropped, with the account
     * placeholder while loading.
     */
    private void loadProfileLogo() {
        if (AppConfig.isOwner) {
            Glide.with(this).load(Constants.IMAGE_URL + AppUtils.getUser(this).getImage()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));
        } else {
            Glide.with(this).load(Constants.IMAGE_URL + AppUtils.getLoginInfo(this).getAgent().getImage()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));
        }
        // Records result code 1 for whichever activity started this one.
        setResult(1);
    }

    /**
     * Handles a two-step flow: a gallery result (code 1 or 2) is passed on to the crop screen, and
     * the crop result (code 203) goes to the target galleryRequestType names. Example: a
     * background pick arrives with code 1, case 1 sets galleryRequestType to 2 and the crop
     * starts; when 203 arrives, 2 is not 1, so the cropped image goes to bgPhoto and the type
     * resets to 0. Any other request code throws IllegalStateException.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled pick or missing intent ends here before any crop starts, leaving
                // galleryRequestType unchanged.
                if (resultCode != RESULT_OK || data == null) return;
                Log.d("REQUEST_GALLERY_BG", "DONE!");
                // Code 1 comes from showBackgroundOptions, so the coming crop targets the
                // background (type 2).
                galleryRequestType = 2;
                if (data.getData() == null) return;
                break;
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    Log.d("REQUEST_GALLERY_LOGO", "DONE!");
                    // Code 2 comes from showProfileOptions, so the coming crop targets the logo
                    // (type 1).
                    galleryRequestType = 1;
                    if (data.getData() == null) return;
                } else return;
                break;
            case 203:
                // Read before the result code is checked; its URI is used only on RESULT_OK.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Log.d("REQUEST_GALLERY_TYPE", String.valueOf(galleryRequestType));
                    // Any value other than 1 goes to the background branch, including the reset
                    // value 0.
                    if (galleryRequestType == 1) {
                        selectedImagePath = AppUtils.getPathFromUri(result.getUriContent(), this);
                        Glide.with(this).load(selectedImagePath).apply(RequestOptions.circleCropTransform()).into(profileLogo);
                    } else {
                        selectedImagePath = AppUtils.getPathFromUri(result.getUriContent(), this);
                        Glide.with(this).load(selectedImagePath).centerCrop().into(bgPhoto);
                    }
                    // Reset only after a successful crop; a cancelled crop keeps the earlier
                    // target until the next pick sets it again.
                    galleryRequestType = 0;
                }
                // Returning here keeps the crop-starting code below for gallery results only.
                return;
            default:
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
        // Reached only from cases 1 and 2, which returned early on a null intent or URI. The crop
        // is square, starts with zero padding so the window is as large as the image allows,
        // previews with center-inside scaling, and reports back to this activity's
        // onActivityResult.
        CropImage.ActivityBuilder cropImage = CropImage.activity(data.getData());
        cropImage.setAspectRatio(1, 1);
        cropImage.setActivityTitle("");
        cropImage.setCropMenuCropButtonTitle("تایید");
        cropImage.setScaleType(CropImageView.ScaleType.CENTER_INSIDE);
        cropImage.setInitialCropWindowPaddingRatio(0f);
        cropImage.start(this);
    }

    /**
     * Runs in a fixed order: the record loads before any field reads it, and every listener is
     * attached before checkBoxFileBg is set, so setting it runs its listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instagram_image_3);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        final RelativeLayout par = findViewById(R.id.parent);

        // Both extras default to 0 when absent.
        id = getIntent().getLongExtra("id", 0L);
        propertyType = getIntent().getIntExtra("property-type", 0);
        getIntent().getIntExtra("deal-type", 0);

        // Everything below reads this.file.getFile() directly, so this lookup has to come first.
        file = FileDatabase.getFileItem(this, id, propertyType);
        imageContent = findViewById(R.id.imageContent);
        Point point = new Point();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        // Sets the poster height to 1.25 times the screen width in pixels, giving a 4:5 portrait
        // canvas; a 1080 px wide display gives 1350 px.
        imageContent.getLayoutParams().height = (int) (point.x * 1.25f);

        leftColumn = findViewById(R.id.left_column);
        overlay = findViewById(R.id.overlay);
        LinearLayout priceRow = findViewById(R.id.priceRow);
        centerCard = findViewById(R.id.centerCard);

        purple1 = findViewById(R.id.purple_1);
        orange1 = findViewById(R.id.orange_1);
        teal1 = findViewById(R.id.teal_1);
        yellow1 = findViewById(R.id.yellow_1);

        purple2 = findViewById(R.id.purple_2);
        orange2 = findViewById(R.id.orange_2);
        teal2 = findViewById(R.id.teal_2);
        yellow2 = findViewById(R.id.yellow_2);

        IranSansAutoFitEditTextBold purple3 = findViewById(R.id.purple_3);
        IranSansAutoFitEditTextBold orange3 = findViewById(R.id.orange_3);
        IranSansAutoFitEditTextBold teal3 = findViewById(R.id.teal_3);
        IranSansAutoFitEditTextBold yellow3 = findViewById(R.id.yellow_3);

        IranSansAutoFitEditTextBold purple4 = findViewById(R.id.purple_4);
        IranSansAutoFitEditTextBold orange4 = findViewById(R.id.orange_4);
        IranSansAutoFitEditTextBold teal4 = findViewById(R.id.teal_4);
        IranSansAutoFitEditTextBold yellow4 = findViewById(R.id.yellow_4);

        businessName = findViewById(R.id.black_1);
        agentName = findViewById(R.id.black_2);
        mobile = findViewById(R.id.white_1);
        phone = findViewById(R.id.white_2);

        price1 = findViewById(R.id.price_1);
        price2 = findViewById(R.id.price_2);
        codeFile = findViewById(R.id.codeFile);

        profileLogo = findViewById(R.id.profileLogo);
        bgPhoto = findViewById(R.id.bgPhoto);
        bgSlider = findViewById(R.id.bgSlider);
        colorLayout = findViewById(R.id.color_lt);

        // Top row: city from the user profile, then district, deal name and property type name
        // from the record.
        purple1.setText(AppUtils.getUser(this).getCityName());
        orange1.setText(this.file.getFile().getDistrict());
        teal1.setText(this.file.getFile().getDealName(this));
        yellow1.setText(AppUtils.getPropertyTypeName(propertyType));

        // The second row joins each value with its label text, with the floor label placed before
        // its value; each price is formatted, then followed by a space and its unit text.
        purple2.setText(this.file.getFile().getLength(propertyType) + this.file.getFile().getLengthText());
        orange2.setText(this.file.getFile().getRoom(propertyType) + this.file.getFile().getRoomText(propertyType));
        teal2.setText(this.file.getFile().getFloorText(propertyType) + this.file.getFile().getFloor(propertyType));
        yellow2.setText(this.file.getFile().getBuildYear() + this.file.getFile().getBuildYearText(propertyType));

        price1.setText(AppUtils.formatPrice(this.file.getFile().getPartPrice()) + " " + this.file.getFile().getPartPriceText());
        price2.setText(AppUtils.formatPrice(this.file.getFile().getWholePrice()) + " " + this.file.getFile().getWholePriceText());

        codeFile.setText("کد: " + this.file.getFile().getAutoFileCode());


        // Only direct children of imageContent that are bold auto-fit fields get this listener, so
        // fields nested in other layouts are not reached. On Done it clears focus from the field
        // and the root; returning false leaves the rest of the Done handling to the editor.
        for (int i = 0; i < imageContent.getChildCount(); i++) {
            if (imageContent.getChildAt(i) instanceof IranSansAutoFitEditTextBold) {
                ((IranSansAutoFitEditTextBold) imageContent.getChildAt(i)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            v.clearFocus();
                            par.clearFocus();
                        }
                        return false;
                    }
                });
            }
        }

        // Owner mode fills the contact fields and logo from the user's own profile (second mobile,
        // first phone); otherwise the business name still comes from the user, while agent name,
        // mobile, phone and logo come from the agent in the login info.
        if (AppConfig.isOwner) {
            businessName.setText(AppUtils.getUser(this).getBusinessName());
            agentName.setText("کارشناس: " + AppUtils.getUser(this).getFullName());
            mobile.setText(AppUtils.getUser(this).getSecondMobile());
            phone.setText(AppUtils.getUser(this).getFirstPhone());

            Glide.with(this).load(Constants.IMAGE_URL + AppUtils.getUser(this).getImage()).apply(RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));
        } else {
            businessName.setText(AppUtils.getUser(this).getBusinessName());
            agentName.setText("کارشناس: " + AppUtils.getLoginInfo(this).getAgent().getFullName());
            mobile.setText(AppUtils.getLoginInfo(this).getAgent().getMobile());
            phone.setText(AppUtils.getLoginInfo(this).getAgent().getPhone());
            Glide.with(this).load(Constants.IMAGE_URL + AppUtils.getLoginInfo(this).getAgent().getImage()).apply(RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));
        }

        bgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackgroundOptions();
            }
        });

        profileLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProfileOptions();
            }
        });

        // visibility config
        leftColumn.setVisibility(View.INVISIBLE);
        // leftColumn is hidden just before this toggle is wired; checking checkBoxRow3 shows it
        // again.
        checkBoxRow3 = findViewById(R.id.checkBoxRow3);
        checkBoxRow3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // INVISIBLE keeps the column's space, so hiding it does not shift the other poster
                // elements; the overlay toggle below works the same way.
                leftColumn.setVisibility((isChecked) ? LinearLayout.VISIBLE : LinearLayout.INVISIBLE);
            }
        });

        checkBoxRow4 = findViewById(R.id.checkBoxRow4);
        checkBoxRow4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                overlay.setVisibility((isChecked) ? LinearLayout.VISIBLE : LinearLayout.INVISIBLE);
            }
        });

        checkBoxRow5 = findViewById(R.id.checkBoxRow5);
        checkBoxRow5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The center card uses GONE, so hiding it frees its space for the surrounding
                // views.
                centerCard.setVisibility((isChecked) ? CardView.VISIBLE : CardView.GONE);
            }
        });

        checkBoxPrice = findViewById(R.id.checkBoxPrice);
        checkBoxPrice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both prices are toggled together and keep their layout space while hidden.
                price1.setVisibility((isChecked) ? EditText.VISIBLE : EditText.INVISIBLE);
                price2.setVisibility((isChecked) ? EditText.VISIBLE : EditText.INVISIBLE);
            }
        });

        checkBoxCode = findViewById(R.id.checkBoxCode);
        checkBoxCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                codeFile.setVisibility((isChecked) ? IranSansAutoFitEditTextBold.VISIBLE : IranSansAutoFitEditTextBold.INVISIBLE);
            }
        });

        checkBoxFileBg = findViewById(R.id.checkBoxFileBg);
        checkBoxFileBg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Exactly one background shows: the record's photo slider when checked, the picked
                // bgPhoto otherwise.
                if (isChecked) {
                    bgSlider.setVisibility(View.VISIBLE);
                    bgPhoto.setVisibility(View.GONE);
                } else {
                    bgSlider.setVisibility(View.GONE);
                    bgPhoto.setVisibility(View.VISIBLE);
                }
            }
        });

        // Every child of colorLayout is cast to Circle, so the layout must hold only Circle views.
        int count = colorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            Circle circle = (Circle) colorLayout.getChildAt(i);
            circle.setOnCheckedChangedListener(new Circle.OnCheckedChangedListener() {
                @Override
                public void onCheckedChanged(boolean isChecked, Circle circle) {
                    // A check first unchecks the previous pick, then applies a palette chosen by
                    // circle id: the 100 shade on the poster, 700 and 900 alternating on name and
                    // contact fields, and 50 on the prices. For color_4: teal100 background,
                    // teal700 on business name and mobile, teal900 on agent name and phone, teal50
                    // on both prices. Any id not listed falls to the blue palette.
                    if (isChecked) {
                        if (selectedCircle != null) {
                            selectedCircle.setChecked(false);
                        }
                        switch (circle.getId()) {
                            case R.id.color_1:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_pink100));
                                businessName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_pink700));
                                agentName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_pink900));
                                mobile.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_pink700));
                                phone.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_pink900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_pink50));
                                break;
                            case R.id.color_2:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_purple100));
                                businessName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_purple700));
                                agentName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_purple900));
                                mobile.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_purple700));
                                phone.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_purple900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_purple50));
                                break;
                            case R.id.color_4:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_teal100));
                                businessName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_teal700));
                                agentName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_teal900));
                                mobile.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_teal700));
                                phone.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_teal900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_teal50));
                                break;
                            case R.id.color_5:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_lightgreen100));
                                businessName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_lightgreen700));
                                agentName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_lightgreen900));
                                mobile.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_lightgreen700));
                                phone.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_lightgreen900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_lightgreen50));
                                break;
                            case R.id.color_6:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_deeporange100));
                                businessName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_deeporange700));
                                agentName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_deeporange900));
                                mobile.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_deeporange700));
                                phone.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_deeporange900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_deeporange50));
                                break;
                            case R.id.color_7:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_bluegrey100));
                                businessName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_bluegrey700));
                                agentName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_bluegrey900));
                                mobile.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_bluegrey700));
                                phone.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_bluegrey900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_bluegrey50));
                                break;
                            default:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_blue100));
                                businessName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_blue700));
                                agentName.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_blue900));
                                mobile.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_blue700));
                                phone.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_blue900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_blue50));
                                break;
                        }
                        // price2 copies price1's tint, so both prices match whichever palette just
                        // ran.
                        price2.setBackgroundTintList(price1.getBackgroundTintList());
                        // Stored after the previous circle was unchecked, so the next pick
                        // unchecks this one; a checked circle grows to a 22 dp radius and an
                        // unchecked one returns to 16 dp.
                        selectedCircle = circle;
                        circle.setRadius(AppUtils.dpToPx(22, InstagramImage3.this));
                    } else {
                        circle.setRadius(AppUtils.dpToPx(16, InstagramImage3.this));
                    }
                }
            });
        }

        // Builds one slider item per record image, joining FILES_URL, property type, record id and
        // image name with "/"; type 2, id 57 and image "a.jpg" give FILES_URL + "/2/57/a.jpg". A
        // null image list leaves the slider empty.
        sliderAdapter = new SliderAdapter(this, 0);
        List<SliderItem> sliderItems = new ArrayList<>();
        if (file.getImages() != null)
            for (FileItem.Image f : file.getImages()) {
                SliderItem sliderItem = new SliderItem();
                sliderItem.setImageUrlString(Constants.FILES_URL + "/" + propertyType + "/" + file.getFile().getId() + "/" + f.getName());
                sliderItems.add(sliderItem);
            }
        sliderAdapter.setItems(sliderItems);
        bgSlider.setSliderAdapter(sliderAdapter);

        // With images, the toggle is checked, which runs its listener and shows the slider; with
        // none it is disabled, leaving bgPhoto as the only background.
        if (sliderItems.size() > 0) {
            checkBoxFileBg.setChecked(true);
        } else {
            checkBoxFileBg.setEnabled(false);
        }
        // Sets the same visibility directly, which also covers the cases where no change event
        // fires.
        if (checkBoxFileBg.isChecked()) {
            bgSlider.setVisibility(View.VISIBLE);
            bgPhoto.setVisibility(View.GONE);
        } else {
            bgSlider.setVisibility(View.GONE);
            bgPhoto.setVisibility(View.VISIBLE);
        }

        // Moves focus to the root layout before the capture, so no edit field holds focus while
        // the poster is drawn.
        findViewById(R.id.saveToGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                par.requestFocus();
                saveImageToGallery();
            }
        });
    }
}
