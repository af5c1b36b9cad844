/*
 * Builds a shareable property image from one of four layout templates, fills it from the current
 * user and a File record, and saves the result to the device gallery. onCreate reads the intent
 * extras, inflates the ViewStub for the chosen template, and hands it to bindViews. bindViews
 * finds the views, fills their text, builds the background slider, and attaches listener objects
 * that each hold this activity. Image picking goes through FilePicker and a crop step, and
 * onActivityResult uses pickerMode to decide which view gets the cropped image. saveImage renders
 * imageContent to a JPEG and copies it to the gallery.
 */
package com.calmemex.android.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import be.AppState;
import util.FileCopier;
import be.UiUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.smarteist.autoimageslider.SliderView;
import com.calmemex.android.R;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.FilePickerMode;
import com.calmemex.android.enums.FilePickerType;
import com.calmemex.android.model.FilePickerConfig;
import com.calmemex.android.model.SliderModel;
import com.calmemex.android.view.control.ZEditText;
import com.calmemex.android.view.control.ZEditTextBold;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.utility.Circle;

import com.canhub.cropper.CropImage;

import com.google.gson.Gson;

import hd.ShelvesSliderAdapter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

import md.BaseEntity;

import task.DistrictListCallback;

import com.bumptech.glide.request.RequestOptions;

import errors.ErrorResponseHandler;
import response.FilePickCallback;

import picker.ImagePickCallback;

import task.DelayedStart;

import wc.ApplyClickListener;
import base.BaseActivity;
import ui.ColorCheckListener;
import ui.CodeCheckListener;
import ui.EditorActionListener;
import ui.FileBgCheckListener;
import ui.ImageClickListener;
import ui.PriceCheckListener;
import ui.Row3CheckListener;
import ui.Row4CheckListener;
import ui.Row5CheckListener;
import ui.SaveClickListener;
import ui.ScanCompletedListener;

public class InstagramImage extends BaseActivity {
    public LinearLayoutCompat imageContent, row1, row2, row3, row4, colorLayout, overlay;
    public ZEditTextBold purple1, orange1, teal1, yellow1, purple2, orange2, teal2, yellow2, price1, priceValueSecond, codeField;
    public ZEditText black1, black2, white1, white2;
    public CardView centerCard;
    public AppCompatImageView profileLogo, bgPhoto;
    public Circle colorCircle;
    public AppCompatCheckBox fileBgCheckBox;
    public SliderView sliderView;
    /**
     * Both user and file are set in onCreate before bindViews runs, and bindViews reads them
     * without null checks.
     */
    public User user;
    public File file;
    /**
     * Read by onActivityResult to choose where a cropped image goes: 1 loads it into profileLogo,
     * and any other value loads it into bgPhoto. It is reset to 0 after a successful crop result.
     */
    public int pickerMode;
    /**
     * Path of the most recent cropped image, resolved from the crop result uri by
     * FileCopier.getPath.
     */
    public String imagePath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        prepareWindow();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        user = User.getCurrentUser();
        // The id comes from the "id" extra that InstagramImageTemplates.openTemplate forwards; 0
        // is used when the extra is absent.
        file = BaseEntity.findById(getIntent().getLongExtra("id", 0L), File.class);

        // A type outside 1 to 4 matches no case, so no stub is inflated and bindViews is never
        // called.
        int type = getIntent().getIntExtra("type", 1);
        // Template 1 is bound with type 1 and gets a square content area; templates 2, 3 and 4 all
        // pass 2 and get the 4:5 height.
        switch (type) {
            case 1:
                ((ZTextView) findViewById(R.id.page_title)).setText("قالب 1");
                ViewStub stub4 = findViewById(R.id.pattern_1);
                View inflated = stub4.inflate();
                bindViews(inflated, 1);
                break;
            case 2:
                ((ZTextView) findViewById(R.id.page_title)).setText("قالب 2");
                ViewStub stub3 = findViewById(R.id.pattern_2);
                View inflated1 = stub3.inflate();
                bindViews(inflated1, 2);
                break;
            case 3:
                ((ZTextView) findViewById(R.id.page_title)).setText("قالب 3");
                ViewStub stub2 = findViewById(R.id.pattern_3);
                View inflated2 = stub2.inflate();
                bindViews(inflated2, 2);
                break;
            case 4:
                ((ZTextView) findViewById(R.id.page_title)).setText("قالب 4");
                ViewStub stub1 = findViewById(R.id.pattern_4);
                View inflated3 = stub1.inflate();
                bindViews(inflated3, 2);
                break;
        }
        // Posted to the main looper, so DelayedStart(this, 2) runs 450 ms later, after onCreate
        // has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedStart(this, 2), 450);
    }

    /**
     * Only the "parent" RelativeLayout is looked up inside the inflated view; every other view is
     * found through the activity's whole content view.
     */
    public final void bindViews(View inflated3, int type) {
        RelativeLayout layout = inflated3.findViewById(R.id.parent);
        imageContent = findViewById(R.id.imageContent);
        // The screen width drives the height; for example, a width of 1080 gives 1080 for type 1
        // and 1080 * 5 / 4 = 1350 for the other types.
        Point crop = AppState.screenSize;
        ViewGroup.LayoutParams height = imageContent.getLayoutParams();
        // Type 1 is square, the other templates use a 4:5 ratio
        height.height = (type == 1) ? crop.x : (crop.x * 5) / 4;
        row1 = findViewById(R.id.row_1);
        row2 = findViewById(R.id.row_2);
        row3 = findViewById(R.id.row_3);
        row4 = findViewById(R.id.row_4);
        LinearLayoutCompat row5 = findViewById(R.id.left_column);
        overlay = findViewById(R.id.overlay);
        LinearLayoutCompat priceRow = findViewById(R.id.priceRow);
        centerCard = findViewById(R.id.centerCard);
        purple1 = findViewById(R.id.purple_1);
        orange1 = findViewById(R.id.orange_1);
        teal1 = findViewById(R.id.teal_1);
        yellow1 = findViewById(R.id.yellow_1);
        purple2 = findViewById(R.id.purple_2);
        orange2 = findViewById(R.id.orange_2);
        teal2 = findViewById(R.id.teal_2);
        yellow2 = findViewById(R.id.yellow_2);
        ZEditTextBold purple3 = findViewById(R.id.purple_3);
        ZEditTextBold orange3 = findViewById(R.id.orange_3);
        ZEditTextBold teal3 = findViewById(R.id.teal_3);
        ZEditTextBold yellow3 = findViewById(R.id.yellow_3);
        ZEditTextBold purple4 = findViewById(R.id.purple_4);
        ZEditTextBold orange4 = findViewById(R.id.orange_4);
        ZEditTextBold teal4 = findViewById(R.id.teal_4);
        ZEditTextBold yellow4 = findViewById(R.id.yellow_4);
        black1 = findViewById(R.id.black_1);
        black2 = findViewById(R.id.black_2);
        white1 = findViewById(R.id.white_1);
        white2 = findViewById(R.id.white_2);
        price1 = findViewById(R.id.price_1);
        priceValueSecond = findViewById(R.id.price_2);
        codeField = findViewById(R.id.codeFile);
        profileLogo = findViewById(R.id.profileLogo);
        bgPhoto = findViewById(R.id.bgPhoto);
        sliderView = findViewById(R.id.bgSlider);
        colorLayout = findViewById(R.id.color_lt);
        // City, info and the business are read from the current user. This method must run only
        // after User.getCurrentUser() returns a user.
        if (user.city.getTarget() != null){
            purple1.setText(user.city.getTarget().title);
        }

        orange1.setText(file.getPropertyTitle());
        teal1.setText(file.getDistrictText());
        yellow1.setText(file.getTradeTitle());
        purple2.setText(file.getAreaText() + " متری");
        // The propertyType codes choose suffixes and prefixes. For example, 50 gets the room
        // suffix, the floor prefix and the build-year suffix, while 53 gets none of them because
        // it is absent from the room list and present in both exclusion lists.
        int propertyType = file.propertyType;
        orange2.setText(file.getRoom() + (propertyType == 50 || propertyType == 51 || propertyType == 52
                || propertyType == 54 || propertyType == 56 || propertyType == 57 || propertyType == 59 ? " اتاق " : ""));
        teal2.setText((propertyType == 51 || propertyType == 52 || propertyType == 53 || propertyType == 55
                || propertyType == 57 || propertyType == 58 ? "" : " طبقه : ") + file.getFloor());
        yellow2.setText(file.getBuildYear() + (propertyType == 53 || propertyType == 55
                || propertyType == 57 || propertyType == 58 ? "" : " سال ساخت "));
        // Both prices go through UiUtils.formatNumber and are followed by the trade label or the
        // price label from the file.
        price1.setText(UiUtils.formatNumber(file.firstPrice) + " " + file.getTradeLabel());
        priceValueSecond.setText(UiUtils.formatNumber(file.secondPrice) + " " + file.getPriceLabel());
        codeField.setText("کد: " + file.getAutoCode());

        // Only direct children of imageContent that are ZEditTextBold get the editor action
        // listener; fields nested inside the rows are not reached by this loop.
        for (int i = 0; i < imageContent.getChildCount(); i++) {
            if (imageContent.getChildAt(i) instanceof ZEditTextBold)
                ((ZEditTextBold) imageContent.getChildAt(i)).setOnEditorActionListener(new EditorActionListener(this, layout));
        }

        // The business name comes from the root user, not the current user, while the expert line
        // uses the current user's full name.
        black1.setText(user.getRootUser().businessName);
        black2.setText("کارشناس: " + user.fullName);
        // Without an info record, white1 and white2 keep their layout text.
        if (user.info.getTarget() != null) {
            white1.setText(user.info.getTarget().firstMobile);
            white2.setText(user.info.getTarget().firstPhone);
        }
        Glide.with(this).load(user.getImageOrEmpty())
                .apply(RequestOptions.circleCropTransform().placeholder(AppState.getPlaceholder(this)))
                .into((AppCompatImageView) findViewById(R.id.profileLogo));

        // Each listener gets this activity, and some also get the template type, so their
        // behaviour can depend on the template chosen in onCreate.
        bgPhoto.setOnClickListener(new ImageClickListener(this, type, 0));
        profileLogo.setOnClickListener(new ApplyClickListener(this, 1));

        AppCompatCheckBox checkRow3 = findViewById(R.id.checkBoxRow3);
        checkRow3.setOnCheckedChangeListener(new Row3CheckListener(this, type));

        AppCompatCheckBox checkRow4 = findViewById(R.id.checkBoxRow4);
        checkRow4.setOnCheckedChangeListener(new Row4CheckListener(this, type, 0));

        AppCompatCheckBox checkRow5 = findViewById(R.id.checkBoxRow5);
        checkRow5.setOnCheckedChangeListener(new Row5CheckListener(this));

        AppCompatCheckBox checkPrice = findViewById(R.id.checkBoxPrice);
        checkPrice.setOnCheckedChangeListener(new PriceCheckListener(this));

        AppCompatCheckBox checkCode = findViewById(R.id.checkBoxCode);
        checkCode.setOnCheckedChangeListener(new CodeCheckListener(this));

        fileBgCheckBox = findViewById(R.id.checkBoxFileBg);
        fileBgCheckBox.setOnCheckedChangeListener(new FileBgCheckListener(this));

        // Every child of color_lt is cast to Circle, so adding a child of any other type to that
        // layout throws ClassCastException here.
        int childCount = colorLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((Circle) colorLayout.getChildAt(i)).setOnCheckedChangedListener(new ColorCheckListener(this, type));
        }

        ShelvesSliderAdapter adapter = new ShelvesSliderAdapter(1);
        ArrayList<SliderModel> sliderModels = new ArrayList<>();

        // Only documents that FileCopier.isImage accepts become slides, so a file with only
        // non-image documents ends up with an empty slider.
        if (file.documents.size() > 0) {
            for (String path : file.documents) {
                if (FileCopier.isImage(path)) {
                    SliderModel sliderModel = new SliderModel();
                    sliderModel.setImageUrlString(path);
                    sliderModels.add(sliderModel);
                }
            }
        }

        adapter.items = sliderModels;
        adapter.refresh();
        sliderView.setSliderAdapter(adapter);

        // FileBgCheckListener is already attached, so checking the box here also triggers that
        // listener if the box was unchecked. Without images the box is disabled and stays
        // unchecked, which leaves bgPhoto as the background.
        if (sliderModels.size() > 0){
            fileBgCheckBox.setChecked(true);
        } else {
            fileBgCheckBox.setEnabled(false);
        }

        // Visibility is set here from the final checkbox state, whether or not the listener ran.
        if (fileBgCheckBox.isChecked()){
            sliderView.setVisibility(View.VISIBLE);
            bgPhoto.setVisibility(View.GONE);
        } else {
            sliderView.setVisibility(View.GONE);
            bgPhoto.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.saveToGallery).setOnClickListener(new SaveClickListener(this, layout, 0));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is read from the "CROP_IMAGE_EXTRA_RESULT" extra. If data is null, or the
        // extra is not a CropImage.ActivityResult, result is null.
        if (requestCode == 203) {
            Parcelable parcelable = data != null ? data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            CropImage.ActivityResult result = parcelable instanceof CropImage.ActivityResult
                    ? (CropImage.ActivityResult) parcelable : null;
            // A cancelled crop, or one without a content uri, leaves pickerMode and imagePath
            // unchanged.
            if (resultCode == RESULT_OK) {
                if (result != null && result.getUriContent() != null) {
                    Log.d("REQUEST_GALLERY_TYPE", String.valueOf(pickerMode));
                    if (pickerMode == 1) {
                        imagePath = FileCopier.getPath(result.getUriContent(), this);
                        Glide.with(this)
                                .load(imagePath)
                                .apply(RequestOptions.circleCropTransform())
                                .into(profileLogo);
                    } else {
                        imagePath = FileCopier.getPath(result.getUriContent(), this);
                        ((RequestBuilder<Drawable>) Glide.with(this)
                                .load(imagePath)
                                .centerCrop())
                                .into(bgPhoto);
                    }

                    pickerMode = 0;
                }
            }
        }
    }

    /**
     * With read permission, FilePicker is launched with a Gson-serialized config for a single
     * image with a limit of 10, and the result goes to FilePickCallback(this, 1). Without
     * permission, the permission is requested and the answer goes to ErrorResponseHandler(this, 2)
     * instead.
     */
    public final void pickImage() {
        if (UiUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent photoPickerIntent = new Intent(this, FilePicker.class);
            photoPickerIntent.putExtra("file-picker-config", new Gson().toJson(
                    FilePickerConfig.getInstance().setLimit(10).setMode(FilePickerMode.SINGLE).setType(FilePickerType.IMAGE.getValue())));
            launcher.launch(photoPickerIntent, new FilePickCallback(this, 1));
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new ErrorResponseHandler(this, 2));
        }
    }

    /**
     * Same flow as pickImage, except that the index i is passed to both ImagePickCallback and
     * PermissionCallback.
     */
    public final void pickImageAt(int i) {
        if (UiUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent photoPickerIntent = new Intent(this, FilePicker.class);
            photoPickerIntent.putExtra("file-picker-config", new Gson().toJson(
                    FilePickerConfig.getInstance().setLimit(10).setMode(FilePickerMode.SINGLE).setType(FilePickerType.IMAGE.getValue())));
            launcher.launch(photoPickerIntent, new ImagePickCallback(this, i));
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new ui.PermissionCallback(this, i, 0));
        }
    }

    /**
     * Below Q, writing to the gallery directory needs WRITE_EXTERNAL_STORAGE, so the method
     * requests it and returns. From Q on, no permission check is made because the copy goes
     * through MediaStore.
     */
    public final void saveImage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !UiUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new DistrictListCallback(this, 6));
            return;
        }

        String timeStamp = DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date()).toString();
        try {
            java.io.File file;
            // The formatted date above is replaced by the current time in milliseconds, so the
            // cache file is named <millis>.jpg.
            timeStamp = System.currentTimeMillis() + "";
            String filePath = FileCopier.getCacheDirectory(this) + "/" + timeStamp + ".jpg";
            file = new java.io.File(filePath);

            // The drawing cache is copied with Bitmap.createBitmap before it is turned off, which
            // lets the view drop its cached bitmap.
            imageContent.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(imageContent.getDrawingCache());
            imageContent.setDrawingCacheEnabled(false);

            // destFile uses the same file name as the cache file inside
            // FileCopier.getGalleryDirectory(); only the pre-Q branch writes to it.
            String destFile = new java.io.File(FileCopier.getGalleryDirectory(), FileCopier.getFileName(filePath)).getPath();
            FileOutputStream ostream = new FileOutputStream(file);
            // The bitmap is written at JPEG quality 100 to the cache file, which is then the
            // source for the gallery copy in both branches.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.flush();
            ostream.close();
            // From Q on, the image goes through MediaStore into Pictures/Calmemex/. The display
            // name is the millisecond timestamp without an extension.
            Uri viewUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, timeStamp);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Calmemex/");
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                FileInputStream fis = new FileInputStream(file);
                OutputStream fos = resolver.openOutputStream(imageUri);
                FileCopier.copy(fis, fos);
                viewUri = imageUri;
            } else {
                FileInputStream fis = new FileInputStream(file);
                OutputStream fos = new FileOutputStream(destFile);
                FileCopier.copy(fis, fos);
                // Below Q, destFile is scanned and opened through the app's FileProvider. On Q and later
                // the MediaStore uri is opened.
                java.io.File finalFile = new java.io.File(destFile);
                MediaScannerConnection.scanFile(this, new String[]{finalFile.toString()}, null, ScanCompletedListener.INSTANCE);
                viewUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", finalFile);
            }

            // The viewer gets FLAG_GRANT_READ_URI_PERMISSION so it can open either the MediaStore
            // uri or the FileProvider uri.
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(viewUri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            android.widget.Toast.makeText(this, "خطا در ذخیره تصویر", android.widget.Toast.LENGTH_LONG).show();
        }
    }
}
