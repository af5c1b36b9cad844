/*
 * Shows a dialog for creating or editing a shelf: a title, a banner color from a row of circles
 * and a cover image from an eleven-page slider. onCreate fills the slider and selects a default
 * color and page. With an id extra, it switches to edit mode and restores the stored shelf's
 * title, page and color. submitShelves sends the request and locks the button until
 * onSuccessResponse reports back: success writes the shelf to the local database and returns its
 * id, while failure restores the button and shows the server message. onBackPressed keeps the
 * dialog open while no shelf exists.
 */
package com.calmemex.android.dialog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.smarteist.autoimageslider.SliderView;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.shelves.ShelvesController;
import com.calmemex.android.api.shelves.ShelvesResponseModel;
import com.calmemex.android.database.ShelvesAccess;
import com.calmemex.android.database.User;
import com.calmemex.android.model.SliderModel;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.utility.Circle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import action.ArchivedClickListener;

import adapter.ShelvesSliderAdapter;

import base.BaseActivity;

import callback.CountCallback;

import db.DatabaseHelper;

import utils.AppUtils;

public class Shelves extends BaseActivity implements OnConnectDoneListener {
    public ZButton createButton;
    public AppCompatEditText titleEdit;
    public SliderView sliderView;
    public ShelvesSliderAdapter sliderAdapter;

    public Circle selectedCircle;

    /**
     * Banner color number, 1 to 7, matching the color_N views; it is read on save but never
     * assigned in this class.
     */
    public int bannerColor;
    /**
     * Optional access entries copied onto a newly created shelf; null or empty adds none.
     */
    public List<ShelvesAccess> accesses;
    public ShelvesController controller;
    public com.calmemex.android.database.Shelves shelves;
    /**
     * Set when an id extra is present; it only changes which loading text submitShelves shows.
     */
    public boolean editing = false;
    /**
     * Button text saved before the loading label is shown, and restored if the server rejects the
     * request.
     */
    private String buttonLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shelves);

        setupDialog();

        LinearLayout colorLt = findViewById(R.id.color_lt);

        for (int index = 0, count = colorLt.getChildCount(); index < count; index++) {
            Circle circle = (Circle) colorLt.getChildAt(index);
            // Every color circle gets a CountCallback built with this activity and a fixed
            // integer.
            circle.setOnCheckedChangedListener(new CountCallback(this, 24));
        }

        // color_3 is the default banner color; the stored color of an edited shelf may override it
        // below.
        findViewById(R.id.color_3).performClick();

        sliderView = findViewById(R.id.shelvesSlider);
        sliderAdapter = new ShelvesSliderAdapter();

        ArrayList<SliderModel> sliderModels = new ArrayList<>();

        // Eleven slider pages, index 0 to 10, each with the image URL AppUtils gives for that
        // index; the page index is what gets stored as the shelf's type.
        for (int i = 0; i < 11; i++) {
            SliderModel sm = new SliderModel();
            sm.setImageUrl(AppUtils.getShelvesImageUrl(i));

            sliderModels.add(sm);
        }

        sliderAdapter.items = sliderModels;
        sliderAdapter.refresh();

        sliderView.setSliderAdapter(sliderAdapter);
        // New shelves start on page 1, not page 0.
        sliderView.setCurrentPagePosition(1);

        titleEdit = findViewById(R.id.title);

        controller = new ShelvesController(this);
        controller.setOnConnectDoneListener(this);

        createButton = findViewById(R.id.btn);
        createButton.setOnClickListener(new ArchivedClickListener(this, 8));

        if (getIntent().getBooleanExtra("first-shelves", false)) {
            findViewById(R.id.first_shelves_text).setVisibility(View.VISIBLE);
            // With first-shelves set, the explanatory text is shown and touching outside cannot
            // dismiss the dialog, so the user must go through the form.
            setFinishOnTouchOutside(false);
        } else {
            findViewById(R.id.first_shelves_text).setVisibility(View.GONE);
        }

        if (getIntent().hasExtra("id")) {
            ((ZTextView) findViewById(R.id.dialog_title)).setText(R.string.edit_shelves);

            editing = true;

            if (getIntent().hasExtra("id")) {
                // A missing row leaves shelves null: the title reads as an edit, but the fields
                // keep their defaults.
                shelves = DatabaseHelper.findById(getIntent().getLongExtra("id", 0L), com.calmemex.android.database.Shelves.class);

                if (shelves != null) {
                    titleEdit.setText(shelves.title);
                    sliderView.setCurrentPagePosition(shelves.type);

                    // Maps the stored color number to its circle; a value outside 1 to 7 leaves
                    // the color_3 default selected.
                    switch (shelves.bannerColor) {
                        case 1: {
                            findViewById(R.id.color_1).performClick();
                            break;
                        }
                        case 3: {
                            findViewById(R.id.color_3).performClick();
                            break;
                        }
                        case 4: {
                            findViewById(R.id.color_4).performClick();
                            break;
                        }
                        case 5: {
                            findViewById(R.id.color_5).performClick();
                            break;
                        }
                        case 6: {
                            findViewById(R.id.color_6).performClick();
                            break;
                        }
                        case 7: {
                            findViewById(R.id.color_7).performClick();
                            break;
                        }
                        case 2: {
                            findViewById(R.id.color_2).performClick();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSuccessResponse(Object response, @NonNull String key) {
        switch (key) {
            case "shelf_create": {
                ShelvesResponseModel shelvesResponse = (ShelvesResponseModel) response;

                // Creation succeeds when the reply carries a server id. The local record is built
                // from the current form state rather than from the reply, plus that id and the
                // current user.
                if (shelvesResponse.getContent().getId() != null) {
                    shelves = new com.calmemex.android.database.Shelves();
                    shelves.bannerColor = bannerColor;
                    shelves.type = sliderView.getCurrentPagePosition();
                    // requireNonNull throws if the edit text has no Editable, rather than saving a
                    // null title.
                    shelves.title = Objects.requireNonNull(titleEdit.getText()).toString();
                    shelves.serverId = shelvesResponse.getContent().getId();
                    shelves.user.g(User.getCurrentUser().getUser());
                    if (accesses != null && accesses.size() > 0) {
                        shelves.access.addAll(accesses);
                    }
                    shelves.save();

                    Intent result = new Intent();
                    result.putExtra("id", shelves.id);
                    setResult(RESULT_OK, result);
                    onBackPressed();
                } else {
                    createButton.setText(buttonLabel);
                    createButton.setClickable(true);
                    AppUtils.showMessage(shelvesResponse.getMessage(), this, false, null);
                }
                break;
            }
            case "shelf_edit": {
                ShelvesResponseModel shelvesResponse = (ShelvesResponseModel) response;

                // An edit succeeds on isEdited. The shelf loaded in onCreate is updated in place,
                // so this path needs shelves to be non-null.
                if (shelvesResponse.getContent().isEdited()) {
                    shelves.bannerColor = bannerColor;
                    shelves.type = sliderView.getCurrentPagePosition();
                    shelves.title = Objects.requireNonNull(titleEdit.getText()).toString();
                    shelves.save();

                    Intent result = new Intent();
                    result.putExtra("id", shelves.id);
                    setResult(RESULT_OK, result);
                    onBackPressed();
                } else {
                    createButton.setText(buttonLabel);
                    createButton.setClickable(true);
                    AppUtils.showMessage(shelvesResponse.getMessage(), this, false, null);
                }
                break;
            }
        }
    }

    public final void submitShelves(List<String> users) {
        // The request goes out before the button changes, so buttonLabel holds the label shown at
        // click time. In edit mode, for example, the button then reads the shelves_edit_loading
        // string and stays unclickable until a reply arrives.
        controller.createShelves(bannerColor, sliderView.getCurrentPagePosition(), Objects.requireNonNull(this.titleEdit.getText()).toString(), users);
        buttonLabel = createButton.getText();
        createButton.setText(getString(editing ? R.string.shelves_edit_loading : R.string.shelves_create_loading));
        createButton.setClickable(false);
    }

    @Override
    public void onBackPressed() {
        // The dialog can only be closed once at least one shelf exists.
        if ((shelves != null && shelves.id != 0) || com.calmemex.android.database.Shelves.getAll().size() != 0) {
            super.onBackPressed();
        }
    }
}
