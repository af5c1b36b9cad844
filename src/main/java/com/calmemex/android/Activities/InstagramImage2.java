/*
 * Builds an editable promotional image card for one property file and saves it as a JPEG. onCreate
 * reads the file id and property type from the launching intent, loads the record from
 * FileDatabase, fills the card's text fields with property and contact details, and wires the
 * check boxes, colour circles, image menus and save button. The background and logo menus open the
 * gallery with request code 1 or 2. onActivityResult then records in pendingImageType which view
 * is waiting and starts a square crop. A later crop result is routed by that field, so the two
 * passes through onActivityResult must happen in that order. Saving draws imageContent into a
 * bitmap, writes it under the public Pictures folder, and opens it in an external image viewer.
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
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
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

public class InstagramImage2 extends BaseActivity {

    // 1 = profile logo, 2 = background photo, 0 = none
    int pendingImageType;

    /**
     * Property record loaded once in onCreate from propertyId and propertyType; every text field
     * and the slider URLs read from it, as does the saved file name.
     */
    private FileItem fileItem;
    /**
     * The card itself: everything inside this layout is what gets drawn into the saved JPEG, and
     * its height is forced to 1.25 times the screen width.
     */
    LinearLayout imageContent;

    /**
     * Contact fields: black1 takes the business name, black2 the expert line, white1 and white2
     * phone numbers, chosen by the owner branch in onCreate; the colour circles retint these four.
     */
    IranSansAutoFitEditText black1;
    IranSansAutoFitEditText black2;
    IranSansAutoFitEditText white1;
    IranSansAutoFitEditText white2;
    /**
     * Property summary fields from the first row: city, district, deal name and property type
     * name.
     */
    IranSansAutoFitEditTextBold purple1;
    IranSansAutoFitEditTextBold orange1;
    IranSansAutoFitEditTextBold teal1;
    IranSansAutoFitEditTextBold yellow1;
    /**
     * Second-row fields: length, rooms, floor and build year, each value joined directly to its
     * unit or label text with no separator.
     */
    IranSansAutoFitEditTextBold purple2;
    IranSansAutoFitEditTextBold orange2;
    IranSansAutoFitEditTextBold teal2;
    IranSansAutoFitEditTextBold yellow2;
    /**
     * Part and whole price labels; toggled together by checkBoxPrice and tinted with the lightest
     * shade of the chosen palette.
     */
    IranSansAutoFitEditTextBold price1;
    IranSansAutoFitEditTextBold price2;

    /**
     * Sections shown or hidden by the row check boxes; leftColumn starts invisible in onCreate,
     * while overlay and centerCard keep whatever state the layout gives them.
     */
    LinearLayout leftColumn;
    LinearLayout overlay;
    CardView centerCard;

    /**
     * Circle currently chosen in colorLayout, or null before any pick; used to uncheck the old
     * choice when a new one is checked.
     */
    private Circle selectedCircle;

    /**
     * Section toggles; each listener only changes visibility, so text typed into a hidden field
     * stays in place and reappears when it is shown again.
     */
    IranSansCheckBox checkBoxRow3;
    IranSansCheckBox checkBoxRow4;
    IranSansCheckBox checkBoxRow5;
    IranSansCheckBox checkBoxPrice;
    IranSansCheckBox checkBoxCode;

    /**
     * Switches the card background between the property photo slider and the single picked photo;
     * disabled when the file has no images.
     */
    IranSansCheckBox checkBoxFileBg;

    LinearLayout colorLayout;

    /**
     * Shows the file's auto code behind a fixed label; hidden or shown by checkBoxCode.
     */
    IranSansAutoFitEditTextBold codeFile;

    // bg handler
    AppCompatImageView bgPhoto;
    /**
     * Tapping this opens the profile menu; it is filled from the user's or agent's image and can
     * be replaced by a cropped gallery pick.
     */
    AppCompatImageView profileLogo;

    // Slider
    SliderView bgSlider;
    /**
     * Adapter built in onCreate with one SliderItem per image of the file, in the order FileItem
     * returns them.
     */
    private SliderAdapter sliderAdapter;


    /**
     * Local path of the latest cropped image, resolved from the crop result's content URI and kept
     * after loading.
     */
    private String croppedImagePath;
    /**
     * Both default to 0 when the intent lacks the extra; together they select the record from
     * FileDatabase and form part of each slider image URL.
     */
    long propertyId;
    int propertyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN with itself as mask sets just that flag, hiding the status bar while
        // this screen is shown.
        setContentView(R.layout.instagram_image_2);
        // hide status bar
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Find Components
        RelativeLayout parentLay = findViewById(R.id.parent);

        // The record is looked up with these two values before any field is filled, so every later
        // setText depends on this lookup returning a FileItem.
        propertyId = getIntent().getLongExtra("id", 0);
        propertyType = getIntent().getIntExtra("property-type", 0);
        getIntent().getIntExtra("deal-type", 0);

        fileItem = FileDatabase.getFileItem(this, propertyId, propertyType);

        imageContent = findViewById(R.id.imageContent);

        Point size = new Point();
        WindowManager w = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        d.getSize(size);
        int width = size.x;

        // Fixes the card to a 4:5 portrait shape from the display width, for example width 1080 px
        // gives height 1350 px.
        imageContent.getLayoutParams().height = (int)(width * 1.25F);

        LinearLayout row3 = findViewById(R.id.row_3);
        LinearLayout row4 = findViewById(R.id.row_4);
        leftColumn = findViewById(R.id.left_column);
        overlay = findViewById(R.id.overlay);

        LinearLayout row5 = findViewById(R.id.priceRow);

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

        black1 = findViewById(R.id.black_1);
        black2 = findViewById(R.id.black_2);
        white1 = findViewById(R.id.white_1);
        white2 = findViewById(R.id.white_2);
        price1 = findViewById(R.id.price_1);
        price2 = findViewById(R.id.price_2);

        codeFile = findViewById(R.id.codeFile);

        profileLogo = findViewById(R.id.profileLogo);
        bgPhoto = findViewById(R.id.bgPhoto);

        bgSlider = findViewById(R.id.bgSlider);

        colorLayout = findViewById(R.id.color_lt);

        // Set values
        purple1.setText(AppUtils.getUser(this).getCityName());
        // District and deal name come from the file; city comes from the logged-in user, not the
        // property.
        orange1.setText(fileItem.getFile().getDistrict());
        teal1.setText(fileItem.getFile().getDealName(this));
        yellow1.setText(AppUtils.getPropertyTypeName(propertyType));

        purple2.setText(fileItem.getFile().getLength(propertyType) + fileItem.getFile().getLengthText());
        orange2.setText(fileItem.getFile().getRoom(propertyType) + fileItem.getFile().getRoomText(propertyType));
        teal2.setText(fileItem.getFile().getFloorText(propertyType) + fileItem.getFile().getFloor(propertyType));
        yellow2.setText(fileItem.getFile().getBuildYear() + fileItem.getFile().getBuildYearText(propertyType));

        // Prices go through AppUtils.formatPrice and are separated from their label text by one
        // space.
        price1.setText(AppUtils.formatPrice(fileItem.getFile().getPartPrice()) + " " + fileItem.getFile().getPartPriceText());
        price2.setText(AppUtils.formatPrice(fileItem.getFile().getWholePrice()) + " " + fileItem.getFile().getWholePriceText());

        codeFile.setText("کد: " + fileItem.getFile().getAutoFileCode());


        // Only direct children of imageContent of the bold field type get this listener; fields
        // nested inside child layouts are not reached by this loop.
        for (int i = 0; i < imageContent.getChildCount(); i++) {
            if (imageContent.getChildAt(i) instanceof IranSansAutoFitEditTextBold) {
                ((IranSansAutoFitEditTextBold)imageContent.getChildAt(i)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // On the Done key the field and the root layout drop focus; returning
                        // false leaves the default handling of the action in place.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            v.clearFocus();
                            parentLay.clearFocus();
                        }
                        return false;
                    }
                });
            }
        }


        // Decides whose details go on the card: an owner shows their own name, phones and image,
        // anyone else shows the agent from the login info. The business name is the user's in both
        // branches.
        if (AppConfig.isOwner) {
            black1.setText(AppUtils.getUser(this).getBusinessName());
            black2.setText("کارشناس: " + AppUtils.getUser(this).getFullName());
            white1.setText(AppUtils.getUser(this).getSecondMobile());
            white2.setText(AppUtils.getUser(this).getFirstPhone());

            // Glide loads the profile image from PROFILE_IMAGE_URL plus the image name, crops it
            // to a circle and shows the placeholder until the load finishes.
            Glide.with(this)
                    .load(Constants.PROFILE_IMAGE_URL + AppUtils.getUser(this).getImage())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));

        } else {
            black1.setText(AppUtils.getUser(this).getBusinessName());
            black2.setText("کارشناس: " + AppUtils.getLoginInfo(this).getAgent().getFullName());
            white1.setText(AppUtils.getLoginInfo(this).getAgent().getMobile());
            white2.setText(AppUtils.getLoginInfo(this).getAgent().getPhone());

            Glide.with(this)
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
                showProfileMenu();
            }
        });

        // The left column starts hidden and only appears once checkBoxRow3 is checked.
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
                // Unlike the other toggles this one uses GONE, so the centre card frees its space
                // in the layout instead of leaving a gap.
                centerCard.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        checkBoxPrice = findViewById(R.id.checkBoxPrice);
        checkBoxPrice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                price1.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                price2.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        checkBoxCode = findViewById(R.id.checkBoxCode);
        checkBoxCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                codeFile.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // check File bg
        checkBoxFileBg = findViewById(R.id.checkBoxFileBg);
        checkBoxFileBg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The slider and the single background photo are never both visible: checking
                // shows the property photos, unchecking shows the picked photo.
                if (isChecked) {
                    bgSlider.setVisibility(View.VISIBLE);
                    bgPhoto.setVisibility(View.GONE);
                } else {
                    bgSlider.setVisibility(View.GONE);
                    bgPhoto.setVisibility(View.VISIBLE);
                }
            }
        });

        // Every child of colorLayout is cast to Circle, so a child of any other view type would
        // throw a ClassCastException here.
        for (int i = 0; i < colorLayout.getChildCount(); i++) {
            ((Circle)colorLayout.getChildAt(i)).setOnCheckedChangedListener(new Circle.OnCheckedChangedListener() {
                @Override
                public void onCheckedChanged(boolean checked, Circle view) {
                    // Only a checked event changes the palette; the previous circle is unchecked
                    // first so a single swatch stays selected.
                    if (checked) {
                        if (selectedCircle != null) {
                            selectedCircle.setChecked(false);
                        }

                        // Each case tints the card background with the 100 shade, black1 and
                        // white1 with 700, black2 and white2 with 900 and both prices with 50. Any
                        // id without its own case, including any circle not listed, falls to the
                        // blue palette.
                        switch (view.getId()) {
                            case R.id.color_1:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_pink100));
                                black1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_pink700));
                                black2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_pink900));
                                white1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_pink700));
                                white2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_pink900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_pink50));
                                price2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_pink50));
                                break;
                            case R.id.color_2:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_purple100));
                                black1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_purple700));
                                black2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_purple900));
                                white1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_purple700));
                                white2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_purple900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_purple50));
                                price2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_purple50));
                                break;
                            case R.id.color_4:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_teal100));
                                black1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_teal700));
                                black2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_teal900));
                                white1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_teal700));
                                white2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_teal900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_teal50));
                                price2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_teal50));
                                break;
                            case R.id.color_5:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_lightgreen100));
                                black1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_lightgreen700));
                                black2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_lightgreen900));
                                white1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_lightgreen700));
                                white2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_lightgreen900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_lightgreen50));
                                price2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_lightgreen50));
                                break;
                            case R.id.color_6:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_deeporange100));
                                black1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_deeporange700));
                                black2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_deeporange900));
                                white1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_deeporange700));
                                white2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_deeporange900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_deeporange50));
                                price2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_deeporange50));
                                break;
                            case R.id.color_7:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_bluegrey100));
                                black1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_bluegrey700));
                                black2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_bluegrey900));
                                white1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_bluegrey700));
                                white2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_bluegrey900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_bluegrey50));
                                price2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_bluegrey50));
                                break;
                            default:
                                imageContent.setBackgroundColor(getResources().getColor(R.color.md_blue100));
                                black1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_blue700));
                                black2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_blue900));
                                white1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_blue700));
                                white2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_blue900));
                                price1.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_blue50));
                                price2.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.md_blue50));
                        }
                        // Remembered so the next checked circle can uncheck this one.
                        selectedCircle = view;
                    }
                    // Runs for both checked and unchecked events: a checked circle grows to a 22
                    // dp radius, an unchecked one returns to 16 dp.
                    view.setRadius(AppUtils.dpToPx(checked ? 22.0F : 16.0F, InstagramImage2.this));
                }
            });
        }

        sliderAdapter = new SliderAdapter(this, 0);
        List<SliderItem> images = new ArrayList<>();
        // Builds one slider URL per image as FILE_IMAGE_URL/type/fileId/name; for example type 3,
        // id 57 and image a.jpg give FILE_IMAGE_URL/3/57/a.jpg. A null image list leaves the
        // slider empty.
        if (fileItem.getImages() != null) {
            for (FileItem.Image i : fileItem.getImages()) {
                SliderItem item = new SliderItem();
                item.setImageUrlString(Constants.FILE_IMAGE_URL + "/" + propertyType + "/" + fileItem.getFile().getId() + "/" + i.getName());
                images.add(item);
            }
        }
        sliderAdapter.setItems(images);
        bgSlider.setSliderAdapter(sliderAdapter);

        // disable check
        if (images.size() > 0) {
            checkBoxFileBg.setChecked(true);
        } else {
            checkBoxFileBg.setEnabled(false);
        }

        // Visibility is set again here because the listener fires only when the checked state
        // changes; in the no-images case it never fires, so this block gives the initial state.
        if (checkBoxFileBg.isChecked()) {
            bgSlider.setVisibility(View.VISIBLE);
            bgPhoto.setVisibility(View.GONE);
        } else {
            bgSlider.setVisibility(View.GONE);
            bgPhoto.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.saveToGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves focus to the root layout so no field is being edited when the card is
                // drawn into the bitmap.
                parentLay.requestFocus();
                saveImageToGallery();
            }
        });
    }

    private void saveImageToGallery() {
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        try
        {
            // Creates Pictures/Calmemex/ on first use. The file path below uses the same folder.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Calmemex/");
            // mkdirs also creates any missing parent folders; its result is not checked, so a
            // failure shows up when the stream is opened below.
            if (!dir.exists())
                dir.mkdirs();

            // The name depends only on the auto file code, e.g. code 1234 gives
            // Pictures/Calmemex/1234_2.jpg. Saving the same file again replaces the earlier image.
            String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Calmemex/" + fileItem.getFile().getAutoFileCode() + "_2.jpg";
            // The drawing cache is copied into a new bitmap before the cache is disabled, because
            // disabling it releases the cached bitmap.
            imageContent.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(imageContent.getDrawingCache());
            imageContent.setDrawingCacheEnabled(false);
            File imageFile = new File(file_path);

            FileOutputStream fos = new FileOutputStream(imageFile);
            // JPEG at quality 100; the finally block closes the stream even when compress or flush
            // throws.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            // Asks the media scanner to index the new file so gallery apps can list it; the viewer
            // is opened right away without waiting for the empty completion callback.
            MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener()
            {
                @Override
                public void onScanCompleted(String path, Uri uri) {}
            });

            openImageViewer(imageFile);
        }
        catch(Throwable e)
        {
            // Any failure, from creating the folder through starting the viewer, is logged and
            // reported with one long toast; nothing is retried.
            e.printStackTrace();
            Toast.makeText(this, "خطا در ذخیره یا نمایش تصویر", Toast.LENGTH_LONG).show();
        }
    }

    private void openImageViewer(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Opened through the app's FileProvider with a generic image type, so any installed app that
        // views images can be chosen.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile), "image/*");
        // getUriForFile needs a provider declared with the authority packageName plus .provider
        // that covers this path, otherwise it throws and saveImageToGallery shows its error toast.
        // The read grant lets the receiving viewer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private void showBackgroundMenu() {
        ActionSheet actionSheet = ActionSheet.create(this);
        actionSheet.setActivity(this);
        actionSheet.addItem("انتخاب تصویر پس زمینه", MaterialDrawableBuilder.IconValue.IMAGE, "new_photo");
        // The delete entry is offered only while bgPhoto shows a drawable.
        if (bgPhoto.getDrawable() != null) {
            actionSheet.addItem("حذف تصویر پس زمینه", MaterialDrawableBuilder.IconValue.DELETE, "delete");
        }
        actionSheet.setActionListener(new ActionSheet.ActionListener() {
            @Override
            public void onAction(String key, String title, ActionSheet sheet) {
                sheet.dismiss();
                // new_photo opens the gallery with request code 1, which onActivityResult treats
                // as a background pick; delete loads an empty model into bgPhoto through Glide.
                switch (key) {
                    case "new_photo":
                        AppUtils.openGallery(InstagramImage2.this, 1);
                        break;
                    case "delete":
                        Glide.with(InstagramImage2.this)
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
     * Offers the profile picture entry only when the logged-in user has a non-empty image name;
     * the select entry is added in every case.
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
            public void onAction(String key, String title, ActionSheet sheet) {
                sheet.dismiss();
                // account reloads the original logo at once; select opens the gallery with request
                // code 2, handled in onActivityResult as a logo pick.
                switch (key) {
                    case "account":
                        loadProfileLogo();
                        break;
                    case "select":
                        AppUtils.openGallery(InstagramImage2.this, 2);
                        break;
                }
            }
        });
        actionSheet.build();
        actionSheet.show();
    }

    private void loadProfileLogo() {
        // Uses the same owner or agent rule as onCreate to choose which profile image is loaded
        // into profileLogo.
        if (AppConfig.isOwner) {
            Glide.with(InstagramImage2.this)
                    .load(Constants.PROFILE_IMAGE_URL + AppUtils.getUser(InstagramImage2.this).getImage())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));
        } else {
            Glide.with(InstagramImage2.this)
                    .load(Constants.PROFILE_IMAGE_URL + AppUtils.getLoginInfo(InstagramImage2.this).getAgent().getImage())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_account_circle))
                    .into((AppCompatImageView) findViewById(R.id.profileLogo));
        }
        // Records result code 1 for whichever activity started this one; it is returned when this
        // screen finishes.
        setResult(1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes and pending types are crossed: gallery code 1 sets pendingImageType 2 for
        // the background, code 2 sets pendingImageType 1 for the logo. Any code not handled here
        // throws IllegalStateException.
        switch (requestCode) {
            // background photo picked from the gallery
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Log.d("REQUEST_GALLERY_BG", "DONE!");
                        // The pending type is set before the data URI is checked, so a result with
                        // no URI still leaves it set without starting a crop.
                        pendingImageType = 2;
                        if (data.getData() != null) {
                            CropImage.ActivityBuilder cropBuilder = CropImage.activity(data.getData());
                            // Both picks use the same crop settings: a 1:1 window, CENTER_INSIDE
                            // scaling, and a padding ratio of 0 so the first crop window fills the
                            // picture.
                            cropBuilder.setAspectRatio(1, 1);
                            cropBuilder.setActivityTitle("");
                            cropBuilder.setCropMenuCropButtonTitle("تایید");
                            cropBuilder.setScaleType(CropImageView.ScaleType.CENTER_INSIDE);
                            cropBuilder.setInitialCropWindowPaddingRatio(0.0F);
                            cropBuilder.start(this);
                        }
                    }
                }
                break;
            // profile logo picked from the gallery
            case 2:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Log.d("REQUEST_GALLERY_LOGO", "DONE!");
                        pendingImageType = 1;
                        if (data.getData() != null) {
                            CropImage.ActivityBuilder cropBuilder = CropImage.activity(data.getData());
                            cropBuilder.setAspectRatio(1, 1);
                            cropBuilder.setActivityTitle("");
                            cropBuilder.setCropMenuCropButtonTitle("تایید");
                            cropBuilder.setScaleType(CropImageView.ScaleType.CENTER_INSIDE);
                            cropBuilder.setInitialCropWindowPaddingRatio(0.0F);
                            cropBuilder.start(this);
                        }
                    }
                }
                break;
            // crop result
            case 203:
                // Reached when the crop screen started above reports back; the result is read
                // before resultCode is checked.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Log.d("REQUEST_GALLERY_TYPE", String.valueOf(pendingImageType));
                    croppedImagePath = AppUtils.getPathFromUri(result.getUriContent(), InstagramImage2.this);
                    // pendingImageType 1 loads the crop as a circle into profileLogo; any other
                    // value, including 0 with no pending pick, loads it centre-cropped into
                    // bgPhoto.
                    if (pendingImageType == 1) {
                        Glide.with(this)
                                .load(croppedImagePath)
                                .apply(RequestOptions.circleCropTransform())
                                .into(profileLogo);
                    } else {
                        Glide.with(this)
                                .load(croppedImagePath)
                                .centerCrop()
                                .into(bgPhoto);
                    }
                    // Cleared only after a successful crop; a cancelled crop leaves the previous
                    // pending type in place for the next crop result.
                    pendingImageType = 0;
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }
}
