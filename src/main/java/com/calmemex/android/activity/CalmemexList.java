/*
 * Shows the calmemexes of one shelf as a grid over a second grid of shelf backgrounds, with
 * search, an insert button, and handling of server replies. onCreate loads the shelf named by the
 * intent, gives both grids the same column count, and starts loadZoonckans on a background
 * executor. filterZoonckans copies matching items from allZoonckans into filteredZoonckans and
 * sizes the shelf grid to whole rows. onSuccessResponse either saves the shelf's new links and
 * closes with RESULT_OK, or deletes a removed calmemex locally and reloads.
 */
package com.calmemex.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import adapter.ShelfAdapter;
import adapter.ZoonckanAdapter;

import callback.ActionCallback;

import db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import task.TaskRunnable;

import ui.BaseActivity;
import ui.ButtonClickListener;
import ui.LoadCallback;
import ui.ScrollListener2;
import ui.SearchActionListener;
import ui.SearchIconClickListener;
import ui.SearchTextWatcher;

import util.AppUtils;
import util.BackgroundTask;

@SuppressLint("NotifyDataSetChanged")
public class CalmemexList extends BaseActivity implements OnConnectDoneListener {
    public RecyclerView calmemexView;
    public Shelves shelves = null;
    /**
     * Full set of the shelf's calmemexes. filterZoonckans reads from it, and the "shelf_calmemex"
     * reply checks each item's current and checked flags.
     */
    public List<Calmemex> allZoonckans;
    /**
     * The list instance calmemexAdapter shows. filterZoonckans clears and refills it in place
     * rather than replacing it, so the adapter keeps seeing the same list.
     */
    public List<Calmemex> filteredZoonckans;
    public ZoonckanAdapter calmemexAdapter;
    public ShelfAdapter shelfAdapter;
    public CalmemexController controller;
    public int columnCount;
    public ScrollingBackgroundView backgroundView;
    public ZButton insertButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calmemex_list);
        initViews();

        controller = new CalmemexController(this);
        controller.setOnConnectDoneListener(this);

        // This screen reads "shelves_id", while CalmemexCreate reads "id". An absent extra gives
        // 0.
        long shelf_id = getIntent().getLongExtra("shelves_id", 0L);
        shelves = DatabaseHelper.findById(shelf_id, Shelves.class);
        // Without a shelf, the title lookup and every later use of shelves would throw, so the
        // screen closes and stops setting up.
        if (shelves == null) {
            finish();
            return;
        }

        // قفسه‌هایی که عنوانشان با «کمد» شروع می‌شود عنوان جداگانه‌ای دارند
        if (shelves.title.startsWith("کمد")) {
            ((ZTextView) findViewById(R.id.page_title)).setText(getString(R.string.calmemex_list_title_without_shelves, shelves.title));
        } else {
            ((ZTextView) findViewById(R.id.page_title)).setText(getString(R.string.calmemex_list_title, shelves.title));
        }

        // The calmemex grid and the shelf grid must share this count. filterZoonckans sizes the
        // shelf grid in whole rows of it, and a count of 0 would make that division throw.
        columnCount = columnsForScreen(10, 6, 6, 4);

        filteredZoonckans = new ArrayList<>();
        allZoonckans = new ArrayList<>();
        // The adapter gets filteredZoonckans itself, which is why a notify after filterZoonckans
        // refills it is enough to refresh the grid.
        calmemexAdapter = new ZoonckanAdapter(filteredZoonckans, this);
        calmemexAdapter.columns = columnCount;
        calmemexView = findViewById(R.id.calmemex_list);

        GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount, RecyclerView.VERTICAL, false);
        calmemexView.setLayoutManager(layoutManager);
        calmemexView.setAdapter(calmemexAdapter);

        shelfAdapter = new ShelfAdapter();
        shelfAdapter.columns = columnCount;
        RecyclerView shelfView = findViewById(R.id.shelf_list);
        shelfView.setLayoutManager(new GridLayoutManager(this, columnCount, RecyclerView.VERTICAL, false));
        shelfView.setAdapter(shelfAdapter);

        backgroundView = findViewById(R.id.background_view);
        backgroundView.setDrawableWidth(1080);
        backgroundView.setDrawableHeight(1080);
        backgroundView.setDrawable(f.a_2.a(this, R.drawable.img_wall_brick));

        calmemexView.addOnScrollListener(new ScrollListener2(this, shelfView));

        loadZoonckans();

        //دکمه افزودن
        insertButton = findViewById(R.id.insert);
        insertButton.setOnClickListener(new ButtonClickListener(this, 7));

        //جستجو
        AppCompatEditText seachField = findViewById(R.id.search);
        MaterialIconView searchIcon = findViewById(R.id.search_ic);

        searchIcon.setOnClickListener(new SearchIconClickListener(this, searchIcon, seachField, 0));

        //بررسی جستجو
        seachField.addTextChangedListener(new SearchTextWatcher(this, searchIcon));

        seachField.setOnEditorActionListener(new SearchActionListener(this, seachField, 1));
    }

    @Override
    public void onSuccessResponse(Object obj, String tag) {
        switch (tag) {
            case "shelf_calmemex":
                CalmemexManageResponseModel response = (CalmemexManageResponseModel) obj;
                if (response.getContent().isEdited()) {
                    // Calmemexes the server reports as new are converted and saved in bulk before
                    // any position is built, because each position record reads z.id.
                    List<CalmemexModel> calmemexModels = response.getContent().getZoonckansToAdd();

                    List<Calmemex> zoonckans = new ArrayList<>();
                    List<CalmemexPosition> positions = new ArrayList<>();
                    for (CalmemexModel zm : calmemexModels) {
                        zoonckans.add(zm.toCalmemex());
                    }

                    DatabaseHelper.saveAll(Calmemex.class, zoonckans);

                    // Current but unchecked items are unlinked from the shelf. Checked, not yet
                    // current items that have a serverId join the list to be linked. Items that
                    // are both current and checked are left alone and get no new position.
                    for (Calmemex z : allZoonckans) {
                        if (z.current && !z.checked) {
                            z.removeFrom(shelves);
                        }

                        if (!z.current && z.checked && z.serverId != null) {
                            zoonckans.add(z);
                        }
                    }

                    // c() is called after addAll so the added links are applied in one step.
                    shelves.zoonckans.addAll(zoonckans);
                    shelves.zoonckans.c();

                    // New links go after the shelf's last position in list order. If the last is 4
                    // and three calmemexes are linked, they get 5, 6 and 7.
                    int pos = CalmemexPosition.lastPosition(shelves.id);
                    int i = 0;
                    for (Calmemex z : zoonckans) {
                        CalmemexPosition calmemexPosition = new CalmemexPosition();
                        calmemexPosition.shelvesId = shelves.id;
                        // Each position gets both the raw ids and the linked objects for the shelf
                        // and the calmemex.
                        calmemexPosition.shelves.g(shelves);
                        calmemexPosition.calmemexId = z.id;
                        calmemexPosition.calmemex.g(z);
                        calmemexPosition.position = pos + 1 + i;

                        positions.add(calmemexPosition);

                        i++;
                    }

                    DatabaseHelper.saveAll(CalmemexPosition.class, positions);

                    // RESULT_OK without data tells the caller the shelf changed. onBackPressed
                    // then closes the screen.
                    setResult(RESULT_OK);
                    onBackPressed();

                } else {
                    AppUtils.showMessage(response.getMessage(),
                            this,
                            false,
                            null);
                }
                break;
            case "calmemex_remove":
                CalmemexResponseModel r1 = (CalmemexResponseModel) obj;
                // On removal, the calmemex returned by the server is turned into a local model and
                // deleted. The grid is then rebuilt by a fresh load, not by editing
                // filteredZoonckans in place.
                if (r1.getContent().isRemoved()) {
                    r1.getContent()
                            .getResult()
                            .toCalmemex()
                            .delete();
                    loadZoonckans();
                } else {
                    AppUtils.showMessage(r1.getMessage(),
                            this,
                            false,
                            null);
                }
                break;
        }
    }

    /****************************************************************
     **************************Method********************************
     ****************************************************************/

    public final void loadZoonckans() {
        // The load runs on the task's executor instead of the UI thread. Its results come back
        // through the two callbacks handed to TaskRunnable.
        BackgroundTask task = new BackgroundTask();
        LoadCallback loadCallback = new LoadCallback(this, 2);
        ActionCallback actionCallback = new ActionCallback(this, 16);
        task.executor.execute(new TaskRunnable(task, loadCallback, actionCallback, 1));
    }

    /**
     * Rebuilds the visible list from allZoonckans. Matching is case sensitive, and an empty query
     * matches every calmemex.
     */
    public final void filterZoonckans(String query) {
        // Clearing first means a query with no matches leaves an empty grid, not stale items.
        filteredZoonckans.clear();
        for (Calmemex p : allZoonckans) {
            if (p.searchText().contains(query)) {
                filteredZoonckans.add(p);
            }
        }
        // Rounds the item count up to whole rows. With 13 matches and 6 columns this gives 2 + 1 =
        // 3 rows, so the shelf grid shows 18 cells. With no matches it gives 0.
        int shelvesCount = filteredZoonckans.size() / columnCount + ((filteredZoonckans.size() % columnCount != 0) ? 1 : 0);
        // The count is a multiple of columnCount, so the shelf backgrounds always fill complete
        // rows under the calmemex grid.
        shelfAdapter.setItemCount(shelvesCount * columnCount);
        // Both adapters are refreshed in full because the filter can change any number of items at
        // once.
        shelfAdapter.notifyDataSetChanged();
        calmemexAdapter.notifyDataSetChanged();
    }
}
