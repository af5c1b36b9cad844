/*
 * Runs the agent's home screen. It shows MainFragment in the main frame and wires up a drawer,
 * header icons, a sync button and a BoomMenu floating menu, and each tap leads to another activity
 * or a dialog. On creation it may open a lock screen, compare the stored version key with "5.1.0"
 * to show release notes once, slide a cover layout off screen and ask for an in-app review. Agent
 * details and badge counts come from chained App requests (loadAgentInfo, then refreshBadges on
 * success), run on both create and resume. A local broadcast receiver, live only between onResume
 * and onPause, reacts to rent-due and sync updates, and syncPendingFiles uploads stored files one
 * by one through uploadFiles.
 */
package com.calmemex.android.Activities;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Badge;
import com.calmemex.android.API.Models.InsertModel;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.Version;
import com.calmemex.android.Database.FileDatabase;
import com.calmemex.android.Fragments.Home.MainFragment;
import com.calmemex.android.Fragments.Main.AgentNavigationMenu;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;
import com.calmemex.android.utils.PairStore;
import com.calmemex.android.Views.ConfirmDialog;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

/**
 * Home screen of an agent user.
 * Shows the main floating menu and handles its actions.
 */

public class AgentMain extends BaseActivity implements View.OnClickListener, OnBMClickListener {

    /**
     * Side drawer that the menu avatar toggles; getDrawerLayout exposes it to other classes.
     */
    private DrawerLayout drawerLayout;

    /**
     * Navigation fragment found by id in the layout; it receives the expiry date, user image,
     * title and notification badge once agent info or badge data arrives.
     */
    private AgentNavigationMenu navigationMenu;

    /**
     * Floating menu whose button order fixes the index passed to onBoomButtonClick, so the
     * builders added in onCreate and the switch cases there must change together.
     */
    private BoomMenuButton boomMenuButton;

    /**
     * Header icons. The notification icon turns red when rent is due, either from a broadcast or
     * from the persisted "due_rent" flag.
     */
    private MaterialIconView switchKeyIcon, notificationIcon;

    /**
     * Single fragment instance shown in the main frame. It is created in onCreate before the
     * receiver is registered in onResume, so the receiver and the result handlers can call
     * refreshList on it.
     */
    private MainFragment mainFragment;

    /**
     * Height of the theme's action bar in pixels, or 0 if the attribute does not resolve. It is
     * added to the screen height so the cover layout travels fully out of view.
     */
    private int actionBarHeight = 0;

    /**
     * Analytics tracker from the application object; onResume uses it to send one screen-view hit
     * per resume.
     */
    private Tracker analyticsTracker;

    /**
     * Handles the local broadcasts registered in onResume. Rent-due marks the icon red and
     * persists the flag, sync-update refreshes the list and re-evaluates the sync button, and the
     * silent action is accepted but ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Saving "due_rent" as "true" lets onCreate restore the red icon after a restart, even
            // though this broadcast arrived only while the screen was in the foreground.
            if (intent.getAction().equals(AppConfig.ACTION_RENT_DUE)) {
                notificationIcon.setColorResource(R.color.cool_red);
                PairStore.put(PairItem.getInstance()
                        .setKey("due_rent")
                        .setValue("true"), AgentMain.this);
            } else if (intent.getAction().equals(AppConfig.SILENT_ACTION)) {
                // nothing to do for this action
            } else if (intent.getAction().equals(AppConfig.ACTION_SYNC_UPDATE)) {
                // Uses the same rule as onCreate: the sync button shows only when at least one
                // file is unsent and the device is online, so losing connection hides it on the
                // next update.
                mainFragment.refreshList();
                if (FileDatabase.countUnsent(AgentMain.this) > 0 && AppUtils.isOnline(AgentMain.this))
                    findViewById(R.id.sync).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.sync).setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_main);
        // Fullscreen is requested right after setContentView, so the screen-height math for the
        // cover animation below works on the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both the null check and an exact "true" match are needed before the lock screen is
        // pushed on top. openLockScreen is looser and treats any stored value other than "false"
        // as locked.
        if (PairStore.get("is_lock", this) != null && PairStore.get("is_lock", this).getValue().equals("true")) {
            Intent lock = new Intent(AgentMain.this, Lock.class);
            startActivity(lock);
        }

        // Shows release notes only when a different version was stored. For example, a stored
        // "5.0.0" calls checkAppVersion, whose dialog then stores "5.1.0". No key at all (a fresh
        // install) stores "5.1.0" directly and shows nothing. If the version request fails,
        // nothing is stored, so the notes are tried again on the next onCreate.
        if (PairStore.get("app_version", this) != null && !PairStore.get("app_version", this).getValue().equals("5.1.0")) {
            checkAppVersion();
        } else {
            PairStore.put(PairItem.getInstance()
                    .setKey("app_version")
                    .setValue("5.1.0"), this);
        }

        // The cast requires the application class to be com.calmemex.android.App, or it throws
        // ClassCastException.
        com.calmemex.android.App application = (com.calmemex.android.App) getApplication();
        // The tracker is kept for onResume, which sends a screen view on every return to this
        // screen.
        analyticsTracker = application.getTracker();

        mainFragment = new MainFragment();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // The navigation menu is a fragment declared in the layout, so it exists once
        // setContentView has run and can be found by id here.
        navigationMenu = (AgentNavigationMenu) getSupportFragmentManager().findFragmentById(R.id.navigation);
        MaterialIconView calendarIcon = (MaterialIconView) findViewById(R.id.calendar);
        switchKeyIcon = (MaterialIconView) findViewById(R.id.switch_key);

        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.lock).setOnClickListener(this);
        findViewById(R.id.notification).setOnClickListener(this);
        findViewById(R.id.switch_key).setOnClickListener(this);
        findViewById(R.id.calendar).setOnClickListener(this);

        // All five header controls, including the sync button set later, share onClick, which
        // dispatches on the view id.
        switchKeyIcon.setBackgroundResource(R.drawable.ic_handshake);
        notificationIcon = (MaterialIconView) findViewById(R.id.notification);

        // Restores the red notification color saved by an earlier rent-due broadcast, since the
        // receiver only runs while the screen is resumed.
        if (PairStore.get("due_rent", this) != null && PairStore.get("due_rent", this).getValue().equals("true"))
            notificationIcon.setColorResource(R.color.cool_red);

        //Floating Menu using BoomMenu Library
        boomMenuButton = (BoomMenuButton) findViewById(R.id.bmb);
        // A single MaterialIconView is reused as an icon factory: its icon is changed before each
        // builder and its drawable is handed to that builder.
        MaterialIconView part = new MaterialIconView(this);
        part.setIcon(MaterialDrawableBuilder.IconValue.MAGNIFY);
        // The full menu has five buttons in the order search, applicant, shelf, property, map
        // (indices 0 to 4). The compact or reduced menu has four in a different order: applicant,
        // property, search, map. onBoomButtonClick relies on exactly these orders.
        if (!AppConfig.COMPACT_MENU && !AppConfig.REDUCED_MENU) {
            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_2);
            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
            boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                            .normalImageDrawable(part.getDrawable())
                            .normalColorRes(R.color.colorPrimary)
                            .highlightedColorRes(R.color.material_white)
                            .normalText("جستجو")
                            .typeface(Typeface.createFromAsset(getAssets(), "IRANYekanMobileRegularFANUM.ttf"))
                            .imagePadding(new Rect((int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this)))
                            .listener(this));
            // From here on, the icons are white and 15 dp. The first (search) button was built
            // before these settings were applied.
            part.setIcon(MaterialDrawableBuilder.IconValue.ACCOUNT_PLUS);
            part.setColorResource(R.color.material_white);
            part.setSizeDp(15);
            boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                            .normalImageDrawable(part.getDrawable())
                            .normalColorRes(R.color.colorPrimary)
                            .highlightedColorRes(R.color.material_white)
                            .normalText("متقاضی")
                            .typeface(Typeface.createFromAsset(getAssets(), "IRANYekanMobileRegularFANUM.ttf"))
                            .imagePadding(new Rect((int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this)))
                            .listener(this));
            part.setIcon(MaterialDrawableBuilder.IconValue.VIEW_WEEK);
            boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                            .normalImageRes(R.drawable.ic_wardrobe_white_24dp)
                            .normalColorRes(R.color.colorPrimary)
                            .highlightedColorRes(R.color.material_white)
                            .normalText("کمد")
                            .typeface(Typeface.createFromAsset(getAssets(), "IRANYekanMobileRegularFANUM.ttf"))
                            .imagePadding(new Rect((int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this)))
                            .listener(this));
            part.setIcon(MaterialDrawableBuilder.IconValue.NOTE_PLUS);
            boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                            .normalImageDrawable(part.getDrawable())
                            .normalColorRes(R.color.colorPrimary)
                            .highlightedColorRes(R.color.material_white)
                            .normalText("ملک")
                            .typeface(Typeface.createFromAsset(getAssets(), "IRANYekanMobileRegularFANUM.ttf"))
                            .imagePadding(new Rect((int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this)))
                            .listener(this));
            part.setIcon(MaterialDrawableBuilder.IconValue.MAP);
            boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                    .normalImageDrawable(part.getDrawable())
                    .normalColorRes(R.color.colorPrimary)
                    .highlightedColorRes(R.color.material_white)
                    .normalText("نقشه")
                    .typeface(Typeface.createFromAsset(getAssets(), "IRANYekanMobileRegularFANUM.ttf"))
                    .imagePadding(new Rect((int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this)))
                    .listener(this));
        } else {
            // Compact layout: 4 pieces and 4 buttons. Index 0 opens an applicant form, 1 a
            // property form, 2 code search and 3 the map, as handled in the first switch of
            // onBoomButtonClick.
            boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
            boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_1);
            part.setIcon(MaterialDrawableBuilder.IconValue.ACCOUNT_PLUS);
            part.setColorResource(R.color.material_white);
            part.setSizeDp(15);
            boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                    .normalImageDrawable(part.getDrawable())
                    .normalColorRes(R.color.colorPrimary)
                    .highlightedColorRes(R.color.material_white)
                    .normalText("متقاضی")
                    .typeface(Typeface.createFromAsset(getAssets(), "IRANYekanMobileRegularFANUM.ttf"))
                    .imagePadding(new Rect((int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this)))
                    .listener(this));
            part.setIcon(MaterialDrawableBuilder.IconValue.NOTE_PLUS);
            boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                    .normalImageDrawable(part.getDrawable())
                    .normalColorRes(R.color.colorPrimary)
                    .highlightedColorRes(R.color.material_white)
                    .normalText("ملک")
                    .typeface(Typeface.createFromAsset(getAssets(), "IRANYekanMobileRegularFANUM.ttf"))
                    .imagePadding(new Rect((int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this)))
                    .listener(this));
            part.setIcon(MaterialDrawableBuilder.IconValue.MAGNIFY);
            boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                    .normalImageDrawable(part.getDrawable())
                    .normalColorRes(R.color.colorPrimary)
                    .highlightedColorRes(R.color.material_white)
                    .normalText("جستجو")
                    .typeface(Typeface.createFromAsset(getAssets(), "IRANYekanMobileRegularFANUM.ttf"))
                    .imagePadding(new Rect((int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this)))
                    .listener(this));
            part.setIcon(MaterialDrawableBuilder.IconValue.MAP);
            boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                    .normalImageDrawable(part.getDrawable())
                    .normalColorRes(R.color.colorPrimary)
                    .highlightedColorRes(R.color.material_white)
                    .normalText("نقشه")
                    .typeface(Typeface.createFromAsset(getAssets(), "IRANYekanMobileRegularFANUM.ttf"))
                    .imagePadding(new Rect((int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this), (int) AppUtils.dpToPx(15f, this)))
                    .listener(this));
        }
        // Agent info is also loaded in onResume, so on a first start the request runs twice: once
        // here and once when the activity resumes.
        loadAgentInfo();

        // The sync button warns about files saved locally but not yet on the server. Tapping it
        // asks for confirmation before syncPendingFiles starts the upload chain.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.sync);
        fab.setImageDrawable(MaterialDrawableBuilder.with(this)
                .setIcon(MaterialDrawableBuilder.IconValue.EXCLAMATION)
                .setColorResource(R.color.md_black)
                .setSizeDp(20)
                .build());
        fab.setOnClickListener(this);

        if (FileDatabase.countUnsent(AgentMain.this) > 0 && AppUtils.isOnline(AgentMain.this))
            fab.setVisibility(View.VISIBLE);
        else
            fab.setVisibility(View.GONE);

        // getFragment ignores its argument, so index 0 simply means the single MainFragment
        // instance.
        AppUtils.replaceFragment(getSupportFragmentManager(), getFragment(0), R.id.main_frame);

        // Cover layout drawn over the home screen at launch. It is animated upward off screen and
        // never moved back.
        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.firstDoor);

        final TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

        // Travel distance is the screen height plus the action bar height. For example, 1920 px
        // plus 168 px gives yDelta 2088, so translationY goes from 0 to -2088 and the layout ends
        // fully above the visible area.
        final int yDelta = getResources().getDisplayMetrics().heightPixels + actionBarHeight;

        // The eased animator waits 1000 ms before starting, then runs for 2000 ms. The set's
        // duration matches the 2000 ms passed to Glider.
        AnimatorSet set = new AnimatorSet();
        ValueAnimator left = Glider.glide(Skill.Linear, 2000,
                ObjectAnimator.ofFloat(relativeLayout, "translationY", 0, -yDelta));
        set.playTogether(left);
        set.setStartDelay(1000);
        set.setDuration(2000);
        set.start();

        // Asks for an in-app review on every onCreate. The flow launches only when the request
        // succeeds.
        requestInAppReview();
    }

    // Requests the in-app review flow and launches it once it is ready.
    void requestInAppReview() {
        // The review flow is requested first, and its ReviewInfo result is required by
        // launchReviewFlow, so the launch happens inside the completion listener.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> launchReview(manager, task));
    }

    /**
     * Launches the review only on success. A failed request is dropped without a message, and the
     * result of the launched flow is ignored.
     */
    private void launchReview(ReviewManager manager, Task<ReviewInfo> request) {
        if (request.isSuccessful()){
            ReviewInfo reviewInfo = request.getResult();
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(result -> {
            });
        }
    }

    /**
     * Always returns the same MainFragment, whatever the position.
     */
    private Fragment getFragment(int position) {
        return mainFragment;
    }

    /**
     * Dispatches header and sync-button taps by view id. Cases that only need a plain activity set
     * intent, and the single startActivity at the end launches it. Cases that open dialogs or use
     * request codes handle themselves.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.menu:
                // The avatar button toggles the start drawer: it closes all drawers if the start
                // one is open, and opens it otherwise.
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawers();
                else
                    drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.lock:
                openLockScreen();
                break;
            case R.id.notification:
                // Request code 1005 is not among those onActivityResult reacts to, so returning
                // from RentDue refreshes nothing here.
                startActivityForResult(new Intent(this, RentDue.class), 1005);
                break;
            case R.id.switch_key:
                // Coordinates come from the stored login info. Both must be non-zero to count as a
                // set workplace location, so a value of exactly 0 on either axis shows the
                // explanation dialog instead.
                float mapX = AppUtils.getLoginInfo(this).getUser().getMapX();
                float mapY = AppUtils.getLoginInfo(this).getUser().getMapY();
                if (mapX != 0 && mapY != 0) {
                    intent = new Intent(this, NearbyColleagues.class);
                } else {
                    // This dialog explains that a workplace position must first be set on the map
                    // in the management account before nearby colleagues' listings can be shown.
                    // Its final cancelable setting is true.
                    SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
                    dialog.setTitleText("موقعیت محل فعالیت");
                    dialog.setContentText("برای مشاهده آگهی های همکاران خود در منطقه،ابتدا باید از حساب مدیریت قسمت مشخصات من ،موقعیت محل کاری روی نقشه تعیین شود.");
                    dialog.setCancelable(false);
                    dialog.setConfirmText("فهمیدم");
                    dialog.setConfirmClickListener(d -> d.dismiss());
                    dialog.setCancelable(true);
                    dialog.setCancelClickListener(SweetAlertDialog::cancel);
                    dialog.show();
                }
                break;
            case R.id.calendar:
                intent = new Intent(this, Remind.class);
                break;
            case R.id.sync:
                // Asks before uploading. Only onConfirm starts syncPendingFiles, and cancel just
                // closes the dialog so the button stays visible.
                ConfirmDialog confirmDialog = ConfirmDialog.create(this);
                confirmDialog.setTitle(
                        "ارسال فایـــل ها"
                );
                confirmDialog.setMessage(
                        "تعدادی از فایل های شما هنوز به سرور ارسال نشده اند. در صورت تمایل برای ارسال آنها کلیک کنید"
                );
                confirmDialog.setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                        syncPendingFiles();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                });
                confirmDialog.build();
                confirmDialog.show();
                break;
        }

        // Only the calendar case and the switch_key case with coordinates set reach this point
        // with a non-null intent.
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Refreshes the list when a form launched with 1001 (applicant), 1002 (property) or 2000
     * (shelf) returns result code 4. Any other code, or a 1005 return from RentDue, leaves the
     * list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001 || requestCode == 1002 || requestCode == 2000) {
            if (resultCode == 4) {
                mainFragment.refreshList();
            }
        }
    }

    /**
     * Reloads agent info on every resume, so data changed on other screens shows up here, then
     * subscribes the receiver for the time the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadAgentInfo();

        // The same receiver is registered under three separate filters, one action each. The
        // single unregister call in onPause removes all of them at once.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter(AppConfig.GENERAL_ACTION));

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter(AppConfig.ACTION_RENT_DUE));

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter(AppConfig.ACTION_SYNC_UPDATE));

        // Sets the screen name to the fully qualified class name before sending, so the hit is
        // attributed to this screen.
        analyticsTracker.setScreenName(this.getClass().getName());
        analyticsTracker.send(
                new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build()
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume. Broadcasts sent while paused are not delivered
        // here, which is why the rent-due state is also persisted.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Exposes the drawer so other components can open or close it.
     */
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Consumes volume-down to scroll the main list, so the system volume does not change for that
     * key. Every other key, including volume-up, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down scrolls the main page
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mainFragment.scrollDown();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Maps a floating-menu index to an action. The index meaning depends on which layout onCreate
     * built, so the same flags (COMPACT_MENU or REDUCED_MENU) choose the switch here.
     */
    @Override
    public void onBoomButtonClick(int index) {
        Intent i = null;
        if (AppConfig.COMPACT_MENU || AppConfig.REDUCED_MENU) {
            switch (index) {
                case 0:
                    // A file form opens when the device is online or when FileDatabase still
                    // allows offline additions. Otherwise the message says that only 20 files can
                    // be added or edited offline.
                    if (AppUtils.isOnline(this) || FileDatabase.canAddOffline(this)) {
                        // Only the compact layout checks RESTRICT_FILE_ADD and the agent's
                        // per-user fileAdd permission. The full layout's applicant and property
                        // buttons skip this check.
                        if (!AppConfig.RESTRICT_FILE_ADD || AppUtils.getLoginInfo(this).getAgent().getFileAdd()) {
                            i = new Intent(this, AddRequestFile.class);
                            startActivityForResult(i, 1001);
                        } else {
                            AppUtils.showMessage("دسترسی شما توسط مدیریت محدود شده است",this);
                        }
                    } else {
                        AppUtils.showMessage("در حال حاضر فقط قادر به افزودن یا ویرایش 20 فایل به صورت آفلاین هستید",this);
                    }
                    break;
                case 1:
                    if (AppUtils.isOnline(this) || FileDatabase.canAddOffline(this)) {
                        if (!AppConfig.RESTRICT_FILE_ADD || AppUtils.getLoginInfo(this).getAgent().getFileAdd()) {
                            i = new Intent(this, AddFile.class);
                            startActivityForResult(i, 1002);
                        } else {
                            AppUtils.showMessage("دسترسی شما توسط مدیریت محدود شده است",this);
                        }
                    } else {
                        AppUtils.showMessage("در حال حاضر فقط قادر به افزودن یا ویرایش 20 فایل به صورت آفلاین هستید",this);
                    }
                    break;
                case 2:
                    startActivity(new Intent(this, CodeSearch.class));
                    break;
                case 3:
                    requestLocationAndOpenMap();
                    break;
            }
        } else {
            // Full layout: 0 code search, 1 applicant form (1001), 2 shelf form (2000), 3 property
            // form (1002), 4 map. The shelf form has no online or offline-quota check.
            switch (index) {
                case 0:
                    startActivity(new Intent(this, CodeSearch.class));
                    break;
                case 1:
                    if (AppUtils.isOnline(this) || FileDatabase.canAddOffline(this)) {
                        i = new Intent(this, AddRequestFile.class);
                        startActivityForResult(i, 1001);
                    } else {
                        AppUtils.showMessage("در حال حاضر فقط قادر به افزودن یا ویرایش 20 فایل به صورت آفلاین هستید",this);
                    }
                    break;
                case 2:
                    // Launched for a result so that a return with code 4 refreshes the main list.
                    startActivityForResult(new Intent(this, AddShelf.class), 2000);
                    break;
                case 3:
                    if (AppUtils.isOnline(this) || FileDatabase.canAddOffline(this)) {
                        i = new Intent(this, AddFile.class);
                        startActivityForResult(i, 1002);
                    } else {
                        AppUtils.showMessage("در حال حاضر فقط قادر به افزودن یا ویرایش 20 فایل به صورت آفلاین هستید",this);
                    }
                    break;
                case 4:
                    requestLocationAndOpenMap();
                    break;
            }
        }
    }

    /**
     * Permission replies come back here. A grant calls requestLocationAndOpenMap again, which
     * re-checks both permissions and then either asks for the next one or opens the map.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 1007 is the coarse-location request. It is only made after fine location is already
            // granted.
            case 1007:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocationAndOpenMap();
                } else {
                    AppUtils.showMessage("برنامه برای برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد",this);
                }
                break;
            // 1006 is the fine-location request. After a grant, the retry may still ask for coarse
            // location (1007) before the map opens.
            case 1006:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocationAndOpenMap();
                } else {
                    AppUtils.showMessage("برنامه برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد",this);
                }
                break;
        }
    }

    /**
     * Asks for location permissions one at a time, fine first and then coarse, and opens SearchMap
     * only when both are held. Each request returns through onRequestPermissionsResult, which
     * calls this method again.
     */
    private void requestLocationAndOpenMap() {
        if (AppUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (AppUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                startActivity(new Intent(this, SearchMap.class));
            } else {
                AppUtils.requestPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        1007
                );
            }
        } else {
            AppUtils.requestPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    1006
            );
        }
    }

    /**
     * Fetches agent info and updates the avatar, the navigation header and the expiry date. Badges
     * are requested only after a successful fetch. On failure the screen falls back to the agent
     * data already stored in the login info.
     */
    public void loadAgentInfo() {
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                }, false)
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        // After a successful fetch the login info is read back for the image and
                        // name, so the header reflects whatever getLoginInfo holds at that point.
                        navigationMenu.updateExpireDate();

                        // The avatar is the agent image path appended to Constants.IMAGE_URL,
                        // cropped to a circle, with a placeholder icon while loading or if no
                        // image loads.
                        Glide.with(AgentMain.this)
                                .load(Constants.IMAGE_URL + AppUtils.getLoginInfo(AgentMain.this).getAgent().getImage())
                                .apply(RequestOptions.circleCropTransform()
                                        .placeholder(R.drawable.ic_account_circle))
                                .into((AppCompatImageView) findViewById(R.id.menu));

                        navigationMenu.setUserImage(AppUtils.getLoginInfo(AgentMain.this).getAgent().getImage());
                        navigationMenu.setUserTitle(AppUtils.getLoginInfo(AgentMain.this).getAgent().getFullName());

                        // The badge request depends on agent info: it runs only on this success
                        // path, never after a failure.
                        refreshBadges();
                    }

                    @Override
                    public void onFail(Response response) {
                        try {
                            // With no stored agent at all, nothing can be shown. A non-cancelable
                            // dialog asks the user to check their connection, and both of its
                            // buttons close the screen through onBackPressed.
                            if (AppUtils.getLoginInfo(AgentMain.this).getAgent() == null) {
                                ConfirmDialog dialog = ConfirmDialog.create(AgentMain.this);
                                dialog.setTitle(
                                        "اخطار"
                                );
                                dialog.setMessage(
                                        "لطفا اتصال خود به اینترنت را چک نمایید"
                                );
                                dialog.setCancelable(false);
                                dialog.setCallback(new ConfirmDialog.Callback() {
                                    @Override
                                    public void onConfirm(ConfirmDialog dialog) {
                                        dialog.dismiss();
                                        onBackPressed();
                                    }

                                    @Override
                                    public void onCancel(ConfirmDialog dialog) {
                                        dialog.dismiss();
                                        onBackPressed();
                                    }
                                });
                                dialog.build();
                                dialog.show();
                            } else {
                                // An agent is already stored, so the header and avatar are drawn
                                // from those cached values and the screen stays usable offline.
                                // Badges are not refreshed on this path.
                                navigationMenu.updateExpireDate();

                                Glide.with(AgentMain.this)
                                        .load(Constants.IMAGE_URL + AppUtils.getLoginInfo(AgentMain.this).getAgent().getImage())
                                        .apply(RequestOptions.circleCropTransform()
                                                .placeholder(R.drawable.ic_account_circle))
                                        .into((AppCompatImageView) findViewById(R.id.menu));

                                navigationMenu.setUserImage(AppUtils.getLoginInfo(AgentMain.this).getAgent().getImage());
                                navigationMenu.setUserTitle(AppUtils.getLoginInfo(AgentMain.this).getAgent().getFullName());
                            }
                        } catch (Exception error) {
                            // Any exception from the cached data or the dialog is printed and
                            // swallowed, so a failed fetch cannot crash the screen.
                            error.printStackTrace();
                        }
                    }
                }, false)
                .getAgentInfo();
    }

    /**
     * Any stored lock value other than "false" opens Lock. A missing key or "false" opens
     * LockInput, where a lock can be set up.
     */
    private void openLockScreen() {
        Intent intent;
        if (PairStore.get("is_lock", this) != null && !PairStore.get("is_lock", this).getValue().equals("false")) {
            intent = new Intent(this, Lock.class);
        } else {
            intent = new Intent(this, LockInput.class);
        }
        startActivity(intent);
    }

    /**
     * Fetches the new version's description and shows it in a non-cancelable dialog. Either button
     * stores "5.1.0", so the notes appear once. A failed fetch does nothing and leaves the key
     * unchanged.
     */
    private void checkAppVersion() {
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                }, false).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // The response is cast to the API model Version, and its result is the
                // request-model Version that carries the description. A response of another type
                // would throw here.
                Version appVersion = ((com.calmemex.android.API.Models.Version) response).getResult();
                ConfirmDialog dialog = ConfirmDialog.create(AgentMain.this);
                dialog.setTitle(
                        "تغییرات نسخه جدید"
                );
                dialog.setMessage(
                        appVersion.getDescription()
                );
                dialog.setCancelable(false);
                dialog.setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog1) {
                        // Confirm and cancel do the same thing: each records the current version
                        // so the comparison in onCreate stops triggering.
                        PairStore.put(PairItem.getInstance()
                                .setKey("app_version")
                                .setValue("5.1.0"), AgentMain.this);
                        dialog1.dismiss();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog1) {
                        PairStore.put(PairItem.getInstance()
                                .setKey("app_version")
                                .setValue("5.1.0"), AgentMain.this);
                        dialog1.dismiss();
                    }
                });
                dialog.build();
                dialog.show();
            }

            @Override
            public void onFail(Response response) {

            }
        })
                .getVersion();
    }

    /**
     * Requests badge counts for the agent's map coordinates and shows or hides each badge view
     * from its count. On failure it only redraws the avatar.
     */
    private void refreshBadges() {
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                }, false).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // Each header badge is shown with its number when the count is above 0 and hidden
                // (GONE) otherwise. For example, a rememberCount of 3 shows "3" on badge_remember,
                // and 0 hides it.
                Badge badge = (Badge) response;
                Glide.with(AgentMain.this)
                        .load(Constants.IMAGE_URL + AppUtils.getLoginInfo(AgentMain.this).getAgent().getImage())
                        .apply(RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.ic_account_circle))
                        .into((AppCompatImageView) findViewById(R.id.menu));

                if (badge.getResult().getRememberCount() > 0) {
                    findViewById(R.id.badge_remember).setVisibility(View.VISIBLE);
                    ((IranSanFarsiNumText) findViewById(R.id.badge_remember)).setText(badge.getResult().getRememberCount() + "");
                } else {
                    findViewById(R.id.badge_remember).setVisibility(View.GONE);
                }
                ((IranSanFarsiNumText) findViewById(R.id.badge_remember)).setText(badge.getResult().getRememberCount() + "");

                // The cooperate badge writes its text only when the count is positive. The
                // remember and rent-due badges also write their text after the visibility branch.
                if (badge.getResult().getCooperateCount() > 0) {
                    findViewById(R.id.badge).setVisibility(View.VISIBLE);
                    ((IranSanFarsiNumText) findViewById(R.id.badge)).setText(badge.getResult().getCooperateCount() + "");
                } else {
                    findViewById(R.id.badge).setVisibility(View.GONE);
                }

                if (badge.getResult().getRentDueCount() > 0) {
                    findViewById(R.id.badge_arrived).setVisibility(View.VISIBLE);
                    ((IranSanFarsiNumText) findViewById(R.id.badge_arrived)).setText(badge.getResult().getRentDueCount() + "");
                } else {
                    findViewById(R.id.badge_arrived).setVisibility(View.GONE);
                }
                ((IranSanFarsiNumText) findViewById(R.id.badge_arrived)).setText(badge.getResult().getRentDueCount() + "");

                // The notification count appears in two places, the drawer's menu item and the
                // header badge. notifyDataSetChanged makes the drawer list redraw the changed
                // item.
                if (badge.getResult().getNotificationBadge() > 0) {
                    navigationMenu.getMenuItem().setHasBadge(true);
                    navigationMenu.getMenuItem().setBadge(badge.getResult().getNotificationBadge() + "");
                    navigationMenu.getAdapter().notifyDataSetChanged();

                    findViewById(R.id.notification_badge).setVisibility(View.VISIBLE);
                    ((IranSanFarsiNumText) findViewById(R.id.notification_badge)).setText(badge.getResult().getNotificationBadge() + "");
                } else {
                    navigationMenu.getMenuItem().setHasBadge(false);
                    navigationMenu.getAdapter().notifyDataSetChanged();
                    findViewById(R.id.notification_badge).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Response response) {
                // Failure still redraws the avatar, so the menu button shows the agent image even
                // when no badge data is available.
                Glide.with(AgentMain.this)
                        .load(Constants.IMAGE_URL + AppUtils.getLoginInfo(AgentMain.this).getAgent().getImage())
                        .apply(RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.ic_account_circle))
                        .into((AppCompatImageView) findViewById(R.id.menu));
            }
        }, false)
                .getMainBadge(
                        AppUtils.getLoginInfo(this).getUser().getMapX(),
                        AppUtils.getLoginInfo(this).getUser().getMapY()
                );
    }

    /**
     * Starts the upload chain at index 0. A null or empty list starts nothing, so the success
     * message and the hiding of the sync button only follow a real upload.
     */
    private void syncPendingFiles() {
        List<FileDatabase> files = FileDatabase.getUnsent(this);
        if (files != null && files.size() > 0)
            uploadFiles(files, 0);
    }

    /**
     * Uploads files strictly one after another: each success marks the file synced, stores its
     * server id, saves it and recurses with index + 1. Reaching files.size() means every file
     * succeeded. A failure ends the chain silently, so later files stay unsent and the sync button
     * stays visible.
     */
    private void uploadFiles(List<FileDatabase> files, int index) {
        if (index < files.size()) {
            // Maps a file's numeric property type (50 to 58) to the name passed to addFile. For
            // example, a type of 52 finds key "52" and sends "File_House_Add". The table is
            // rebuilt on each step of the chain.
            List<PairItem> providers = new ArrayList<>();
            providers.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_Add"));
            providers.add(PairItem.getInstance().setKey("51").setValue("File_Villa_Add"));
            providers.add(PairItem.getInstance().setKey("52").setValue("File_House_Add"));
            providers.add(PairItem.getInstance().setKey("53").setValue("File_Land_Add"));
            providers.add(PairItem.getInstance().setKey("54").setValue("File_Office_Add"));
            providers.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_Add"));
            providers.add(PairItem.getInstance().setKey("56").setValue("File_Estate_Add"));
            providers.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_Add"));
            providers.add(PairItem.getInstance().setKey("58").setValue("File_Store_Add"));
            // Unlike the other requests, setOnStartLoading is called here without the second false
            // argument.
            App.getInstance(this)
                    .setOnStartLoading(new OnStartLoading() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onDone() {

                        }
                    }).setOnConnectDone(new OnConnectDone() {
                @Override
                public void onSuccess(Response response) {
                    // The returned InsertModel result becomes the file's id, and marking the file
                    // synced before saving keeps it from being sent again the next time
                    // FileDatabase.getUnsent runs.
                    files.get(index).setSynced(true);
                    files.get(index).setFileId(((InsertModel) response).getResult());
                    files.get(index).save(AgentMain.this);
                    // Recursion happens only inside the success callback, so the next upload
                    // starts after the previous one has been saved.
                    uploadFiles(files, index + 1);
                }

                @Override
                public void onFail(Response response) {

                }
            })
                    .addFile(
                            PairItem.find(files.get(index).getPropertyType() + "", providers).getValue(),
                            files.get(index).toRequest(this)
                    );
        } else {
            // Runs once the index passes the last file: it reports success, hides the sync button
            // and refreshes the list so the uploaded files show their new state.
            AppUtils.showMessage("فایل ها با موفقیت ارسال شدند",this);
            findViewById(R.id.sync).setVisibility(View.GONE);
            mainFragment.refreshList();
        }
    }
}
