/*
 * Shows the user's shelves as a horizontally scrolling list over a themed wall, with a header of
 * shortcut icons, a radial action menu, a wallpaper picker in a bottom sheet and voice command
 * handling. onCreate wires the views, theme colours, intro animation, menu buttons and listeners,
 * and onResume refreshes badge counts, the account and the avatar each time the screen returns.
 * Shelves reach the list through replaceShelves, which background callbacks call once loadShelves
 * or loadFiles finish. Server replies from the shared ShelvesController arrive in
 * onSuccessResponse, keyed by event name, and update badges or remove shelves from both the list
 * and the database. Screen launches mostly go through the inherited launcher, whose callback field
 * decides which handler sees the launched screen's result.
 */
package com.calmemex.android.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bd.ApiEventType;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.app.AppController;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.api.shelves.CountResponseModel;
import com.calmemex.android.api.shelves.ShelvesController;
import com.calmemex.android.api.shelves.ShelvesResponseModel;
import com.calmemex.android.database.ApplicationTheme;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.enums.Font;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.fragment.NavigationMenu;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.model.SliderModel;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.utility.ScrollingBackgroundView;

import ed.ConfirmDialog;
import ed.TaskActionListener;

import f1.ResultCallback;

import h9.NoteFormCallback;

import java.util.ArrayList;
import java.util.List;

import ld.IconBuilder;

import oa.JsonHelper;

import ob.ButtonPlaceEnum;
import ob.MenuButtonView;
import ob.TextMenuButton;

import p0.DelayedAction;

import p4.TaskCountCallback;

import pb.PiecePlaceEnum;

import qd.ActivityLauncher;
import qd.AppState;
import qd.AppUtils;
import qd.BackgroundTask;
import qd.ImageLoader;
import qd.Prefs;

import r3.ImageOptions;

import uc.AccountListener;
import uc.AppVersionListener;
import uc.BadgeCountTask;
import uc.BaseActivity;
import uc.BottomSheetCallback;
import uc.CountTask;
import uc.DeviceUpdateListener;
import uc.FabClickListener;
import uc.IntroAnimationListener;
import uc.MainViewKeyListener;
import uc.ReloadCallback;
import uc.ShelfAccessTask;
import uc.ShelvesCallback;
import uc.ShelvesDialogCallback;
import uc.TaskListTask;
import uc.WallScrollListener;

import vc.ShelvesAdapter;
import vc.WallpaperAdapter;

import xc.TaskRunnable;

/**
 * Lint is silenced for the whole class because replaceShelves redraws every row with
 * notifyDataSetChanged.
 */
@SuppressLint("NotifyDataSetChanged")
public class ShelvesList extends BaseActivity implements View.OnClickListener, OnConnectDoneListener {

    /**
     * Backing list for the shelves adapter, shared by reference: replaceShelves and the
     * shelf_remove branch change it in place, then notify the adapter.
     */
    public List<Shelves> shelves;
    public RecyclerView shelvesRecycler;
    public ShelvesAdapter adapter;
    public ShelvesController controller;

    public DrawerLayout drawerLayout;

    public ScrollingBackgroundView wallpaperView;

    /**
     * Behaviour of the wallpaper bottom sheet; it starts hidden and is driven by the floating
     * action button and its callback.
     */
    public BottomSheetBehavior bottomSheet;

    public MaterialIconView chatIcon;
    public MaterialIconView rentDueIcon;
    public MaterialIconView colleagueIcon;
    public MaterialIconView calendarIcon;
    public ZTextView colleagueBadge;
    public ZTextView chatBadge;
    /**
     * Counts passed to the reminders screen when the calendar icon is tapped; this class only
     * reads them.
     */
    public long remindCount;
    public long taskCount;
    public boolean pendingRefresh;
    /**
     * Sent to the shelves dialog as "first-shelves" and cleared after the first launch from
     * openMenuAction, so later launches send false.
     */
    public boolean firstShelves;

    /**
     * The four header icons are tinted with the theme's primaryDark colour; they must already be
     * bound, which onCreate does before calling this.
     */
    @Override
    public void applyIconColors() {
        super.applyIconColors();
        ApplicationTheme theme = AppState.theme;
        chatIcon.setColor(Color.parseColor(theme.primaryDark));
        rentDueIcon.setColor(Color.parseColor(theme.primaryDark));
        colleagueIcon.setColor(Color.parseColor(theme.primaryDark));
        calendarIcon.setColor(Color.parseColor(theme.primaryDark));
    }

    /**
     * Refreshes badge counts from two sources: a local background count task that reports to
     * ReloadCallback, and a server request whose reply reaches onSuccessResponse as the "count"
     * event.
     */
    public final void loadCounts() {
        BackgroundTask task = new BackgroundTask();
        task.executor.execute(new TaskRunnable(task, BadgeCountTask.COUNTS, new ReloadCallback(this), 1));

        // The reply to this request goes to this activity because onCreate registered it as the
        // controller's connect listener.
        controller.getCount();
    }

    /**
     * Loads shelves on a background executor; the ShelvesCallback with mode 3 receives the result
     * on completion.
     */
    public final void loadShelves() {
        BackgroundTask task = new BackgroundTask();
        task.executor.execute(new TaskRunnable(task, CountTask.SHELVES, new ShelvesCallback(this, 3), 1));
    }

    /**
     * Same pattern as loadShelves, but runs the files count task and reports to ShelvesCallback
     * with mode 2.
     */
    public final void loadFiles() {
        BackgroundTask task = new BackgroundTask();
        task.executor.execute(new TaskRunnable(task, CountTask.FILES, new ShelvesCallback(this, 2), 1));
    }

    /**
     * Menu actions for users who are not owners: 0 opens the request form, 1 the file form, 2 file
     * search and 3 the map search (location permission required). Any other key does nothing.
     */
    public void openFileAction(int key) {
        switch (key) {
            case 0:
                // A non-null error from the user model blocks the form and is shown as a message
                // instead.
                String error = User.getCurrentUser().getCreateError(this);

                if (error == null) {
                    Intent intent = new Intent(this, File.class);
                    intent.putExtra("type", FormType.REQUEST.getValue());
                    intent.putExtra("activity-type", ActivityType.CREATE.getValue());
                    ActivityLauncher.LaunchCallback callback = launcher.callback;
                    if (callback != null) {
                        launcher.callback = callback;
                    }
                    launcher.starter.start(intent, null);
                } else {
                    AppUtils.showMessage(error, this, false, null);
                }
                break;
            case 1:
                error = User.getCurrentUser().getCreateError(this);

                if (error == null) {
                    Intent intent = new Intent(this, File.class);
                    intent.putExtra("type", FormType.FILE.getValue());
                    intent.putExtra("activity-type", ActivityType.CREATE.getValue());
                    ActivityLauncher.LaunchCallback callback = launcher.callback;
                    if (callback != null) {
                        launcher.callback = callback;
                    }
                    launcher.starter.start(intent, null);
                } else {
                    AppUtils.showMessage(error, this, false, null);
                }
                break;
            case 2:
                fileSearchCallback();
                break;
            case 3:
                // Without fine location permission the request is made and ResultCallback with
                // code 17 handles the answer, so the map is not opened on this call.
                if (!AppUtils.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
                    permissionCallback = new ResultCallback(this, 17);
                    permissions.request("android.permission.ACCESS_FINE_LOCATION", null);
                } else {
                    Intent intent = new Intent(this, MapSearch.class);
                    ActivityLauncher.LaunchCallback callback = launcher.callback;
                    if (callback != null) {
                        launcher.callback = callback;
                    }
                    launcher.starter.start(intent, null);
                }
                break;
        }
    }

    /**
     * Menu actions for owners and agents: 0 file search, 1 request form, 2 shelves dialog, 3 file
     * form and 4 nearby files. Key numbers differ from openFileAction, so callers must pick the
     * matching method.
     */
    public void openMenuAction(int key) {
        switch (key) {
            case 0:
                fileSearchCallback();
                break;
            case 4:
                nearbyFilesCallback();
                break;
            case 1:
                String error = User.getCurrentUser().getCreateError(this);

                if (error == null) {
                    Intent intent = new Intent(this, File.class);
                    intent.putExtra("type", FormType.REQUEST.getValue());
                    intent.putExtra("activity-type", ActivityType.CREATE.getValue());
                    ActivityLauncher.LaunchCallback callback = launcher.callback;
                    if (callback != null) {
                        launcher.callback = callback;
                    }
                    launcher.starter.start(intent, null);
                } else {
                    AppUtils.showMessage(error, this, false, null);
                }
                break;
            case 2:
                // The shelves dialog is guarded by its own check, separate from the create check
                // used by the form actions.
                error = User.getCurrentUser().getShelvesError(this);
                if (error == null) {
                    Intent startIntent = new Intent(this, com.calmemex.android.dialog.activity.Shelves.class);
                    startIntent.putExtra("first-shelves", firstShelves);
                    // Unlike the other launches, this sets a ShelvesDialogCallback so the dialog's
                    // result returns to this activity.
                    launcher.callback = new ShelvesDialogCallback(this);
                    launcher.starter.start(startIntent, null);
                    firstShelves = false;
                } else{
                    AppUtils.showMessage(error, this, false, null);
                }
                break;
            case 3:
                error = User.getCurrentUser().getCreateError(this);

                if (error == null) {
                    Intent intent = new Intent(this, File.class);
                    intent.putExtra("type", FormType.FILE.getValue());
                    intent.putExtra("activity-type", ActivityType.CREATE.getValue());
                    ActivityLauncher.LaunchCallback callback = launcher.callback;
                    if (callback != null) {
                        launcher.callback = callback;
                    }
                    launcher.starter.start(intent, null);
                } else {
                    AppUtils.showMessage(error, this, false, null);
                }
                break;
        }
    }

    /**
     * Builds one text button for the radial menu: white icon at size 15, theme-coloured
     * background, fixed font, and a 15dp margin on every side.
     */
    public final void addMenuButton(BoomMenuButton button, String icon, String text) {
        TextMenuButton.Builder builder = new TextMenuButton.Builder();

        builder.icon(AppUtils.createIcon(
                this, icon, R.color.white, 15
        ));

        // The colour is applied to the builder and, if a button view already exists, to that view
        // too, which is then redrawn.
        int color = Color.parseColor(AppState.theme.primaryDark);
        if (builder.color != color) {
            builder.color = color;
            MenuButtonView menuButton = builder.getButton();
            if (menuButton != null) {
                menuButton.color = color;
                menuButton.refreshDrawable();
            }
        }
        builder.textColor(R.color.material_white);
        builder.text(text);
        builder.typeface = AppUtils.getTypeface(Font.IRAN_YEKAN);
        builder.margin(new Rect(
                AppUtils.dp(15), AppUtils.dp(15), AppUtils.dp(15), AppUtils.dp(15)
        ));
        // Owners get ShelvesCallback with mode 0 as the click handler and everyone else gets
        // ShelvesDialogCallback, matching the different button orders set in onCreate.
        builder.listener = (User.getCurrentUser().isOwner()) ?
                new ShelvesCallback(this, 0) : new ShelvesDialogCallback(this);

        // The builder is appended to the menu button's N0 list and u() is called afterwards, once
        // per added button.
        button.N0.add(builder);

        button.u();
    }

    /**
     * When the adapter exposes a bottom sheet, back collapses it and the activity stays open; only
     * when that sheet is null does the default back behaviour run.
     */
    @Override
    public void onBackPressed() {
        BottomSheetBehavior adapterSheet = adapter.bottomSheet;
        if(adapterSheet!=null) {
            adapterSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles taps on the avatar and the four header icons; the avatar (R.id.menu) opens or closes
     * the start drawer.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.menu) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        } else if (v.getId() == R.id.chat_list) {
            Intent intent = new Intent(this, ChatList.class);
            ActivityLauncher.LaunchCallback callback = launcher.callback;
            if (callback != null) {
                launcher.callback = callback;
            }
            launcher.starter.start(intent, null);
        } else if (id == R.id.rent_due) {
            Intent intent = new Intent(this, FileListFiltered.class);
            List<FilterModel> filters = new ArrayList<>();
            // The date filter covers a window that ends a fixed time before now; the two offsets
            // are subtracted from the current time and formatted as dates.
            filters.add(FilterModel.getInstance().setKey("date").setValue(
                    FilterValueModel.getInstance().
                            setMinValue(AppUtils.formatDate((System.currentTimeMillis() -
                                    34186659000L))).
                            setMaxValue(AppUtils.formatDate((System.currentTimeMillis() -
                                    28927173000L)))
            ));

            // Filters go to the filtered file list as a JSON string under "filter-data".
            intent.putExtra("filter-data", new JsonHelper().toJson(filters));


            // This launch uses startActivity directly, so the shared launcher callback plays no
            // part.
            intent.putExtra("trade-type", 10);
            intent.putExtra("title", getString(R.string.rent_due_files));
            intent.putExtra("is-archive", true);
            startActivity(intent);
        } else if (id == R.id.nearby_colleagues) {

            // Nearby colleagues opens only when the profile has a location holder whose value is
            // present and valid; otherwise a confirmation dialog explains why.
            if (User.getCurrentUser().getProfile().location.get() != null && User.getCurrentUser().getProfile().
                    location.get().isValid()) {

                Intent intent = new Intent(this, NearbyColleagues.class);
                ActivityLauncher.LaunchCallback callback = launcher.callback;
                if (callback != null) {
                    launcher.callback = callback;
                }
                launcher.starter.start(intent, null);
            } else {
                ConfirmDialog dialog = new ConfirmDialog(this);

                dialog.title = getString(R.string.colleague_location_title);
                // Agents and other users get different warning strings.
                dialog.message = getString((User.getCurrentUser().isAgent()) ?
                        R.string.colleague_location_warning :
                        R.string.colleague_location_agent_warning);

                dialog.positiveText = getString(R.string.got_it);

                dialog.listener = new TaskActionListener() {
                    @Override
                    public void onConfirm(android.support.v4.media.b_2 dialog, Object data) {
                        dialog.g();

                        // Confirming sends agents on to their profile; other users only get the
                        // dialog closed.
                        if (User.getCurrentUser().isAgent()) {
                            Intent intent = new Intent(ShelvesList.this, Profile.class);
                            ActivityLauncher.LaunchCallback callback = launcher.callback;
                            if (callback != null) {
                                launcher.callback = callback;
                            }
                            launcher.starter.start(intent, null);
                        }
                    }

                    @Override
                    public void onCancel(android.support.v4.media.b_2 dialog) {
                        dialog.g();
                    }
                };

                dialog.build();
                dialog.show();
            }
        } else if (id == R.id.calendar) {
            // The reminders screen receives the counts last stored in remindCount and taskCount.
            Intent intent = new Intent(this, RemindList.class);
            intent.putExtra("remind_count", remindCount);
            intent.putExtra("task_count", taskCount);

            ActivityLauncher.LaunchCallback callback = launcher.callback;
            if (callback != null) {
                launcher.callback = callback;
            }
            launcher.starter.start(intent, null);
        }

    }

    /**
     * Sets up the whole screen in a fixed order: content view, controller, header icons, theme
     * tint, lock check, drawer, intro door animation, radial menu, shelves list, scrolling
     * backgrounds, wallpaper picker, bottom sheet, then the server calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These inherited flags are set before super.onCreate runs.
        pendingLogin = false;
        pendingSync = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shelves_list);

        // Phones are held in portrait; tablets keep the default here and are set to user
        // orientation later in redirectIfProfileIncomplete.
        if (!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        controller = new ShelvesController(this);
        controller.setOnConnectDoneListener(this);

        chatIcon = (MaterialIconView) findViewById(R.id.chat_list);
        rentDueIcon = (MaterialIconView) findViewById(R.id.rent_due);
        colleagueIcon = (MaterialIconView) findViewById(R.id.nearby_colleagues);
        calendarIcon = (MaterialIconView) findViewById(R.id.calendar);

        colleagueBadge = (ZTextView) findViewById(R.id.badge);
        chatBadge = (ZTextView) findViewById(R.id.chat_list_badge);

        // A non-empty stored push token is copied into the saved settings and persisted through
        // both settings.save and AppState.save.
        if (Prefs.firebaseToken != null && Prefs.firebaseToken.length() > 0) {
            String token = Prefs.firebaseToken;
            Settings settings = AppState.settings;
            if (settings == null) {
                Prefs.firebaseToken = token;
            } else {
                settings.firebaseToken = token;
                settings.save();
                AppState.save();
            }
        }

        applyIconColors();

        // With a locked app, the lock screen is started on top right away; this screen still
        // finishes its own setup underneath.
        if (AppState.settings.locked) {
            startActivity(new Intent(this, Lock.class));
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        NavigationMenu navigationMenu =
                (NavigationMenu) getSupportFragmentManager().findFragmentById(R.id.navigation);

        if (navigationMenu != null) {
            navigationMenu.refresh();
        }

        drawerEnabled = true;

        final RelativeLayout firstDoor = (RelativeLayout) findViewById(R.id.firstDoor);

        Settings settings = AppState.settings;

        // The door view slides up by the screen height plus the action bar height, e.g. 1920 + 168
        // = 2088 px, starting after 1 s and lasting 2 s. Without the starting door it is simply
        // hidden.
        if (settings.openStartingDoor) {
            int actionBarHeight = 0;
            TypedValue tv = new TypedValue();
            // If the theme has no action bar size attribute, the height stays 0 and the door moves
            // by the screen height alone.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data, getResources().getDisplayMetrics()
                );
            }

            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    Glider.glide(Skill.Linear, 2000, ObjectAnimator.ofFloat(firstDoor,
                            "translationY", 0, -(getResources().getDisplayMetrics().heightPixels +
                                    actionBarHeight))));

            set.setStartDelay(1000);
            set.setDuration(2000);
            set.addListener(new IntroAnimationListener(this));
            set.start();
        } else {
            firstDoor.setVisibility(View.GONE);
        }

        findViewById(R.id.menu).setOnClickListener(this);
        chatIcon.setOnClickListener(this);
        rentDueIcon.setOnClickListener(this);
        colleagueIcon.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);

        BoomMenuButton bmb = (BoomMenuButton) findViewById(R.id.bmb);

        // Owners get five buttons (four here plus the one added below) on a five-piece layout;
        // other users get four on a four-piece layout, in a different order.
        if (User.getCurrentUser().isOwner()) {
            bmb.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_2);
            bmb.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);

            addMenuButton(bmb, "F0349", "\u062c\u0633\u062a\u062c\u0648");
            addMenuButton(bmb, "F0014", "\u0645\u062a\u0642\u0627\u0636\u06cc");
            addMenuButton(bmb, "F0F90", "\u06a9\u0645\u062f");
            addMenuButton(bmb, "F039C", "\u0645\u0644\u06a9");
        } else {
            bmb.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
            bmb.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_1);

            addMenuButton(bmb, "F0014", "\u0645\u062a\u0642\u0627\u0636\u06cc");
            addMenuButton(bmb, "F039C", "\u0645\u0644\u06a9");
            addMenuButton(bmb, "F0349", "\u062c\u0633\u062a\u062c\u0648");
        }
        // Added for both kinds of user, always as the last button.
        addMenuButton(bmb, "F034D", "\u0646\u0642\u0634\u0647");

        shelvesRecycler = (RecyclerView) findViewById(R.id.shelves_list);
        shelves = new ArrayList<>();

        // One row, horizontal and reversed, so the first shelf appears at the right edge and the
        // list scrolls leftward.
        GridLayoutManager layoutManager =
                new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, true);

        adapter = new ShelvesAdapter(shelves, this);

        shelvesRecycler.setLayoutManager(layoutManager);
        shelvesRecycler.setAdapter(adapter);

        wallpaperView = (ScrollingBackgroundView) findViewById(R.id.wall);
        ScrollingBackgroundView floorView = (ScrollingBackgroundView) findViewById(R.id.floor);
        ScrollingBackgroundView borderView = (ScrollingBackgroundView) findViewById(R.id.wall_border);
        // The border image is given fixed drawable dimensions before its drawable is set.
        borderView.setDrawableWidth(621);
        borderView.setDrawableHeight(81);
        borderView.setDrawable(ContextCompat.getDrawable(this, R.drawable.img_wall_border));

        // Scrolling the shelves also scrolls the floor and border backgrounds through
        // WallScrollListener.
        shelvesRecycler.addOnScrollListener(new WallScrollListener(this, floorView, borderView));

        // The wall shows the wallpaper whose index is stored in the settings.
        wallpaperView.setDrawable(ContextCompat.getDrawable(this,
                AppUtils.getWallpaperUrl(settings.wallpaper))
        );

        int screenHeight = AppState.screen.y;
        ViewGroup.LayoutParams layoutParams = floorView.getLayoutParams();
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        boolean isLandscape =
                getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE;

        // The floor height is a share of the screen height: 6% normally, 3% on a tablet in
        // landscape; e.g. a 2000 px screen gives 120 px, or 60 px on a landscape tablet.
        layoutParams.height = (int)
                (screenHeight * ((isTablet && isLandscape) ? 0.03f : 0.06f));

        RecyclerView recyclerView =
                (RecyclerView) findViewById(R.id.wallpapers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

        ArrayList<SliderModel> models = new ArrayList<>();

        // Builds 16 wallpaper entries, indexes 15 down to 0, shown in a reversed horizontal list;
        // taps are reported to this activity through the adapter's listener.
        for (int x = 15; x >= 0; x--) {
            SliderModel model = new SliderModel();
            model.setImageUrl(AppUtils.getWallpaperUrl(x));

            models.add(model);
        }

        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(models);
        wallpaperAdapter.listener = this;
        recyclerView.setAdapter(wallpaperAdapter);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabBtmSheet);

        // The floating action button gets a white icon of size 18 built from an icon code.
        IconBuilder builder = new IconBuilder(this);
        builder.colorRes(R.color.white);

        builder.icon = "F0143";

        builder.size(18);
        fab.setImageDrawable(builder.build());

        View bottomSheet = findViewById(R.id.btmsheet);
        this.bottomSheet = BottomSheetBehavior.from((LinearLayout) bottomSheet);
        // The sheet starts hidden; BottomSheetCallback and FabClickListener both take the button,
        // so sheet and button stay linked.
        this.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);

        this.bottomSheet.addBottomSheetCallback(new BottomSheetCallback(this, fab));

        fab.setOnClickListener(new FabClickListener(this, fab, 1));

        // The root view must be focusable in touch mode and hold focus, otherwise its key listener
        // would get no key events.
        findViewById(R.id.main_view).setFocusableInTouchMode(true);
        findViewById(R.id.main_view).requestFocus();
        findViewById(R.id.main_view).
                setOnKeyListener(new MainViewKeyListener(this, fab));


        // Report the device again when the stored app version differs from this build
        if (AppState.settings != null && !"6.1.2".equals(AppState.settings.appVersion)) {
            AccountController controller = new AccountController(this);
            controller.setOnConnectDoneListener(DeviceUpdateListener.INSTANCE);
            controller.updateDevice();
        }

        // Every creation checks the app version, with the result handled by AppVersionListener.
        AppController appController = new AppController(this);
        appController.setOnConnectDoneListener(new AppVersionListener(this, 2));
        appController.checkVersion();

        loadProfileImage();
        // A shelves notification event from the API triggers ReloadCallback, the same handler used
        // by loadCounts.
        registerEvent(ApiEventType.NOTIFICATION_SHELVES, new ReloadCallback(this));
    }

    public static final int initialState = 0;

    /**
     * Runs on every return to the screen: binds the shared app state, reloads counts and the
     * avatar, and fetches the account for AccountListener.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppState.bind(this);

        loadCounts();
        loadProfileImage();

        AccountController controller = new AccountController(this);
        controller.setOnConnectDoneListener(AccountListener.INSTANCE);
        controller.getAccount();

        if (shelvesRecycler != null) {
            // DelayedAction with code 7 is posted to the recycler's queue, so it runs after work
            // already waiting on the main thread, such as layout; it is skipped if onCreate has
            // not bound the recycler.
            shelvesRecycler.post(new DelayedAction(this, 7));
        }
    }

    /**
     * Replies from the ShelvesController; the event name picks the branch, and names other than
     * the three handled here are ignored.
     */
    @Override
    public void onSuccessResponse(Object response, String event) {
        switch (event) {
            case "count": {
                CountResponseModel result = (CountResponseModel) response;

                // Each badge is shown with its number only when the count is above zero and hidden
                // otherwise.
                if (result.getCount().getColleague() > 0) {
                    colleagueBadge.setVisibility(View.VISIBLE);
                    colleagueBadge.setText(String.valueOf(result.getCount().getColleague()));
                } else {
                    colleagueBadge.setVisibility(View.GONE);
                }

                if (result.getCount().getConversation() > 0) {
                    chatBadge.setVisibility(View.VISIBLE);
                    chatBadge.setText(String.valueOf(result.getCount().getConversation()));
                } else {
                    chatBadge.setVisibility(View.GONE);
                }

                // The server task count is passed along with a local task-list count run in the
                // background, and TaskCountCallback receives both.
                final long taskCount = result.getCount().getTask();

                BackgroundTask task = new BackgroundTask();
                task.executor.execute(new TaskRunnable(task, TaskListTask.COUNT, new TaskCountCallback(this, taskCount), 1));
                break;
            }

            case "shelf_access": {
                ShelvesResponseModel result = (ShelvesResponseModel) response;

                // When the server reports the shelf as edited, the local copy is updated in the
                // background and ShelvesCallback with mode 1 follows; otherwise the server message
                // is shown.
                if (result.getContent().isEdited()) {
                    BackgroundTask task = new BackgroundTask();
                    task.executor.execute(new TaskRunnable(task, new ShelfAccessTask(result, 2), new ShelvesCallback(this, 1), 1));
                } else {
                    AppUtils.showMessage(result.getMessage(), this, false, null);
                }
                break;
            }

            // Removes a deleted shelf from the database, the list and the adapter. The payload
            // position is trusted only when it is in range and the shelf there has the returned
            // server id.
            case "shelf_remove": {
                ShelvesResponseModel result = (ShelvesResponseModel) response;

                if (result.getContent().isRemoved()) {
                    int key;

                    // Example: payload position 2 with a list of size 2 is out of range, so the
                    // shelf is found by server id instead; a position holding another id is
                    // handled the same way.
                    if (result.getPayload().getPosition() >= shelves.size() || !shelves.get(result.getPayload().getPosition()).serverId.
                            equals(result.getContent().getResult().getServerId())) {

                        // Stays -1 if no shelf in the list has the id; then only the database row,
                        // if found, is deleted and the list is left as it is.
                        key = -1;
                        String serverId = result.getContent().getResult().getServerId();

                        for (int x = 0; x < shelves.size(); x++) {
                            if (shelves.get(x).serverId.equals(serverId)) {
                                key = x;
                                break;
                            }
                        }
                        Shelves shelves = Shelves.findByServerId(
                                result.getContent().getResult().getServerId()
                        );
                        if (shelves != null) {
                            shelves.delete();
                        }
                    } else {
                        // The position matched, so the shelf at that index is deleted directly.
                        key = result.getPayload().getPosition();

                        Shelves shelves = ShelvesList.this.shelves.get(key);
                        shelves.delete();
                    }

                    // After removal, the rows from the removed index on are refreshed so their
                    // positions stay correct.
                    if (key >= 0) {
                        this.shelves.remove(key);
                        adapter.notifyItemRemoved(key);
                        adapter.notifyItemRangeChanged(key, this.shelves.size());
                    }
                } else {
                    AppUtils.showMessage(result.getMessage(), this, false, null);
                }
                break;
            }
        }
    }

    /**
     * Matches each recognised phrase against shelf titles and a fixed set of menu keywords; the
     * first match acts, sets the speech state to 3 and returns true.
     */
    @Override
    public boolean onVoiceCommand(List<String> resultList) {
        for (int x = 0; x < shelves.size(); x++) {
            for (String value : resultList) {
                // A title match scrolls smoothly to that shelf and ends the search.
                if (value.equals(shelves.get(x).title)) {
                    shelvesRecycler.smoothScrollToPosition(x);
                } else if (value.equals("\u0645\u0644\u06a9")) {
                    if (User.getCurrentUser().isAgent()) {
                        openMenuAction(3);
                    } else {
                        openFileAction(2);
                    }
                } else if (value.equals("\u0645\u062a\u0642\u0627\u0636\u06cc")) {
                    if (User.getCurrentUser().isAgent()) {
                        openMenuAction(1);
                    } else {
                        openFileAction(1);
                    }
                } else if (value.equals("\u06a9\u0645\u062f")) {
                    if (User.getCurrentUser().isAgent()) {
                        openMenuAction(2);
                    }
                } else if (value.equals("\u062c\u0633\u062a\u062c\u0648")) {
                    if (User.getCurrentUser().isAgent()) {
                        openMenuAction(0);
                    } else {
                        openFileAction(0);
                    }
                } else if (value.equals("\u0646\u0642\u0634\u0647")) {
                    if (User.getCurrentUser().isAgent()) {
                        openMenuAction(4);
                    } else {
                        openFileAction(3);
                    }
                } else if (value.equals("\u062a\u0644\u0641\u0646")) {
                    if (User.getCurrentUser().canUseContacts()) {
                        startActivity(new Intent(this, ContactList.class));
                    }
                } else {
                    // A phrase that matches nothing moves on to the next phrase without changing
                    // the speech state.
                    continue;
                }

                speech.setState(3);
                return true;
            }
        }

        // If neither this class nor the base class handled the command, an error is shown and the
        // speech state goes back to 3 after 3 seconds.
        if (!super.onVoiceCommand(resultList)) {
            showSpeechError(speech, getString(R.string.recording_error));

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    speech.setState(3);
                }
            }, 3000);
        }

        return false;
    }

    /**
     * Swaps in a new shelf list in place so the adapter keeps the same list object; any null among
     * the list, the adapter or the result makes this do nothing.
     */
    public final void replaceShelves(List<Shelves> result) {
        if (shelves != null && adapter != null && result != null) {
            shelves.clear();
            adapter.reset();
            shelves.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the current user's image into the avatar view with a theme placeholder; with no
     * current user nothing is loaded.
     */
    public final void loadProfileImage() {
        if (User.getCurrentUser() != null) {
            ImageLoader.with(this).load(
                    User.getCurrentUser().getImageUrl()).apply(ImageOptions.create().placeholder(AppState.placeholder(this)))
                    .into(((AppCompatImageView) findViewById(R.id.menu))
            );
        }
    }

    /**
     * Static entry point that takes the activity: tablets get user-controlled orientation, then a
     * user without a full name is sent to the profile screen, and anyone else gets their shelves
     * loaded.
     */
    public static void redirectIfProfileIncomplete(ShelvesList activity) {
        if (activity.isTablet()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }

        if (User.getCurrentUser() != null) {
            // The profile result is handled by NoteFormCallback with code 15; shelves are not
            // loaded on this path.
            if (User.getCurrentUser().fullName == null) {
                ActivityLauncher launcher = activity.launcher;
                Intent intent = new Intent(activity, Profile.class);
                launcher.callback = new NoteFormCallback(activity, 15);
                launcher.starter.start(intent, null);
            } else {
                activity.loadShelves();
            }
        }
    }

    /**
     * Opens the file search dialog through the shared launcher without setting a new result
     * callback.
     */
    private void fileSearchCallback() {
        ActivityLauncher launcher = this.launcher;
        Intent intent = new Intent(this, com.calmemex.android.dialog.activity.FileSearch.class);
        ActivityLauncher.LaunchCallback callback =
                launcher.callback;
        if (callback != null) {
            launcher.callback = callback;
        }

        launcher.starter.start(intent, null);
    }

    /**
     * Opens the map search once fine location is granted; otherwise it asks for the permission,
     * with ReloadCallback as the handler rather than the ResultCallback that openFileAction uses.
     */
    private void nearbyFilesCallback() {
        if (!AppUtils.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            permissionCallback = new ReloadCallback(this);
            permissions.request( "android.permission.ACCESS_FINE_LOCATION", null);
        } else {
            ActivityLauncher launcher = this.launcher;
            Intent intent = new Intent(this, MapSearch.class);
            ActivityLauncher.LaunchCallback callback = launcher.callback;
            if (callback != null) {
                launcher.callback = callback;
            }
            launcher.starter.start(intent, null);
        }
    }
}
