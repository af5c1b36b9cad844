/*
 * Builds a new calmemex for one shelf from a RecyclerView of button rows, sends it to the server
 * through CalmemexController, and records it locally when the answer comes back. onCreate reads
 * the shelf, wires the views and listeners, and seeds modelList with a single trade-type row.
 * newFilterModel prepares filter rows whose index matches their future slot in that list.
 * createCalmemex turns the filter rows into server and local filters and hands them to the
 * controller. onSuccessResponse is the controller's callback: on success it stores the entity,
 * links it to the shelf, appends a CalmemexPosition and returns through finishWithResult. The
 * calmemex field and modelList carry the state from one step to the next.
 */
package com.calmemex.android.activity.calmemex;

import actions.PageActionListener;
import actions.FileClickListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import be.AppState;
import be.UiUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.calmemex.CalmemexController;
import com.calmemex.android.api.calmemex.CalmemexManageResponseModel;
import com.calmemex.android.api.calmemex.CalmemexResponseModel;
import com.calmemex.android.database.ApplicationTheme;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.User;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.CalmemexFilter;
import com.calmemex.android.database.CalmemexPosition;
import com.calmemex.android.model.CalmemexCreateBtnModel;
import com.calmemex.android.view.control.ZButton;

import adapters.ZoonckanCreateAdapter;

import java.util.ArrayList;

import handlers.ZoonckanCreateLayoutRunnable;
import handlers.ColorChangeClickListener;
import handlers.EditNameClickListener;

import md.BaseEntity;

import dialogs.FilterDataLoader;

import zoonckanui.FilterCancelClickListener;

import base.BaseActivity;
import base.FilterButtonClickListener;

/**
 * Screen that builds a new calmemex for one shelf. Each row of the button list is a
 * CalmemexCreateBtnModel. Filter rows always start at index 2, and every loop over filters starts
 * there.
 */
@SuppressLint("NotifyDataSetChanged")
public class CalmemexCreate extends BaseActivity implements OnConnectDoneListener {

    public static final int INITIAL_INDEX = 0;
    /**
     * Raw list whose elements every reader casts to CalmemexCreateBtnModel, so nothing else may be
     * added to it. Index 0 is the trade-type row that onCreate adds.
     */
    public ArrayList modelList;

    /**
     * Wraps the same modelList instance, so every change to the list must be followed by a notify
     * call, as truncateModels and onCreate do.
     */
    public ZoonckanCreateAdapter adapter;

    public CalmemexController controller;

    public FilterDataLoader filterLoader;

    public AppCompatTextView filterText;

    /**
     * The entity under construction. createCalmemex fills its filters, onSuccessResponse saves it,
     * and finishWithResult reports its local id.
     */
    public Calmemex calmemex;

    public Shelves shelves;

    /**
     * Set to true in onCreate only after filterLoader.build() has returned.
     */
    public boolean ready;

    public ZButton filterButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calmemex_create);

        controller = new CalmemexController(this);
        controller.setOnConnectDoneListener(this);

        calmemex = new Calmemex();
        // Trade and property types start at -1. updateFilterText passes tradeType straight to
        // buildDisplayText, so text built before it changes sees -1.
        calmemex.tradeType = -1;
        calmemex.propertyType = -1;

        // Looks the shelf up by the "id" extra, or 0 when the extra is absent. Its title, type, id
        // and serverId are all used later.
        shelves = BaseEntity.find(getIntent().getLongExtra("id", 0), Shelves.class);


        TextView warningText;
        // Titles with this fixed prefix use the _without_title string. Both formats receive
        // shelves.title as their argument.
        if (shelves.title.startsWith("کمد")) {
            warningText = findViewById(R.id.calmemex_warning);
            warningText.setText(getString(R.string.calmemex_create_title_without_title, shelves.title));
        } else {
            warningText = findViewById(R.id.calmemex_warning);
            warningText.setText(getString(R.string.calmemex_create_title, shelves.title));
        }


        filterText = findViewById(R.id.filter_text);
        filterText.setSelected(true);


        ApplicationTheme theme = AppState.theme;

        FloatingActionButton btnEditName = findViewById(R.id.fab_edit_name);
        // Color.parseColor throws IllegalArgumentException if theme.accent cannot be parsed, and
        // both FAB icons depend on it.
        btnEditName.setImageDrawable(UiUtils.iconDrawable(this, "F03EB", Color.parseColor(theme.accent), 14));


        FloatingActionButton btnChangeColor = findViewById(R.id.fab_change_color);
        btnChangeColor.setImageDrawable(UiUtils.iconDrawable(this, "F03D8", Color.parseColor(theme.accent), 14));

        AppCompatImageView shelvesColor = findViewById(R.id.shelves_color);
        // Glide loads the shelf image asynchronously, using a URL chosen by the shelf's type.
        Glide.with(this).load(UiUtils.getShelvesImageUrl(shelves.type)).into(shelvesColor);

        btnChangeColor.setOnClickListener(new ColorChangeClickListener(this, 1));
        btnEditName.setOnClickListener(new EditNameClickListener(this, 2));
        // The list is created before the adapter so that the adapter wraps this exact instance.
        modelList = new ArrayList();
        adapter = new ZoonckanCreateAdapter(modelList);

        RecyclerView list = findViewById(R.id.btn_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        findViewById(R.id.save_btn).setOnClickListener(new PageActionListener(this, 1));

        filterLoader = FilterDataLoader.create(this);
        filterLoader.build();
        ready = true;


        filterButton = findViewById(R.id.filter_btn);
        filterButton.setOnClickListener(new FilterButtonClickListener(this, 2));
        // The filter and save buttons start as GONE. onCreate only hides them;
        // setFilterButtonVisible and setSaveButtonVisible show them again.
        setFilterButtonVisible(false);


        // modelList is still empty here, so this pair only resets the adapter's view of it.
        modelList.clear();
        adapter.notifyDataSetChanged();

        setSaveButtonVisible(false);

        // The first row is built with setShowCancel(false) and no cancel listener. Rows made by
        // newFilterModel get a FilterCancelClickListener instead.
        CalmemexCreateBtnModel tradeTypeModel = CalmemexCreateBtnModel.getInstance()
            .setTitle(getString(R.string.select_trade_type));
        tradeTypeModel.setOnClickListener(new FileClickListener(this, tradeTypeModel, 2)).setShowCancel(false);
        modelList.add(tradeTypeModel);


        // With one row added, lastIndex is 0.
        int lastIndex = modelList.size() - 1;
        adapter.notifyItemInserted(lastIndex);


        if (UiUtils.isTablet(this)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(R.id.calmemex_name_lt).getLayoutParams();
            // On tablets the name block is pushed down by 10% of the screen height; a screen 1200
            // px tall gives a 120 px top margin.
            lp.topMargin = (int) (AppState.screenSize.y * 0.1F);
        }

        if (calmemex.color == 0) {
            // Posting the runnable to the list's queue makes it run after onCreate returns, not
            // during view setup.
            list.post(new ZoonckanCreateLayoutRunnable(this, 3));
        }
    }

    @Override
    public final void onSuccessResponse(Object response, String tag) {
        // Tags other than the two below are ignored.
        switch (tag) {
            case "shelf_calmemex": {
                CalmemexManageResponseModel responseModel = (CalmemexManageResponseModel) response;
                if (responseModel.getContent().isEdited()) {

                    // The last position is read before the new row is written, so the new row
                    // lands one past it. A last position of 4 gives 5.
                    int position = CalmemexPosition.getLastPosition(shelves.id);
                    shelves.zoonckans.add(calmemex);
                    shelves.zoonckans.applyChangesToDb();

                    CalmemexPosition zp = new CalmemexPosition();
                    zp.position = position + 1;
                    zp.calmemexId = calmemex.id;
                    zp.shelvesId = shelves.id;
                    zp.put();

                    finishWithResult();
                } else {
                    // On failure the server message is shown and the screen stays open.
                    UiUtils.showMessage(responseModel.getMessage(), this, false, null);
                }
                break;
            }
            case "calmemex_create": {
                CalmemexResponseModel calmemexResponseModel = (CalmemexResponseModel) response;
                // A non-null server id is what counts as a successful create here.
                if (calmemexResponseModel.getContent().getId() != null) {

                    // put() runs before the position row is built, so zp.calmemexId reads the id
                    // of the saved row.
                    calmemex.serverId = calmemexResponseModel.getContent().getId();
                    // The owner is set to the current user's root user before the entity is saved.
                    calmemex.user.setTarget(User.getCurrentUser().getRootUser());
                    calmemex.put();

                    int position = CalmemexPosition.getLastPosition(shelves.id);
                    shelves.zoonckans.add(calmemex);
                    shelves.zoonckans.applyChangesToDb();

                    CalmemexPosition zp = new CalmemexPosition();
                    zp.position = position + 1;
                    zp.calmemexId = calmemex.id;
                    zp.shelvesId = shelves.id;
                    zp.put();

                    finishWithResult();
                } else {
                    UiUtils.showMessage(calmemexResponseModel.getMessage(), this, false, null);
                }
                break;
            }
        }
    }

    /**
     * Returns true at the first local filter with the same key whose bounds match. Keys without a
     * dot compare only the min value. Returns false when newCalmemex has no filters.
     */
    public final boolean hasMatchingFilter(Calmemex newCalmemex, FilterModel filterModel) {

        for (CalmemexFilter localFilter : newCalmemex.filters) {

            if (localFilter.key.equals(filterModel.getKey())) {

                // Range filters (keys with a dot) must match both bounds
                if (filterModel.getKey().contains(".")) {
                    if (filterModel.getValue().getMinValue().equals(localFilter.minValue)
                            &&
                            filterModel.getValue().getMaxValue().equals(localFilter.maxValue)) {
                        return true;
                    }
                } else {
                    if (filterModel.getValue().getMinValue().equals(localFilter.minValue)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Returns true when any filter row (index 2 onward) has the key parentKey + "." + key;
     * parentKey "a" with key "b" matches "a.b". Any row keyed "date" also blocks every input whose
     * parentKey is "date", whatever its own key.
     */
    public final boolean isFilterAdded(BaseInput input) {

        if (modelList.size() >= 2) {
            for (int i = 2; i < modelList.size(); i++) {
                CalmemexCreateBtnModel model = (CalmemexCreateBtnModel) modelList.get(i);
                if (model.getFilter().getKey().equals(input.parentKey + "." + input.key)) {
                    return true;
                }
                if (model.getFilter().getKey().equals("date") && input.parentKey.equals("date")) {
                    return true;
                }
            }
        }

        return false;
    }


    //  متود های ایجاد فیلتر
    public final CalmemexCreateBtnModel newFilterModel() {
        // The index is the current list size, so it equals the row's position only if the caller
        // appends the row next. This method does not add the row itself.
        CalmemexCreateBtnModel model = CalmemexCreateBtnModel.getInstance();
        model.setIndex(modelList.size());
        // The cancel listener holds this model, so it can find its own row later.
        model.setOnCancelClickedListener(new FilterCancelClickListener(this, model, 0));
        return model;
    }

    /**
     * The server receives the FilterModels. The local entity receives the same rows converted to
     * CalmemexFilter. The shelf is identified by its serverId, not its local id.
     */
    public final void createCalmemex() {
        ArrayList<FilterModel> filters = new ArrayList<>();

        // Clearing first keeps repeated calls from adding the same filters twice to the entity.
        calmemex.filters.clear();
        for (int i = 2; i < modelList.size(); i++) {
            filters.add(((CalmemexCreateBtnModel) modelList.get(i)).getFilter());
            calmemex.filters.add(((CalmemexCreateBtnModel) modelList.get(i)).getFilter().toCalmemexFilter());
        }

        // The shelf is passed by serverId. The answer arrives later through onSuccessResponse.
        controller.createCalmemex(calmemex, filters, shelves.serverId);

    }

    /**
     * Keeps the first lastIndex rows and drops rows from the end. With 5 rows and lastIndex 2,
     * rows 4 and 3 go and rows 0 and 1 stay. A lastIndex at or above the size removes nothing but
     * still refreshes the adapter.
     */
    public final void truncateModels(int lastIndex) {
        while (modelList.size() > lastIndex) {
            modelList.remove(modelList.size() - 1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one line from every filter row, each followed by a space. It is empty when the list
     * has fewer than three rows. Each row is converted afresh, and calmemex.filters is left
     * untouched.
     */
    public final void updateFilterText() {
        StringBuilder builder = new StringBuilder();
        for (int i = 2; i < modelList.size(); i++) {
            CalmemexFilter filter = ((CalmemexCreateBtnModel) modelList.get(i)).getFilter().toCalmemexFilter();
            builder.append(filter.buildDisplayText(calmemex.tradeType, false)).append(" ");
        }

        filterText.setText(builder.toString());
    }


    public final void setFilterButtonVisible(boolean filterButtonVisible) {
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        filterButton.setVisibility(filterButtonVisible ? View.VISIBLE : View.GONE);
    }

    public final void setSaveButtonVisible(boolean saveButtonVisible) {
        findViewById(R.id.save_btn).setVisibility(saveButtonVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the local calmemex id under "id" with RESULT_OK, then leaves through the normal back
     * path.
     */
    public final void finishWithResult() {

        Intent intent = new Intent();
        intent.putExtra("id", calmemex.id);
        setResult(RESULT_OK, intent);
        // The result is set before onBackPressed, so it is already in place when the screen
        // closes.
        onBackPressed();
    }

}
