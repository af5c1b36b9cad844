/*
 * Lets a user create a shelf or, when an "id" extra names a stored one, edit it. A row of color
 * circles picks the banner color, an 11-page image slider picks the type, and a text field holds
 * the title. createShelf sends these to ShelvesController and locks the submit button. The
 * controller answers through onSuccessResponse, which on success writes the local Shelves record
 * and hands back its id through returnResult, or on failure shows the server message and unlocks
 * the button. bannerColor, selectedCircle, shelf and editing are shared across these steps, and
 * onBackPressed refuses to close while the user would be left with no shelf at all.
 */
package com.calmemex.android.activity.shelves;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import be.UiUtils;

import com.smarteist.autoimageslider.SliderView;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.shelves.ShelvesController;
import com.calmemex.android.api.shelves.ShelvesResponseModel;
import com.calmemex.android.database.User;
import com.calmemex.android.model.SliderModel;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.utility.Circle;

import hd.ShelvesSliderAdapter;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;
import base.BaseActivity;
import wc.SortClickListener;

public class Shelves extends BaseActivity implements OnConnectDoneListener
{

    public static final int NO_COLOR = 0;
    public AppCompatEditText titleInput;
    public ShelvesController controller;
    /**
     * Color read from the selected circle's background; it is stored as the shelf's banner color
     * and sent in both create and edit requests.
     */
    public int bannerColor;
    /**
     * The circle currently checked; checking another circle unchecks this one first, so only the
     * newest choice keeps the enlarged radius.
     */
    public Circle selectedCircle;
    public ZButton submitButton;
    public com.calmemex.android.database.Shelves shelf;
    /**
     * True only when the intent carries an "id" extra; it makes createShelf call editShelves
     * instead of createShelves and picks the edit loading text.
     */
    public boolean editing = false;
    /**
     * When non-null and non-empty, its elements are added to the access list of a shelf built
     * after a successful "shelf_create" reply; the edit path does not read it.
     */
    public ArrayList accessUsers;
    public SliderView slider;
    public ShelvesSliderAdapter sliderAdapter;
    /**
     * Button text saved by createShelf before it shows a loading label, so a failed reply can put
     * the original text back.
     */
    private String submitLabel;


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shelves);

        LinearLayout linearLayout = findViewById(R.id.color_lt);
        int count = linearLayout.getChildCount();
        for (int i = 0; i < count; i++) {

            Circle shelvesItem = (Circle) linearLayout.getChildAt(i);
            // On check: uncheck the previous circle, record this circle's background color, and
            // grow it to 22 dp. On uncheck: shrink back to 16 dp.
            shelvesItem.setOnCheckedChangedListener((Circle.CheckedChangedListener) (b, circle) -> {
                if (b)
                {
                    if (selectedCircle != null)
                    {
                        selectedCircle.setChecked(false);
                    }
                    bannerColor = shelvesItem.getBackgroundColor();
                    selectedCircle = circle;
                    circle.setRadius(UiUtils.dpToPx(22.0F));
                }
                else
                {
                    circle.setRadius(UiUtils.dpToPx(16.0F));
                }
            });

        }

        // Selects a default color before bannerColor is read by the slider adapter on the next
        // lines; for an edited shelf a later click can replace it.
        findViewById(R.id.color_3).performClick();

        // init slider:
        slider = findViewById(R.id.shelvesSlider);
        sliderAdapter = new ShelvesSliderAdapter(0);
        sliderAdapter.color = UiUtils.getShelvesColor(bannerColor);

        ArrayList<SliderModel> items = new ArrayList<>();
        // Eleven pages, indices 0 to 10; the current page index later becomes shelf.type, and page
        // 1 is shown by default.
        for (int i = 0; i < 11; i++)
        {
            SliderModel sliderModel = new SliderModel();
            sliderModel.setImageUrl(UiUtils.getShelvesImageUrl(i));

            items.add(sliderModel);

        }
        sliderAdapter.items = items;
        sliderAdapter.refresh();
        slider.setSliderAdapter(sliderAdapter);
        slider.setCurrentPagePosition(1);

        titleInput = findViewById(R.id.title);
        controller = new ShelvesController(this);
        controller.setOnConnectDoneListener(this);

        submitButton = findViewById(R.id.btn);
        submitButton.setOnClickListener(new SortClickListener(this, 1));

        // Shown when this is the user's first shelf; onBackPressed separately blocks back presses
        // while the user owns no shelf.
        if (getIntent().getBooleanExtra("first-shelves", false))
        {
            findViewById(R.id.first_shelves_text).setVisibility(View.VISIBLE);
            // if this activity is created first time(without shelves), it mustn't be cancelled.
            setFinishOnTouchOutside(false);
        }
        else
        {
            findViewById(R.id.first_shelves_text).setVisibility(View.GONE);
        }

        // check editing mode
        if (getIntent().hasExtra("id"))
        {
            ZTextView title = findViewById(R.id.page_title);
            title.setText(R.string.edit_shelves);

            editing = true;
            if (getIntent().hasExtra("id"))
            {
                // If no record matches, the form keeps its defaults while editing stays true.
                shelf = BaseEntity.findById(getIntent().getLongExtra("id", 0L), com.calmemex.android.database.Shelves.class);
                if (shelf != null)
                {
                    titleInput.setText(shelf.title);
                    slider.setCurrentPagePosition(shelf.type);
                    int buttonId;
                    // Stored colors 1 to 7 map to circles color_1 to color_7; any other value
                    // returns from onCreate early and keeps the color_3 default chosen above.
                    // Example: a stored 5 clicks color_5, whose listener then sets bannerColor to
                    // that circle's background color.
                    switch (shelf.bannerColor)
                    {
                        case 1:
                            buttonId = R.id.color_1;
                            break;
                        case 2:
                            buttonId = R.id.color_2;
                            break;
                        case 3:
                            buttonId = R.id.color_3;
                            break;
                        case 4:
                            buttonId = R.id.color_4;
                            break;
                        case 5:
                            buttonId = R.id.color_5;
                            break;
                        case 6:
                            buttonId = R.id.color_6;
                            break;
                        case 7:
                            buttonId = R.id.color_7;
                            break;
                        default:
                            return;
                    }
                    findViewById(buttonId).performClick();
                }

            }
        }


    }

    @Override
    public final void onSuccessResponse(Object response, String tag)
    {
        // Tags other than "shelf_create" and "shelf_edit" are ignored.
        switch (tag)
        {
            case "shelf_create":
                ShelvesResponseModel result = (ShelvesResponseModel) response;
                // A non-null server id means the shelf was created; the local copy is then built
                // from the current form values rather than from the reply.
                if (result.getContent().getId() != null)
                {

                    shelf = new com.calmemex.android.database.Shelves();
                    shelf.bannerColor = bannerColor;
                    shelf.type = slider.getCurrentPagePosition();
                    shelf.title = titleInput.getText().toString();
                    shelf.serverId = result.getContent().getId();
                    // The owner is the current user's root user.
                    shelf.user.setTarget(User.getCurrentUser().getRootUser());
                    if (accessUsers != null && accessUsers.size() > 0)
                    {
                        shelf.access.addAll(accessUsers);
                    }

                    shelf.save();
                    returnResult();
                }
                else
                {
                    // Failure keeps the form open and restores the label and clickability that
                    // createShelf removed.
                    UiUtils.showMessage(result.getMessage(), this, false, null);
                    submitButton.setText(submitLabel);
                    submitButton.setClickable(true);
                }
                break;
            case "shelf_edit":
                ShelvesResponseModel editShelvesResponse = (ShelvesResponseModel) response;
                // Updates the shelf loaded in onCreate in place; its access list is left
                // unchanged.
                if (editShelvesResponse.getContent().isEdited())
                {
                    shelf.bannerColor = bannerColor;
                    shelf.type = slider.getCurrentPagePosition();
                    shelf.title = titleInput.getText().toString();
                    shelf.save();
                    returnResult();
                }
                else
                {
                    UiUtils.showMessage(editShelvesResponse.getMessage(), this, false, null);
                    submitButton.setText(submitLabel);
                    submitButton.setClickable(true);
                }
                break;
        }
    }

    /**
     * Sends the form as it is now (color, slider page, title) with the given usernames. It then
     * swaps the button to a loading label and disables it; a failed reply restores both, and a
     * successful one closes the activity instead.
     */
    public final void createShelf(List<String> usernames)
    {
        // a loaded shelf is edited on the server (its reply, "shelf_edit", updates the local one)
        if (editing)
            controller.editShelves(shelf.serverId, bannerColor, slider.getCurrentPagePosition(), titleInput.getText().toString(), usernames);
        else
            controller.createShelves(bannerColor, slider.getCurrentPagePosition(), titleInput.getText().toString(), usernames);
        submitLabel = submitButton.getText();
        submitButton.setText(getString(editing ? R.string.shelves_edit_loading : R.string.shelves_create_loading));
        submitButton.setClickable(false);
    }

    public final void returnResult()
    {
        Intent intent = new Intent();

        // shelf.id is the local record id, not serverId; the caller receives it under the same
        // "id" key this activity reads to enter editing mode.
        intent.putExtra("id", shelf.id);

        setResult(Activity.RESULT_OK, intent);
        // Closing goes through the guard below, which lets it through when shelf.id is non-zero.
        onBackPressed();
    }

    @Override
    public final void onBackPressed()
    {
        // Back is ignored while no saved shelf is held and the current user has no shelves.
        // Example: on first run with zero shelves and nothing saved yet, pressing back does
        // nothing until a create succeeds.
        if ((shelf != null && shelf.id != 0) || com.calmemex.android.database.Shelves.findForCurrentUser().size() != 0)
        {
            super.onBackPressed();
        }
    }
}
