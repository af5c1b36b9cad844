/*
 * Runs the home screen, which shows the user's stored shelves as a horizontal strip over a
 * scrolling wall and floor, with a navigation drawer, a floating main menu, a bottom sheet and
 * header icons for chat, rent-due files, nearby colleagues and the calendar. onCreate builds the
 * views and starts one-off requests: device update, version check, notices and AWS keys. onResume
 * refreshes the counts, the profile image and the account each time the screen returns. Replies
 * from ShelvesController arrive in onSuccessResponse, which edits the shared shelves list and the
 * badges, while setShelves refills that same list. Voice terms go through onSearchTerms, which
 * sends command words to openMainMenuItem for managers and root users and to openFormOrSearch for
 * everyone else; both pick a screen by index after checking the user's rights.
 */
package com.calmemex.android.activity.shelves;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.BadgeUpdateCallback;
import actions.LocationPermissionCallback;
import actions.NoticeHandler;
import actions.ProfileStartHandler;
import actions.ResumeHandler;
import actions.SearchHandler;

import adapters.ShelvesAdapter;
import adapters.SliderAdapter;

import base.BaseActivity;

import callbacks.DistrictListCallback;
import callbacks.HashTagCreateCallback;
import callbacks.HashTagNotificationListener;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calmemex.android.R;
import com.calmemex.android.activity.Lock;
import com.calmemex.android.activity.NearbyColleagues;
import com.calmemex.android.activity.chat.ChatList;
import com.calmemex.android.activity.contact.ContactList;
import com.calmemex.android.activity.file.File;
import com.calmemex.android.activity.file.FileListFiltered;
import com.calmemex.android.activity.map.MapSearch;
import com.calmemex.android.activity.taskAndNote.RemindList;
import com.calmemex.android.activity.user.Profile;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.app.AppController;
import com.calmemex.android.api.aws.AwsController;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.api.shelves.CountResponseModel;
import com.calmemex.android.api.shelves.ShelvesController;
import com.calmemex.android.api.shelves.ShelvesResponseModel;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;
import com.calmemex.android.dialog.activity.FileSearch;
import com.calmemex.android.dialog.activity.SyncWithServer;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.enums.FormType;
import com.calmemex.android.fragment.NavigationMenu;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.model.SliderModel;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.menu.MainMenu;
import com.calmemex.android.view.utility.ScrollingBackgroundView;

import be.ApiRequest;
import be.AppState;
import be.ExportState;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import be.UiUtils;

import counts.MenuCountCallback;

import dialogs.AlertDialogBuilder;
import dialogs.ConfirmDialogListener;

import handlers.AccountDone;
import handlers.AccountHandler;
import handlers.AnimationEndHandler;
import handlers.AppVersionHandler;
import handlers.AwsKeysHandler;
import handlers.CountHandler;
import handlers.FabClickHandler;
import handlers.FileMenuHandler;
import handlers.KeyHandler;
import handlers.NoticeLoadHandler;
import handlers.ProfileRequestHandler;
import handlers.ScrollHandler;
import handlers.SheetStateHandler;
import handlers.TaskCountQuery;

import icons.IconDrawableBuilder;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import loaders.NoticeLoadQuery;

import menus.DistrictNotificationListener;

import notices.NoticeQuery;

import notification.NotificationType;

import profile.ProfileResultHandler;

import results.ChatNotificationHandler;
import results.PermissionRequestCallback;

import voice.DelayedPost;

import work.SaveShelvesTask;

/**
 * The activity handles its own header clicks and is the listener for ShelvesController replies;
 * the lint suppression covers the full adapter refresh in setShelves.
 */
@SuppressLint("NotifyDataSetChanged")
public class ShelvesList extends BaseActivity implements View.OnClickListener, OnConnectDoneListener {

    public RecyclerView shelvesRecycler;
    /**
     * Holds database Shelves objects in display order; the adapter is built on this instance, and
     * both setShelves and the removal path change it in place, so list index and adapter position
     * stay the same.
     */
    public ArrayList shelves;
    public ShelvesAdapter shelvesAdapter;
    public ShelvesController shelvesController;
    public DrawerLayout drawerLayout;
    public ScrollingBackgroundView wallView;
    /**
     * Starts hidden in onCreate, and its state changes go to SheetStateHandler together with the
     * bottom-sheet button.
     */
    public BottomSheetBehavior bottomSheet;
    public MainMenu mainMenu;

    public MaterialIconView chatIcon, rentDueIcon, colleaguesIcon, calendarIcon;
    public ZTextView colleagueBadge, chatBadge, oldFilesCount;
    public View oldFilesLayout;
    public LottieAnimationView bellAnimation;

    /**
     * Sent as extras to RemindList when the calendar icon is clicked; they are read at click time
     * and are zero until something assigns them.
     */
    public long remindCount, taskCount;
    /**
     * Passed as the first-shelves extra when the main menu opens the Shelves screen, then cleared
     * right after, so only that one launch can carry true.
     */
    public boolean firstShelves;
    /**
     * Set to true just before the first-sync screen is launched in onCreate; the launch result
     * callback clears it whatever the result is.
     */
    public boolean hasLoaded;

    public static final int initialMode = 0;

    /**
     * Static entry that takes the activity as context: it frees the orientation on tablets, where
     * onCreate leaves it unlocked, and then continues the user's start flow.
     */
    public static void startShelves(ShelvesList context) {
        if (UiUtils.isTablet(context))
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        // With no current user nothing is launched or requested.
        if (User.getCurrentUser() != null) {
            // A user without a full name is sent to the Profile screen first; otherwise the
            // profile is requested from the server and ProfileStartHandler takes the reply.
            if (User.getCurrentUser().fullName == null)
                context.launcher.launch(new Intent(context, Profile.class), new ProfileResultHandler(context, 8));
            else
                new ApiRequest().execute(ProfileRequestHandler.INSTANCE, new ProfileStartHandler(context, 6));
        }
    }

    @Override
    public final boolean onSearchTerms(List<String> terms) {
        // Every term is compared inside the loop over shelf positions, and the first term that
        // matches anything ends the method with true; terms that match nothing reach the final
        // else and are skipped.
        for (int i = 0; i < shelves.size(); i++) {
            for (String term : terms) {
                // A term equal to a shelf title scrolls the strip to that shelf's index, for
                // example index 2 for the third shelf.
                if (term.equals(((com.calmemex.android.database.Shelves) shelves.get(i)).title)) {
                    shelvesRecycler.smoothScrollToPosition(i);
                } else if (term.equals("\u0645\u0644\u06a9")) {
                    if (User.getCurrentUser().isManagerOrRoot()) openMainMenuItem(3);
                    else openFormOrSearch(2);
                } else if (term.equals("\u0645\u062a\u0642\u0627\u0636\u06cc")) {
                    if (User.getCurrentUser().isManagerOrRoot()) openMainMenuItem(1);
                    else openFormOrSearch(1);
                } else if (term.equals("\u062c\u0633\u062a\u062c\u0648")) {
                    if (User.getCurrentUser().isManagerOrRoot()) openMainMenuItem(0);
                    else openFormOrSearch(0);
                } else if (term.equals("\u06a9\u0645\u062f")) {
                    // This command has no branch for other users, but it still counts as matched
                    // and returns true without opening anything.
                    if (User.getCurrentUser().isManagerOrRoot()) openMainMenuItem(2);
                } else if (term.equals("\u0646\u0642\u0634\u0647")) {
                    if (User.getCurrentUser().isManagerOrRoot()) openMainMenuItem(4);
                    else openFormOrSearch(3);
                } else if (term.equals("\u062a\u0644\u0641\u0646")) {
                    // The contact list opens only when the user may view the phone book; without
                    // that right the term is still treated as handled.
                    if (User.getCurrentUser().canViewPhoneBook())
                        startActivity(new Intent(this, ContactList.class));
                } else
                    continue;
                // Reached by every branch that did not continue, so the voice view gets state 3
                // even when a rights check stopped the action.
                voiceView.setState(3);
                return true;
            }
        }
        // When no term matches here, the base class gets the terms; when it doesn't handle them
        // either, an error is shown on the voice view.
        if (!super.onSearchTerms(terms)) {
            BaseActivity.showVoiceError(voiceView, getString(R.string.recording_error));
            // DelayedPost with code 1 runs on the main thread after 3000 ms; the method returns
            // false in both fallback outcomes.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedPost(this, 1), 3000);
        }
        return false;
    }

    /**
     * Starts two count refreshes: the file-menu counts go to MenuCountCallback, and the
     * ShelvesController count comes back to onSuccessResponse under the count action.
     */
    public final void refreshCounts() {
        new ApiRequest().execute(FileMenuHandler.INSTANCE, new MenuCountCallback(this, 5));
        shelvesController.getCount();
    }

    /**
     * Opens a screen by index: 0 for a new file form, 1 for a new request form, 2 for file search
     * and 3 for the map; any other index does nothing.
     */
    public final void openFormOrSearch(int length) {
        Intent intent;
        String error;
        switch (length) {
            case 0:
                // getAddError returns null when the user may add; a non-null text breaks out of
                // the switch and is shown by the message call after it.
                error = User.getCurrentUser().getAddError(this);
                if (error == null) {
                    intent = new Intent(this, File.class);
                    intent.putExtra("type", FormType.FILE.getValue());
                    intent.putExtra("activity-type", ActivityType.CREATE.getValue());
                    launcher.launch(intent);
                    return;
                }
                break;
            case 1:
                error = User.getCurrentUser().getAddError(this);
                if (error == null) {
                    intent = new Intent(this, File.class);
                    intent.putExtra("type", FormType.REQUEST.getValue());
                    intent.putExtra("activity-type", ActivityType.CREATE.getValue());
                    launcher.launch(intent);
                    return;
                }
                break;
            case 2:
                launcher.launch(new Intent(this, FileSearch.class));
                return;
            case 3:
                // Without fine location the permission is requested with
                // LocationPermissionCallback and the map is not opened on this call.
                if (!UiUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new LocationPermissionCallback(this, 9));
                    return;
                }

                launcher.launch(new Intent(this, MapSearch.class));
                return;
            default:
                return;
        }
        UiUtils.showMessage(error, this, false, null);
    }

    /**
     * Index table for managers and root users: 0 new file, 1 new request, 2 Shelves screen, 3 file
     * search, 4 map; unknown indexes do nothing.
     */
    public final void openMainMenuItem(int length) {
        Intent intent;
        String error;
        switch (length) {
            case 0:
                error = User.getCurrentUser().getAddError(this);
                if (error == null) {
                    intent = new Intent(this, File.class);
                    intent.putExtra("type", FormType.FILE.getValue());
                    intent.putExtra("activity-type", ActivityType.CREATE.getValue());
                    launcher.launch(intent);
                    return;
                }
                break;
            case 1:
                error = User.getCurrentUser().getAddError(this);
                if (error == null) {
                    intent = new Intent(this, File.class);
                    intent.putExtra("type", FormType.REQUEST.getValue());
                    intent.putExtra("activity-type", ActivityType.CREATE.getValue());
                    launcher.launch(intent);
                    return;
                }
                break;
            case 2:
                // The Shelves screen is checked with getExpiryError instead of the add check, and
                // a failure is shown here so the shared message call at the end is not reached.
                error = User.getCurrentUser().getExpiryError(this);
                if (error != null) {
                    UiUtils.showMessage(error, this, false, null);
                    return;
                }
                intent = new Intent(this, Shelves.class);
                intent.putExtra("first-shelves", firstShelves);
                // The result of the Shelves screen goes to PermissionRequestCallback, and
                // firstShelves is cleared only after the intent has taken its value.
                launcher.launch(intent, new PermissionRequestCallback(this, 7));
                firstShelves = false;
                return;
            case 3:
                launcher.launch(new Intent(this, FileSearch.class));
                return;
            case 4:
                if (!UiUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // The same location rule as in openFormOrSearch, but the grant result goes to
                    // HashTagCreateCallback.
                    requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new HashTagCreateCallback(this, 8));
                    return;
                }

                launcher.launch(new Intent(this, MapSearch.class));
                return;
            default:
                return;
        }
        UiUtils.showMessage(error, this, false, null);
    }

    @Override
    public final void onBackPressed() {
        // an open sheet of the shelves adapter is collapsed first
        BottomSheetBehavior adapterSheet = shelvesAdapter.bottomSheetBehavior;
        // Only one step runs per press, in this order, so the activity closes only when the
        // adapter has no sheet and the main menu is not selectable.
        if (adapterSheet != null)
            adapterSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        else if (this.mainMenu.selectable)
            this.mainMenu.selectPosition(-1);
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // All four header icons and the menu button share this listener and are told apart by view
        // id; each branch returns so at most one action runs.
        if (v.getId() == R.id.menu) {
            // The menu button toggles the drawer on the start side, closing it when open and
            // opening it otherwise.
            if (this.drawerLayout.isDrawerOpen(GravityCompat.START))
                this.drawerLayout.closeDrawers();
            else
                this.drawerLayout.openDrawer(GravityCompat.START);
            return;
        }
        if (v.getId() == R.id.chat_list) {
            launcher.launch(new Intent(this, ChatList.class));
            return;
        }
        if (v.getId() == R.id.rent_due) {
            Intent intent = new Intent(this, FileListFiltered.class);
            ArrayList<FilterModel> data = new ArrayList<>();
            // The single date filter spans from now minus the larger offset to now minus the
            // smaller one, so the minimum bound is always earlier than the maximum; both are
            // formatted by UiUtils.formatTime.
            data.add(FilterModel.getInstance().setKey("date").setValue(FilterValueModel.getInstance().setMinValue(UiUtils.formatTime(System.currentTimeMillis() - 34186659000L)).setMaxValue(UiUtils.formatTime(System.currentTimeMillis() - 28927173000L))));
            // The filter list goes to FileListFiltered as JSON text, together with trade type 10,
            // a title and the archive flag, and the screen opens with a transition from the
            // clicked icon.
            intent.putExtra("filter-data", new Gson().toJson(data));
            intent.putExtra("trade-type", 10);
            intent.putExtra("title", getString(R.string.rent_due_files));
            intent.putExtra("is-archive", true);
            launcher.launchWithTransition(intent, this, v);
            return;
        }
        if (v.getId() == R.id.nearby_colleagues) {
            // With no stored location target, or one without coordinates, a warning dialog opens
            // instead of the colleagues screen, and the message text depends on whether the user
            // is a manager or root.
            if (User.getCurrentUser().location.getTarget() == null || !User.getCurrentUser().location.getTarget().hasCoordinates()) {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                alertDialogBuilder.title = getString(R.string.colleague_location_title);
                alertDialogBuilder.message = getString(User.getCurrentUser().isManagerOrRoot() ? R.string.colleague_location_warning : R.string.colleague_location_agent_warning);
                alertDialogBuilder.confirmText = getString(R.string.got_it);
                alertDialogBuilder.listener = new ConfirmDialogListener() {
                    @Override
                    public void onConfirm(dialogs.ConfirmDialog confirmDialogFragment, Object result) {
                        confirmDialogFragment.h();
                        // Only managers and root users are sent on to their Profile after
                        // confirming; for other users confirming just dismisses the dialog, as
                        // cancel does.
                        if (User.getCurrentUser().isManagerOrRoot())
                            launcher.launch(new Intent(ShelvesList.this, Profile.class));
                    }

                    @Override
                    public void onCancel(dialogs.ConfirmDialog confirmDialogFragment) {
                        confirmDialogFragment.h();
                    }
                };
                alertDialogBuilder.build();
                alertDialogBuilder.show();
            } else
                launcher.launch(new Intent(this, NearbyColleagues.class));
            return;
        }

        if (v.getId() == R.id.calendar) {
            Intent intent = new Intent(this, RemindList.class);
            // The current remind and task counts are sent along so RemindList can start with them.
            intent.putExtra("remind_count", remindCount);
            intent.putExtra("task_count", taskCount);
            launcher.launch(intent);
            return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // These base-class flags are set before super.onCreate, so they are already in place when
        // the base onCreate runs.
        showToolbar = false;
        showBackButton = false;
        drawBehindStatusBar = true;

        // A window feature must be requested before any content is set, so this call has to stay
        // ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelves_list);
        // Phones are locked to portrait, and tablets keep their default orientation.
        if (!UiUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        shelvesController = new ShelvesController(this);
        // The activity is the reply listener for this controller, which is what routes shelf and
        // count results to onSuccessResponse.
        shelvesController.setOnConnectDoneListener(this);

        chatIcon = findViewById(R.id.chat_list);
        rentDueIcon = findViewById(R.id.rent_due);
        colleaguesIcon = findViewById(R.id.nearby_colleagues);
        calendarIcon = findViewById(R.id.calendar);
        colleagueBadge = findViewById(R.id.badge);
        chatBadge = findViewById(R.id.chat_list_badge);
        oldFilesCount = findViewById(R.id.old_files_count);
        oldFilesLayout = findViewById(R.id.old_files_lt);
        bellAnimation = findViewById(R.id.bell_ic);

        // a push token received before the settings were loaded is stored now
        String pendingToken = ExportState.firebaseToken;
        // A non-empty token is copied into the settings and saved, and change listeners are
        // notified; with no settings loaded it stays in ExportState.
        if (pendingToken != null && pendingToken.length() > 0) {
            Settings settings = AppState.settings;
            if (settings == null) {
                ExportState.firebaseToken = pendingToken;
            } else {
                settings.firebaseToken = pendingToken;
                settings.save();
                AppState.notifyChanged();
            }
        }

        // An account whose root user has not synced yet gets the first sync here; the first look
        // at the stored shelves (ResumeHandler) waits for its end, so the home then shows them.
        if (!User.getCurrentUser().getRootUser().syncData) {
            // The flag is raised before the launch so it is already true when the resume step
            // runs, and the sync screen's result callback clears it.
            hasLoaded = true;
            launcher.launch(new Intent(this, SyncWithServer.class), result -> hasLoaded = false);
        }

        // When the app lock is on, the Lock screen is started on top of this one while setup
        // continues below it.
        if (AppState.settings.locked) {
            Intent intent = new Intent(this, Lock.class);
            startActivity(intent);
        }

        drawerLayout = findViewById(R.id.drawer);
        // The drawer's menu fragment, when present, refreshes its user info from the current user.
        NavigationMenu menu = (NavigationMenu) getSupportFragmentManager().findFragmentById(R.id.navigation);
        if (menu != null) menu.updateUserInfo();
        hasNavigationDrawer = true;

        final RelativeLayout firstDoor = findViewById(R.id.firstDoor);
        // The door view slides up out of sight: it waits 1000 ms, then moves for 2000 ms with a
        // linear easing, and AnimationEndHandler gets the end event.
        if (AppState.settings.openStartingDoor) {
            TypedValue tv = new TypedValue();
            int actionBarHeight = 0;
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
            // The distance covers the screen height plus the action bar plus 25 dp, so the view
            // ends fully off screen; for example 1920 + 168 + 66 px gives a move of −2154 px.
            int topLimit = getResources().getDisplayMetrics().heightPixels + actionBarHeight + UiUtils.dpToPx(25.0f);

            ObjectAnimator animation = ObjectAnimator.ofFloat(firstDoor, "translationY", 0, -topLimit);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(Glider.glide( Skill.Linear, 2000, animation));
            animatorSet.setStartDelay(1000);
            animatorSet.setDuration(2000);
            animatorSet.addListener(new AnimationEndHandler(this));
            animatorSet.start();
        } else
            firstDoor.setVisibility(View.GONE);

        findViewById(R.id.menu).setOnClickListener(this);
        this.chatIcon.setOnClickListener(this);
        this.rentDueIcon.setOnClickListener(this);
        this.colleaguesIcon.setOnClickListener(this);
        this.calendarIcon.setOnClickListener(this);

        FloatingActionButton fab = findViewById(R.id.fab);
        // The icon codes passed here and to the menu items are glyph codes from the icon font that
        // UiUtils draws.
        fab.setImageDrawable(UiUtils.iconDrawable(this, "F0415", R.color.white, 20));
        this.mainMenu = findViewById(R.id.main_menu);
        mainMenu.setTarget(fab);
        // The search area of the menu is shown only to users allowed advanced search, and its
        // queries go to SearchHandler.
        mainMenu.searchLayout.setVisibility(User.getCurrentUser().canAdvancedSearch() ? View.VISIBLE : View.GONE);
        mainMenu.setOnSearchListener(new SearchHandler(this, 6));
        // Managers and root users get five items with DistrictListCallback; other users get four,
        // without the third label, and DistrictNotificationListener.
        if (User.getCurrentUser().isManagerOrRoot()) {
            this.mainMenu.addItem("F039C", "\u0645\u0644\u06a9");
            this.mainMenu.addItem("F0014", "\u0645\u062a\u0642\u0627\u0636\u06cc");
            this.mainMenu.addItem("F0F90", "\u06a9\u0645\u062f");
            this.mainMenu.addItem("F0349", "\u062c\u0633\u062a\u062c\u0648");
            this.mainMenu.addItem("F034D", "\u0646\u0642\u0634\u0647");
            this.mainMenu.setOnItemSelected(new DistrictListCallback(this, 13));
        } else {
            this.mainMenu.addItem("F039C", "\u0645\u0644\u06a9");
            this.mainMenu.addItem("F0014", "\u0645\u062a\u0642\u0627\u0636\u06cc");
            this.mainMenu.addItem("F0349", "\u062c\u0633\u062a\u062c\u0648");
            this.mainMenu.addItem("F034D", "\u0646\u0642\u0634\u0647");
            this.mainMenu.setOnItemSelected(new DistrictNotificationListener(this, 8));
        }

        this.shelvesRecycler = findViewById(R.id.shelves_list);

        this.shelves = new ArrayList();
        // One row, horizontal, with reverse layout, so the first shelf sits at the far end of the
        // strip.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, true);
        this.shelvesAdapter = new ShelvesAdapter(shelves, this);
        this.shelvesRecycler.setLayoutManager(gridLayoutManager);
        this.shelvesRecycler.setAdapter(shelvesAdapter);

        // On a tablet in portrait the strip height is 85% of the stored screen height, for example
        // 1700 px for 2000 px.
        if (UiUtils.isTablet(this) && !UiUtils.isLandscape(this))
            this.shelvesRecycler.getLayoutParams().height = (int) (AppState.screenSize.y * 0.85f);

        this.wallView = findViewById(R.id.wall);
        ScrollingBackgroundView floor = findViewById(R.id.floor);
        ScrollingBackgroundView wallBorder = findViewById(R.id.wall_border);

        // The wall border draws its image in 621×81 tiles, and ScrollHandler gets both the floor
        // and the border so they move as the shelves scroll.
        wallBorder.setDrawableWidth(621);
        wallBorder.setDrawableHeight(81);
        wallBorder.setDrawable(ContextCompat.getDrawable(this, R.drawable.img_wall_border));

        shelvesRecycler.addOnScrollListener(new ScrollHandler(this, floor, wallBorder));

        wallView.setDrawableWidth(500);
        wallView.setDrawableHeight(500);
        // The wall uses 500×500 tiles of the wallpaper chosen in the settings.
        wallView.setDrawable(ContextCompat.getDrawable(this, UiUtils.wallpaperDrawable(AppState.settings.wallpaper)));

        // The floor height is 6% of the screen height, for example 120 px for 2000 px.
        floor.getLayoutParams().height = (int) (AppState.screenSize.y * 0.06f);

        final RecyclerView wallpapers = findViewById(R.id.wallpapers);
        wallpapers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
        ArrayList<SliderModel> slideModels = new ArrayList<>();
        // Adds 18 wallpapers, from index 17 down to 0, to a strip that also uses reverse layout;
        // the activity is set as the adapter's listener.
        for (int i = 17; i >= 0; i--) {
            SliderModel sliderModel = new SliderModel();
            sliderModel.setImageUrl(UiUtils.wallpaperDrawable(i));
            slideModels.add(sliderModel);
        }
        SliderAdapter wallpaperAdapter = new SliderAdapter(slideModels);
        wallpaperAdapter.listener = this;
        wallpapers.setAdapter(wallpaperAdapter);

        final FloatingActionButton fabBottomSheet = findViewById(R.id.fabBtmSheet);
        IconDrawableBuilder scriptIcon = new IconDrawableBuilder(this);
        scriptIcon.setColorResource(R.color.white);
        scriptIcon.icon = "F0143";
        scriptIcon.setSizeDp(18);
        fabBottomSheet.setImageDrawable(scriptIcon.build());

        // The sheet starts hidden; SheetStateHandler, FabClickHandler and KeyHandler all get the
        // same button so they can drive the sheet and its icon together.
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.btmsheet));
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheet.addBottomSheetCallback(new SheetStateHandler(this, fabBottomSheet));

        fabBottomSheet.setOnClickListener(new FabClickHandler(this, fabBottomSheet));

        // Key events go to the focused view, so the main view is made focusable and focused for
        // KeyHandler to receive them.
        findViewById(R.id.main_view).setFocusableInTouchMode(true);
        findViewById(R.id.main_view).requestFocus();
        findViewById(R.id.main_view).setOnKeyListener(new KeyHandler(this, fabBottomSheet));

        // The device record is updated only when stored settings exist and their app version
        // differs from the version string in this code; AccountDone takes the reply.
        if (AppState.settings != null && !"6.3.0".equals(AppState.settings.appVersion)) {
            AccountController accountController = new AccountController(this);
            accountController.setOnConnectDoneListener(AccountDone.INSTANCE);
            accountController.updateDevice();
        }

        // Every creation runs a version check whose reply goes to AppVersionHandler.
        AppController appController = new AppController(this);
        appController.setOnConnectDoneListener(new AppVersionHandler(this));
        appController.checkVersion();

        loadProfileImage();

        // Shelf notifications update the badges through BadgeUpdateCallback, and chat
        // notifications go to ChatNotificationHandler.
        addNotificationListener(NotificationType.NOTIFICATION_SHELVES, new BadgeUpdateCallback(this, 5));
        addNotificationListener(NotificationType.NOTIFICATION_CHAT, new ChatNotificationHandler(this, 6));

        // Notices are queried once per creation; loadNotices runs a separate notice load on
        // demand.
        new ApiRequest().execute(NoticeQuery.INSTANCE, new NoticeHandler(this, 4));
        UiUtils.initialize(this.getApplicationContext());

        AwsController awsController = new AwsController(this);
        awsController.setOnConnectDoneListener(AwsKeysHandler.INSTANCE);
        // AWS keys are requested for this device's id, and AwsKeysHandler takes the reply.
        awsController.getKeys(UiUtils.getDeviceId(this));
    }


    @Override
    public final void onResume() {
        super.onResume();
        ((com.calmemex.android.App) getApplication()).currentActivity = this;
        refreshCounts();
        loadProfileImage();

        // The account is fetched on every resume, and AccountHandler takes the reply.
        AccountController accountController = new AccountController(this);
        accountController.setOnConnectDoneListener(new AccountHandler(this, 0));
        accountController.getAccount();

        // Posting to the list view runs ResumeHandler after the work already queued on the main
        // thread, so the setup done above comes first.
        if (this.shelvesRecycler != null)
            this.shelvesRecycler.post(new ResumeHandler(this, 3));
    }

    @Override
    public final void onSuccessResponse(final Object result, String action) {
        // Only three actions are handled; replies with any other action are ignored.
        switch (action) {
            case "shelf_access":
                ShelvesResponseModel responseModel = (ShelvesResponseModel) result;

                // An edited shelf is saved by SaveShelvesTask, and HashTagNotificationListener
                // takes the result; otherwise the server message is shown.
                if (responseModel.getContent().isEdited()) {
                    new ApiRequest().execute(new SaveShelvesTask(responseModel, 2), new HashTagNotificationListener(this, 7));

                } else
                    UiUtils.showMessage(responseModel.getMessage(), this, false, null);
                break;

            case "shelf_remove":
                ShelvesResponseModel shelvesResponseModel = (ShelvesResponseModel) result;
                if (shelvesResponseModel.getContent().isRemoved()) {
                    com.calmemex.android.database.Shelves removedShelves;
                    int removedShelvesPos = -1;
                    // The payload position can point at a different shelf by the time the reply
                    // arrives. When it is out of range or the server ids differ, the list is
                    // searched by id instead.
                    if (shelvesResponseModel.getPayload().getPosition() >= this.shelves.size() || !((com.calmemex.android.database.Shelves) this.shelves.get(shelvesResponseModel.getPayload().getPosition())).serverId.equals(shelvesResponseModel.getContent().getResult().getServerId())) {
                        String serverId = shelvesResponseModel.getContent().getResult().getServerId();
                        for (int i = 0; i < shelves.size(); i++) {
                            if (((com.calmemex.android.database.Shelves) this.shelves.get(i)).serverId.equals(serverId)) {
                                removedShelvesPos = i;
                                break;
                            }
                        }
                        // The stored shelf is removed by server id even when it is not found in
                        // the displayed list.
                        removedShelves = com.calmemex.android.database.Shelves.findByServerId(shelvesResponseModel.getContent().getResult().getServerId());
                        if (removedShelves != null) removedShelves.remove();

                    } else {
                        removedShelvesPos = shelvesResponseModel.getPayload().getPosition();
                        removedShelves = ((com.calmemex.android.database.Shelves) this.shelves.get(removedShelvesPos));
                        removedShelves.remove();
                    }

                    // The list and the adapter change only when a position was found; a −1 from a
                    // failed search leaves the screen as it is.
                    if (removedShelvesPos >= 0) {
                        this.shelves.remove(removedShelvesPos);
                        this.shelvesAdapter.notifyItemRemoved(removedShelvesPos);
                        // The rows after the removed one are rebound; for example, removing index
                        // 2 from 5 shelves leaves 4 and refreshes from index 2 on.
                        this.shelvesAdapter.notifyItemRangeChanged(removedShelvesPos, this.shelves.size());
                    }
                } else
                    UiUtils.showMessage(shelvesResponseModel.getMessage(), this, false, null);
                break;

            case "count":
                CountResponseModel countResponseModel = (CountResponseModel) result;
                // A badge is shown with its number only when the count is above zero and is hidden
                // for zero.
                if (countResponseModel.getCount().getColleague() > 0) {
                    this.colleagueBadge.setVisibility(View.VISIBLE);
                    this.colleagueBadge.setText(String.valueOf(countResponseModel.getCount().getColleague()));
                } else
                    this.colleagueBadge.setVisibility(View.GONE);

                if (countResponseModel.getCount().getConversation() > 0) {
                    this.chatBadge.setVisibility(View.VISIBLE);
                    this.chatBadge.setText(String.valueOf(countResponseModel.getCount().getConversation()));
                } else
                    this.chatBadge.setVisibility(View.GONE);

                // The server's task count goes to CountHandler together with a local
                // TaskCountQuery, which then works out the counts to show.
                long count = countResponseModel.getCount().getTask();
                new ApiRequest().execute(TaskCountQuery.INSTANCE, new CountHandler(this, count));
                break;
        }
    }

    public final void hideMainMenu() {
        // Position −1 selects no item, the same step the back button uses to close the menu.
        mainMenu.selectPosition(-1);
    }

    public final void loadNotices() {
        new ApiRequest().execute(NoticeLoadQuery.INSTANCE, new NoticeLoadHandler(this));
    }

    /**
     * Replaces the displayed shelves by refilling the existing list instance; the call is ignored
     * when the list, the adapter or the input is null, such as before onCreate.
     */
    public final void setShelves(List<com.calmemex.android.database.Shelves> newShelves) {
        if (this.shelves != null && this.shelvesAdapter != null && newShelves != null) {
            this.shelves.clear();
            // The adapter is reset between the clear and the refill, and a single full refresh
            // follows.
            this.shelvesAdapter.reset();
            this.shelves.addAll(newShelves);
            this.shelvesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The user's image, or the empty value from getImageOrEmpty, is loaded with a circle crop and
     * the AppState placeholder into the menu button, which also toggles the drawer; with no
     * current user nothing is loaded.
     */
    public final void loadProfileImage() {
        if (User.getCurrentUser() != null) {
            String imageUrl = User.getCurrentUser().getImageOrEmpty();
            Glide.with(this).load(imageUrl).apply(RequestOptions.circleCropTransform().placeholder(AppState.getPlaceholder(this))).into((AppCompatImageView) findViewById(R.id.menu));
        }
    }
}
