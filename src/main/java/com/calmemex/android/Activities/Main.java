/*
 * Runs the app's home screen: a full-screen activity holding a navigation drawer, a home list
 * fragment, a radial boom menu of five actions and icon buttons in a top bar. On creation it may
 * open the lock screen, shows a release-notes dialog when the stored app version differs, builds
 * the menu, loads the user, agent count and badges from the server, and slides a cover layout off
 * the screen. Server calls go through the shared App client, each with its own success callback,
 * and several chain on into the next (user info into badges, agent count into pay amount). While
 * the screen is resumed, a local broadcast receiver refreshes badges, the rent-due icon and the
 * sync button. Unsent offline files are uploaded one at a time through a recursive callback chain.
 */
package com.calmemex.android.Activities;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.calmemex.android.API.Models.AgentPayAccount;
import com.calmemex.android.API.Models.Badge;
import com.calmemex.android.API.Models.InsertModel;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.Version;
import com.calmemex.android.Database.FileDatabase;
import com.calmemex.android.Fragments.Main.NavigationMenu;
import com.calmemex.android.Fragments.Home.MainFragment;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.ConfirmDialog;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.SweetAlert.SweetAlertDialog;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;
import com.calmemex.android.utils.PairStore;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

public class Main extends BaseActivity implements View.OnClickListener, OnBMClickListener {
    private DrawerLayout drawerLayout;
    private MaterialIconView switchKeyIcon, notificationIcon;
    private MainFragment mainFragment;
    private NavigationMenu navigationMenu;
    private Tracker analyticsTracker;
    /**
     * Set by the main-badge branch of loadBadges so the cooperate-count branch that follows can
     * tell whether the shared badge view must stay visible.
     */
    private boolean hasMainBadge;
    private BoomMenuButton boomMenuButton;
    /**
     * Stays 0 when the theme does not resolve actionBarSize; onCreate adds it to the screen height
     * to size the cover animation.
     */
    private int actionBarHeight = 0;

    private boolean portDialogShown = false;
    /**
     * Read from the "has-link" intent extra in onCreate; when true and the user-info request
     * fails, an extra dialog about the connection is shown.
     */
    private boolean hasLink = false;

    /**
     * Registered in onResume for three actions and removed in onPause, so broadcasts are handled
     * only while the screen is in the foreground. Each branch compares the action string and
     * updates one part of the UI.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConfig.ACTION_BADGES_UPDATE)) {
                loadBadges();

            } else if (intent.getAction().equals(AppConfig.ACTION_RENT_DUE)) {
                // Turns the rent-due icon red and stores "due_rent" as "true" in PairStore, so the
                // flag is persisted as well as shown.
                notificationIcon.setColorResource(R.color.cool_red);
                PairStore.put(
                        PairItem.getInstance().setKey("due_rent")
                                .setValue("true"), Main.this);

            } else if (intent.getAction().equals(AppConfig.ACTION_USER_UPDATE)) {
                loadUserInfo();
            } else if (intent.getAction().equals(AppConfig.ACTION_SYNC_UPDATE)) {
                mainFragment.refresh();
                // The sync button appears only when there is at least one unsent file and the
                // device is online; onCreate applies the same rule at start.
                if (FileDatabase.countUnsent(Main.this) > 0 && AppUtils.isOnline(Main.this)) {
                    findViewById(R.id.sync).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.sync).setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * Used on the port path of loadUserInfo: with write-storage permission it goes straight to the
     * offline dialog, otherwise it asks for it with request code 1003, and
     * onRequestPermissionsResult calls showOfflineDialog once it is granted.
     */
    private void checkStoragePermission() {
        if (AppUtils.hasPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showOfflineDialog();
        } else {
            AppUtils.requestPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    1003);
        }
    }

    /**
     * Called from onCreate only when a stored app_version exists and differs from "5.1.0". It
     * fetches the version record from the server and shows its description in a dialog that cannot
     * be cancelled by touching outside. Literal "\r" sequences are removed from the text before it
     * is shown. A failed request shows nothing and stores nothing, so the check runs again on the
     * next start.
     */
    private void checkVersion() {
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }, false).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                Version responseVersion = ((com.calmemex.android.API.Models.Version) response)
                        .getResult();
                ConfirmDialog confirmDialog = ConfirmDialog.create(Main.this);
                confirmDialog.setTitle("تغییرات نسخه جدید");
                confirmDialog.setMessage(responseVersion.getDescription()
                        .replace("\\r", ""));
                confirmDialog.setCancelable(false);
                confirmDialog.setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm(ConfirmDialog confirmDialog) {
                        // Both buttons store "5.1.0" before dismissing, so after either choice
                        // onCreate no longer calls checkVersion and the notes are shown once per
                        // changed version.
                        PairStore.put(
                                PairItem.getInstance().setKey(
                                        "app_version").setValue(
                                        "5.1.0"),
                                Main.this);
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onCancel(ConfirmDialog confirmDialog) {
                        PairStore.put(
                                PairItem.getInstance().setKey(
                                        "app_version").setValue(
                                        "5.1.0"),
                                Main.this);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.build();
                confirmDialog.show();
            }

            @Override
            public void onFail(Response response) {

            }
        }).getVersion();
    }

    /**
     * Reached only from loadAgentsCount's success callback. It stores the returned amount in the
     * static AppConfig.agentPayAmount, where other screens can read it; a failure leaves the
     * previous value.
     */
    private void loadAgentPayAmount() {
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }, false).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                AgentPayAccount agentPayAccount = (AgentPayAccount) response;
                AppConfig.agentPayAmount = agentPayAccount.getResult().getAmount();
            }

            @Override
            public void onFail(Response response) {

            }
        }, false).getAgentPayAmount();
    }

    /**
     * Loads the agent count and sets AppConfig.hasAgents to true for any count above zero, so a
     * count of 0 gives false. On success it goes on to loadAgentPayAmount, which means the pay
     * amount is never requested if this call fails.
     */
    private void loadAgentsCount() {
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }, false).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                InsertModel insertModel = (InsertModel) response;
                AppConfig.hasAgents = insertModel.getResult() > 0;
                loadAgentPayAmount();
            }

            @Override
            public void onFail(Response response) {

            }
        }, false).getAgentsCount();
    }

    /**
     * Fetches badge counts for the user's map coordinates and shows or hides each badge view.
     * Returns early for an expired user, so no request is made and the badge views keep their last
     * state. Called from onResume, from the user-info success path and from the badges-update
     * broadcast.
     */
    private void loadBadges() {
        if (AppUtils.getUser(this).hasExpired()) return;
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }, false).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                Badge badge = (Badge) response;
                // Each count above zero shows its view with the number; zero or less hides it. For
                // example a main count of 3 with a cooperate count of 0 shows "3", while 3 and 2
                // shows "2".
                if (badge.getResult().getMainBadge() > 0) {
                    findViewById(R.id.badge).setVisibility(View.VISIBLE);
                    ((IranSanFarsiNumText) findViewById(R.id.badge))
                            .setText(String.valueOf(badge.getResult()
                                    .getMainBadge()));
                    hasMainBadge = true;
                } else {
                    hasMainBadge = false;
                    findViewById(R.id.badge).setVisibility(View.GONE);
                }
                // This block runs after the main-badge block and writes the same R.id.badge view,
                // so a positive cooperate count replaces the main count; a zero one hides the view
                // only when there is no main badge.
                if (badge.getResult().getCooperateCount() > 0) {
                    findViewById(R.id.badge).setVisibility(View.VISIBLE);
                    ((IranSanFarsiNumText) findViewById(R.id.badge))
                            .setText(String.valueOf(badge.getResult()
                                    .getCooperateCount()));
                } else if (!hasMainBadge) {
                    findViewById(R.id.badge).setVisibility(View.GONE);
                }
                // The remember and rent-due badges each have their own view, so unlike the main
                // badge they do not interact.
                if (badge.getResult().getRememberCount() > 0) {
                    findViewById(R.id.badge_remember).setVisibility(
                            View.VISIBLE);
                    ((IranSanFarsiNumText) findViewById(R.id.badge_remember))
                            .setText(String.valueOf(badge.getResult()
                                    .getRememberCount()));
                } else {
                    findViewById(R.id.badge_remember).setVisibility(View.GONE);
                }
                if (badge.getResult().getRentDueCount() > 0) {
                    findViewById(R.id.badge_arrived)
                            .setVisibility(View.VISIBLE);
                    ((IranSanFarsiNumText) findViewById(R.id.badge_arrived))
                            .setText(String.valueOf(badge.getResult()
                                    .getRentDueCount()));
                } else {
                    findViewById(R.id.badge_arrived).setVisibility(View.GONE);
                }
                // The notification count is shown in two places, the drawer's message item and the
                // top-bar badge, and the drawer adapter is notified in both branches so the item
                // redraws with or without its badge.
                if (badge.getResult().getNotificationBadge() > 0) {
                    navigationMenu.getMessageItem().setHasBadge(true);
                    navigationMenu.getMessageItem().setBadge(
                            badge.getResult().getNotificationBadge() + "");
                    navigationMenu.getNavAdapter().notifyDataSetChanged();
                    findViewById(R.id.notification_badge).setVisibility(
                            View.VISIBLE);
                    ((IranSanFarsiNumText) findViewById(R.id.notification_badge))
                            .setText(String.valueOf(badge.getResult()
                                    .getNotificationBadge()));
                } else {
                    navigationMenu.getMessageItem().setHasBadge(false);
                    navigationMenu.getNavAdapter().notifyDataSetChanged();
                    findViewById(R.id.notification_badge).setVisibility(
                            View.GONE);
                }
            }

            @Override
            public void onFail(Response response) {

            }
        }, false).getMainBadge(
                AppUtils.getUser(this).getMapX(), AppUtils
                        .getUser(this).getMapY());
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /** Reloads the home list (the drawer's business screen asks for it when its agents changed). */
    public void refreshFragment() {
        mainFragment.refresh();
    }

    /**
     * Always returns the one MainFragment created in onCreate; the position argument is not read.
     */
    private Fragment getFragment(int position) {
        return mainFragment;
    }

    /**
     * Completion handler for the Play in-app review request started in requestAppReview. Only a
     * successful request launches the review flow; a failed one is ignored without any message.
     */
    private void handleReviewInfo(ReviewManager manager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(Main.this, reviewInfo);
            flow.addOnCompleteListener(task1 -> {
                // nothing to do once the review flow has finished
            });
        }
    }

    /**
     * Requests the current user's data from the server and refreshes the screen from the locally
     * stored user, read each time through AppUtils.getUser. Called from onCreate, from the
     * user-update broadcast and when the profile screen returns result 1.
     */
    public void loadUserInfo() {
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }, false).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // The avatar in the top bar is loaded with Glide, cropped to a circle, with a
                // placeholder drawable shown until the image arrives.
                navigationMenu.updateExpireDate();
                Glide.with(Main.this)
                        .load(Constants.IMAGE_BASE_URL
                                + AppUtils.getUser(Main.this)
                                .getImage())
                        .apply(
                                RequestOptions.circleCropTransform()
                                        .placeholder(
                                                R.drawable.ic_account_circle))
                        .into((AppCompatImageView) findViewById(R.id.menu));
                navigationMenu
                        .setAvatar(AppUtils.getUser(Main.this)
                                .getImage());
                navigationMenu.setUserName(AppUtils.getUser(Main.this)
                        .getFullName());
                navigationMenu.refreshUsers();
                // An expired user is sent to the Premium screen as cancelable, and the early
                // return skips the profile check and loadBadges below. Otherwise, when a specific
                // other package is installed, the port path below may run.
                if (AppUtils.getUser(Main.this).hasExpired()) {
                    Intent premiumActivity = new Intent(Main.this,
                            Premium.class);
                    premiumActivity.putExtra("cancelable", true);
                    startActivity(premiumActivity);
                    return;
                } else if (AppUtils.isPackageInstalled(Main.this,
                        "com.iweber.melk.zoonkan")) {
                    // The port path runs only for a user not yet ported, while portDialogShown is
                    // false, and when "port_dialog" is unset or stored as "true"; any other stored
                    // value turns it off.
                    if (!AppUtils.getUser(Main.this).hasPorted() && !portDialogShown) {
                        if (PairStore.get("port_dialog", Main.this) == null ||
                                PairStore.get("port_dialog", Main.this).getValue().equals("true")) {
                            checkStoragePermission();
                        }
                    }
                }
                // The profile screen is opened with request code 1000 when the full name is null,
                // empty or contains "null", or the city id is null or below 1; onActivityResult
                // reloads user info when it returns result 1.
                if (AppUtils.getUser(Main.this).getFullName() == null
                        || AppUtils.getUser(Main.this).getFullName()
                        .length() == 0
                        || AppUtils.getUser(Main.this).getFullName()
                        .contains("null")
                        || AppUtils.getUser(Main.this).getCityId() == null
                        || AppUtils.getUser(Main.this).getCityId() < 1) {
                    startActivityForResult(new Intent(Main.this,
                            Profile.class),
                            1000);
                }
                // Badges are loaded only after a successful user load with an unexpired user, so
                // they use fresh map coordinates.
                loadBadges();
            }

            @Override
            public void onFail(Response response) {
                // Without a stored user the screen cannot be filled, so a non-cancelable dialog is
                // shown and both of its buttons leave through onBackPressed. With a stored user
                // the drawer and avatar are filled from that local copy instead. Any exception
                // thrown here is printed and otherwise ignored.
                try {
                    if (AppUtils.getUser(Main.this) == null) {
                        ConfirmDialog confirmDialog = ConfirmDialog
                                .create(Main.this);
                        confirmDialog.setTitle("اخطار");
                        confirmDialog.setMessage("لطفا اتصال خود به اینترنت را چک نمایید");
                        confirmDialog.setCancelable(false);
                        confirmDialog
                                .setCallback(new ConfirmDialog.Callback() {
                                    @Override
                                    public void onConfirm(
                                            ConfirmDialog confirm) {
                                        confirm.dismiss();
                                        onBackPressed();
                                    }

                                    @Override
                                    public void onCancel(
                                            ConfirmDialog confirm) {
                                        confirm.dismiss();
                                        onBackPressed();
                                    }
                                });
                        confirmDialog.build();
                        confirmDialog.show();
                    } else {
                        // Same UI update as the success path, minus refreshUsers, the expiry and
                        // profile checks and the badge load.
                        navigationMenu.updateExpireDate();
                        Glide.with(Main.this)
                                .load(Constants.IMAGE_BASE_URL
                                        + AppUtils.getUser(Main.this)
                                        .getImage())
                                .apply(
                                        RequestOptions.circleCropTransform().placeholder(
                                                R.drawable.ic_account_circle))
                                .into((AppCompatImageView) findViewById(R.id.menu));
                        navigationMenu.setAvatar(AppUtils.getUser(
                                Main.this).getImage());
                        navigationMenu.setUserName(AppUtils.getUser(
                                Main.this).getFullName());
                        // Only when the activity was started with "has-link" set is a second
                        // dialog shown, which just dismisses itself.
                        if (hasLink) {
                            ConfirmDialog confirmDialog = ConfirmDialog
                                    .create(Main.this);
                            confirmDialog.setTitle("اخطار");
                            confirmDialog.setMessage("لطفا جهت مشاهده کانال مورد نظر اتصال خود به اینترنت را چک نمایید");
                            confirmDialog.setCancelable(false);
                            confirmDialog
                                    .setCallback(new ConfirmDialog.Callback() {
                                        @Override
                                        public void onConfirm(
                                                ConfirmDialog confirm) {
                                            confirm.dismiss();
                                        }

                                        @Override
                                        public void onCancel(
                                                ConfirmDialog confirm) {
                                            confirm.dismiss();
                                        }
                                    });
                            confirmDialog.build();
                            confirmDialog.show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, false).getUserInfo();
    }

    /**
     * The index follows the order of the addBuilder calls in onCreate: 0 code search, 1 request
     * file, 2 shelf, 3 property file, 4 map. Cases that set an intent fall through to
     * startActivityForResult with their request code; the rest return early.
     */
    @Override
    public void onBoomButtonClick(int index) {
        Intent intent;
        int requestCode = 0;
        switch (index) {
            case 0:
                startActivity(new Intent(Main.this, CodeSearch.class));
                return;
            case 1:
                // Adding a request or property file needs the device to be online or
                // FileDatabase.canAddOffline to allow another offline file; otherwise a message is
                // shown and nothing opens.
                if (AppUtils.isOnline(this) || FileDatabase.canAddOffline(this)) {
                    requestCode = 1001;
                    intent = new Intent(Main.this, AddRequestFile.class);
                } else {
                    AppUtils.showMessage("در حال حاضر فقط قادر به افزودن یا ویرایش 20 فایل به صورت آفلاین هستید", this);
                    return;
                }
                break;
            case 2:
                requestCode = 2000;
                intent = new Intent(Main.this, AddShelf.class);
                break;
            case 3:
                if (AppUtils.isOnline(this) || FileDatabase.canAddOffline(this)) {
                    requestCode = 1002;
                    intent = new Intent(Main.this, AddFile.class);
                } else {
                    AppUtils.showMessage("در حال حاضر فقط قادر به افزودن یا ویرایش 20 فایل به صورت آفلاین هستید", this);
                    return;
                }
                break;
            // The map opens only after the location permissions are granted, so this goes through
            // requestLocationPermission instead of starting an activity here.
            case 4:
                requestLocationPermission();
                return;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Result code 1 from the profile screen reloads user info. Result code 4 from the shelf, file,
     * request-file or offline-to-online screens refreshes the home list. Other codes, including
     * 1005 from the rent-due screen, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == 1) {
                    loadUserInfo();
                }
                break;
            case 2000:
                if (resultCode == 4) {
                    mainFragment.refresh();
                }
                break;
            case 1002:
            case 1001:
                if (resultCode == 4) {
                    mainFragment.refresh();
                }
                break;
            case 1004:
                if (resultCode == 4) {
                    mainFragment.refresh();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the top-bar icons and the sync button. Cases that set an intent reach the
     * startActivity at the end; the rest return early after doing their own work.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.menu:
                // The menu icon toggles the drawer on the start side.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                return;
            case R.id.lock:
                openLockScreen();
                return;
            case R.id.notification:
                intent = new Intent(Main.this, RentDue.class);
                startActivityForResult(intent, 1005);
                return;
            // Uploading starts only after the user confirms; cancelling just closes the dialog.
            case R.id.sync:
                ConfirmDialog confirm = ConfirmDialog.create(this);
                confirm.setTitle("ارسال فایـــل ها");
                confirm.setMessage("تعدادی از فایل های شما هنوز به سرور ارسال نشده اند. در صورت تمایل برای ارسال آنها کلیک کنید");
                confirm.setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                        uploadPendingFiles();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                });
                confirm.build();
                confirm.show();
                return;
            // The switch key leads to Premium for an expired user. When either map coordinate is
            // exactly 0.0 it instead shows a dialog asking the user to set their location, and
            // only with both coordinates set does it open NearbyColleagues.
            case R.id.switch_key:
                if (AppUtils.getUser(Main.this).hasExpired()) {
                    intent = new Intent(this, Premium.class);
                } else if (AppUtils.getUser(Main.this).getMapX() == 0.0 ||
                        AppUtils.getUser(Main.this).getMapY() == 0.0) {
                    // Confirming calls openProfileFromDialog, which opens the profile with request
                    // code 1000, so a completed profile then reloads user info.
                    SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
                    dialog.setTitleText("موقعیت محل فعالیت");
                    dialog.setContentText("برای مشاهده آگهی های همکاران خود در منطقه، نیاز هست که ابتدا موقعیت محل کاری خود را روی نقشه تعیین کنید.");
                    dialog.showCancelButton(false);
                    dialog.setConfirmText("فهمیدم");
                    dialog.setConfirmClickListener(sweetAlertDialog -> openProfileFromDialog(sweetAlertDialog));
                    dialog.showCancelButton(true);
                    dialog.setCancelClickListener(SweetAlertDialog::cancel);
                    dialog.show();
                    return;
                } else {
                    intent = new Intent(this, NearbyColleagues.class);
                }
                break;
            case R.id.calendar:
                intent = new Intent(this, Remind.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Dismisses the dialog before starting the profile screen for result.
     */
    private void openProfileFromDialog(SweetAlertDialog dialog) {
        dialog.dismiss();
        startActivityForResult(new Intent(this, Profile.class), 1000);
    }

    /**
     * Sets up the screen. Order matters: mainFragment and navigationMenu are assigned before
     * loadUserInfo runs, since its callbacks use both, and the listeners are attached before the
     * boom menu is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // hasLink is read from the extras before loadUserInfo is called, so its failure path sees
        // the right value.
        hasLink = getIntent().getBooleanExtra("has-link", false);
        getIntent().getStringExtra("link");


        // Opens the lock screen on top of this one only when "is_lock" is stored as exactly
        // "true".
        if (PairStore.get("is_lock", this) != null
                && PairStore.get("is_lock", this).getValue().equals("true")) {
            startActivity(new Intent(this, Lock.class));
        }
        // With no stored version, as on a first run, "5.1.0" is stored and no dialog is shown; a
        // stored value that differs triggers checkVersion, and a matching one just stores it
        // again.
        if (PairStore.get("app_version", this) != null
                && !PairStore.get("app_version", this).getValue()
                .equals("5.1.0")) {
            checkVersion();
        } else {
            PairStore.put(
                    PairItem.getInstance().setKey("app_version")
                            .setValue("5.1.0"), this);
        }
        analyticsTracker = ((com.calmemex.android.App) getApplication()).getTracker();
        mainFragment = new MainFragment();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        navigationMenu = (NavigationMenu) getSupportFragmentManager()
                .findFragmentById(R.id.navigation);
        switchKeyIcon = (MaterialIconView) findViewById(R.id.switch_key);
        MaterialIconView calenderIcon = (MaterialIconView) findViewById(R.id.calendar);
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.lock).setOnClickListener(this);
        findViewById(R.id.notification).setOnClickListener(this);
        findViewById(R.id.switch_key).setOnClickListener(this);
        findViewById(R.id.calendar).setOnClickListener(this);
        switchKeyIcon.setBackgroundResource(R.drawable.ic_handshake);
        notificationIcon = (MaterialIconView) findViewById(R.id.notification);
        boomMenuButton = findViewById(R.id.bmb);
        // One MaterialIconView is reused as an icon source: its icon is changed before each
        // builder and getDrawable is read at that moment for the button image. The colour and size
        // are set only after the first builder is added.
        final MaterialIconView search = new MaterialIconView(this);
        boomMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_2);
        boomMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_3);
        search.setIcon(MaterialDrawableBuilder.IconValue.MAGNIFY);
        boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                .normalImageDrawable(search.getDrawable())
                .normalColorRes(R.color.colorPrimary)
                .highlightedColorRes(R.color.material_white)
                .normalText("جستجو")
                .typeface(Typeface.createFromAsset(
                        getAssets(),
                        "IRANYekanMobileRegularFANUM.ttf"))
                .imagePadding(new Rect((int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this)))
                .listener(this));
        // The third builder uses a drawable resource, so the icon set on search just before it
        // does not appear on any button.
        search.setIcon(MaterialDrawableBuilder.IconValue.ACCOUNT_PLUS);
        search.setColorResource(R.color.material_white);
        search.setSizeDp(15);
        boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                .normalImageDrawable(search.getDrawable())
                .normalColorRes(R.color.colorPrimary)
                .highlightedColorRes(R.color.material_white)
                .normalText("متقاضی")
                .typeface(Typeface.createFromAsset(
                        getAssets(),
                        "IRANYekanMobileRegularFANUM.ttf"))
                .imagePadding(new Rect((int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this)))
                .listener(this));
        search.setIcon(MaterialDrawableBuilder.IconValue.VIEW_WEEK);
        boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                .normalImageRes(R.drawable.ic_wardrobe_white_24dp)
                .normalColorRes(R.color.colorPrimary)
                .highlightedColorRes(R.color.material_white)
                .normalText("کمد")
                .typeface(Typeface.createFromAsset(
                        getAssets(),
                        "IRANYekanMobileRegularFANUM.ttf"))
                .imagePadding(new Rect((int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this)))
                .listener(this));
        search.setIcon(MaterialDrawableBuilder.IconValue.NOTE_PLUS);
        boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                .normalImageDrawable(search.getDrawable())
                .normalColorRes(R.color.colorPrimary)
                .highlightedColorRes(R.color.material_white)
                .normalText("ملک")
                .typeface(Typeface.createFromAsset(
                        getAssets(),
                        "IRANYekanMobileRegularFANUM.ttf"))
                .imagePadding(new Rect((int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this)))
                .listener(this));
        search.setIcon(MaterialDrawableBuilder.IconValue.MAP);
        boomMenuButton.addBuilder(new TextOutsideCircleButton.Builder()
                .normalImageDrawable(search.getDrawable())
                .normalColorRes(R.color.colorPrimary)
                .highlightedColorRes(R.color.material_white)
                .normalText("نقشه")
                .typeface(Typeface.createFromAsset(
                        getAssets(),
                        "IRANYekanMobileRegularFANUM.ttf"))
                .imagePadding(new Rect((int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this),
                        (int) AppUtils.dpToPx(15, this)))
                .listener(this));
        // User info is requested before the fragment is placed; its callbacks come back later and
        // touch only views and the drawer fragment.
        loadUserInfo();
        FloatingActionButton sync = findViewById(R.id.sync);
        sync.setImageDrawable(
                MaterialDrawableBuilder.with(this)
                        .setIcon(MaterialDrawableBuilder.IconValue.EXCLAMATION)
                        .setColorResource(R.color.md_black)
                        .setSizeDp(20)
                        .build()
        );
        sync.setOnClickListener(this);
        // Same visibility rule as the sync-update broadcast: shown only with unsent files and a
        // connection.
        if (FileDatabase.countUnsent(this) > 0 && AppUtils.isOnline(this)) {
            sync.setVisibility(View.VISIBLE);
        } else {
            sync.setVisibility(View.GONE);
        }
        AppUtils.replaceFragment(getSupportFragmentManager(), getFragment(0),
                R.id.main_frame);
        // Starts the agents chain, which ends by loading the agent pay amount.
        loadAgentsCount();
        final RelativeLayout top = findViewById(R.id.firstDoor);
        TypedValue tv = new TypedValue();
        // actionBarHeight is filled only when the theme defines actionBarSize; the value is
        // converted to pixels using the display metrics.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        // The cover is moved up by the screen height plus the action bar height, so it ends fully
        // above the visible area; for example a 1920 px screen with a 168 px bar gives 2088 px.
        int slideDistance = getResources().getDisplayMetrics().heightPixels + actionBarHeight;
        AnimatorSet animatorSet = new AnimatorSet();

        // slide the cover layout up and off the screen
        animatorSet.playTogether(Glider.glide(Skill.Linear, 2000,
                ObjectAnimator.ofFloat(top, "translationY", 0, -slideDistance)));

        // The slide starts one second after creation and lasts two seconds with a linear easing.
        animatorSet.setStartDelay(1000);
        animatorSet.setDuration(2000);
        animatorSet.start();

        requestAppReview();
    }

    /**
     * Volume-down is handed to the home fragment and consumed by returning true, so it does not
     * change the volume here; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mainFragment.handleVolumeDown();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Unregistering once removes the receiver from all three filters added in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                actionReceiver);
    }

    /**
     * Request code 1003 is storage for the offline port, 1006 is fine location and 1007 is coarse
     * location. A grant continues the flow that asked for it, while a denial or an empty result
     * array shows an explanation message; unknown codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        String message;
        switch (requestCode) {
            case 1003:
                if (grantResult.length > 0 &&
                        grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    showOfflineDialog();
                    return;
                } else {
                    message = "برنامه برای انتقال اطلاعات از نسخه آفلاین به نسخه آنلاین نیاز به این اجازه از طرف شما دارد";
                }
                break;
            // After a location permission is granted, requestLocationPermission runs again, asking
            // for the next missing permission or opening the map once both are held.
            case 1007:
                if (grantResult.length > 0 &&
                        grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                    return;
                } else {
                    message = "برنامه برای برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد";
                }
                break;
            case 1006:
                if (grantResult.length > 0 &&
                        grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                    return;
                } else {
                    message = "برنامه برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد";
                }
                break;
            default:
                return;
        }
        AppUtils.showMessage(message, Main.this);
    }

    /**
     * Asks for one location permission at a time, fine first and coarse second. For example with
     * neither held it asks for fine with 1006; once that is granted the callback returns here,
     * coarse is still missing so it asks with 1007, and on that grant both are held and SearchMap
     * opens.
     */
    private void requestLocationPermission() {
        int requestCode = 0;
        if (!AppUtils.hasPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestCode = 1006;
        } else if (!AppUtils.hasPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestCode = 1007;
        }
        // A requestCode of 0 means both permissions are already granted.
        if (requestCode > 0) {
            AppUtils.requestPermission(Main.this,
                    requestCode == 1007 ? Manifest.permission.ACCESS_COARSE_LOCATION
                            : Manifest.permission.ACCESS_FINE_LOCATION, requestCode);
        } else {
            startActivity(new Intent(this, SearchMap.class));
        }
    }

    /**
     * Opens OfflineToOnline with request code 1004 at most once: "offline_dialog_showing" is
     * stored as "true" right after starting it, and later calls proceed only when the key is
     * missing or stored as "false", compared ignoring case.
     */
    private void showOfflineDialog() {
        if (PairStore.get("offline_dialog_showing", this) == null
                || PairStore.get("offline_dialog_showing", this)
                .getValue().equalsIgnoreCase("false")) {
            startActivityForResult(new Intent(Main.this, OfflineToOnline.class), 1004);
            PairStore.put(PairItem.getInstance().setKey("offline_dialog_showing").setValue("true"), this);
        }
    }

    /**
     * Registers the receiver for badge, rent-due and sync actions, so a user-update broadcast is
     * not delivered to it. Badges load only when a stored user exists, and a screen view is sent
     * to the analytics tracker on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.getUser(this) != null) {
            loadBadges();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
                actionReceiver, new IntentFilter(AppConfig.ACTION_BADGES_UPDATE));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                actionReceiver, new IntentFilter(AppConfig.ACTION_RENT_DUE));
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(actionReceiver,
                        new IntentFilter(AppConfig.ACTION_SYNC_UPDATE));
        analyticsTracker.setScreenName(this.getClass().getName());
        analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Uploads the queue one file at a time: each success marks the file synced, stores the id
     * returned by the server, saves it locally and calls itself with the next index. With two
     * files the calls go index 0, then 1, then 2, where index equals the size and the finish
     * branch runs.
     */
    private void uploadFiles(final List<FileDatabase> queue, final int index) {
        // Reached only after every file was sent; it shows a success message, hides the sync
        // button and refreshes the home list.
        if (index >= queue.size()) {
            AppUtils.showMessage("فایل ها با موفقیت ارسال شدند", this);
            findViewById(R.id.sync).setVisibility(View.GONE);
            mainFragment.refresh();
        } else {
            // Maps a file's property type code, as a string key, to the name passed to addFile;
            // PairItem.find looks the key up in this list, which is rebuilt on each step.
            List<PairItem> fileTypeItems = new ArrayList<>();
            fileTypeItems.add(PairItem.getInstance().setKey("50")
                    .setValue("File_Apartment_Add"));
            fileTypeItems.add(PairItem.getInstance().setKey("51")
                    .setValue("File_Villa_Add"));
            fileTypeItems.add(PairItem.getInstance().setKey("52")
                    .setValue("File_House_Add"));
            fileTypeItems.add(PairItem.getInstance().setKey("53")
                    .setValue("File_Land_Add"));
            fileTypeItems.add(PairItem.getInstance().setKey("54")
                    .setValue("File_Office_Add"));
            fileTypeItems.add(PairItem.getInstance().setKey("55")
                    .setValue("File_Comspace_Add"));
            fileTypeItems.add(PairItem.getInstance().setKey("56")
                    .setValue("File_Estate_Add"));
            fileTypeItems.add(PairItem.getInstance().setKey("57")
                    .setValue("File_Old_House_Add"));
            fileTypeItems.add(PairItem.getInstance().setKey("58")
                    .setValue("File_Store_Add"));
            App.getInstance(this).setOnStartLoading(new OnStartLoading() {
                @Override
                public void onStart() {

                }

                @Override
                public void onDone() {

                }
            }).setOnConnectDone(new OnConnectDone() {
                @Override
                public void onSuccess(Response response) {
                    queue.get(index).setSynced(true);
                    queue.get(index).setFileId(((InsertModel) response).getResult());
                    queue.get(index).save(Main.this);
                    uploadFiles(queue, index + 1);
                }

                // On failure the chain stops: files from this index on stay unsent, no message is
                // shown and the sync button keeps its state.
                @Override
                public void onFail(Response response) {

                }
            }).addFile(PairItem.find(queue.get(index).getPropertyType() + "", fileTypeItems).getValue(),
                    queue.get(index).toRequest(this));
        }
    }

    /**
     * Called at the end of onCreate; requests review info asynchronously and hands the result to
     * handleReviewInfo.
     */
    void requestAppReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> handleReviewInfo(manager, task));
    }

    /**
     * Starts the upload chain at index 0 only when there is at least one unsent file; a null or
     * empty list does nothing.
     */
    private void uploadPendingFiles() {
        List<FileDatabase> queue = FileDatabase.getUnsent(this);
        if (queue != null && queue.size() > 0) {
            uploadFiles(queue, 0);
        }
    }

    /**
     * Opens the lock screen when "is_lock" is stored with any value other than "false", and the
     * screen for setting a lock otherwise, including when the key is missing.
     */
    private void openLockScreen() {
        Intent intent;
        if (PairStore.get("is_lock", this) != null &&
                !PairStore.get("is_lock", this).getValue().equals("false")) {
            intent = new Intent(this, Lock.class);
        } else {
            intent = new Intent(this, LockInput.class);
        }
        startActivity(intent);
    }
}
