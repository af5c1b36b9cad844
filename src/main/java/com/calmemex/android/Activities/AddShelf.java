/*
 * Shows a full-screen modal for creating or editing a shelf. The shelf has a name, one of seven
 * color circles mapped to the numbers 1 to 7, and a type taken from the current page of a 12-image
 * slider. A "first" extra shows an extra text and keeps touches outside the window from closing
 * it. The edit-mode and item-data extras change the header and load a JSON shelf into the views.
 * Saving sends ShelfAdd or ShelfEdit through App while the button is disabled; success sets result
 * code 4 and closes after 500 ms through the modal-out animation.
 */
package com.calmemex.android.Activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.smarteist.autoimageslider.SliderView;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.Shelf;
import com.calmemex.android.API.RequestModels.ShelfRequest;
import com.calmemex.android.Items.SliderItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.Circle;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.IranSansButton;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.SweetAlert.AnimationLoader;
import com.calmemex.android.adapters.SliderAdapter;
import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AddShelf extends BaseActivity {
    private Circle selectedCircle;
    private IranSansFarsiNumEdit nameEdit;
    /**
     * Number from 1 to 7 of the checked color circle. It keeps the int default of 0 until a circle
     * with a known id is checked.
     */
    private int selectedColor;
    private View mainFrame;
    private AnimationSet showAnimation, hideAnimation;
    private Animation dimAnimation;
    /**
     * Shelf parsed from the item-data extra. In edit mode its id is reused when saving.
     */
    private Shelf shelf;
    private boolean editMode = false;
    IranSansButton saveButton;
    /**
     * The slider's current page index is sent as the shelf type and restored from it when editing.
     */
    SliderView slider;
    private SliderAdapter sliderAdapter;

    @Override
    public void onBackPressed() {
        // the activity is closed once the modal-out animation has finished
        mainFrame.startAnimation(hideAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, because window features cannot be
        // changed after content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_shelf);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        nameEdit = (IranSansFarsiNumEdit) findViewById(R.id.title);
        saveButton = findViewById(R.id.btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveShelf();

            }
        });
        LinearLayout colorLayout = (LinearLayout) findViewById(R.id.color_lt);
        // The header text is replaced only in edit mode. firstShelf is shown only when the "first"
        // extra is present.
        IranSanFarsiNumText header = (IranSanFarsiNumText) findViewById(R.id.shelfname);
        IranSanFarsiNumText firstShelf = (IranSanFarsiNumText) findViewById(R.id.first_shelf_text);
        int childCount = colorLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Circle circle = (Circle) colorLayout.getChildAt(i);
            // Each circle gets its own listener. A checked circle unchecks the previous one,
            // records its number and becomes selectedCircle.
            circle.setOnCheckedChangedListener(new Circle.OnCheckedChangedListener() {
                @Override
                public void onCheckedChanged(boolean isChecked, Circle c) {
                    // An unchecked circle is drawn at 16 dp, and a checked circle grows to 22 dp.
                    float radius = 16;
                    if (isChecked) {
                        if (selectedCircle != null)
                            selectedCircle.setChecked(false);
                        // The circle's view id decides the stored number, so color_4 stores 4. A
                        // circle with any other id still becomes selectedCircle but leaves
                        // selectedColor unchanged.
                        switch (c.getId()) {
                            case R.id.color_1:
                                selectedColor = 1;
                                break;
                            case R.id.color_2:
                                selectedColor = 2;
                                break;
                            case R.id.color_3:
                                selectedColor = 3;
                                break;
                            case R.id.color_4:
                                selectedColor = 4;
                                break;
                            case R.id.color_5:
                                selectedColor = 5;
                                break;
                            case R.id.color_6:
                                selectedColor = 6;
                                break;
                            case R.id.color_7:
                                selectedColor = 7;
                                break;
                        }
                        selectedCircle = c;
                        radius = 22;
                    }
                    // Size is applied in both cases, so unchecking a circle also shrinks it.
                    c.setRadius(AppUtils.dpToPx(radius, AddShelf.this));
                }
            });
        }
        slider = findViewById(R.id.shelfSlider);
        sliderAdapter = new SliderAdapter(AddShelf.this, 1);
        List<SliderItem> sliderItemList = new ArrayList<>();
        // Twelve slider pages with image indexes 0 to 11, so the shelf type sent on save is in
        // that range.
        for (int i = 0; i < 12; i++) {
            SliderItem item = new SliderItem();
            item.setImageUrl(AppUtils.getShelfImageUrl(i));
            sliderItemList.add(item);
        }
        sliderAdapter.setItems(sliderItemList);
        slider.setSliderAdapter(sliderAdapter);
        slider.getCurrentPagePosition();
        // As in the reminder screen, the frame plays the modal-in animation on start and the
        // modal-out animation on every back press.
        mainFrame = findViewById(R.id.main_frame);
        showAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_in);
        hideAnimation = (AnimationSet) AnimationLoader.loadAnimation(this, R.anim.modal_out);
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
                        // Posted so it runs after the animation callback. Calling the superclass
                        // directly avoids restarting the hide animation from the override.
                        AddShelf.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // fades the window out
        dimAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Alpha falls from 1 to 0 over 120 ms; halfway through, it is 0.5.
                params.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(params);
            }
        };
        dimAnimation.setDuration((120));
        mainFrame.startAnimation(showAnimation);
        // With the "first" extra, touching outside the window no longer finishes the activity.
        if (getIntent().hasExtra("first")) {
            firstShelf.setVisibility(View.VISIBLE);
            setFinishOnTouchOutside(false);
        }
        // Edit mode changes the header and, when item-data is present, parses the shelf and fills
        // the fields after all listeners and the slider are ready.
        if (getIntent().hasExtra("edit-mode")) {
            header.setText("ویرایش کمد");
            editMode = getIntent().getExtras().getBoolean("edit-mode", false);
            if (getIntent().hasExtra("item-data")) {
                shelf = new Gson().fromJson(getIntent().getExtras().getString("item-data", ""),
                        Shelf.class);
                fillFields();
            }
        }
    }

    /**
     * Checks that a name was entered, builds a Shelf from the name, color number and slider page,
     * and sends it.
     */
    private void saveShelf() {
        // An empty name shows a message and sends nothing; the button is not relabeled in that
        // case.
        if (nameEdit.getText().length() == 0) {
            AppUtils.showMessage("لطفا نام کمد را وارد نمایید", this);
            return;
        }
        // Type is the slider's current page, so viewing the third image sends type 2.
        Shelf shelf = Shelf.getInstance()
                .setName(nameEdit.getText().toString())
                .setColor(selectedColor)
                .setType(slider.getCurrentPagePosition());

        // Editing copies the loaded shelf's id into the new request.
        if (editMode) {
            shelf.setId(this.shelf.getId());
        }
        // The button is relabeled and made unclickable before the request is sent, so another tap
        // cannot send a second one. A failed request puts the original label back.
        final CharSequence label = saveButton.getText();
        saveButton.setText("در حال ساخت کمد...");
        saveButton.setClickable(false);
        App.getInstance(AddShelf.this)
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
                        // On success the button stays disabled, because the screen closes 500 ms
                        // later.
                        AppUtils.showMessage(response.getMessage(),AddShelf.this);
                        // Result code 4 tells the calling screen that a shelf was saved.
                        setResult(4);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();

                            }
                        },500);
                    }

                    @Override
                    public void onFail(Response response) {
                        saveButton.setText(label);
                        saveButton.setClickable(true);
                        // A message is shown only when the failure carries one; the button is
                        // restored either way.
                        if (response != null && response.getMessage() != null)
                            AppUtils.showMessage(response.getMessage(), AddShelf.this);
                    }
                }).addShelf(editMode ? "ShelfEdit" : "ShelfAdd", ShelfRequest.getInstance(this).setShelf(shelf));
    }

    /**
     * Loads the parsed shelf into the views. Besides clicking the circle for colors 1 to 7, it
     * sets selectedColor directly. A color outside 1 to 7 leaves no circle checked and
     * selectedColor unchanged.
     */
    private void fillFields() {
        if (shelf != null) {
            nameEdit.setText(shelf.getName());
            // The slider is moved to the page stored as the shelf's type, which saveShelf later
            // reads back.
            slider.setCurrentPagePosition(shelf.getType());
            switch (shelf.getColor()) {
                case 1:
                    findViewById(R.id.color_1).performClick();
                    selectedColor = 1;
                    break;
                case 2:
                    findViewById(R.id.color_2).performClick();
                    selectedColor = 2;
                    break;
                case 3:
                    findViewById(R.id.color_3).performClick();
                    selectedColor = 3;
                    break;
                case 4:
                    findViewById(R.id.color_4).performClick();
                    selectedColor = 4;
                    break;
                case 5:
                    findViewById(R.id.color_5).performClick();
                    selectedColor = 5;
                    break;
                case 6:
                    findViewById(R.id.color_6).performClick();
                    selectedColor = 6;
                    break;
                case 7:
                    findViewById(R.id.color_7).performClick();
                    selectedColor = 7;
                    break;
            }
        }
    }
}
