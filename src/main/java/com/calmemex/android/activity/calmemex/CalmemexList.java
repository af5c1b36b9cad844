/*
 * Shows the zoonckans of one shelf as a grid drawn over a scrolling brick wall and a matching grid
 * of shelf cells, and applies server answers that remove a calmemex or change which ones belong to
 * the shelf. onCreate reads the shelf, works out columnCount, and wires both grids, the search box
 * and the two type tabs. It then calls loadShelves, whose request listener receives the loaded
 * data. filterZoonckans rebuilds the visible list from allZoonckans by tab and title and resizes
 * the shelf grid to match. onSuccessResponse handles the remove, shelf-change and error tags.
 */
package com.calmemex.android.activity.calmemex;

import actions.PageActionListener;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.AppState;
import be.ApiRequest;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.calmemex.CalmemexController;
import com.calmemex.android.api.calmemex.CalmemexManageResponseModel;
import com.calmemex.android.api.calmemex.CalmemexModel;
import com.calmemex.android.api.calmemex.CalmemexResponseModel;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.CalmemexPosition;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.utility.ScrollingBackgroundView;

import loaders.ZoonckanListLoadedListener;

import zoonckanui.CustomTypeClickListener;
import zoonckanui.DefaultTypeClickListener;
import zoonckanui.SearchEditorActionListener;
import zoonckanui.SearchIconClickListener;
import zoonckanui.SearchTextWatcher;
import zoonckanui.ShelfScrollListener;

import adapters.ZoonckanGridAdapter;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

import errors.ErrorResponseHandler;

import base.BaseActivity;

import vc.ShelfAdapter;

/**
 * Grid of a shelf's zoonckans drawn over rows of shelves. The shelf grid and the calmemex grid use
 * the same column count so their rows line up.
 */
@SuppressLint("NotifyDataSetChanged")
public class CalmemexList extends BaseActivity implements OnConnectDoneListener {

    public static final int INITIAL_INDEX = 0;

    public RecyclerView calmemexList;

    public ZTextView defaultTypeView;
    public ZTextView customTypeView;

    public ZoonckanGridAdapter calmemexAdapter;
    public ShelfAdapter shelfAdapter;
    public CalmemexController controller;
    /**
     * allZoonckans holds everything loaded. filteredZoonckans is the list the grid adapter holds,
     * so filterZoonckans must change it in place rather than replace it.
     */
    public ArrayList allZoonckans;
    public ArrayList filteredZoonckans;
    public ZButton insertButton;
    /**
     * Stays null only if the extra finds no shelf, and in that case onCreate finishes at once.
     */
    public Shelves shelves = null;

    /**
     * 0 selects the default tab and 1 the custom tab. Any other value leaves the tab colors
     * unchanged and lets filterZoonckans keep every calmemex.
     */
    public int selectedType = 0;

    public ScrollingBackgroundView backgroundView;

    /**
     * Column count for both grids and for the shelf cell rounding in filterZoonckans.
     */
    public int columnCount;



    /**
     * Only recolors the tabs, with the selected one blue on white text and the other grey on
     * black. The lists are not filtered again here.
     */
    public final void updateTypeTabs() {
        switch (selectedType) {
            case 0:
                defaultTypeView.setTextColor(Color.WHITE);
                defaultTypeView.setBackgroundColor(getResources().getColor(R.color.md_blue900));
                customTypeView.setTextColor(Color.BLACK);
                customTypeView.setBackgroundColor(getResources().getColor(R.color.md_grey300));
                break;
            case 1:
                defaultTypeView.setTextColor(Color.BLACK);
                defaultTypeView.setBackgroundColor(getResources().getColor(R.color.md_grey300));
                customTypeView.setTextColor(Color.WHITE);
                customTypeView.setBackgroundColor(getResources().getColor(R.color.md_blue900));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calmemex_list);

        controller = new CalmemexController(this);
        controller.setOnConnectDoneListener(this);

        // This screen reads the shelf id under "shelves_id", not "id". Without that shelf the
        // screen closes.
        shelves = BaseEntity.find(getIntent().getLongExtra("shelves_id", 0), Shelves.class);
        if (shelves == null) {
            finish();
            return;
        }

        TextView warningText;
        if (shelves.title.startsWith("کمد")) {
            warningText = findViewById(R.id.page_title);
            warningText.setText(getString(R.string.calmemex_list_title_without_shelves, shelves.title));
        } else {
            warningText = findViewById(R.id.page_title);
            warningText.setText(getString(R.string.calmemex_list_title, shelves.title));
        }

        // The float cast keeps the aspect ratio fractional: 2400 by 1080 gives 2.22, which is
        // above 1.8, so the first valueForScreen call is used. The two calls differ only in their
        // third argument, 7 against 6.
        columnCount =
                AppState.screenSize.x / (float) AppState.screenSize.y > 1.8
                        ?
                        valueForScreen(10, 6, 7, 4)
                        :
                        valueForScreen(10, 6, 6, 4);

        filteredZoonckans = new ArrayList();
        allZoonckans = new ArrayList();


        calmemexAdapter = new ZoonckanGridAdapter(filteredZoonckans, this);
        // The adapter also receives the column count, so it matches the layout manager's span.
        calmemexAdapter.columnCount = columnCount;

        calmemexList = findViewById(R.id.calmemex_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount, RecyclerView.VERTICAL, false);
        calmemexList.setLayoutManager(layoutManager);
        calmemexList.setAdapter(calmemexAdapter);

        AppCompatEditText searchText = findViewById(R.id.search);
        MaterialIconView searchIcon = findViewById(R.id.search_ic);

        searchIcon.setOnClickListener(new SearchIconClickListener(this, searchIcon, searchText));
        searchText.addTextChangedListener(new SearchTextWatcher(searchIcon));
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this, searchText));

        defaultTypeView = findViewById(R.id.default_type);
        customTypeView = findViewById(R.id.custom_type);
        defaultTypeView.setOnClickListener(new DefaultTypeClickListener(this, searchText));
        customTypeView.setOnClickListener(new CustomTypeClickListener(this, searchText , 0));

        shelfAdapter = new ShelfAdapter();
        // The shelf grid must keep the same count as the calmemex grid, or its rows drift out of
        // line with the zoonckans.
        shelfAdapter.spanCount = columnCount;

        RecyclerView shelfList = findViewById(R.id.shelf_list);
        GridLayoutManager shelfListLayoutManager = new GridLayoutManager(this, columnCount, RecyclerView.VERTICAL, false);
        shelfList.setLayoutManager(shelfListLayoutManager);
        shelfList.setAdapter(shelfAdapter);

        backgroundView = findViewById(R.id.background_view);
        // The wall drawable is declared as 1080 by 1080 for tiling.
        backgroundView.setDrawableWidth(1080);
        backgroundView.setDrawableHeight(1080);
        backgroundView.setDrawable(
                drawables.DrawableResources.getDrawable(
                        this,
                        R.drawable.img_wall_brick
                )
        );

        // The scroll listener holds the shelf list so the shelves can follow scrolling of the
        // calmemex grid.
        calmemexList.addOnScrollListener(new ShelfScrollListener(this, shelfList));

        // Loading starts before the insert button is wired. The request runs through ApiRequest,
        // with ErrorResponseHandler for failures.
        loadShelves();

        insertButton = findViewById(R.id.insert);
        insertButton.setOnClickListener(new PageActionListener(this, 2));
    }

    @Override
    public final void onSuccessResponse(Object response, String tag) {

        switch (tag) {
            case "calmemex_remove":
                CalmemexResponseModel removeModel = (CalmemexResponseModel) response;
                // On success, the local copy built from the server result is removed, and the
                // whole list is then reloaded rather than patched.
                if (removeModel.getContent().isRemoved()) {
                    removeModel.getContent().getResult().toCalmemex().remove();
                    loadShelves();
                } else {
                    UiUtils.showMessage(removeModel.getMessage(), this, false, null);
                }
                break;
            case "shelf_calmemex":

                CalmemexManageResponseModel responseModel = (CalmemexManageResponseModel) response;
                if (responseModel.getContent().isEdited()) {

                    // Calmemex entities the server reports as new are built from their models and
                    // saved first, so they have local ids before positions refer to them.
                    List<CalmemexModel> newZoonckans = responseModel.getContent().getZoonckansToAdd();
                    ArrayList<Calmemex> zoonckansToSave = new ArrayList<>();
                    ArrayList<CalmemexPosition> calmemexPositions = new ArrayList<>();

                    for (CalmemexModel model : newZoonckans) {
                        zoonckansToSave.add(model.toCalmemex());
                    }

                    BaseEntity.saveAll(Calmemex.class, zoonckansToSave);

                    // Reconciles the local list using its current and checked flags. One that was
                    // on the shelf but is now unchecked leaves it. One that was off the shelf but
                    // is now checked joins it, but only if it already has a serverId.
                    for (Calmemex calmemex : (ArrayList<Calmemex>) allZoonckans) {


                        if (calmemex.current && !calmemex.checked) {
                            calmemex.removeFromShelf(shelves);
                        }
                        if (!calmemex.current && calmemex.checked && calmemex.serverId != null) {
                            zoonckansToSave.add(calmemex);
                        }
                    }

                    // The newly saved and newly checked entities are linked to the shelf in a
                    // single batch.
                    shelves.zoonckans.addAll(zoonckansToSave);
                    shelves.zoonckans.applyChangesToDb();

                    // New positions continue after the shelf's last one. A last position of 3 with
                    // two entities to add gives 4 and 5.
                    int lastPos = CalmemexPosition.getLastPosition(shelves.id);
                    for (Calmemex calmemex : zoonckansToSave) {

                        CalmemexPosition calmemexPosition = new CalmemexPosition();
                        calmemexPosition.shelvesId = shelves.id;
                        // Each position row gets both the raw ids and the relation targets.
                        calmemexPosition.shelves.setTarget(shelves);
                        calmemexPosition.calmemexId = calmemex.id;
                        calmemexPosition.calmemex.setTarget(calmemex);

                        calmemexPosition.position = ++lastPos;
                        calmemexPositions.add(calmemexPosition);
                    }

                    BaseEntity.saveAll(CalmemexPosition.class, calmemexPositions);

                    // Returns RESULT_OK with no data, unlike CalmemexCreate, which also passes the
                    // new id.
                    setResult(RESULT_OK);
                    onBackPressed();
                } else {
                    UiUtils.showMessage(responseModel.getMessage(), this, false, null);
                }
                break;
            case "shelf_calmemex_error":
                // On the error tag, the insert button is enabled again and its label restored.
                insertButton.setEnabled(true);
                insertButton.setText(R.string.save_info);
                break;
        }
    }

    public final void loadShelves() {
        new ApiRequest().execute(
                new ZoonckanListLoadedListener(this, 1),
                new ErrorResponseHandler(this, 8)
        );
    }

    /**
     * Tab 0 keeps only zoonckans with no filters, tab 1 keeps only those with filters, and any
     * other value keeps all of them. Each kept entry must also have a display title containing the
     * given text. The shelf grid is then sized to whole rows: 13 matches with 6 columns gives 2
     * full rows plus 1, so 18 cells. 0 matches gives 0 cells.
     */
    public final void filterZoonckans(String title) {
        filteredZoonckans.clear();
        for (Calmemex calmemex : (ArrayList<Calmemex>) allZoonckans) {
            if (!(selectedType == 0 && !calmemex.hasNoFilters()) && !(selectedType == 1 && calmemex.hasNoFilters())) {

                if (calmemex.getDisplayTitle().contains(title)) {
                    filteredZoonckans.add(calmemex);
                }
            }

        }

        // Round the shelf count up to whole rows
        shelfAdapter.setItemCount(((filteredZoonckans.size() / columnCount) + (filteredZoonckans.size() % columnCount == 0 ? 0 : 1)) * columnCount);
        shelfAdapter.notifyDataSetChanged();

        // Both adapters are refreshed after the list and the shelf cell count have been set.
        calmemexAdapter.notifyDataSetChanged();
    }


}
