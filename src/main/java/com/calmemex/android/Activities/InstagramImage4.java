/*
 * Lets the user compose a 4:5 picture advertising one property file, then saves it to the device.
 * onCreate reads the record id and property type from the intent and loads the file. It fills the
 * text fields from the file and the signed-in profile and wires the menus, check boxes, colour
 * circles and background slider. The two image menus send the user to the gallery, then to a
 * square crop, and pendingImageType carries over which view the cropped image goes into. The save
 * button captures imageContent as a bitmap, writes a JPEG named after the file code, registers it
 * with the media scanner and opens it in a viewer.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smarteist.autoimageslider.SliderView;
import com.canhub.cropper.CropImageView;
import com.canhub.cropper.CropImage;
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
 * Builds an editable 4:5 image for one property file, with a palette, toggled rows and a
 * background photo or file slider. It saves what is shown as a JPEG under Pictures/Calmemex.
 */
public class InstagramImage4 extends BaseActivity {

    /**
     * Gallery request codes; the menus pass the literals 1 and 2, which match these values, so the
     * results land in the matching onActivityResult cases.
     */
    private static final int REQUEST_GALLERY_BG = 1;
    private static final int REQUEST_GALLERY_LOGO = 2;
    /**
     * Request code the crop activity reports its result with; onActivityResult routes it to the
     * branch that places the cropped image.
     */
    private static final int REQUEST_CROP_IMAGE = 203;

    /**
     * Values of pendingImageType; zero means no crop is waiting.
     */
    private static final int TYPE_PROFILE_LOGO = 1;
    private static final int TYPE_BACKGROUND = 2;

    /**
     * The composed picture; its height is set to 1.25 times the screen width and its drawing is
     * what gets saved.
     */
    LinearLayout imageContent;

    LinearLayout leftColumn;
    LinearLayout colorLayout;

    LinearLayout overlay;
    CardView centerCard;

    IranSansAutoFitEditText blackText1;
    IranSansAutoFitEditText blackText2;
    IranSansAutoFitEditText whiteText1;
    IranSansAutoFitEditText whiteText2;

    IranSansAutoFitEditTextBold purpleText1;
    IranSansAutoFitEditTextBold orangeText1;
    IranSansAutoFitEditTextBold tealText1;
    IranSansAutoFitEditTextBold yellowText1;

    IranSansAutoFitEditTextBold purpleText2;
    IranSansAutoFitEditTextBold orangeText2;
    IranSansAutoFitEditTextBold tealText2;
    IranSansAutoFitEditTextBold yellowText2;

    IranSansAutoFitEditTextBold price1Text;
    IranSansAutoFitEditTextBold price2Text;

    IranSansAutoFitEditTextBold fileCodeText;

    IranSansCheckBox checkBoxRow3, checkBoxPrice, checkBoxCode, checkBoxRow4, checkBoxRow5, checkBoxFileBg;

    AppCompatImageView profileLogo;
    AppCompatImageView bgPhoto;
    /**
     * Colour circle now chosen, kept so the next choice can uncheck it; null until the user picks
     * one.
     */
    private Circle selectedCircle;

    /**
     * Shows the file's own photos as the background; it and bgPhoto are toggled so only one is
     * shown at a time.
     */
    SliderView bgSlider;

    private SliderAdapter sliderAdapter;

    /**
     * Both come from the intent extras, with 0 as default, and together select the record from
     * FileDatabase and the image URL path.
     */
    long recordId;
    int propertyType;

    /**
     * Local path of the latest cropped image, resolved from the crop result's content URI.
     */
    private String savedImagePath;
    private FileItem fileItem;

    /**
     * Set when a gallery pick returns and read when the crop returns, because the crop result has
     * no sign of which view it was for. It is reset to 0 afterwards, and any value other than
     * TYPE_PROFILE_LOGO sends the image to bgPhoto.
     */
    int pendingImageType;

    /**
     * Captures imageContent as drawn, writes it as a full-quality JPEG and opens it. Any failure
     * on the way is printed and told, and the method returns without opening anything.
     */
    private void saveImageToGallery() {

        // create bitmap screen capture
        Bitmap bitmap;
        CharSequence currentDateAndTime = DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        try {
            // The folder is made on demand; mkdirs makes missing parent folders too, and its
            // result is not checked, so a failure only shows up when the stream is opened below.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Calmemex/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // image naming and path
            String mPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Calmemex/" + fileItem.getFile().getAutoFileCode() + "_4.jpg";
            // The bitmap is taken while the drawing cache is enabled, and only then is the cache
            // turned off.
            imageContent.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(imageContent.getDrawingCache());


            imageContent.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);

            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                int quality = 100;
                // Quality 100 is the top of the JPEG scale, giving the least compression.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
                outputStream.close();
            }

            // Registers the new file with the media store so gallery apps can list it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });


            // Runs inside the try, so an exception thrown while opening the viewer, such as no app
            // taking the intent, is also caught and shown as the failure toast.
            openImageFile(imageFile);
        } catch (Throwable e) {
            // errors may come out of file handling
            e.printStackTrace();
            Toast.makeText(this, "ذخیره تصویر انجام نشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the saved JPEG in any app that handles image views, through the app's FileProvider.
     */
    private void openImageFile(File imageFile) {
        // Shares the file through a content URI with a read grant, since the target app cannot
        // read it straight from the path.
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // The authority is the package name plus ".provider"; getUriForFile throws if no provider
        // with that authority is declared or the file lies outside its configured paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Offers a new background photo, and offers removing it only when bgPhoto already holds a
     * drawable.
     */
    private void showBackgroundMenu() {

        ActionSheet actionSheet = ActionSheet.create(this);

        actionSheet.setActivity(this);
        actionSheet.addItem("انتخاب تصویر پس زمینه", MaterialDrawableBuilder.IconValue.IMAGE, "new_photo");

        // Reading getDrawable decides whether the delete entry is added at all, so the sheet shows
        // one or two items.
        if (bgPhoto.getDrawable() != null) {
            actionSheet.addItem("حذف تصویر پس زمینه", MaterialDrawableBuilder.IconValue.DELETE, "delete");
        }

        actionSheet.setActionListener(new ActionSheet.ActionListener() {
            @Override
            public void onAction(String key, String snackNBarText, ActionSheet actionSheet) {

                actionSheet.dismiss();
                switch (key) {
                    case "new_photo":
                        // Request code 1 equals REQUEST_GALLERY_BG, so the pick comes back through
                        // the background branch.
                        AppUtils.openGallery(InstagramImage4.this, 1);
                        break;
                    case "delete":
                        Glide.with(InstagramImage4.this).load("").into(bgPhoto);
                        break;
                }
            }
        });

        actionSheet.build();
        actionSheet.show();
    }

    /**
     * Offers the account picture only when the profile has a non-empty image name, plus a gallery
     * pick for any other logo.
     */
    private void showProfileMenu() {

        ActionSheet actionSheet = ActionSheet.create(this);

        actionSheet.setActivity(this);
        if (AppUtils.getUser(this).getImage() != null && AppUtils.getUser(this).getImage().length() > 0) {
            actionSheet.addItem("استفاده از عکس پروفایل", MaterialDrawableBuilder.IconValue.ACCOUNT, "account");
        }
        actionSheet.addItem("انتخاب تصویر جدید", MaterialDrawableBuilder.IconValue.IMAGE, "select");

        actionSheet.setActionListener(new ActionSheet.ActionListener() {
            @Override
            public void onAction(String key, String snackNBarText, ActionSheet actionSheet) {

                actionSheet.dismiss();
                switch (key) {
                    case "account":
                        loadProfileImage();
                        break;
                    case "select":
                        // Request code 2 equals REQUEST_GALLERY_LOGO, so the pick comes back
                        // through the logo branch and is cropped square.
                        AppUtils.openGallery(InstagramImage4.this, 2);
                        break;
                }
            }
        });

        actionSheet.build();
        actionSheet.show();
    }

    private void loadProfileImage() {
        // The image source follows the same owner or agent split as onCreate.
        if (AppConfig.isOwner) {
            Glide.with(this).load(Constants.PROFILE_IMAGE_URL + AppUtils.getUser(this).getImage())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));

        } else {

            Glide.with(this).load(Constants.PROFILE_IMAGE_URL + AppUtils.getLoginInfo(this).getAgent().getImage())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));

        }
        // Sets result code 1 for whatever activity started this one.
        this.setResult(1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each gallery branch only records the target and starts the crop; the image is placed
        // only when REQUEST_CROP_IMAGE returns OK.
        switch (requestCode) {
            case REQUEST_GALLERY_LOGO:
                if (resultCode == RESULT_OK && data != null) {
                    Log.d("REQUEST_GALLERY_LOGO", "DONE!");

                    // Set before the null check, so a result without a URI still leaves the logo
                    // marked as pending.
                    pendingImageType = TYPE_PROFILE_LOGO;

                    // A result with no URI returns from the whole method, so no crop is started.
                    if (null == data.getData())
                        return;


                    CropImage.ActivityBuilder startCrop = CropImage.activity(data.getData());

                    // Both targets are cropped to a 1:1 square with no padding around the initial
                    // window.
                    startCrop.setAspectRatio(1, 1);
                    startCrop.setActivityTitle("");
                    startCrop.setCropMenuCropButtonTitle("تایید");
                    startCrop.setScaleType(CropImageView.ScaleType.CENTER_INSIDE);
                    startCrop.setInitialCropWindowPaddingRatio(0f);

                    startCrop.start(InstagramImage4.this);
                }
                break;

            case REQUEST_GALLERY_BG:
                if (resultCode == RESULT_OK && data != null) {
                    Log.d("REQUEST_GALLERY_BG", "DONE!");

                    pendingImageType = TYPE_BACKGROUND;

                    if (null == data.getData())
                        return;


                    CropImage.ActivityBuilder startCrop = CropImage.activity(data.getData());

                    startCrop.setAspectRatio(1, 1);
                    startCrop.setActivityTitle("");
                    startCrop.setCropMenuCropButtonTitle("تایید");
                    startCrop.setScaleType(CropImageView.ScaleType.CENTER_INSIDE);
                    startCrop.setInitialCropWindowPaddingRatio(0f);

                    startCrop.start(InstagramImage4.this);
                }
                break;
            case REQUEST_CROP_IMAGE:

                // Read before the result code is checked; on cancel nothing is placed and
                // pendingImageType keeps its value.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Log.d("REQUEST_GALLERY_TYPE", String.valueOf(pendingImageType));

                    int imageType = pendingImageType;
                    savedImagePath = AppUtils.getPathFromUri(result.getUriContent(), this);

                    // The logo is drawn circle-cropped, while the background is centre-cropped to
                    // fill bgPhoto.
                    if (imageType == TYPE_PROFILE_LOGO) {
                        Glide.with(this).load(savedImagePath)
                                .apply(RequestOptions.circleCropTransform())
                                .into(profileLogo);
                    } else {
                        Glide.with(this).load(savedImagePath)
                                .centerCrop()
                                .into(bgPhoto);
                    }

                    pendingImageType = 0;

                }
                break;
            default:
                // Any other request code throws, so new request codes started from this activity
                // need a case here.
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instagram_image_4);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout parentLayout = findViewById(R.id.parent);

        // Missing extras give 0, which is then passed straight to the database lookup.
        recordId = getIntent().getLongExtra("id", 0);
        propertyType = getIntent().getIntExtra("property-type", 0);
        int dealType = getIntent().getIntExtra("deal-type", 0);

        fileItem = FileDatabase.getFileItem(this, recordId, propertyType);

        imageContent = findViewById(R.id.imageContent);

        Point size = new Point();
        WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getSize(size);

        // Height is the screen width times 1.25, so a 1080 px wide screen gives a 1350 px tall
        // picture, a 4:5 ratio.
        ViewGroup.LayoutParams layoutParams = imageContent.getLayoutParams();
        layoutParams.height = (int) ((float) size.x * 1.25f);

        leftColumn = findViewById(R.id.left_column);
        overlay = findViewById(R.id.overlay);

        LinearLayout priceLayout = findViewById(R.id.priceRow);

        centerCard = findViewById(R.id.centerCard);

        purpleText1 = findViewById(R.id.purple_1);
        orangeText1 = findViewById(R.id.orange_1);
        tealText1 = findViewById(R.id.teal_1);
        yellowText1 = findViewById(R.id.yellow_1);

        purpleText2 = findViewById(R.id.purple_2);
        orangeText2 = findViewById(R.id.orange_2);
        tealText2 = findViewById(R.id.teal_2);
        yellowText2 = findViewById(R.id.yellow_2);

        IranSansAutoFitEditTextBold purpleText3 = findViewById(R.id.purple_3);
        IranSansAutoFitEditTextBold orangeText3 = findViewById(R.id.orange_3);
        IranSansAutoFitEditTextBold tealText3 = findViewById(R.id.teal_3);
        IranSansAutoFitEditTextBold yellowText3 = findViewById(R.id.yellow_3);

        IranSansAutoFitEditTextBold purpleText4 = findViewById(R.id.purple_4);
        IranSansAutoFitEditTextBold orangeText4 = findViewById(R.id.orange_4);
        IranSansAutoFitEditTextBold tealText4 = findViewById(R.id.teal_4);
        IranSansAutoFitEditTextBold yellowText4 = findViewById(R.id.yellow_4);

        blackText1 = findViewById(R.id.black_1);
        blackText2 = findViewById(R.id.black_2);
        whiteText1 = findViewById(R.id.white_1);
        whiteText2 = findViewById(R.id.white_2);

        price1Text = findViewById(R.id.price_1);
        price2Text = findViewById(R.id.price_2);

        fileCodeText = findViewById(R.id.codeFile);

        profileLogo = findViewById(R.id.profileLogo);
        bgPhoto = findViewById(R.id.bgPhoto);

        bgSlider = findViewById(R.id.bgSlider);

        colorLayout = findViewById(R.id.color_lt);

        // Row one is city, district, deal name and property type; row two joins each value with
        // its label text, some with label first, such as floor.
        purpleText1.setText(AppUtils.getUser(this).getCityName());
        orangeText1.setText(fileItem.getFile().getDistrict());
        tealText1.setText(fileItem.getFile().getDealName(this));
        yellowText1.setText(AppUtils.getPropertyTypeName(propertyType));

        purpleText2.setText(fileItem.getFile().getLength(propertyType) + fileItem.getFile().getLengthText());
        orangeText2.setText(fileItem.getFile().getRoom(propertyType) + fileItem.getFile().getRoomText(propertyType));
        tealText2.setText(fileItem.getFile().getFloorText(propertyType) + fileItem.getFile().getFloor(propertyType));
        yellowText2.setText(fileItem.getFile().getBuildYear() + fileItem.getFile().getBuildYearText(propertyType));

        // Each price is formatted and followed by its unit text with a space between them.
        price1Text.setText(AppUtils.formatPrice(fileItem.getFile().getPartPrice()) + " " + fileItem.getFile().getPartPriceText());
        price2Text.setText(AppUtils.formatPrice(fileItem.getFile().getWholePrice()) + " " + fileItem.getFile().getWholePriceText());

        fileCodeText.setText("کد: " + (fileItem.getFile().getAutoFileCode()));

        // Only direct children of imageContent are checked, so bold fields nested inside child
        // layouts get no listener.
        for (int i = 0; i < imageContent.getChildCount(); i++) {
            if (imageContent.getChildAt(i) instanceof IranSansAutoFitEditTextBold) {
                IranSansAutoFitEditTextBold editText = (IranSansAutoFitEditTextBold) imageContent.getChildAt(i);
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // On Done, focus is cleared from the field and the parent; returning false
                        // lets the default Done handling run too.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            v.clearFocus();
                            parentLayout.clearFocus();
                        }
                        return false;
                    }
                });
            }

        }

        // Owners read their own profile. Others read the session agent from the login data. The
        // business name comes from the profile in both branches.
        if (AppConfig.isOwner) {
            blackText1.setText(AppUtils.getUser(this).getBusinessName());
            blackText2.setText("کارشناس: " + AppUtils.getUser(this).getFullName());
            whiteText1.setText(AppUtils.getUser(this).getSecondMobile());
            whiteText2.setText(AppUtils.getUser(this).getFirstPhone());

            Glide.with(this).load(Constants.PROFILE_IMAGE_URL + AppUtils.getUser(this).getImage())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));

        } else {

            blackText1.setText(AppUtils.getUser(this).getBusinessName());
            blackText2.setText("کارشناس: " + AppUtils.getLoginInfo(this).getAgent().getFullName());
            whiteText1.setText(AppUtils.getLoginInfo(this).getAgent().getMobile());
            whiteText2.setText(AppUtils.getLoginInfo(this).getAgent().getPhone());

            Glide.with(this).load(Constants.PROFILE_IMAGE_URL + AppUtils.getLoginInfo(this).getAgent().getImage())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));
        }

        // Tapping the background opens its menu; the slider, when shown, takes bgPhoto's place and
        // bgPhoto is GONE.
        bgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBackgroundMenu();
            }
        });

        profileLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProfileMenu();
            }
        });

        // The left column starts hidden, matching checkBoxRow3 being unchecked; INVISIBLE keeps
        // its space in the layout.
        leftColumn.setVisibility(View.INVISIBLE);

        checkBoxRow3 = findViewById(R.id.checkBoxRow3);
        checkBoxRow3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                leftColumn.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        checkBoxRow4 = findViewById(R.id.checkBoxRow4);
        checkBoxRow4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                overlay.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        checkBoxRow5 = findViewById(R.id.checkBoxRow5);
        checkBoxRow5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the other toggles, GONE lets the layout close up the card's space when it
                // is hidden.
                centerCard.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        checkBoxPrice = findViewById(R.id.checkBoxPrice);
        checkBoxPrice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both price fields are hidden together while keeping their space, so the row does
                // not shift.
                price1Text.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                price2Text.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        checkBoxCode = findViewById(R.id.checkBoxCode);
        checkBoxCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fileCodeText.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        checkBoxFileBg = findViewById(R.id.checkBoxFileBg);
        checkBoxFileBg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The slider and bgPhoto are always set to opposite states, so one of them is
                // shown at a time.
                if (isChecked) {
                    bgSlider.setVisibility(View.VISIBLE);
                    bgPhoto.setVisibility(View.GONE);

                } else {
                    bgSlider.setVisibility(View.GONE);
                    bgPhoto.setVisibility(View.VISIBLE);
                }
            }
        });

        // Every child of colorLayout is cast to Circle, so any other kind of child view there
        // would throw ClassCastException.
        int colorCount = colorLayout.getChildCount();

        for (int i = 0; i < colorCount; i++) {
            Circle circle = (Circle) colorLayout.getChildAt(i);
            circle.setOnCheckedChangedListener(new Circle.OnCheckedChangedListener() {
                @Override
                public void onCheckedChanged(boolean isChecked, Circle checkedView) {
                    // Unchecked circles get radius 16 dp and the chosen one 22 dp.
                    float radius = 16f;
                    if (isChecked) {

                        // Unchecking the previous circle keeps a single choice across the palette.
                        if (selectedCircle != null) {
                            selectedCircle.setChecked(false);
                        }

                        // color resource shared by both price fields
                        int tintColor = 0;

                        // Each case sets the page background to shade 100 and the two name and
                        // contact rows to shades 700 and 900. It stores shade 50 as a resource id
                        // for the prices. For example, color_2 gives md_purple100, md_purple700,
                        // md_purple900 and md_purple50. Any circle id not listed falls to default
                        // and gets the blue set.
                        switch (checkedView.getId()) {
                            case R.id.color_1:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_pink100));
                                blackText1.setBackgroundColor(getResources().getColor(R.color.md_pink700));
                                blackText2.setBackgroundColor(getResources().getColor(R.color.md_pink900));

                                whiteText1.setBackgroundColor(getResources().getColor(R.color.md_pink700));
                                whiteText2.setBackgroundColor(getResources().getColor(R.color.md_pink900));

                                tintColor = R.color.md_pink50;
                                break;
                            case R.id.color_2:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_purple100));
                                blackText1.setBackgroundColor(getResources().getColor(R.color.md_purple700));
                                blackText2.setBackgroundColor(getResources().getColor(R.color.md_purple900));

                                whiteText1.setBackgroundColor(getResources().getColor(R.color.md_purple700));
                                whiteText2.setBackgroundColor(getResources().getColor(R.color.md_purple900));

                                tintColor = R.color.md_purple50;
                                break;
                            case R.id.color_4:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_teal100));
                                blackText1.setBackgroundColor(getResources().getColor(R.color.md_teal700));
                                blackText2.setBackgroundColor(getResources().getColor(R.color.md_teal900));

                                whiteText1.setBackgroundColor(getResources().getColor(R.color.md_teal700));
                                whiteText2.setBackgroundColor(getResources().getColor(R.color.md_teal900));

                                tintColor = R.color.md_teal50;
                                break;
                            case R.id.color_5:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_lightgreen100));
                                blackText1.setBackgroundColor(getResources().getColor(R.color.md_lightgreen700));
                                blackText2.setBackgroundColor(getResources().getColor(R.color.md_lightgreen900));

                                whiteText1.setBackgroundColor(getResources().getColor(R.color.md_lightgreen700));
                                whiteText2.setBackgroundColor(getResources().getColor(R.color.md_lightgreen900));

                                tintColor = R.color.md_lightgreen50;
                                break;
                            case R.id.color_6:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_deeporange100));
                                blackText1.setBackgroundColor(getResources().getColor(R.color.md_deeporange700));
                                blackText2.setBackgroundColor(getResources().getColor(R.color.md_deeporange900));

                                whiteText1.setBackgroundColor(getResources().getColor(R.color.md_deeporange700));
                                whiteText2.setBackgroundColor(getResources().getColor(R.color.md_deeporange900));

                                tintColor = R.color.md_deeporange50;
                                break;
                            case R.id.color_7:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_bluegrey100));
                                blackText1.setBackgroundColor(getResources().getColor(R.color.md_bluegrey700));
                                blackText2.setBackgroundColor(getResources().getColor(R.color.md_bluegrey900));

                                whiteText1.setBackgroundColor(getResources().getColor(R.color.md_bluegrey700));
                                whiteText2.setBackgroundColor(getResources().getColor(R.color.md_bluegrey900));

                                tintColor = R.color.md_bluegrey50;
                                break;
                            default:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_blue100));
                                blackText1.setBackgroundColor(getResources().getColor(R.color.md_blue700));
                                blackText2.setBackgroundColor(getResources().getColor(R.color.md_blue900));

                                whiteText1.setBackgroundColor(getResources().getColor(R.color.md_blue700));
                                whiteText2.setBackgroundColor(getResources().getColor(R.color.md_blue900));

                                tintColor = R.color.md_blue50;
                                break;
                        }

                        // tintColor holds a resource id and is only resolved to a colour here,
                        // after the switch, for both price fields.
                        price1Text.setBackgroundColor(getResources().getColor(tintColor));
                        price2Text.setBackgroundColor(getResources().getColor(tintColor));

                        selectedCircle = checkedView;

                        radius = 22f;


                    }

                    // dpToPx turns the radius into pixels for this screen's density, so circles
                    // keep the same physical size on any device.
                    checkedView.setRadius(AppUtils.dpToPx(radius, InstagramImage4.this));
                }
            });
        }


        // Filled with one item per file image. With no images the list stays empty and the
        // background check box is disabled.
        sliderAdapter = new SliderAdapter(this, 0);

        List<SliderItem> sliderItemList = new ArrayList<>();

        if (fileItem.getImages() != null) {
            for (FileItem.Image image : fileItem.getImages()) {
                SliderItem sliderItem = new SliderItem();
                // The URL path is property type, then file id, then image name; for type 2, id 57
                // and image a.jpg it ends with "/2/57/a.jpg".
                sliderItem.setImageUrlString(Constants.FILE_IMAGE_URL + "/" + propertyType
                        + "/" + fileItem.getFile().getId() + "/" + image.getName());
                sliderItemList.add(sliderItem);
            }
        }

        sliderAdapter.setItems(sliderItemList);
        bgSlider.setSliderAdapter(sliderAdapter);


        if (sliderItemList.size() > 0) {
            // The listener set earlier runs here only if the state changes; the block below
            // applies the visibility again so it is right in every case.
            checkBoxFileBg.setChecked(true);
        } else {
            checkBoxFileBg.setEnabled(false);
        }

        // With no images the box stays unchecked and disabled, so bgPhoto is shown and the slider
        // hidden.
        if (checkBoxFileBg.isChecked()) {
            bgSlider.setVisibility(View.VISIBLE);
            bgPhoto.setVisibility(View.GONE);

        } else {
            bgSlider.setVisibility(View.GONE);
            bgPhoto.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.saveToGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves focus to the parent first so no edit field holds focus when imageContent
                // is captured.
                parentLayout.requestFocus();
                saveImageToGallery();
            }
        });
    }
}
