/*
 * Shows the items of one shelf, chosen by the shelves_id intent extra, in a draggable grid, with a
 * second grid (shelfAdapter) given the same item count. reloadShelf runs on every resume and reads
 * the shelf and its items from the local store. refreshZoonckans then rebuilds the zoonckans list,
 * appends up to two negative-id entries and notifies both adapters. The drag callbacks keep those
 * entries fixed and save new item positions per shelf. Server replies reach onSuccessResponse by
 * type string; each one updates the local store and then reloads the shelf or redraws one item.
 */
package com.calmemex.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nightonke.boommenu.BoomMenuButton;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.calmemex.CalmemexController;
import com.calmemex.android.api.calmemex.CalmemexListResponseModel;
import com.calmemex.android.api.calmemex.CalmemexRemoveFromShelvesResponseModel;
import com.calmemex.android.api.calmemex.CalmemexResponseModel;
import com.calmemex.android.api.calmemex.CalmemexShareResponseModel;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.User;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.CalmemexPosition;
import com.calmemex.android.dialog.activity.FileSearch;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.enums.Font;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.lib.draglistview.DragListView;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.utility.ScrollingBackgroundView;

import f1.DocumentEntityInfo;

import bd.ApiEventType;

import h9.NoteFormCallback;

import java.util.ArrayList;
import java.util.List;

import k4.ResultHandler;

import ob.k_2;

import qd.ActivityLauncher;
import qd.AppState;
import qd.AppUtils;
import qd.BackgroundTask;

import s.d_2;

import t8.h_2;

import uc.BaseActivity;
import uc.ColorClickListener;
import uc.LoadCallback;
import uc.ShelfAccessCallback;
import uc.ShelfCallback;
import uc.ShelfChangeListener;
import uc.ShelfScrollListener;
import uc.ShelfTask;
import uc.SpanChangeClickListener;

import v8.e_2;

import vc.ShelfAdapter;
import vc.CalmemexGridAdapter;

import md.BaseEntity;

import ed.ActionPopup;

import xc.TaskRunnable;

import yd.GridSpacingItemDecoration;

@SuppressLint("NotifyDataSetChanged")
public class ShelvesCalmemexList extends BaseActivity
    implements k_2, OnConnectDoneListener {

    /**
     * Index of the only list read from a calmemex_list reply in onSuccessResponse.
     */
    public static final int FIRST_INDEX = 0;
    /**
     * Items bound to both grids: the shelf's stored items first, then up to two extra entries with
     * ids -3000 and -2000. The drag code treats any id below 0 as one of these extra entries.
     */
    public List<Calmemex> zoonckans;
    public CalmemexGridAdapter calmemexAdapter;
    public ShelfAdapter shelfAdapter;
    public DragListView dragListView;
    public CalmemexController controller;
    public Shelves shelves;
    /**
     * Default only; onCreate replaces it from the screen aspect ratio before setupDragList reads
     * it.
     */
    public int itemSpacing = 4;
    /**
     * Set by setupDragList and copied into both adapters and both layout managers, so it must be
     * assigned before the shelf grid is built.
     */
    public int spanCount = 4;
    /**
     * Makes the automatic opening of CalmemexList for an empty shelf happen at most once per
     * activity instance.
     */
    public boolean listOpenedOnce;
    public ScrollingBackgroundView backgroundView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelves_calmemex_list);
        setupActionBar();

        // Replies to requests made through this controller come back to onSuccessResponse.
        controller = new CalmemexController(this);
        controller.setOnConnectDoneListener(this);

        BoomMenuButton bmb = findViewById(R.id.bmb);
        addBoomButton(bmb, "F0014", "متقاضی");
        addBoomButton(bmb, "F039C", "ملک");
        addBoomButton(bmb, "F0349", "جستجو");
        addBoomButton(bmb, "F034D", "نقشه");

        dragListView = findViewById(R.id.calmemexList);
        // Must be found before bindShelf runs, because bindShelf sets its drawable.
        backgroundView = findViewById(R.id.background_view);
        backgroundView.setDrawableWidth(800);
        backgroundView.setDrawableHeight(800);

        // A missing extra yields -1. bindShelf ignores a null lookup result and leaves shelves
        // unset, and the screen then closes.
        bindShelf(BaseEntity.findById(getIntent().getLongExtra("shelves_id", -1), Shelves.class));
        if (shelves == null) {
            finish();
            return;
        }

        zoonckans = new ArrayList<>();

        // A screen more than 1.8 times as wide as it is tall gets the first bySize set; for
        // example, 2000 by 1000 gives 2.0 and takes it.
        itemSpacing = AppState.screenSize.x / (float) AppState.screenSize.y > 1.8
            ? bySize(10, 6, 7, 4)
            : bySize(10, 6, 6, 4);

        // Must follow the itemSpacing assignment, since spanCount is derived from it, and must
        // precede the shelf grid setup, which copies spanCount.
        setupDragList();

        // The shelf grid copies the drag grid's spans and gets its item count from
        // refreshZoonckans.
        shelfAdapter = new ShelfAdapter();
        shelfAdapter.spanCount = spanCount;
        shelfAdapter.shelfType = shelves.type;
        RecyclerView shelf = findViewById(R.id.shelf);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false);
        shelf.setLayoutManager(layoutManager);
        shelf.setAdapter(shelfAdapter);
        shelf.addItemDecoration(new GridSpacingItemDecoration(itemSpacing, 0, true));

        dragListView.getRecyclerView().addOnScrollListener(new ShelfScrollListener(this, shelf));

        findViewById(R.id.span_change).setOnClickListener(new SpanChangeClickListener(this, shelf, 2));

        addNotificationListener(ApiEventType.NOTIFICATION_CALMEMEX, new ResultHandler(this, 16));
        addNotificationListener(ApiEventType.NOTIFICATION_SHELVES, new ShelfChangeListener(this));
        addNotificationListener(ApiEventType.NOTIFICATION_FILE, new NoteFormCallback(this, 17));

        // Falls back to the activity itself when no application context is available.
        Context context = this.getApplicationContext();
        if (context == null) {
            context = this;
        }

        e_2 reviewManager = new e_2(new v8.g_2(context));
        v8.g_2 reviewService = reviewManager.a;
        d_2 logger = v8.g_2.c;
        logger.i("requestInAppReview (%s)", reviewService.b);
        y8.o request;
        // Both branches end with request set. The first logs that the Play Store app is
        // unavailable and builds request from an error with code -1. The second takes request from
        // a new source that is also passed to reviewService.a.b.
        if (reviewService.a == null) {
            logger.g("Play Store app is either not installed or not the official version");
            v8.a_2 error = new v8.a_2(-1);
            request = new y8.o<>();
            request.d(error);
        } else {
            y8.k_2 source = new y8.k_2();
            reviewService.a.b(new h_2(reviewService, source, source, 1), source);
            request = source.a;
        }
        // The DocumentEntityInfo callback is attached to request in either branch.
        request.a(new DocumentEntityInfo(this, reviewManager, 10));

    }

    /**
     * Shows the access error and stops if the user may not open the list. Otherwise it opens
     * CalmemexList for this shelf, with a ShelfChangeListener set as the result callback before
     * launch.
     */
    public void openCalmemexList() {
        String errorMessage = User.getCurrentUser().getListAccessError(this);
        if (errorMessage != null) {
            AppUtils.showMessage(errorMessage, this, false, null);
            return;
        }

        Intent intent = new Intent(this, CalmemexList.class);
        intent.putExtra("shelves_id", shelves.id);
        ActivityLauncher launcher = activityLauncher;
        launcher.callback = new ShelfChangeListener(this);
        launcher.resultLauncher.launch(intent, null);
    }

    /**
     * Clears and refills the same list object that setupDragList passed to CalmemexGridAdapter,
     * rather than assigning a new one. For example, 3 stored items with both user flags set give 5
     * entries: the 3 items, then -3000, then -2000.
     */
    public final void refreshZoonckans(List<Calmemex> data) {
        zoonckans.clear();
        zoonckans.addAll(data);

        // Placeholder items appended after the shelf's zoonckans
        if (User.getCurrentUser().hasExtraShelfItem()) {
            Calmemex shelves = new Calmemex();
            shelves.id = -3000L;
            zoonckans.add(shelves);
        }

        if (User.getCurrentUser().canAddToShelf()) {
            Calmemex calmemexList = new Calmemex();
            calmemexList.id = -2000L;
            zoonckans.add(calmemexList);
        }

        // The shelf grid counts the extra entries too, so both grids have the same number of
        // cells.
        shelfAdapter.setItemCount(zoonckans.size());
        shelfAdapter.notifyDataSetChanged();
        calmemexAdapter.notifyDataSetChanged();

        // Tests the stored items in data, not zoonckans, which may hold extra entries. An empty
        // shelf, for a user who can add items, opens CalmemexList once. Every other case runs
        // ShelfTask on the background executor, with ShelfCallback taking the result.
        if (data.size() == 0 && User.getCurrentUser().canAddToShelf() && !listOpenedOnce) {
            listOpenedOnce = true;
            openCalmemexList();
        } else {
            BackgroundTask s = new BackgroundTask();
            ShelfTask task = new ShelfTask(this, 3);
            ShelfCallback callback = new ShelfCallback(this);
            s.executor.execute(new TaskRunnable(s, task, callback, 1));
        }
    }

    /**
     * Builds one menu entry from an icon code and a title, appends it to bmb.N0 and calls bmb.u()
     * after each addition.
     */
    public final void addBoomButton(BoomMenuButton bmb, String icon, String title) {
        ob.m_2.b_2 builder = new ob.m_2.b_2();
        builder.d(AppUtils.iconDrawable(this, icon, R.color.white, 15));
        // Color.parseColor throws IllegalArgumentException if the theme's primaryDark string
        // cannot be parsed.
        int primaryDarkColor = Color.parseColor(AppState.theme.primaryDark);
        // The color is written, and a built button updated, only when it differs from the
        // builder's current value.
        if (builder.L != primaryDarkColor) {
            builder.L = primaryDarkColor;
            ob.a_2 boomButton = builder.b();
            if (boomButton != null) {
                boomButton.t0 = primaryDarkColor;
                boomButton.D();
            }
        }
        builder.e(R.color.material_white);
        builder.g(title);
        builder.u = AppUtils.typeface(Font.IRAN_YEKAN);
        // The same 15 dp inset on all four sides.
        builder.c(new Rect(
            AppUtils.dpToPx(15.0F),
            AppUtils.dpToPx(15.0F),
            AppUtils.dpToPx(15.0F),
            AppUtils.dpToPx(15.0F)));
        builder.e = this;
        bmb.N0.add(builder);
        bmb.u();
    }

    /**
     * Sets up the drag grid: callbacks that keep the extra entries in place, a listener that saves
     * positions after a drop, and a CalmemexGridAdapter over zoonckans with spanCount columns.
     */
    public final void setupDragList() {
        // The column count is the list type setting's value plus itemSpacing; for example, a value
        // of 0 with itemSpacing 4 gives 4 columns.
        spanCount = AppState.settings.calmemexListType.getValue() + itemSpacing;

        dragListView.setDragListCallback(new DragListView.DragListCallback() {
            @Override
            public boolean canDragItemAtPosition(int position) {
                // The base of 1 turns the size into a last index, and each extra entry adds 1.
                // With 5 stored items and both extra entries, the size is 7 and reservedCount is
                // 3. Positions above 4 are then refused, so only the stored items at 0 to 4 can be
                // dragged.
                int reservedCount = User.getCurrentUser().hasExtraShelfItem() ? 2 : 1;
                if (User.getCurrentUser().canAddToShelf()) reservedCount++;

                return !(position > zoonckans.size() - reservedCount);
            }

            @Override
            public boolean canDropItemAtPosition(int position) {
                // Same limit as for dragging, so nothing can be dropped onto an extra entry's
                // slot.
                int reservedCount = User.getCurrentUser().hasExtraShelfItem() ? 2 : 1;
                if (User.getCurrentUser().canAddToShelf()) reservedCount++;

                return !(position > zoonckans.size() - reservedCount);
            }
        });

        dragListView.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragging(int itemPosition, float x, float y) {
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                int reservedCount = User.getCurrentUser().hasExtraShelfItem() ? 2 : 1;
                if (User.getCurrentUser().canAddToShelf()) reservedCount++;
                // With the same example, this returns for toPosition 5 and above, and for negative
                // positions.
                if (toPosition > zoonckans.size() - reservedCount) return;
                if (toPosition < 0) return;

                // Negative ids mark the extra entries; a drop onto one, or a drag that started
                // from one, saves nothing.
                if (!(zoonckans.get(toPosition).id > -1)) {
                    return;
                }

                if (!(zoonckans.get(fromPosition).id > -1)) {
                    return;
                }

                List<CalmemexPosition> ids = new ArrayList<>();

                // Saves the current index for every item between the two positions, inclusive. For
                // example, a move from 1 to 3 stores the positions of indices 1, 2 and 3, keyed by
                // calmemex id and shelf id.
                if (toPosition > fromPosition) {
                    for (int i = fromPosition; i <= toPosition; i++) {
                        CalmemexPosition module =
                            CalmemexPosition.getOrCreate(zoonckans.get(i).id, shelves.id);
                        module.position = i;
                        ids.add(module);
                    }
                } else {
                    // An upward move walks from fromPosition down to toPosition, so a move from 3
                    // to 1 stores indices 3, 2 and 1.
                    for (int i = fromPosition; i >= toPosition; i--) {
                        CalmemexPosition module =
                            CalmemexPosition.getOrCreate(zoonckans.get(i).id, shelves.id);
                        module.position = i;
                        ids.add(module);
                    }
                }

                // Only the rows in the moved range are written; rows outside it keep their stored
                // positions.
                BaseEntity.saveAll(CalmemexPosition.class, ids);
            }

            @Override
            public void onItemDragStarted(int position) {
            }
        });

        calmemexAdapter = new CalmemexGridAdapter(zoonckans);
        calmemexAdapter.activity = this;
        calmemexAdapter.clickListener = new ColorClickListener(this, 8);
        calmemexAdapter.spanCount = spanCount;
        calmemexAdapter.shelves = shelves;
        // Uses the same spanCount as the shelf grid built later in onCreate, so the two grids keep
        // the same columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        dragListView.setLayoutManager(layoutManager);

        dragListView.setAdapter(calmemexAdapter, false);
        dragListView.setCanDragHorizontally(true);
        dragListView.setCanDragVertically(true);
        dragListView.setCustomDragItem(null);
    }

    @Override
    public void f(int position) {
        switch (position) {
            case 0:
                String errorMessageCalmemex = User.getCurrentUser()
                    .getCreateAccessError(this);
                if (errorMessageCalmemex != null) {
                    AppUtils.showMessage(errorMessageCalmemex, this, false, null);
                    return;
                }
                Intent intentCalmemex =
                    new Intent(this, File.class);
                intentCalmemex.putExtra("type", FormType.REQUEST.getValue());
                intentCalmemex.putExtra("activity-type", ActivityType.CREATE.getValue());
                ActivityLauncher calmemexLauncher = activityLauncher;
                ActivityLauncher.Callback calmemexCallback = calmemexLauncher.callback;
                if (calmemexCallback != null) {
                    calmemexLauncher.callback = calmemexCallback;
                }
                calmemexLauncher.resultLauncher.launch(intentCalmemex, null);
                return;
            case 1:
                String errorMessageRequest = User.getCurrentUser().getCreateAccessError(this);
                if (errorMessageRequest != null) {
                    AppUtils.showMessage(errorMessageRequest, this, false, null);
                    return;
                }
                Intent intentRequest = new Intent(this, File.class);
                intentRequest.putExtra("type", FormType.FILE.getValue());
                intentRequest.putExtra("activity-type", ActivityType.CREATE.getValue());
                ActivityLauncher requestLauncher = activityLauncher;
                ActivityLauncher.Callback requestCallback = requestLauncher.callback;
                if (requestCallback != null) {
                    requestLauncher.callback = requestCallback;
                }
                requestLauncher.resultLauncher.launch(intentRequest, null);
                return;
            case 2:
                ActivityLauncher searchLauncher = activityLauncher;
                Intent intentSearch = new Intent(
                    this,
                    FileSearch.class);
                ActivityLauncher.Callback searchCallback = searchLauncher.callback;
                if (searchCallback != null) {
                    searchLauncher.callback = searchCallback;
                }
                searchLauncher.resultLauncher.launch(intentSearch, null);
                return;
            case 3:
                // Without the permission, ShelfCallback is stored for the permission result, and
                // MapSearch is not opened on this call.
                if (!AppUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    permissionCallback = new ShelfCallback(this);
                    permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION, null);
                    return;
                }
                ActivityLauncher mapLauncher = activityLauncher;
                Intent intentMap = new Intent(
                    this,
                    MapSearch.class);
                ActivityLauncher.Callback mapCallback = mapLauncher.callback;
                if (mapCallback != null) {
                    mapLauncher.callback = mapCallback;
                }
                mapLauncher.resultLauncher.launch(intentMap, null);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open item popup and clears the reference; only when no
        // popup is open does it leave the screen.
        CalmemexGridAdapter adapter = calmemexAdapter;
        ActionPopup popup = adapter.popup;
        if (popup != null) {
            popup.dismiss();
            adapter.popup = null;
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSuccessResponse(Object data, String type) {
        // Routes by the reply type string; unknown types are ignored.
        switch (type) {
            case "calmemex_list":
                CalmemexListResponseModel dataList = (CalmemexListResponseModel) data;
                // Needs at least one list in the reply; with none, get throws
                // IndexOutOfBoundsException.
                refreshZoonckans(dataList.getList()
                    .get(FIRST_INDEX)
                    .getZoonckans());
                break;


            case "calmemex_remove":
                CalmemexResponseModel calmemexRemove = (CalmemexResponseModel) data;
                // The local copy is deleted only after the server confirms the removal; otherwise
                // the server's message is shown and nothing changes.
                if (calmemexRemove.getContent().isRemoved()) {
                    calmemexRemove.getContent().getResult().toCalmemex().delete();
                    reloadShelf();
                } else {
                    AppUtils.showMessage(calmemexRemove.getMessage(), this, false, null);
                }
                break;

            case "calmemex_edit":
                CalmemexResponseModel calmemexEdit = (CalmemexResponseModel) data;
                if (calmemexEdit.getContent().isEdited()) {
                    // Saves the server's edited version locally before reloading, so the grid
                    // shows the stored copy.
                    calmemexEdit.getContent().getResult().toCalmemex().save();
                    reloadShelf();
                } else {
                    AppUtils.showMessage(calmemexEdit.getMessage(), this, false, null);
                }
                break;

            case "calmemex_access":
                CalmemexResponseModel calmemexAccess = (CalmemexResponseModel) data;
                if (calmemexAccess.getContent().isEdited()) {
                    // A confirmed access change is processed by LoadCallback on the background
                    // executor, and ShelfAccessCallback receives the outcome.
                    BackgroundTask s = new BackgroundTask();
                    LoadCallback task = new LoadCallback(calmemexAccess, 1);
                    ShelfAccessCallback callback = new ShelfAccessCallback(this);
                    s.executor.execute(new TaskRunnable(s, task, callback, 1));
                } else {
                    AppUtils.showMessage(calmemexAccess.getMessage(), this, false, null);
                }
                break;

            case "calmemex_share":
                CalmemexShareResponseModel calmemexShare = (CalmemexShareResponseModel) data;
                if (calmemexShare.getContent().isShared()) {
                    // The payload position indexes zoonckans directly, so it must still match the
                    // list as it stood when the share was requested. Only that cell is redrawn.
                    zoonckans.get(calmemexShare.getPayload().getPosition()).shared = true;
                    zoonckans.get(calmemexShare.getPayload().getPosition()).save();
                    calmemexAdapter.notifyItemChanged(calmemexShare.getPayload().getPosition());
                } else {
                    AppUtils.showMessage(calmemexShare.getMessage(), this, false, null);
                }
                break;

            case "shelf_calmemex_remove":
                CalmemexRemoveFromShelvesResponseModel remove = (CalmemexRemoveFromShelvesResponseModel) data;
                // The reload runs whether or not an id came back and whether or not the item was
                // found locally.
                if (remove.getContent().getCalmemexId() != null) {
                    Calmemex removed = Calmemex.findById(remove.getContent().getCalmemexId());
                    if (removed != null) {
                        removed.removeFromShelf(shelves);
                    }
                }
                reloadShelf();
                break;
        }
    }


    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // shelves is still null on the call from onCreate, so the banner there is left to
        // bindShelf.
        if (shelves != null) {
            findViewById(R.id.action_bar)
                .setBackgroundResource(AppUtils.bannerBackground(shelves.bannerColor));
        }
    }

    /**
     * Reloads the shelf row by id and then its items from the local store. If the shelf is gone,
     * shelves becomes null and stays null, and every later call returns at the first check.
     */
    public final void reloadShelf() {
        if (shelves == null) {
            return;
        }

        shelves = BaseEntity.findById(shelves.id, Shelves.class);
        if (shelves == null) {
            return;
        }

        refreshZoonckans(Calmemex.findByShelf(shelves.id));
    }

    public final void bindShelf(Shelves shelf) {
        if (shelf == null) {
            return;
        }

        // Stores the shelf, then sets the title. A title that already begins with the literal
        // prefix is shown as it is; any other is wrapped in the shelves_calmemex_list_title
        // string.
        this.shelves = shelf;

        ((ZTextView) findViewById(R.id.page_title)).setText(
            shelf.title.startsWith("کمد")
                ? shelf.title
                : getString(R.string.shelves_calmemex_list_title, shelf.title)
        );

        findViewById(R.id.action_bar)
            .setBackgroundResource(AppUtils.bannerBackground(shelf.bannerColor));

        // The background image depends on the shelf type.
        backgroundView.setDrawable(f.a_2.a(
            this, AppUtils.shelfBackground(shelf.type)
        ));

    }

    @Override
    public void onResume() {
        // onCreate loads no items itself, so the first fill of the grids comes from here. So does
        // every refresh after returning from another screen.
        super.onResume();
        reloadShelf();
    }
}
