/*
 * Shows the items of one shelf, chosen by the "shelves_id" extra, in a draggable grid beside a
 * second grid of shelf cards. refreshShelf reads the shelf and its accessible items from the local
 * database and hands them to showZoonckans. showZoonckans refills zoonckans and appends
 * placeholder entries with negative ids, depending on the user's permissions. It then either opens
 * CalmemexList once for an empty shelf or starts loadZoonckans. Server replies reach
 * onSuccessResponse by tag; they save or remove local entities and call refreshShelf again.
 * Dragging an item rewrites the stored CalmemexPosition rows, and every drag rule counts the
 * trailing placeholders so that they stay fixed.
 */
package com.calmemex.android.activity.calmemex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.AppState;
import be.ApiRequest;
import be.UiUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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
import com.woxthebox.draglistview.DragListView;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.menu.MainMenu;
import com.calmemex.android.view.utility.ScrollingBackgroundView;

import adapter.ZoonckanAdapter;

import md.BaseEntity;

import decoration.GridSpacingDecoration;

import shelf.ShelfScrollSyncListener;
import shelf.ShelfSyncTask;
import shelf.SpanChangeClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;



import handler.ChatNotificationHandler;
import handler.PermissionRequestCallback;

import listener.HashTagLoadCallback;
import listener.ProfileStartHandler;

import base.ApplyClickListener;
import base.BaseActivity;
import base.RecycleBinMenuListener;

import review.ReviewCompleteListener;
import vc.ShelfAdapter;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

@SuppressLint("NotifyDataSetChanged")
public class ShelvesCalmemexList extends BaseActivity implements OnConnectDoneListener {

    public DragListView dragList;
    public ZoonckanAdapter calmemexAdapter;
    public ShelfAdapter shelfAdapter;
    public CalmemexController calmemexController;
    /**
     * Starts at 4 and is replaced in onCreate by valueForScreen, before setupDragList derives
     * columnCount from it.
     */
    public int itemSpacing = 4;
    /**
     * Holds Calmemex entries in display order, followed by the placeholder entries. The drag
     * callbacks and share replies index it by adapter position.
     */
    public ArrayList zoonckans;
    /**
     * Starts at 4 and is reset in setupDragList. The shelf card grid reads it afterwards, so both
     * grids get the same number of columns.
     */
    public int columnCount = 4;
    /**
     * Set the first time an empty shelf opens CalmemexList automatically, so this happens at most
     * once per activity instance.
     */
    public boolean emptyPromptShown;
    public ScrollingBackgroundView backgroundView;
    /**
     * Stays null until bindShelf gets a non-null entity. refreshShelf can set it back to null when
     * the row no longer exists.
     */
    public Shelves shelves;
    public MainMenu mainMenu;
    public static final int DEFAULT_MODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelves_calmemex_list);
        calmemexController = new CalmemexController(this);
        // Replies to this controller's requests come back through onSuccessResponse, keyed by
        // their tag.
        calmemexController.setOnConnectDoneListener(this);
        FloatingActionButton addButton = findViewById(R.id.fab);
        addButton.setImageDrawable(UiUtils.iconDrawable(this, "F0415", R.color.white, 20));

        mainMenu = findViewById(R.id.main_menu);
        // The menu is tied to the add button. It offers four icon-and-label items, and
        // ChatNotificationHandler handles the selection.
        mainMenu.setTarget(addButton);
        mainMenu.searchLayout.setVisibility(View.GONE);
        mainMenu.addItem("F039C", "ملک");
        mainMenu.addItem("F0014", "متقاضی");
        mainMenu.addItem("F0349", "جستجو");
        mainMenu.addItem("F034D", "نقشه");
        mainMenu.setOnItemSelected(new ChatNotificationHandler(this, 8));
        dragList = findViewById(R.id.calmemexList);

        backgroundView = findViewById(R.id.background_view);
        backgroundView.setDrawableWidth(800);
        backgroundView.setDrawableHeight(1600);

        // The id is -1 when the extra is missing. bindShelf leaves shelves unset when the lookup
        // returns null, and the screen then closes.
        long id = getIntent().getLongExtra("shelves_id", -1);
        // bindShelf must run before anything below that reads shelves, including the adapters
        // built in setupDragList.
        bindShelf(BaseEntity.findById(id, Shelves.class));
        if (shelves == null) {
            finish();
            return;
        }

        // The list must exist before setupDragList builds the adapter and the drag callbacks that
        // read its size.
        zoonckans = new ArrayList();
        Point size = AppState.screenSize;
        float screenRatio = (float) size.x / (float) size.y;
        // For example, a 2340x1080 screen gives 2.17 and takes the first branch. A 1920x1080
        // screen gives 1.78 and takes the second.
        if (screenRatio > 1.8) {
            itemSpacing = valueForScreen(10, 6, 7, 4);
        } else {
            itemSpacing = valueForScreen(10, 6, 6, 4);
        }
        // Must follow the itemSpacing choice, because columnCount is computed from itemSpacing
        // inside this call.
        setupDragList();

        shelfAdapter = new ShelfAdapter();
        // Uses the columnCount that setupDragList just set, so the card grid matches the drag
        // grid.
        shelfAdapter.spanCount = columnCount;
        shelfAdapter.shelfType = shelves.type;

        RecyclerView shelfCardList = findViewById(R.id.shelf);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columnCount, RecyclerView.VERTICAL, false);
        shelfCardList.setLayoutManager(gridLayoutManager);
        shelfCardList.setAdapter(shelfAdapter);
        shelfCardList.addItemDecoration(new GridSpacingDecoration(itemSpacing));

        // The scroll listener on the drag grid's RecyclerView is given the shelf card list.
        dragList.getRecyclerView().addOnScrollListener(new ShelfScrollSyncListener(this, shelfCardList));

        View spanChange = findViewById(R.id.span_change);
        spanChange.setOnClickListener(new SpanChangeClickListener(this, shelfCardList, 0));

        // Each notification type gets its own listener, all built with this activity.
        addNotificationListener(notification.NotificationType.NOTIFICATION_CALMEMEX, new observer.HashTagNotificationListener(this, 8));
        addNotificationListener(notification.NotificationType.NOTIFICATION_SHELVES, new ProfileStartHandler(this, 8));
        addNotificationListener(notification.NotificationType.NOTIFICATION_FILE, new RecycleBinMenuListener(this, 6));

        // ask for an in-app review
        Context applicationContext = getApplicationContext();
        // Falls back to the activity itself when there is no application context.
        Context context = applicationContext == null ? this : applicationContext;
        ReviewManager reviewManager = ReviewManagerFactory.create(context);
        // requestReviewFlow returns a Play Core task. The completion listener receives the
        // activity and the same manager.
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(this, reviewManager, 3));

        // Shows the locally stored items straight away. onResume then asks the server.
        refreshShelf();
    }

    /**
     * Stops with a message when the current user has an expiry error. Otherwise it opens
     * CalmemexList for the same shelf id, and HashTagCreateCallback handles the result.
     */
    public final void openCalmemexList() {
        String error = User.getCurrentUser().getExpiryError(this);
        if (error != null) {
            UiUtils.showMessage(error, this, false, null);
            return;
        }
        Intent intent = new Intent(this, CalmemexList.class);
        intent.putExtra("shelves_id", shelves.id);
        launcher.launch(intent, new observer.HashTagCreateCallback(this, 9));
    }

    public final void setupDragList() {
        // For example, an itemSpacing of 6 and a setting value of 2 give an 8-column grid.
        columnCount = itemSpacing + AppState.settings.calmemexListType.getValue();
        // the placeholder items at the end of the list can't be dragged or dropped on
        dragList.setDragListCallback(new DragListView.DragListCallback() {
            @Override
            public boolean canDragItemAtPosition(int i) {
                // The base of 1 turns the size into the last index, and each placeholder the user
                // can see moves the limit down by one. With 8 real items and both placeholders,
                // the size is 10 and extraCount is 3, so positions 0 to 7 can be dragged.
                int extraCount = 1;
                if (User.getCurrentUser().canViewPhoneBook()) {
                    extraCount++;
                }
                if (User.getCurrentUser().isManagerOrRoot()) {
                    extraCount++;
                }
                return i <= zoonckans.size() - extraCount;
            }

            @Override
            public boolean canDropItemAtPosition(int i) {
                int extraCount = 1;
                if (User.getCurrentUser().canViewPhoneBook()) {
                    extraCount++;
                }
                if (User.getCurrentUser().isManagerOrRoot()) {
                    extraCount++;
                }
                return i <= zoonckans.size() - extraCount;
            }
        });
        dragList.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragStarted(int i) {
            }

            @Override
            public void onItemDragging(int i, float v, float v1) {
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                int extraCount = 1;
                if (User.getCurrentUser().canViewPhoneBook()) {
                    extraCount++;
                }
                if (User.getCurrentUser().isManagerOrRoot()) {
                    extraCount++;
                }
                // A drag that ends beyond the last real item is ignored, and no positions are
                // saved.
                if (toPosition > zoonckans.size() - extraCount) {
                    return;
                }
                if (toPosition < 0) {
                    return;
                }
                // Placeholders have negative ids. The positions are written only when both the
                // source and the target are real items.
                if (((Calmemex) zoonckans.get(toPosition)).id > -1 && ((Calmemex) zoonckans.get(fromPosition)).id > -1) {
                    CalmemexPosition calmemexPosition;
                    ArrayList list = new ArrayList();
                    // Every item between the two indexes has moved by one, so each entry in the
                    // range gets its current index as its stored position. Moving an item from 2
                    // to 5 rewrites indexes 2, 3, 4 and 5.
                    if (toPosition > fromPosition) {
                        for (int i = fromPosition; i <= toPosition; i++) {
                            calmemexPosition = CalmemexPosition.findByCalmemexAndShelves(((Calmemex) zoonckans.get(i)).id, shelves.id);
                            calmemexPosition.position = i;
                            list.add(calmemexPosition);
                        }
                    } else {
                        // When an item moves up, the range is walked from the source index down to
                        // the target index, for example 5 down to 2.
                        for (int i = fromPosition; i >= toPosition; i--) {
                            calmemexPosition = CalmemexPosition.findByCalmemexAndShelves(((Calmemex) zoonckans.get(i)).id, shelves.id);
                            calmemexPosition.position = i;
                            list.add(calmemexPosition);
                        }
                    }
                    // All changed positions are written in one call.
                    BaseEntity.saveAll(CalmemexPosition.class, list);
                }
            }
        });

        // The adapter gets the shelf and the same column count as the layout manager below.
        calmemexAdapter = new ZoonckanAdapter(zoonckans);
        calmemexAdapter.activity = this;
        calmemexAdapter.clickListener = new ApplyClickListener(this, 3);
        calmemexAdapter.spanCount = columnCount;
        calmemexAdapter.shelves = shelves;
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, columnCount);
        dragList.setLayoutManager(mLayoutManager);

        dragList.setAdapter(calmemexAdapter, false);
        dragList.setCanDragHorizontally(true);
        dragList.setCanDragVertically(true);
        dragList.setCustomDragItem(null);
    }

    @Override
    public void onBackPressed() {
        // Each back press closes one layer: first the item options menu, then the main menu, and
        // only then the activity.
        if (calmemexAdapter.optionsMenu != null) {
            calmemexAdapter.optionsMenu.dismiss();
            calmemexAdapter.optionsMenu = null;
        } else if (mainMenu.selectable) {
            closeMainMenu();
        } else {
            super.onBackPressed();
        }
    }

    public final void loadZoonckans() {
        ShelfSyncTask listener = new ShelfSyncTask(this, 0);
        PermissionRequestCallback errorListener = new PermissionRequestCallback(this, 8);
        new ApiRequest().execute(listener, errorListener);
    }

    public final void closeMainMenu() {
        // Selecting position -1 is how the main menu is closed here.
        mainMenu.selectPosition(-1);
    }

    /**
     * Re-reads the shelf so that changes to the shelf itself show up. If the row is gone, shelves
     * becomes null, nothing is shown, and later calls do nothing.
     */
    public final void refreshShelf() {
        if (shelves != null) {
            shelves = BaseEntity.findById(shelves.id, Shelves.class);
            if (shelves != null) {
                showZoonckans(Calmemex.listAccessibleForUser(shelves.id));
            }
        }
    }

    public final void showZoonckans(List<Calmemex> list) {
        // The list is cleared and refilled, not merged, so stale entries from an earlier load
        // disappear.
        zoonckans.clear();
        zoonckans.addAll(list);
        // placeholder items with negative ids go at the end of the list
        if (User.getCurrentUser().canViewPhoneBook()) {
            Calmemex doyoustillKnowThisNumberCalmemex = new Calmemex();
            doyoustillKnowThisNumberCalmemex.id = -3000L;
            zoonckans.add(doyoustillKnowThisNumberCalmemex);
        }
        if (User.getCurrentUser().isManagerOrRoot()) {
            Calmemex waitingListCalmemex = new Calmemex();
            waitingListCalmemex.id = -2000L;
            zoonckans.add(waitingListCalmemex);
        }
        // The card grid's count includes the placeholders, so it has exactly as many cells as the
        // drag grid.
        shelfAdapter.setItemCount(zoonckans.size());
        shelfAdapter.notifyDataSetChanged();
        calmemexAdapter.notifyDataSetChanged();
        Objects.requireNonNull(calmemexAdapter);
        // Only the real items count here. An empty shelf seen by a manager opens CalmemexList once
        // and skips the server load on that pass; every other case loads from the server.
        if (list.size() == 0 && User.getCurrentUser().isManagerOrRoot() && !emptyPromptShown) {
            emptyPromptShown = true;
            openCalmemexList();
        } else {
            loadZoonckans();
        }
    }

    /**
     * A null shelf is ignored, leaving any earlier binding in place.
     */
    public final void bindShelf(Shelves shelves) {
        if (shelves == null) {
            return;
        }
        this.shelves = shelves;
        // A title that starts with the fixed prefix is shown as it is. Any other title is put into
        // the shelves_calmemex_list_title string.
        if (shelves.title.startsWith("کمد")) {
            ZTextView pageTitle = findViewById(R.id.page_title);
            pageTitle.setText(shelves.title);
        } else {
            ZTextView pageTitle = findViewById(R.id.page_title);
            pageTitle.setText(getString(R.string.shelves_calmemex_list_title, shelves.title));
        }
        View actionBar = findViewById(R.id.action_bar);
        int bannerColor = shelves.bannerColor;
        int colorResId;
        // Values 2 to 7 choose a specific colour. Any other value, such as 0, 1 or 8, falls to
        // pink.
        switch (bannerColor) {
            case 2:
                colorResId = R.color.md_purple900;
                break;
            case 3:
                colorResId = R.color.md_blue900;
                break;
            case 4:
                colorResId = R.color.md_teal900;
                break;
            case 5:
                colorResId = R.color.md_lightgreen900;
                break;
            case 6:
                colorResId = R.color.md_deeporange900;
                break;
            case 7:
                colorResId = R.color.md_grey900;
                break;
            default:
                colorResId = R.color.md_pink900;
                break;
        }
        actionBar.setBackgroundResource(colorResId);
        // The background image is chosen by the shelf's type.
        Drawable background = androidx.appcompat.content.res.AppCompatResources.getDrawable(this, UiUtils.getShelvesImageUrl(shelves.type));
        backgroundView.setDrawable(background);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including the first start right after onCreate;
        // the server is asked once a return (the reply's showZoonckans loads again).
        isLoading = false;
        loadZoonckans();
    }

    @Override
    public void onSuccessResponse(Object response, String tag) {
        // Tags that are not listed here are ignored.
        switch (tag) {
            case "calmemex_list": {
                CalmemexListResponseModel calmemexListResponseModel = (CalmemexListResponseModel) response;
                // Only the first element of the returned list is used.
                CalmemexListResponseModel.Data data = (CalmemexListResponseModel.Data) calmemexListResponseModel.getList().get(0);
                showZoonckans(data.getZoonckans());
                break;
            }
            case "calmemex_edit": {
                CalmemexResponseModel calmemexResponseModel = (CalmemexResponseModel) response;
                // The edited item is saved locally, and the shelf is rebuilt from the database. On
                // failure, the server's message is shown.
                if (calmemexResponseModel.getContent().isEdited()) {
                    Calmemex calmemex = calmemexResponseModel.getContent().getResult().toCalmemex();
                    calmemex.save();
                    refreshShelf();
                } else {
                    UiUtils.showMessage(calmemexResponseModel.getMessage(), this, false, null);
                }
                break;
            }
            case "calmemex_share": {
                CalmemexShareResponseModel calmemexShareResponseModel = (CalmemexShareResponseModel) response;
                // The position in the reply's payload indexes zoonckans. Only that one item is
                // updated, saved and redrawn.
                if (calmemexShareResponseModel.getContent().isShared()) {
                    ((Calmemex) zoonckans.get(calmemexShareResponseModel.getPayload().getPosition())).shared = true;
                    ((Calmemex) zoonckans.get(calmemexShareResponseModel.getPayload().getPosition())).save();
                    calmemexAdapter.notifyItemChanged(calmemexShareResponseModel.getPayload().getPosition());
                } else {
                    UiUtils.showMessage(calmemexShareResponseModel.getMessage(), this, false, null);
                }
                break;
            }
            case "calmemex_remove": {
                CalmemexResponseModel calmemexResponseModel = (CalmemexResponseModel) response;
                // The item is removed locally, and the shelf is reloaded so that it disappears
                // from the grid.
                if (calmemexResponseModel.getContent().isRemoved()) {
                    Calmemex calmemex = calmemexResponseModel.getContent().getResult().toCalmemex();
                    calmemex.remove();
                    refreshShelf();
                } else {
                    UiUtils.showMessage(calmemexResponseModel.getMessage(), this, false, null);
                }
                break;
            }
            case "calmemex_access": {
                CalmemexResponseModel calmemexResponseModel = (CalmemexResponseModel) response;
                if (calmemexResponseModel.getContent().isEdited()) {
                    // A successful access change starts a second request, which is handed the
                    // response model.
                    new ApiRequest().execute(new task.HashTagSearchRequest(calmemexResponseModel, 2), new HashTagLoadCallback(this, 5));
                } else {
                    UiUtils.showMessage(calmemexResponseModel.getMessage(), this, false, null);
                }
                break;
            }
            case "shelf_calmemex_remove": {
                CalmemexRemoveFromShelvesResponseModel calmemexRemoveFromShelvesResponseModel = (CalmemexRemoveFromShelvesResponseModel) response;
                // When the reply names an item that exists locally, it is detached from this
                // shelf. The shelf is refreshed either way.
                if (calmemexRemoveFromShelvesResponseModel.getContent().getCalmemexId() != null) {
                    Calmemex calmemex = Calmemex.findByServerId(calmemexRemoveFromShelvesResponseModel.getContent().getCalmemexId());
                    if (calmemex != null) {
                        calmemex.removeFromShelf(shelves);
                    }
                }
                refreshShelf();
                break;
            }
        }
    }
}
