/*
 * Builds an editable promotional image for one property listing, captures it as a JPEG in the
 * public Pictures folder and opens it in a viewer. onCreate loads the listing from FileDatabase by
 * the intent's id and property type and fills the coloured labels with its data and the contact
 * details. It then wires checkboxes that show or hide sections, colour circles that recolour the
 * card, and a slider of the listing's own photos. Tapping the logo or background opens an
 * ActionSheet. A gallery pick comes back through onActivityResult with request code 1 or 2, which
 * starts a square crop. The crop result, code 203, is routed to the logo or the background by the
 * imageTarget field set just before the crop. The save button renders imageContent's drawing cache
 * to a file, asks the media scanner to index it, and hands it to openImage.
 */
package com.calmemex.android.Activities;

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
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.calmemex.android.adapters.SliderAdapter;
import com.calmemex.android.Database.FileDatabase;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.Items.SliderItem;
import com.calmemex.android.R;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;
import com.calmemex.android.Views.ActionSheet;
import com.calmemex.android.Views.Circle;
import com.calmemex.android.Views.IranSansAutoFitEditText;
import com.calmemex.android.Views.IranSansAutoFitEditTextBold;
import com.calmemex.android.Views.IranSansCheckBox;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class InstagramImage extends BaseActivity {

    /**
     * Both values come from intent extras, "id" and "property-type", defaulting to 0, and together
     * they select the listing row that FileDatabase returns.
     */
    long itemId;
    int propertyType;
    /**
     * Listing loaded once in onCreate; every label text, the code in the saved file name and the
     * slider image URLs are read from it.
     */
    private FileItem fileItem;

    /**
     * The container that saveImageToGallery captures, so only views inside it end up in the
     * exported JPEG.
     */
    LinearLayout imageContent;

    RelativeLayout parentLayout;

    LinearLayout row3;
    LinearLayout row4;
    IranSansCheckBox row3Check;
    IranSansCheckBox row4Check;
    IranSansCheckBox row5Check;
    IranSansCheckBox priceCheck;
    IranSansCheckBox codeCheck;
    IranSansCheckBox fileBgCheck;

    CardView centerCard;

    AppCompatImageView profileLogo;
    AppCompatImageView bgPhoto;
    IranSansAutoFitEditText black1Text;
    IranSansAutoFitEditText black2Text;
    IranSansAutoFitEditText white1Text;
    IranSansAutoFitEditText white2Text;

    IranSansAutoFitEditTextBold purple1Text;
    IranSansAutoFitEditTextBold orange1Text;
    IranSansAutoFitEditTextBold teal1Text;
    IranSansAutoFitEditTextBold yellow1Text;
    IranSansAutoFitEditTextBold purple2Text;
    IranSansAutoFitEditTextBold orange2Text;
    IranSansAutoFitEditTextBold teal2Text;
    IranSansAutoFitEditTextBold yellow2Text;
    IranSansAutoFitEditTextBold partPriceText;
    IranSansAutoFitEditTextBold wholePriceText;
    IranSansAutoFitEditTextBold codeText;

    LinearLayout colorLayout;
    /**
     * The colour circle currently chosen, or null before any pick; the colour listener unchecks it
     * when another circle is checked, so at most one stays selected.
     */
    private Circle selectedColor;

    SliderView slider;
    /**
     * Holds the listing's own photos, built from fileItem's images in onCreate; when the list is
     * empty the background checkbox is disabled.
     */
    private SliderAdapter sliderAdapter;

    // 1 = profile logo, any other value = background photo
    int imageTarget;
    /**
     * Local path of the latest crop, resolved from the crop result's content Uri and loaded into
     * the logo or background view.
     */
    private String croppedImagePath;

    /**
     * Sets up the whole screen in one pass: lookups, listing and contact texts, listeners, and the
     * slider's starting visibility. The order matters in places, because fileBgCheck's listener
     * has to be attached before the slider block calls setChecked, so that call switches the
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instagram_image);

        // Fullscreen hides the status bar, so only the activity's own layout is on screen while
        // the card is edited.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        parentLayout = findViewById(R.id.parent);

        itemId = getIntent().getLongExtra("id", 0);
        propertyType = getIntent().getIntExtra("property-type", 0);

        // fileItem is dereferenced straight away by the label code below and again when saving, so
        // the rest of the screen depends on this lookup returning a listing.
        fileItem = FileDatabase.getFileItem(InstagramImage.this,
                itemId,
                propertyType);

        imageContent = findViewById(R.id.imageContent);
        Point screenSize = new Point();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(screenSize);
        // The pixel height is set to the screen's pixel width, so a device 1080 px wide gets a
        // container 1080 px tall, and the captured bitmap has that height.
        imageContent.getLayoutParams().height = screenSize.x;

        row3 = findViewById(R.id.row_3);
        row4 = findViewById(R.id.row_4);

        LinearLayout leftColumn = findViewById(R.id.left_column);
        LinearLayout overlay = findViewById(R.id.overlay);
        LinearLayout priceRow = findViewById(R.id.priceRow);

        centerCard = findViewById(R.id.centerCard);

        purple1Text = findViewById(R.id.purple_1);
        orange1Text = findViewById(R.id.orange_1);
        teal1Text = findViewById(R.id.teal_1);
        yellow1Text = findViewById(R.id.yellow_1);
        purple2Text = findViewById(R.id.purple_2);
        orange2Text = findViewById(R.id.orange_2);
        teal2Text = findViewById(R.id.teal_2);
        yellow2Text = findViewById(R.id.yellow_2);

        // These third and fourth row labels are looked up only as locals and never get texts or
        // listeners in this method.
        IranSansAutoFitEditTextBold purple3Text = (IranSansAutoFitEditTextBold) findViewById(R.id.purple_3);
        IranSansAutoFitEditTextBold orange3Text = (IranSansAutoFitEditTextBold) findViewById(R.id.orange_3);
        IranSansAutoFitEditTextBold teal3Text = (IranSansAutoFitEditTextBold) findViewById(R.id.teal_3);
        IranSansAutoFitEditTextBold yellow3Text = (IranSansAutoFitEditTextBold) findViewById(R.id.yellow_3);
        IranSansAutoFitEditTextBold purple4Text = (IranSansAutoFitEditTextBold) findViewById(R.id.purple_4);
        IranSansAutoFitEditTextBold orange4Text = (IranSansAutoFitEditTextBold) findViewById(R.id.orange_4);
        IranSansAutoFitEditTextBold teal4Text = (IranSansAutoFitEditTextBold) findViewById(R.id.teal_4);
        IranSansAutoFitEditTextBold yellow4Text = (IranSansAutoFitEditTextBold) findViewById(R.id.yellow_4);

        black1Text = findViewById(R.id.black_1);
        black2Text = findViewById(R.id.black_2);
        white1Text = findViewById(R.id.white_1);
        white2Text = findViewById(R.id.white_2);
        partPriceText = findViewById(R.id.price_1);
        wholePriceText = findViewById(R.id.price_2);
        codeText = findViewById(R.id.codeFile);

        profileLogo = findViewById(R.id.profileLogo);
        bgPhoto = findViewById(R.id.bgPhoto);
        slider = findViewById(R.id.bgSlider);
        colorLayout = findViewById(R.id.color_lt);

        // The first coloured row holds the user's city, the listing's district, its deal name and
        // the property type name, one label each.
        purple1Text.setText(AppUtils.getUser(this).getCityName());
        orange1Text.setText(fileItem.getFile().getDistrict());
        teal1Text.setText(fileItem.getFile().getDealName(this));
        yellow1Text.setText(AppUtils.getPropertyTypeName(propertyType));

        // Each of these labels is a value followed by its unit or caption text, both from the
        // listing's getters for the current property type, joined with no separator.
        purple2Text.setText(fileItem.getFile().getLength(propertyType) + fileItem.getFile().getLengthText());
        orange2Text.setText(fileItem.getFile().getRoom(propertyType) + fileItem.getFile().getRoomText(propertyType));
        teal2Text.setText(fileItem.getFile().getFloorText(propertyType) + fileItem.getFile().getFloor(propertyType));
        yellow2Text.setText(fileItem.getFile().getBuildYear() + fileItem.getFile().getBuildYearText(propertyType));

        // The price is formatted by AppUtils.formatPrice, and a single space separates it from the
        // price caption.
        partPriceText.setText(AppUtils.formatPrice(fileItem.getFile().getPartPrice()) + " " + fileItem.getFile().getPartPriceText());
        wholePriceText.setText(AppUtils.formatPrice(fileItem.getFile().getWholePrice()) + " " + fileItem.getFile().getWholePriceText());

        codeText.setText("کد: " + fileItem.getFile().getAutoFileCode());

        // Only direct children of imageContent are checked, so edit texts nested inside its rows
        // or cards don't get this Done handler.
        for (int i = 0; i < imageContent.getChildCount(); i++) {
            if (imageContent.getChildAt(i) instanceof IranSansAutoFitEditTextBold) {
                ((IranSansAutoFitEditTextBold) imageContent.getChildAt(i)).setOnEditorActionListener(
                        new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // On the keyboard's Done action, focus is cleared from the field
                                // and the parent. Returning false still lets the default Done
                                // handling run.
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    v.clearFocus();
                                    parentLayout.clearFocus();
                                }
                                return false;
                            }
                        });
            }
        }

        // Owners show their own mobile, phone and photo. Other users show the agent from the
        // stored login info, and in both cases the business name comes from the user record.
        if (AppConfig.isOwner) {
            black1Text.setText(AppUtils.getUser(this).getBusinessName());
            black2Text.setText("کارشناس: " + AppUtils.getUser(this).getFullName());
            white1Text.setText(AppUtils.getUser(this).getSecondMobile());
            white2Text.setText(AppUtils.getUser(this).getFirstPhone());

            // Glide loads the profile image URL with a circle crop and shows the account
            // placeholder until it arrives or when it fails.
            Glide.with(InstagramImage.this)
                    .load(Constants.PROFILE_IMAGE_URL + AppUtils.getUser(this).getImage())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));
        } else {
            black1Text.setText(AppUtils.getUser(this).getBusinessName());
            black2Text.setText("کارشناس: " + AppUtils.getLoginInfo(this).getAgent().getFullName());
            white1Text.setText(AppUtils.getLoginInfo(this).getAgent().getMobile());
            white2Text.setText(AppUtils.getLoginInfo(this).getAgent().getPhone());

            Glide.with(InstagramImage.this)
                    .load(Constants.PROFILE_IMAGE_URL + AppUtils.getLoginInfo(this).getAgent().getImage())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));
        }

        bgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackgroundMenu();
            }
        });

        profileLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoMenu();
            }
        });

        row3Check = (IranSansCheckBox) findViewById(R.id.checkBoxRow3);
        // Rows 3 and 4, the price labels and the code label use INVISIBLE, which keeps their space
        // in the layout. The centre card uses GONE, which collapses it.
        row3Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                row3.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        row4Check = (IranSansCheckBox) findViewById(R.id.checkBoxRow4);
        row4Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                row4.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });


        row5Check = (IranSansCheckBox) findViewById(R.id.checkBoxRow5);
        row5Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                centerCard.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        priceCheck = (IranSansCheckBox) findViewById(R.id.checkBoxPrice);
        priceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                partPriceText.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                wholePriceText.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        codeCheck = (IranSansCheckBox) findViewById(R.id.checkBoxCode);
        codeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                codeText.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        fileBgCheck = (IranSansCheckBox) findViewById(R.id.checkBoxFileBg);
        // The slider and the static background photo take turns: checked shows the listing photos
        // and hides bgPhoto, unchecked does the reverse.
        fileBgCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    slider.setVisibility(View.VISIBLE);
                    bgPhoto.setVisibility(View.GONE);
                } else {
                    slider.setVisibility(View.GONE);
                    bgPhoto.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each circle in colorLayout gets one shared listener that handles both its checked and
        // unchecked events.
        for (int i = 0, l = colorLayout.getChildCount(); i < l; i++) {
            Circle circle = ((Circle) colorLayout.getChildAt(i));
            circle.setOnCheckedChangedListener(new Circle.OnCheckedChangedListener() {
                @Override
                public void onCheckedChanged(final boolean isChecked, final Circle circle) {
                    // Checking a circle unchecks the previous selection, applies that circle's
                    // palette, records it in selectedColor and enlarges it to 22 dp. An unchecked
                    // event shrinks it back to 16 dp.
                    if (isChecked) {
                        if (selectedColor != null) {
                            selectedColor.setChecked(false);
                        }

                        // Each palette uses one colour family: shade 100 for the container, 700
                        // and 900 for the two pairs of contact labels, and 50 for both prices. Any
                        // circle whose id is not listed falls to the blue palette in default.
                        switch (circle.getId()) {
                            case R.id.color_1: {
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_pink100));
                                black1Text.setBackgroundColor(getResources().getColor(R.color.md_pink700));
                                black2Text.setBackgroundColor(getResources().getColor(R.color.md_pink900));
                                white1Text.setBackgroundColor(getResources().getColor(R.color.md_pink700));
                                white2Text.setBackgroundColor(getResources().getColor(R.color.md_pink900));
                                partPriceText.setBackgroundColor(getResources().getColor(R.color.md_pink50));
                                wholePriceText.setBackgroundColor(getResources().getColor(R.color.md_pink50));
                                break;
                            }
                            case R.id.color_2: {
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_purple100));
                                black1Text.setBackgroundColor(getResources().getColor(R.color.md_purple700));
                                black2Text.setBackgroundColor(getResources().getColor(R.color.md_purple900));
                                white1Text.setBackgroundColor(getResources().getColor(R.color.md_purple700));
                                white2Text.setBackgroundColor(getResources().getColor(R.color.md_purple900));
                                partPriceText.setBackgroundColor(getResources().getColor(R.color.md_purple50));
                                wholePriceText.setBackgroundColor(getResources().getColor(R.color.md_purple50));
                                break;
                            }
                            case R.id.color_4: {
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_teal100));
                                black1Text.setBackgroundColor(getResources().getColor(R.color.md_teal700));
                                black2Text.setBackgroundColor(getResources().getColor(R.color.md_teal900));
                                white1Text.setBackgroundColor(getResources().getColor(R.color.md_teal700));
                                white2Text.setBackgroundColor(getResources().getColor(R.color.md_teal900));
                                partPriceText.setBackgroundColor(getResources().getColor(R.color.md_teal50));
                                wholePriceText.setBackgroundColor(getResources().getColor(R.color.md_teal50));
                                break;
                            }
                            case R.id.color_5: {
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_lightgreen100));
                                black1Text.setBackgroundColor(getResources().getColor(R.color.md_lightgreen700));
                                black2Text.setBackgroundColor(getResources().getColor(R.color.md_lightgreen900));
                                white1Text.setBackgroundColor(getResources().getColor(R.color.md_lightgreen700));
                                white2Text.setBackgroundColor(getResources().getColor(R.color.md_lightgreen900));
                                partPriceText.setBackgroundColor(getResources().getColor(R.color.md_lightgreen50));
                                wholePriceText.setBackgroundColor(getResources().getColor(R.color.md_lightgreen50));
                                break;
                            }
                            case R.id.color_6: {
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_deeporange100));
                                black1Text.setBackgroundColor(getResources().getColor(R.color.md_deeporange700));
                                black2Text.setBackgroundColor(getResources().getColor(R.color.md_deeporange900));
                                white1Text.setBackgroundColor(getResources().getColor(R.color.md_deeporange700));
                                white2Text.setBackgroundColor(getResources().getColor(R.color.md_deeporange900));
                                partPriceText.setBackgroundColor(getResources().getColor(R.color.md_deeporange50));
                                wholePriceText.setBackgroundColor(getResources().getColor(R.color.md_deeporange50));
                                break;
                            }
                            case R.id.color_7: {
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_bluegrey100));
                                black1Text.setBackgroundColor(getResources().getColor(R.color.md_bluegrey700));
                                black2Text.setBackgroundColor(getResources().getColor(R.color.md_bluegrey900));
                                white1Text.setBackgroundColor(getResources().getColor(R.color.md_bluegrey700));
                                white2Text.setBackgroundColor(getResources().getColor(R.color.md_bluegrey900));
                                partPriceText.setBackgroundColor(getResources().getColor(R.color.md_bluegrey50));
                                wholePriceText.setBackgroundColor(getResources().getColor(R.color.md_bluegrey50));
                                break;
                            }
                            default: {
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_blue100));
                                black1Text.setBackgroundColor(getResources().getColor(R.color.md_blue700));
                                black2Text.setBackgroundColor(getResources().getColor(R.color.md_blue900));
                                white1Text.setBackgroundColor(getResources().getColor(R.color.md_blue700));
                                white2Text.setBackgroundColor(getResources().getColor(R.color.md_blue900));
                                partPriceText.setBackgroundColor(getResources().getColor(R.color.md_blue50));
                                wholePriceText.setBackgroundColor(getResources().getColor(R.color.md_blue50));
                                break;
                            }
                        }

                        selectedColor = circle;

                        circle.setRadius(AppUtils.dpToPx(22f, InstagramImage.this));
                    } else {
                        circle.setRadius(AppUtils.dpToPx(16f, InstagramImage.this));
                    }
                }
            });
        }

        sliderAdapter = new SliderAdapter(this, 0);
        List<SliderItem> sliderItemList = new ArrayList<>();

        // With images present, each becomes a slider item whose URL is FILE_IMAGE_URL, then the
        // property type, the listing id and the image name, joined by slashes, so type 2, id 57
        // and name a.jpg end in "/2/57/a.jpg". A null image list leaves the slider empty.
        if (fileItem.getImages() != null) {
            for (FileItem.Image image : fileItem.getImages()) {
                SliderItem sliderItem = new SliderItem();
                String url = Constants.FILE_IMAGE_URL + "/" + propertyType + "/" + fileItem.getFile().getId() + "/" + image.getName();
                sliderItem.setImageUrlString(url);

                sliderItemList.add(sliderItem);
            }
        }

        sliderAdapter.setItems(sliderItemList);
        slider.setSliderAdapter(sliderAdapter);

        // setChecked(true) fires the listener attached above, which shows the slider. With no
        // photos the box is disabled, so the user can't switch to an empty slider.
        if (sliderItemList.size() > 0) {
            fileBgCheck.setChecked(true);
        } else {
            fileBgCheck.setEnabled(false);
        }

        // The visibility is applied here as well, because a box that stays unchecked never fires
        // its change listener and the views would otherwise keep their layout defaults.
        if (fileBgCheck.isChecked()) {
            slider.setVisibility(View.VISIBLE);
            bgPhoto.setVisibility(View.GONE);
        } else {
            slider.setVisibility(View.GONE);
            bgPhoto.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.saveToGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent asks for focus before the capture, to take it away from any label
                // still being edited.
                parentLayout.requestFocus();
                saveImageToGallery();
            }
        });
    }

    /**
     * Writes imageContent as a full-quality JPEG into an app folder under the public Pictures
     * directory, registers it with the media scanner, then opens it. Any Throwable on the way,
     * including one from opening the viewer, is logged and turned into a short failure toast.
     */
    private void saveImageToGallery() {
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        FileOutputStream output = null;

        try {
            File photo;

            // mkdirs also creates any missing parent folders. Its result is not checked, so a
            // folder that can't be created shows up as an exception when the stream opens.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/ExampleApp/");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The name is the listing's auto code plus "_1.jpg", so a listing with code 1234 is
            // saved as 1234_1.jpg in that folder.
            photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/ExampleApp/" + fileItem.getFile().getAutoFileCode() + "_" + 1 + ".jpg");

            imageContent.setDrawingCacheEnabled(true);

            // The cache bitmap is copied before caching is switched off, since disabling the
            // drawing cache discards the cached bitmap.
            final Bitmap bitmap = Bitmap.createBitmap(imageContent.getDrawingCache());

            imageContent.setDrawingCacheEnabled(false);

            output = new FileOutputStream(photo);
            // The inner finally closes the stream even when compress or flush throws, and the
            // outer catch then reports the failure.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.flush();
            } finally {
                output.close();
            }

            // Scanning the new path makes the file visible to gallery apps. The completion
            // callback does nothing, so openImage runs without waiting for the scan.
            MediaScannerConnection.scanFile(this, new String[]{photo.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {}
            });

            openImage(photo);
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(this, "ذخیره تصویر انجام نشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the saved image in any app that handles ACTION_VIEW for images. The file is shared
     * through a FileProvider whose authority is the package name plus ".provider", which must
     * match a provider declared for this app, and the flag grants the receiving app read access to
     * that Uri.
     */
    private void openImage(final File photo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", photo), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(intent);
    }

    /**
     * Offers a new background photo every time, and a delete entry only while bgPhoto is showing a
     * drawable.
     */
    private void showBackgroundMenu() {
        ActionSheet actionSheet = ActionSheet.create(this);
        actionSheet.setActivity(this);
        actionSheet.addItem("انتخاب تصویر پس زمینه", MaterialDrawableBuilder.IconValue.IMAGE, "new_photo");

        if (bgPhoto.getDrawable() != null) {
            actionSheet.addItem("حذف تصویر پس زمینه", MaterialDrawableBuilder.IconValue.DELETE, "delete");
        }

        actionSheet.setActionListener(new ActionSheet.ActionListener() {
            @Override
            public void onAction(String action, String actionValue, ActionSheet actionSheet) {
                actionSheet.dismiss();
                switch (action) {
                    case "new_photo":
                        // Request code 1 routes the gallery result to the background branch of
                        // onActivityResult.
                        AppUtils.openGallery(InstagramImage.this, 1);
                        break;
                    case "delete":
                        Glide.with(InstagramImage.this)
                                .load("")
                                .into(bgPhoto);
                        break;
                }
            }
        });

        actionSheet.build();
        actionSheet.show();
    }

    /**
     * Offers the account photo only when the user record has a non-empty image name. Choosing a
     * new image opens the gallery with request code 2, which onActivityResult sends to the logo.
     */
    private void showLogoMenu() {
        ActionSheet actionSheet = ActionSheet.create(this);
        actionSheet.setActivity(this);

        if (AppUtils.getUser(this).getImage() != null && AppUtils.getUser(this).getImage().length() > 0) {
            actionSheet.addItem("استفاده از عکس پروفایل", MaterialDrawableBuilder.IconValue.ACCOUNT, "account");
        }

        actionSheet.addItem("انتخاب تصویر جدید", MaterialDrawableBuilder.IconValue.IMAGE, "select");

        actionSheet.setActionListener(new ActionSheet.ActionListener() {
            @Override
            public void onAction(String action, String actionValue, ActionSheet actionSheet) {
                actionSheet.dismiss();
                switch (action) {
                    case "account":
                        loadProfileLogo();

                        break;
                    case "select":
                        AppUtils.openGallery(InstagramImage.this, 2);
                        break;
                }
            }
        });

        actionSheet.build();
        actionSheet.show();
    }

    /**
     * Reloads the circular profile photo from the same owner or agent source that onCreate uses,
     * then sets result code 1 for the activity that started this screen.
     */
    private void loadProfileLogo() {
        if (AppConfig.isOwner) {
            Glide.with(InstagramImage.this)
                    .load(Constants.PROFILE_IMAGE_URL + AppUtils.getUser(this).getImage())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));
        } else {
            Glide.with(InstagramImage.this)
                    .load(Constants.PROFILE_IMAGE_URL + AppUtils.getLoginInfo(this).getAgent().getImage())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));
        }

        setResult(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Log.d("REQUEST_GALLERY_BG", "DONE!");

                        // The target is stored before the crop starts, because the crop result
                        // arrives later under its own request code and carries no hint about which
                        // view it belongs to.
                        imageTarget = 2;

                        if (data.getData() != null) {
                            CropImage.ActivityBuilder cropImage = CropImage.activity(data.getData());

                            // A 1:1 aspect ratio, zero initial padding and a CENTER_INSIDE preview
                            // give a square crop window over the whole picked image.
                            cropImage.setAspectRatio(1, 1);
                            cropImage.setActivityTitle("");
                            cropImage.setCropMenuCropButtonTitle("تایید");
                            cropImage.setScaleType(CropImageView.ScaleType.CENTER_INSIDE);
                            cropImage.setInitialCropWindowPaddingRatio(0);
                            cropImage.start(this);
                        }
                    }
                }
                break;
            }
            case 2: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Log.d("REQUEST_GALLERY_LOGO", "DONE!");

                        imageTarget = 1;

                        if (data.getData() != null) {
                            CropImage.ActivityBuilder cropImage = CropImage.activity(data.getData());

                            cropImage.setAspectRatio(1, 1);
                            cropImage.setActivityTitle("");
                            cropImage.setCropMenuCropButtonTitle("تایید");
                            cropImage.setScaleType(CropImageView.ScaleType.CENTER_INSIDE);
                            cropImage.setInitialCropWindowPaddingRatio(0);
                            cropImage.start(this);
                        }
                    }
                }
                break;
            }
            // result of the crop screen
            case 203: {
                // The crop result is read before resultCode is checked, but it is only used inside
                // the RESULT_OK branch.
                CropImageView.CropResult cropResult = CropImage.getActivityResult(data);

                if (resultCode == RESULT_OK) {
                    Log.d("REQUEST_GALLERY_TYPE", String.valueOf(imageTarget));

                    croppedImagePath = AppUtils.getPathFromUri(cropResult.getUriContent(), this);

                    // Target 1, set by the logo picker, loads the crop circle-cropped into
                    // profileLogo. Any other value, including 2 from the background picker,
                    // centre-crops it into bgPhoto.
                    if (imageTarget == 1) {
                        Glide.with(InstagramImage.this)
                                .load(croppedImagePath)
                                .apply(RequestOptions.circleCropTransform())
                                .into(profileLogo);
                    } else {
                        Glide.with(InstagramImage.this)
                                .load(croppedImagePath)
                                .centerCrop()
                                .into(bgPhoto);
                    }

                    // Resetting to 0 means a later crop without a fresh pick goes to the
                    // background branch.
                    imageTarget = 0;
                }
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected value: " + requestCode);
            }
        }
    }
}
