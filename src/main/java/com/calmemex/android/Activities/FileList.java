/*
 * Shows the files of one zoonkan as a paged grid, and lets the user switch between plain list,
 * pinned, recycle-bin, keyword-search and filter views. Almost every view change sets needsRefresh
 * and calls loadFiles. loadFiles resets paging, normalizes the filter entries, picks a server
 * model name by property id and mode, and sends one request. That request's FileLoadCallback
 * either appends the page or falls back to the local database. The paging state (currentPage,
 * canLoadMore, needsRefresh, reloadAfterClose) is package-private and is written both here and by
 * that callback and its helpers. Selected files drive batch actions from the action menu, screens
 * opened for a result report back through onActivityResult by request code, and the volume-down
 * key starts Persian speech recognition whose phrases map onto the same actions.
 */
package com.calmemex.android.Activities;

import android.Manifest;
import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.File;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.Models.SearchCodeResponse;
import com.calmemex.android.API.Models.Zoonkan.Data;
import com.calmemex.android.API.RequestModels.GeneralRequest;
import com.calmemex.android.API.RequestModels.Zoonkan;
import com.calmemex.android.API.RequestModels.ZoonkanRequest;
import com.calmemex.android.Database.FileDatabase;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.ActionMenu;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.IranSansFarsiNumEdit;
import com.calmemex.android.Views.SortDialog;
import com.calmemex.android.Views.SweetAlert.SweetAlertDialog;
import com.calmemex.android.adapters.FileAdapter;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

/**
 * Implements View.OnClickListener so that every button registered in onCreate is routed through
 * the single onClick switch.
 */
public class FileList extends BaseActivity implements View.OnClickListener {

    /**
     * Parsed in onCreate from the zoonkan-data JSON extra. Its id, deal id and property id feed
     * the requests, endpoint lookups, titles and colors, so it must be set before the rest of
     * onCreate runs.
     */
    Data zoonkanData;
    IranSansFarsiNumEdit searchEdit;
    FileAdapter adapter;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    /**
     * Backing list for the adapter and the paging callbacks; after onCreate it is only cleared and
     * appended in place, never reassigned.
     */
    List<FileItem> fileItems;
    /**
     * Starting value only: onCreate replaces it with the order saved for this zoonkan id, and the
     * sort dialog saves each new choice under that same id.
     */
    int sortOrder = 8;
    boolean isTablet;
    /**
     * Grid column count, chosen from the layout type, the tablet flag and the orientation, both in
     * onCreate and when the layout button is pressed.
     */
    int spanCount;
    boolean pinMode = false;
    boolean searchMode = false;
    /**
     * When true, the next loadFiles starts over at page 1 with an empty list;
     * FileLoadCallback.onSuccess and the offline list update set it back to false.
     */
    boolean needsRefresh = false;
    /**
     * Blocks overlapping requests and ends paging: loadFiles clears it before sending, and the
     * callbacks set it again only when the last page came back full.
     */
    boolean canLoadMore = true;
    /**
     * Set after a load that finished in search mode, so closing the search bar afterwards brings
     * back the normal list.
     */
    boolean reloadAfterClose = false;
    boolean filterMode = false;
    /**
     * One-based; a refresh resets it to 1 and the scroll listener bumps it before asking for the
     * next page.
     */
    int currentPage = 1;
    /**
     * Sent as the page size with each request and also used as the divisor in the full-page test
     * that decides canLoadMore.
     */
    int pageSize = 50;
    /**
     * Together with the next two fields, scratch values written by the scroll listener on each
     * downward scroll and compared to decide whether the end of the list is on screen.
     */
    int totalItemCount;
    int visibleItemCount;
    int pastVisibleItems;
    private Tracker tracker;
    private MaterialIconView pinIcon;
    private MaterialIconView filterIcon;
    private MaterialIconView recycleBinIcon;
    private MaterialIconView layoutIcon;
    /**
     * Together with the next three lists, lookup tables from property id (keys 50 to 58) to server
     * model names, filled in onCreate and searched with PairItem.find by the zoonkan's property
     * id.
     */
    private List<PairItem> listEndpoints;
    private List<PairItem> pinEndpoints;
    private List<PairItem> detailEndpoints;
    private List<PairItem> searchEndpoints;
    /**
     * Running count of selected files shown in the action bar; it has to be reset whenever the
     * selection flags are cleared.
     */
    private int selectedCount = 0;
    /**
     * Registered in onResume and unregistered in onPause, so a REFRESH_ACTION broadcast reloads
     * from page 1 only while this screen is in front.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(AppConfig.REFRESH_ACTION)) {
                needsRefresh = true;
                loadFiles();
            }
        }
    };
    private ActionMenu popupMenu;
    private SweetAlertDialog sweetDialog;
    /**
     * Ids captured when the send batch action opens SendToContact; sendFiles reads them back when
     * that screen returns with item-data -2.
     */
    private Long[] selectedIds;
    private SpeechRecognizer speechRecognizer;
    private Intent speechIntent;
    /**
     * True from the recognizer's start of speech until its result or error; startVoiceRecognition
     * does nothing while it is set.
     */
    private boolean listening;
    private Snackbar snackbar;
    private boolean recycleBinMode = false;
    /**
     * Current filter entries as returned by the Filter screen. They are sent back to it as JSON so
     * that it reopens showing them, and they are normalized again on each loadFiles.
     */
    private List<Filter.FilterEntry> filters;

    /**
     * Takes the Filter screen's result. The stored entries are replaced only when filter-array is
     * present, then filter mode is set on and the list reloads from page 1. filterMode is assigned
     * rather than toggled because toggleFilterMode already flipped it on before the screen opened.
     */
    private void applyFilters(Intent data) {

        if (data.hasExtra("filter-array")) {
            filters.clear();
            Filter.FilterEntry[] filterItems = new Gson().fromJson(data.getExtras().getString("filter-array"), Filter.FilterEntry[].class);
            filters.addAll(Arrays.asList(filterItems));
        }
        filterMode = true;
        needsRefresh = true;
        loadFiles();
    }

    /**
     * Sends the attach request for the file id and body id returned by the note picker; only
     * success is reported, with the server's message, and a failure shows nothing.
     */
    private void attachNote(long fileId, long bodyId) {

        App.getInstance(FileList.this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onStart() {

                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response response) {

                    }

                    @Override
                    public void onSuccess(Response response) {

                        AppUtils.showMessage(response.getMessage(), FileList.this);
                    }
                })
                .attachToNote(fileId, bodyId);
    }

    /**
     * Leaves selection mode: the title bar comes back, every loaded file is unmarked, the adapter
     * redraws, and the counter restarts from zero for onSelectionCountChanged.
     */
    private void clearSelection() {

        setActionBarVisible(false);
        for (FileItem item : fileItems) {
            item.getFile().setSelected(false);
        }
        adapter.setSelectionMode(false);
        adapter.notifyDataSetChanged();
        selectedCount = 0;
    }

    /**
     * Walks the recognizer's alternatives in order and acts on the first one that matches; once
     * found is true the loop stops. Apart from the code form, a phrase must equal a command word
     * exactly to match.
     */
    private void handleVoiceCommand(List<String> stringArrayList) {

        boolean found = false;

        for (String command : stringArrayList) {
            // A phrase containing the code word followed by a space has that removed, and the rest
            // is parsed as a file code; for example, the code word plus 1234 opens the file with
            // code 1234.
            if(command.contains("کد ")) {
                try {
                    command = command.replace("کد ", "");
                    long code = Long.valueOf(command.trim());
                    openFileByCode(code);
                    found = true;
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Cases that open something dismiss the listening snackbar; the denied phone-book case
            // reuses it for its message and hides it 3 seconds later.
            switch (command) {
                case "جستجو":
                    openSearchBar();
                    found = true;
                    snackbar.dismiss();
                    break;

                case "فیلتر":
                    toggleFilterMode(true);
                    snackbar.dismiss();
                    found = true;
                    break;

                case "سنجاق":
                    // Passes the current state, which togglePinMode inverts, so this flips pin
                    // mode exactly as the pin button does.
                    togglePinMode(pinMode);
                    found = true;
                    snackbar.dismiss();
                    break;

                case "نقشه":
                    openSearchMap();
                    found = true;
                    snackbar.dismiss();
                    break;

                case "تلفن":
                    // Agents need the phonebook right in their login info to open contacts; other
                    // users always reach the contacts screen.
                    if (AppConfig.isAgent) {

                        if (!AppUtils.getLoginInfo(this).getAgent().getPhonebook()) {

                            AppUtils.showSnackbarMessage(snackbar, "دسترسی شما توسط مدیر محدود شده است.");
                            new Handler().postDelayed(() -> {

                                hideSnackbarDelayed();
                            }, 3000L);
                            found = true;
                        } else {

                            Intent intent = new Intent(this, Contacts.class);
                            startActivity(intent);
                            snackbar.dismiss();
                            found = true;
                        }
                    } else {

                        Intent intent = new Intent(this, Contacts.class);
                        startActivity(intent);
                        snackbar.dismiss();
                        found = true;
                    }
                    break;

                case "ملک":
                    // Adding is blocked only when the device is offline and
                    // FileDatabase.canAddOffline also refuses; online users always reach the add
                    // screen.
                    if (!AppUtils.isOnline(this) && !FileDatabase.canAddOffline(this)) {

                        AppUtils.showMessage("در حال حاضر فقط قادر به افزودن یا ویرایش 20 فایل به صورت آفلاین هستید", this);
                        found = true;

                    } else {

                        Intent intent = new Intent(this, AddFile.class);
                        startActivity(intent);
                        snackbar.dismiss();
                        found = true;
                    }
                    break;

                case "متقاضی":
                    // Same offline rule as the property case, but it opens the request-file form
                    // instead.
                    if (!AppUtils.isOnline(this) && !FileDatabase.canAddOffline(this)) {

                        AppUtils.showMessage("در حال حاضر فقط قادر به افزودن یا ویرایش 20 فایل به صورت آفلاین هستید", this);
                        found = true;

                    } else {

                        Intent intent = new Intent(this, AddRequestFile.class);
                        startActivity(intent);
                        snackbar.dismiss();
                        found = true;
                    }
                    break;
            }

            if (found)
                break;
        }

        // No alternative matched: the snackbar shows the retry prompt and is hidden 3 seconds
        // later.
        if (!found) {

            AppUtils.showSnackbarMessage(snackbar, "متوجه نشدم! لطفا دوباره بگین...");
            new Handler().postDelayed(() -> {
                hideSnackbarLater();
            }, 3000L);
        }

    }

    /**
     * Clears the keyword and runs two chained 400 ms animations: the search bar fades out, then
     * the keyboard is hidden and the toggles fade back in.
     */
    private void closeSearch() {
        searchMode = false;
        searchEdit.setText("");
        YoYo.with(Techniques.FadeOutRight)
                .duration(400L)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                        findViewById(R.id.search_lt).setVisibility(View.GONE);
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                        YoYo.with(Techniques.FadeInLeft)
                                .duration(400L)
                                .onStart(new YoYo.AnimatorCallback() {
                                    @Override
                                    public void call(Animator animator) {
                                        findViewById(R.id.toggles_lt).setVisibility(View.VISIBLE);
                                    }
                                })
                                .interpolate(new AccelerateDecelerateInterpolator())
                                .onEnd(new YoYo.AnimatorCallback() {
                                    @Override
                                    public void call(Animator animator) {

                                        // reloadAfterClose is set by FileLoadCallback when a load
                                        // finishes in search mode, so the search results are
                                        // replaced by the normal list only once the toggles have
                                        // reappeared.
                                        if (reloadAfterClose) {

                                            needsRefresh = true;
                                            reloadAfterClose = false;
                                            loadFiles();
                                        }
                                    }
                                })
                                .playOn(findViewById(R.id.toggles_lt));
                    }
                })
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(findViewById(R.id.search_lt));
    }

    /**
     * Flips filter mode. Turning it on also turns pin mode off and opens the Filter screen, whose
     * result does the reload. Turning it off reloads only when loadFiles is true; the Filter
     * screen's cancel result passes false, which leaves the list that was shown before the screen
     * opened.
     */
    private void toggleFilterMode(boolean loadFiles) {

        filterMode ^= true;
        filterIcon.setColorResource(filterMode ? R.color.cool_red : R.color.colorPrimary);
        if (filterMode) {

            if (pinMode) {

                pinMode = false;
                pinIcon.setColorResource(R.color.colorPrimary);
            }
            openFilter();
        } else if (loadFiles) {

            needsRefresh = true;
            loadFiles();
        }
    }

    /**
     * Dismisses the voice snackbar; it is posted 3 seconds after the denied phone-book message.
     */
    private void hideSnackbarDelayed() {
        snackbar.dismiss();
    }

    /**
     * Same dismissal, posted 3 seconds after the unrecognized-command prompt.
     */
    private void hideSnackbarLater() {
        snackbar.dismiss();
    }

    /**
     * Runs a menu action on the selected files. Ids are collected from the selection flags in
     * fileItems, and nothing happens when none are selected. archive and delete ask for
     * confirmation first; send opens SendToContact with code 126 and keeps the ids; pin sends at
     * once through the agent call or the regular call.
     */
    private void performBatchAction(String actionTag) {

        // Built for every action, but only the archive and delete cases show it.
        sweetDialog = new SweetAlertDialog(this, 3);
        App app = App.getInstance(FileList.this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onStart() {

                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response response) {

                    }

                    // Any successful batch reloads from page 1 and clears the selection. Every
                    // action except pin also sets result 4, the same code this screen treats as a
                    // reload trigger in onActivityResult.
                    @Override
                    public void onSuccess(Response response) {

                        AppUtils.showMessage(response.getMessage(), FileList.this);
                        needsRefresh = true;
                        loadFiles();

                        if (!actionTag.equals("pin")) {

                            FileList.this.setResult(4);
                        }

                        if (actionTag.equals("copy")) {

                        } else if (actionTag.equals("pin")) {

                        }
                        clearSelection();
                    }
                });

        GeneralRequest request = GeneralRequest.getInstance(FileList.this);
        List<Long> idList = new ArrayList<>();

        for (FileItem item : fileItems) {
            if (item.getFile().isSelected()) {
                idList.add(item.getFile().getId());
            }
        }

        if (idList.size() > 0) {

            // Copies the collected ids into a Long array for setID_Array.
            Long[] ids = new Long[idList.size()];
            int i = 0;
            for (long id : idList) {
                ids[i++] = id;
            }

            request.setID_Array(ids);
            // Deal and property ids are sent as strings built by concatenating with an empty
            // string.
            request.setTrade_Type_ID(zoonkanData.getDealId() + "");
            request.setProperty_Type_ID(zoonkanData.getPropertyId() + "");

            switch (actionTag) {
                case "archive":
                    // Title and target wording switch on deal ids of 9 and above (an archive), as the
                    // menu's item does. The wording is singular or plural depending on the number of
                    // selected items.
                    sweetDialog.setTitleText(zoonkanData.getDealId() >= 9 ? "آیا مطمئن هستید؟" : "بایگانی فایل!");
                    sweetDialog.setContentText("آیا میخواهید " + (idList.size() == 1 ? "فایل" : "فایل ها") + " را به زونکن " + (zoonkanData.getDealId() >= 9 ? "اصلی" : "بایگانی") + " منتقل نمایید؟");
                    sweetDialog.setCancelText("نه، منصرف شدم!");
                    sweetDialog.setConfirmText("بــله");
                    sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            // The request goes out only on confirm; the cancel button just closes
                            // the dialog.
                            app.archiveBatchFile(request);
                            sweetAlertDialog.cancel();
                        }
                    });
                    sweetDialog.setDismissOnConfirm(true);
                    sweetDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.cancel();
                        }
                    });
                    sweetDialog.show();
                    break;
                case "delete":
                    sweetDialog.setTitleText("آیا مطمئن هستید؟");
                    sweetDialog.setContentText((idList.size() == 1 ? "فایل" : "فایل ها") + " حذف شده به سطل آشغال منتقل خواهد شد!");
                    sweetDialog.setCancelText("نه، منصرف شدم!");
                    sweetDialog.setConfirmText("بــله");
                    sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            app.deleteBatchFile(request);
                            sweetAlertDialog.cancel();
                        }
                    });
                    sweetDialog.setDismissOnConfirm(true);
                    sweetDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.cancel();
                        }
                    });
                    sweetDialog.show();
                    break;
                case "send":
                    Intent intent = new Intent(this, SendToContact.class);
                    // -2 marks a batch, so when the screen returns, sendFiles uses selectedIds
                    // instead of a single item.
                    intent.putExtra("item-data", -2L);
                    intent.putExtra("selectable", true);
                    intent.putExtra("deal-type", zoonkanData.getDealId());
                    intent.putExtra("property-type", zoonkanData.getPropertyId());
                    intent.putExtra("type", false);
                    startActivityForResult(intent, 126);
                    selectedIds = ids;
                    break;
                case "pin":
                    // Agents use their own pin call; other users use the regular one.
                    if (AppConfig.isAgent)
                        app.pinAgentBatchFile(request);
                    else
                        app.pinBatchFile(request);
                    break;
            }
        }
    }

    /**
     * Takes the current state, not the wanted one, and stores its negation; callers pass the field
     * itself. The title switches between the pin-mode and zoonkan wording, with line breaks in the
     * zoonkan title turned into spaces, and the list reloads from page 1 through the pin
     * endpoints.
     */
    private void togglePinMode(boolean pinMode) {

        this.pinMode = !pinMode;
        pinIcon.setColorResource(this.pinMode ? R.color.cool_red : R.color.colorPrimary);
        ((IranSanFarsiNumText) findViewById(R.id.title)).setText((this.pinMode ? "فایلهای سنجاق شده " : "زونـکن ") + zoonkanData.getTitle(FileList.this).replaceAll("\n", " "));
        needsRefresh = true;
        loadFiles();
    }

    /**
     * Sorting is refused in pin mode and in filter mode, each with its own message. A chosen order
     * is saved per zoonkan id, so onCreate restores it next time, and the list reloads from page
     * 1.
     */
    private void showSortDialog() {

        if (pinMode) {

            AppUtils.showMessage("در حالت نمایش پین شده ها مرتب سازی غیر فعال می باشد", this);
        } else if (filterMode) {

            AppUtils.showMessage("در حالت فیلتر نتایج مرتب سازی غیر فعال می باشد", this);
        } else {

            SortDialog sortDialog = SortDialog.with(FileList.this);
            sortDialog.setListener(new SortDialog.SortDialogListener() {
                @Override
                public void onSortSelected(int order) {
                    sortOrder = order;
                    AppUtils.saveSortOrder(FileList.this, sortOrder, zoonkanData.getId());
                    needsRefresh = true;
                    loadFiles();
                }
            });
            sortDialog.setDealType(zoonkanData.getDealId());
            sortDialog.setPropertyType(zoonkanData.getPropertyId());
            sortDialog.setSortOrder(sortOrder);
            sortDialog.build();
            sortDialog.show();
        }
    }

    /**
     * Same inversion pattern as togglePinMode; the adapter is switched into or out of recycle-bin
     * mode before the reload. The flag reaches the server only through buildListRequest as 1 or 0,
     * so search and filter requests don't carry it.
     */
    private void toggleRecycleBinMode(boolean recycleBinMode) {

        this.recycleBinMode = !recycleBinMode;
        recycleBinIcon.setColorResource(this.recycleBinMode ? R.color.cool_red : R.color.colorPrimary);
        ((IranSanFarsiNumText) findViewById(R.id.title)).setText((this.recycleBinMode ? "سطل آشغال " + zoonkanData.getBinTitle(FileList.this) : "زونـکن " + zoonkanData.getTitle(FileList.this).replaceAll("\n", " ")));
        this.needsRefresh = true;
        adapter.setRecycleBinMode(this.recycleBinMode);
        adapter.notifyDataSetChanged();
        loadFiles();
    }

    /**
     * Asks the server for the file with a spoken code. A FileID of 0 in the result means no file
     * has that code; otherwise FilePreview opens on a one-element id list at index 0, with the
     * property title looked up from FormField.
     */
    private void openFileByCode(long code) {

        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onStart() {

                    }
                }, true)
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response response) {

                    }

                    @Override
                    public void onSuccess(Response response) {

                        SearchCodeResponse.Data response1 = ((SearchCodeResponse) response).getResult();
                        if (response1.getFileID() == 0L) {

                            AppUtils.showMessage("فایلی با این کد در سیستم ثبت نشده است!", FileList.this);
                        } else {

                            Intent intent = new Intent(FileList.this, FilePreview.class);
                            intent.putExtra("id-list", new long[]{response1.getFileID()});
                            intent.putExtra("current-item", 0);
                            intent.putExtra("property-type", response1.getPropertyType());
                            intent.putExtra("property-name", FormField.findById(FileList.this, response1.getPropertyType()).getTitle());
                            intent.putExtra("deal-type", response1.getTradeType());
                            startActivity(intent);
                        }
                    }
                })
                .fileSearchCode(code);
    }

    /**
     * Sends files to the members ticked in SendToContact, which come back as checked. A single
     * item is sent only when isMember is true, while the -2 batch case always sends the ids saved
     * by performBatchAction.
     */
    private void sendFiles(long itemId, long memberId, int member_type, int sellable, boolean useVest, boolean isMember, long[] checked) {
        App app = App.getInstance(FileList.this)
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onStart() {

                    }
                })
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onFail(Response response) {

                    }

                    @Override
                    public void onSuccess(Response response) {

                        AppUtils.showMessage(response.getMessage(), FileList.this);
                    }
                });

        // -2 stands for the batch of files selected in this list
        if (itemId != -2L) {
            if (isMember) {
                app.sendFile(new Long[]{itemId}, checked, member_type, sellable);
            }
        } else {
            app.sendFile(selectedIds, checked, member_type, sellable);
        }
    }

    /**
     * Opens the map only when both location permissions are held. Otherwise fine location is
     * requested with code 1006 when it is missing, and coarse location with 1007 when only coarse
     * is missing; both codes call this method again once granted.
     */
    private void openSearchMap() {

        if (AppUtils.hasPermission(FileList.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

            if (AppUtils.hasPermission(FileList.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                startActivity(new Intent(FileList.this, SearchMap.class));
            } else {
                AppUtils.requestPermission(FileList.this, Manifest.permission.ACCESS_COARSE_LOCATION, 1007);
            }
        } else {

            AppUtils.requestPermission(FileList.this, Manifest.permission.ACCESS_FINE_LOCATION, 1006);
        }
    }

    /**
     * Opens the Filter screen with request code 128, passing the current entries as JSON so they
     * show again; is-archive is true for deal ids of 9 and above.
     */
    private void openFilter() {
        Intent intent = new Intent(FileList.this, Filter.class);
        intent.putExtra("deal-type", zoonkanData.getDealId());
        intent.putExtra("property-type", zoonkanData.getPropertyId());
        intent.putExtra("show-mode", false);
        intent.putExtra("filter-array", new Gson().toJson(filters));
        intent.putExtra("cancel-filters", false);
        intent.putExtra("is-archive", zoonkanData.getDealId() >= 9);
        startActivityForResult(intent, 128);
    }

    /**
     * Starts a listening session unless one is already between start of speech and its result; the
     * listening snackbar appears only once speech begins.
     */
    private void startVoiceRecognition() {

        if (!listening) {
            speechRecognizer.startListening(speechIntent);
        }
    }

    /**
     * Clears reloadAfterClose so that a flag left over from an earlier search can't trigger a
     * reload, then swaps the toggles for the search bar with two 400 ms animations, focusing the
     * field and showing the keyboard between them. The keyword search itself runs only when the
     * user submits or taps the search icon, and both of these refresh from page 1.
     */
    private void openSearchBar() {
        reloadAfterClose = false;
        searchMode = true;
        YoYo.with(Techniques.FadeOutLeft)
                .duration(400L)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                        findViewById(R.id.toggles_lt).setVisibility(View.GONE);
                        findViewById(R.id.search_lt).setVisibility(View.VISIBLE);
                        searchEdit.requestFocus();
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, 1);
                        YoYo.with(Techniques.FadeInRight)
                                .duration(400L)
                                .interpolate(new AccelerateDecelerateInterpolator())
                                .playOn(findViewById(R.id.search_lt));
                    }
                })
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(findViewById(R.id.toggles_lt));
    }

    /**
     * Sends the request for currentPage in the current mode. Filter mode takes precedence over
     * search, and search over pin; the plain and pin lists carry sortOrder and the recycle-bin
     * flag. When canLoadMore is false nothing is sent, which both stops paging after the last page
     * and drops calls made while a request is still pending.
     */
    public void loadFiles() {

        // A refresh starts from page 1 with an empty list and re-enables loading, so it is sent
        // even while an earlier request is still pending.
        if (this.needsRefresh) {

            currentPage = 1;
            fileItems.clear();
            adapter.notifyDataSetChanged();
            this.canLoadMore = true;
        }

        // The normalized list is built on every call, even outside filter mode, and it is also
        // passed to FileLoadCallback for the offline search.
        List<Filter.FilterEntry> modifiedItems = new ArrayList<>();
        for (Filter.FilterEntry item : filters) {

            // Entry keys are FormField ids as strings, and the field's type decides how an
            // unselected entry is sent; selected entries bypass the switch and go out unchanged.
            FormField field = FormField.findById(FileList.this, Long.parseLong(item.getKey()));
            // rangeItem starts with key -1, the marker for an entry to drop. It is swapped in when
            // an entry must be skipped or rewritten as a range.
            Filter.FilterEntry rangeItem = new Filter.FilterEntry();
            rangeItem.setKey("-1");
            // unselected filters are only sent when they carry a value
            if (!item.isSelected()) {
                switch (field.getType()) {
                    case 1:

                        // A type 1 entry that is not selected is kept only when it has a non-empty
                        // value.
                        if (item.getValue() == null || item.getValue().length() == 0) {
                            continue;
                        }
                        break;
                    case 2:

                        if (item.getValue() != null && item.getValue().length() != 0) {

                            if (item.getValue2() == null || item.getValue2().length() == 0) {

                                // only a lower bound: the upper bound is filled with nines
                                rangeItem.setKey(item.getKey());
                                rangeItem.setSelected(item.isSelected());
                                rangeItem.setValue(item.getValue());
                                // For a field with max length 4 and value 100, the range sent is
                                // 100 to 9999.
                                String stars = "";
                                for (int i = 0; i < field.getMaxLength(); i++) {
                                    stars += "9";
                                }

                                rangeItem.setValue2(stars);
                                item = rangeItem;
                            }
                        } else if (item.getValue2() != null && item.getValue2().length() > 0) {

                            // only an upper bound: the lower bound is zero
                            rangeItem.setKey(item.getKey());
                            rangeItem.setSelected(item.isSelected());
                            // For example, an upper bound of 500 alone becomes the range 0 to 500.
                            rangeItem.setValue("0");
                            rangeItem.setValue2(item.getValue2());
                            item = rangeItem;
                        } else {

                            // Both bounds are empty, so the entry is skipped; when both bounds are
                            // set, the entry is sent as it is.
                            continue;
                        }

                        break;
                    default:
                        // Unselected entries of any other field type become the -1 marker and are
                        // dropped by the check below.
                        item = rangeItem;
                        break;
                }

                if (item.getKey().equals("-1")) {
                    continue;
                }
            }

            modifiedItems.add(item);
        }

        // List size before this page, handed to the callback so that it can tell whether the page
        // added anything.
        int prevCount = fileItems.size();

        if (canLoadMore) {

            // Cleared before sending so that scroll events during the request can't start a second
            // one; the success and offline callbacks set it again.
            canLoadMore = false;
            App app = App.getInstance(FileList.this)
                    .setOnStartLoading(new OnStartLoading() {
                        @Override
                        public void onDone() {

                        }

                        @Override
                        public void onStart() {

                        }
                    })
                    .setOnConnectDone(new FileLoadCallback(this, prevCount, modifiedItems), false);

            if (filterMode) {
                // Filter mode uses the search endpoint for the property id and a search request
                // built from the normalized entries and the current page.
                String modelName = PairItem.find("" + zoonkanData.getPropertyId(), searchEndpoints).getValue();
                String request = AppUtils.buildSearchRequest(FileList.this,
                        zoonkanData.getPropertyId(),
                        zoonkanData.getDealId(),
                        modifiedItems,
                        currentPage, pageSize,
                        0L, 0L,
                        zoonkanData.getId());
                app.searchFiles(modelName, request);
            } else {

                // Keyword search uses one fixed model name for every property type; otherwise pin
                // mode picks from the pin table and plain mode from the list table.
                String modelName = searchMode ? "File_Search" : PairItem.find("" + zoonkanData.getPropertyId(), pinMode ? pinEndpoints : listEndpoints).getValue();
                // Keyword searches send a ZoonkanRequest built from the zoonkan id, deal type,
                // page, typed keyword and count, converted with toString; the other views use
                // buildListRequest with the sort order and the recycle-bin flag as 1 or 0.
                String request = !searchMode ? AppUtils.buildListRequest(FileList.this,
                        zoonkanData.getId(),
                        zoonkanData.getPropertyId(),
                        zoonkanData.getDealId(),
                        currentPage,
                        pageSize,
                        sortOrder,
                        recycleBinMode ? 1 : 0) : ZoonkanRequest.getInstance(FileList.this)
                        .setZoonkan(Zoonkan.getInstance()
                                .setId(Long.valueOf(zoonkanData.getId()))
                                .setDealType(Integer.valueOf(zoonkanData.getDealId())))
                        .setPage(Integer.valueOf(currentPage))
                        .setKeyword(searchEdit.getText().toString())
                        .setCount(Integer.valueOf(pageSize)).toString();
                app.getZoonkanFiles(modelName, request);
            }
        }
    }

    public boolean isPinMode() {
        return pinMode;
    }

    /**
     * Only marks the list as stale; nothing reloads until the next loadFiles call.
     */
    public void requestRefresh() {
        this.needsRefresh = true;
    }

    /**
     * Adds one for each selection and subtracts one for each deselection, then shows the total;
     * clearSelection resets it to 0.
     */
    public void onSelectionCountChanged(boolean selected) {
        selectedCount += selected ? 1 : -1;
        ((IranSanFarsiNumText) findViewById(R.id.count)).setText(selectedCount + "");
    }

    /**
     * The selection action bar and the normal title bar are shown one at a time.
     */
    public void setActionBarVisible(boolean visible) {
        findViewById(R.id.action_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.title_bar).setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Results for codes 123 to 127 come from screens that the adapter opens with the codes set in
     * onCreate, and 128 comes from openFilter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                if (resultCode == 1) {

                    // The picker returns the file id and the body id as the first two entries of
                    // the array.
                    long[] checked = data.getExtras().getLongArray("id-list");
                    attachNote(checked[0], checked[1]);
                }
                break;

            case 124:
                // Result 4 reloads from page 1 and passes 4 on to this screen's own caller.
                if (resultCode == 4) {

                    needsRefresh = true;
                    loadFiles();
                    setResult(4);
                }

                if (data != null) {

                    // Whatever the result code, a returned position scrolls the list to that item;
                    // -1 means no position was sent.
                    int position = data.getIntExtra("position", -1);

                    if (position != -1) {
                        recyclerView.scrollToPosition(position);
                    }
                }

                break;

            case 125:
                if (resultCode == 1 && data != null) {

                    int position = data.getIntExtra("position", -1);
                    // The position is checked against the loaded list before the asynchronous
                    // fetch, and itemPosition is captured for the callback.
                    if (position < 0 || position >= fileItems.size())
                        break;
                    final int itemPosition = position;

                    App.getInstance(FileList.this)
                            .setOnStartLoading(new OnStartLoading() {
                                @Override
                                public void onDone() {

                                }

                                @Override
                                public void onStart() {

                                }
                            })
                            .setOnConnectDone(new OnConnectDone() {
                                @Override
                                public void onFail(Response response) {

                                }

                                @Override
                                public void onSuccess(Response response) {

                                    // The fresh copy replaces the old item at the same index, and
                                    // only that row is redrawn.
                                    File file = (File) response;
                                    fileItems.remove(itemPosition);
                                    fileItems.add(itemPosition, file.getResult());
                                    adapter.notifyItemChanged(itemPosition);
                                }
                            })
                            .getFile(PairItem.find(zoonkanData.getPropertyId() + "", detailEndpoints).getValue(), fileItems.get(itemPosition).getFile().getId(), 0L, 0L, fileItems.get(itemPosition).getFile().getDealId());
                }
                break;

            case 126:
                if (resultCode == 1 && data != null) {

                    // Extras map onto the sendFiles parameters in order; missing long extras
                    // default to -1.
                    sendFiles(data.getLongExtra("item-data", -1L),
                            data.getLongExtra("id", -1L),
                            data.getIntExtra("deal-type", -1),
                            data.getIntExtra("property-type", -1),
                            data.getBooleanExtra("type", true),
                            data.getBooleanExtra("is_member", false),
                            data.getLongArrayExtra("ids"));
                }
                break;

            case 127:
                // Same single-item refresh as code 125, but it is triggered by result 4.
                if (resultCode == 4 && data != null) {

                    int position = data.getIntExtra("position", -1);
                    if (position < 0 || position >= fileItems.size())
                        break;
                    final int itemPosition = position;

                    App.getInstance(FileList.this)
                            .setOnStartLoading(new OnStartLoading() {
                                @Override
                                public void onDone() {

                                }

                                @Override
                                public void onStart() {

                                }
                            })
                            .setOnConnectDone(new OnConnectDone() {
                                @Override
                                public void onFail(Response response) {

                                }

                                @Override
                                public void onSuccess(Response response) {

                                    File file = (File) response;
                                    fileItems.remove(itemPosition);
                                    fileItems.add(itemPosition, file.getResult());
                                    adapter.notifyItemChanged(itemPosition);
                                }
                            })
                            .getFile(PairItem.find(zoonkanData.getPropertyId() + "", detailEndpoints).getValue(), fileItems.get(itemPosition).getFile().getId(), 0L, 0L, fileItems.get(itemPosition).getFile().getDealId());
                }
                break;

            case 128:
                // Result 1 applies the returned filters; result 3 undoes the filter toggle without
                // reloading.
                if (resultCode == 1 && data != null) {

                    applyFilters(data);
                } else if (resultCode == 3) {

                    toggleFilterMode(false);
                }
                break;
        }
    }

    /**
     * Back closes the innermost open element first: an item's menu, then the action menu, then
     * selection mode, and only then does it leave the screen.
     */
    @Override
    public void onBackPressed() {

        if (adapter.getOpenMenu() != null) {

            adapter.getOpenMenu().dismiss();
        } else if (popupMenu.isShowing()) {

            popupMenu.dismiss();
        } else if (adapter.isSelectionMode()) {

            clearSelection();
        } else {

            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.action_bar_back:

                clearSelection();
                break;

            case R.id.search:
                openSearchBar();
                break;

            case R.id.close:
                closeSearch();
                break;

            case R.id.pin:
                togglePinMode(pinMode);
                break;

            case R.id.recycleBin:
                toggleRecycleBinMode(recycleBinMode);
                break;

            case R.id.menu:
                popupMenu.show(v);
                break;

            case R.id.sort:
                showSortDialog();
                break;

            case R.id.search_ic:
                // The search icon submits the keyword in the same way as the keyboard's search
                // action.
                needsRefresh = true;
                loadFiles();
                break;

            case R.id.filter:

                toggleFilterMode(true);
                break;

            case R.id.changeLayout:

                // Layout types alternate between 1 and 2; the new type is saved and the column
                // count recomputed. For example, a phone in portrait gets 1 column in type 2 and 2
                // columns in type 1, and a tablet in landscape gets 3 and 5.
                if (AppUtils.getLayoutType(FileList.this) == 1) {

                    AppUtils.setLayoutType(FileList.this, 2);
                    layoutIcon.setIcon(MaterialDrawableBuilder.IconValue.VIEW_COLUMN);
                    if (isTablet) {
                        spanCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
                    } else {
                        spanCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
                    }
                    // Replacing the field also matters for paging, because the scroll listener
                    // reads layoutManager each time and so measures the new manager.
                    layoutManager = new GridLayoutManager(FileList.this, spanCount);
                    recyclerView.setLayoutManager(layoutManager);
                } else {

                    AppUtils.setLayoutType(FileList.this, 1);
                    layoutIcon.setIcon(MaterialDrawableBuilder.IconValue.VIEW_STREAM);
                    if (isTablet) {
                        spanCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3;
                    } else {
                        spanCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
                    }
                    layoutManager = new GridLayoutManager(FileList.this, spanCount);
                    recyclerView.setLayoutManager(layoutManager);
                }
                // the list is reloaded after the layout changes
                needsRefresh = true;
                loadFiles();
                break;
        }
    }

    /**
     * Order matters here: fileItems and filters must exist before loadFiles runs near the end,
     * zoonkanData must be parsed before the sort order, adapter and colors read it, and the
     * adapter has to exist before the first load fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        fileItems = new ArrayList<>();
        tracker = ((com.calmemex.android.App) getApplication()).getTracker();

        filters = new ArrayList<>();

        isTablet = getResources().getBoolean(R.bool.is_tablet);
        layoutIcon = findViewById(R.id.changeLayout);
        // Uses the same span table as the layout button for the stored type; any stored value
        // other than 1 is written back as 2.
        if (AppUtils.getLayoutType(FileList.this) == 1) {
            spanCount = isTablet ? (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3) : getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
            AppUtils.setLayoutType(FileList.this, 1);
            layoutIcon.setIcon(MaterialDrawableBuilder.IconValue.VIEW_STREAM);
        } else {
            spanCount = isTablet ? (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2) : getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
            AppUtils.setLayoutType(FileList.this, 2);
            layoutIcon.setIcon(MaterialDrawableBuilder.IconValue.VIEW_COLUMN);
        }

        if (getIntent().hasExtra("zoonkan-data")) {
            zoonkanData = new Gson().fromJson(getIntent().getExtras().getString("zoonkan-data"), Data.class);
        }

        // The sort order is stored per zoonkan id, so each zoonkan keeps its own.
        sortOrder = AppUtils.getSortOrder(FileList.this, zoonkanData.getId());
        searchEdit = findViewById(R.id.search_text);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Both the keyboard's search action and a hardware Enter refresh from page 1 with
                // the typed keyword; other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    needsRefresh = true;
                    loadFiles();
                    return true;
                }
                return false;
            }
        });

        // Property ids 50 to 58 map to one model name per property type; when AppConfig.isAgent is
        // set, the pin table uses the agent names.
        listEndpoints = new ArrayList<>();
        listEndpoints.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_List"));
        listEndpoints.add(PairItem.getInstance().setKey("51").setValue("File_Villa_List"));
        listEndpoints.add(PairItem.getInstance().setKey("52").setValue("File_House_List"));
        listEndpoints.add(PairItem.getInstance().setKey("53").setValue("File_Land_List"));
        listEndpoints.add(PairItem.getInstance().setKey("54").setValue("File_Office_List"));
        listEndpoints.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_List"));
        listEndpoints.add(PairItem.getInstance().setKey("56").setValue("File_Estate_List"));
        listEndpoints.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_List"));
        listEndpoints.add(PairItem.getInstance().setKey("58").setValue("File_Store_List"));

        pinEndpoints = new ArrayList<>();
        if (AppConfig.isAgent) {
            pinEndpoints.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_Agent_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("51").setValue("File_Villa_Agent_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("52").setValue("File_House_Agent_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("53").setValue("File_Land_Agent_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("54").setValue("File_Office_Agent_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_Agent_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("56").setValue("File_Estate_Agent_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_Agent_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("58").setValue("File_Store_Agent_Pin_List"));
        } else {

            pinEndpoints.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("51").setValue("File_Villa_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("52").setValue("File_House_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("53").setValue("File_Land_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("54").setValue("File_Office_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("56").setValue("File_Estate_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_Pin_List"));
            pinEndpoints.add(PairItem.getInstance().setKey("58").setValue("File_Store_Pin_List"));
        }

        detailEndpoints = new ArrayList<>();
        detailEndpoints.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_Detial"));
        detailEndpoints.add(PairItem.getInstance().setKey("51").setValue("File_Villa_Detial"));
        detailEndpoints.add(PairItem.getInstance().setKey("52").setValue("File_House_Detial"));
        detailEndpoints.add(PairItem.getInstance().setKey("53").setValue("File_Land_Detial"));
        detailEndpoints.add(PairItem.getInstance().setKey("54").setValue("File_Office_Detial"));
        detailEndpoints.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_Detial"));
        detailEndpoints.add(PairItem.getInstance().setKey("56").setValue("File_Estate_Detial"));
        detailEndpoints.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_Detial"));
        detailEndpoints.add(PairItem.getInstance().setKey("58").setValue("File_Store_Detial"));

        searchEndpoints = new ArrayList<>();
        searchEndpoints.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_Search"));
        searchEndpoints.add(PairItem.getInstance().setKey("51").setValue("File_Villa_Search"));
        searchEndpoints.add(PairItem.getInstance().setKey("52").setValue("File_House_Search"));
        searchEndpoints.add(PairItem.getInstance().setKey("53").setValue("File_Land_Search"));
        searchEndpoints.add(PairItem.getInstance().setKey("54").setValue("File_Office_Search"));
        searchEndpoints.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_Search"));
        searchEndpoints.add(PairItem.getInstance().setKey("56").setValue("File_Estate_Search"));
        searchEndpoints.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_Search"));
        searchEndpoints.add(PairItem.getInstance().setKey("58").setValue("File_Store_Search"));

        recyclerView = findViewById(R.id.list);
        adapter = new FileAdapter(fileItems, FileList.this, zoonkanData.getPropertyTypeName(), zoonkanData.getPropertyId());
        // These request codes are the ones onActivityResult switches on.
        adapter.setNoteRequestCode(123);
        adapter.setPreviewRequestCode(124);
        adapter.setEditRequestCode(125);
        adapter.setSendRequestCode(126);
        adapter.setUpdateRequestCode(127);
        layoutManager = new GridLayoutManager(FileList.this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        // Pages only on downward scrolls, when the last loaded item is on screen and no request is
        // pending. With 50 items, the first visible item at position 44 and 6 items visible, 6 +
        // 44 reaches 50 and page 2 is requested.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (canLoadMore) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {

                            currentPage++;
                            loadFiles();
                        }
                    }

                }
            }
        });
        recyclerView.setAdapter(adapter);

        pinIcon = findViewById(R.id.pin);
        filterIcon = findViewById(R.id.filter);
        recycleBinIcon = findViewById(R.id.recycleBin);

        // The recycle-bin control is shown only when the app is neither read-only nor restricted.
        if (!AppConfig.isReadOnly && !AppConfig.isRestricted) {
            findViewById(R.id.recycleBinIcon).setVisibility(View.VISIBLE);
        }

        Window window = getWindow();
        // The status bar takes the zoonkan's color on Lollipop and later; the title bar gets that
        // color on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(FileList.this, AppUtils.getColorResource(zoonkanData.getColor())));
        }
        findViewById(R.id.title_bar).setBackgroundResource(AppUtils.getColorResource(zoonkanData.getColor()));
        ((IranSanFarsiNumText) findViewById(R.id.title)).setText("زونـکن " + zoonkanData.getTitle(FileList.this).replaceAll("\n", " "));
        findViewById(R.id.action_bar_back).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.sort).setOnClickListener(this);
        findViewById(R.id.search_ic).setOnClickListener(this);
        findViewById(R.id.filter).setOnClickListener(this);
        pinIcon.setOnClickListener(this);
        recycleBinIcon.setOnClickListener(this);
        layoutIcon.setOnClickListener(this);

        // Menu items: pin always; delete unless read-only or restricted; archive, or a move back
        // for deal ids of 9 and above; and send only for deal ids below 9 when not an agent. The
        // tag of a tapped item goes straight to performBatchAction after the menu closes.
        ActionMenu menu = ActionMenu.create(FileList.this);
        menu.setActivity(this);
        menu.setCancelable(false);
        menu.addItem("سنجاق", MaterialDrawableBuilder.IconValue.PIN, "pin");
        menu.setActionListener(new ActionMenu.ActionListener() {
            @Override
            public void onAction(String tag, String title, ActionMenu menu) {

                menu.dismiss();
                performBatchAction(tag);
            }
        });

        popupMenu = menu;
        if (!AppConfig.isReadOnly && !AppConfig.isRestricted)
            menu.addItem("حذف", MaterialDrawableBuilder.IconValue.DELETE_FOREVER, "delete");
        menu.addItem(zoonkanData.getDealId() >= 9 ? "انتقال به زونکن اصلی" : "بایگانی",
                zoonkanData.getDealId() >= 9 ? MaterialDrawableBuilder.IconValue.UPLOAD : MaterialDrawableBuilder.IconValue.ARCHIVE,
                "archive");
        if (zoonkanData.getDealId() < 9 && !AppConfig.isAgent)
            menu.addItem("ارسال فایل ها", MaterialDrawableBuilder.IconValue.REPLY, "send");
        menu.build();

        // Requests the first page; the speech setup below doesn't depend on it.
        loadFiles();

        // The recognizer is configured for free-form Persian and is started only from the
        // volume-down key.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
        speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
        speechIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 50000000);
        snackbar = AppUtils.createSnackbar(FileList.this);

        SpeechListener speechListener = new SpeechListener();
        speechRecognizer.setRecognitionListener(speechListener);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume-down is consumed by returning true, so it starts voice recognition instead of
        // changing the volume; RECORD_AUDIO is requested first, with code 1005, when it is
        // missing.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            if (AppUtils.hasPermission(FileList.this, Manifest.permission.RECORD_AUDIO)) {
                startVoiceRecognition();
            } else {

                AppUtils.requestPermission(FileList.this, Manifest.permission.RECORD_AUDIO, 1005);
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume so that the receiver is never registered twice.
        LocalBroadcastManager.getInstance(FileList.this).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer created in onCreate before the activity goes away.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String message;
        // Codes 1006 and 1007 retry openSearchMap, which may then ask for the other location
        // permission, and 1005 starts listening. A message is shown only on denial, and unknown
        // codes return silently.
        switch (requestCode) {
            case 1007:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openSearchMap();
                    return;
                }
                message = "برنامه برای برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد";
                break;
            case 1006:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openSearchMap();
                    return;
                }
                message = "برنامه برای گرفتن موقعیت شما نیاز به این اجازه از طرف شما دارد";
                break;
            case 1005:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startVoiceRecognition();
                } else {

                    message = "برنامه برای تشخیص صدا نیاز به این اجازه از طرف شما دارد";
                    break;
                }
                return;
            default:
                return;
        }
        AppUtils.showMessage(message, FileList.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-registers the refresh receiver and reports one screen view to the
        // analytics tracker.
        LocalBroadcastManager.getInstance(FileList.this).registerReceiver(refreshReceiver, new IntentFilter(AppConfig.REFRESH_ACTION));
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Receives the recognizer's callbacks and works on this activity's state: it sets listening,
     * drives the snackbar and hands the results to handleVoiceCommand.
     */
    protected class SpeechListener implements RecognitionListener {

        public SpeechListener() {
        }

        private void hideSnackbar() {
            snackbar.dismiss();
        }

        @Override
        public void onReadyForSpeech(Bundle bundle) {

            Log.d("calmemex", "onReadyForSpeech");
        }

        @Override
        public void onBeginningOfSpeech() {

            Log.d("calmemex", "onBeginingOfSpeech");
            // The only place listening becomes true, so a session that never hears speech doesn't
            // block the next start.
            listening = true;
            AppUtils.showListeningSnackbar(snackbar);
        }

        @Override
        public void onRmsChanged(float v) {

        }

        @Override
        public void onBufferReceived(byte[] bytes) {

        }

        @Override
        public void onEndOfSpeech() {

            Log.d("calmemex", "onEndOfSpeech");
        }

        @Override
        public void onError(int i) {

            // Any error clears listening so that the next volume press can start again, and it
            // shows the retry prompt for 3 seconds.
            listening = false;
            AppUtils.showSnackbarMessage(snackbar, "متوجه نشدم! لطفا دوباره بگین...");

            // hide the snackbar after 3 seconds
            new Handler().postDelayed(() -> {
                hideSnackbar();
            }, 3000L);

            Log.d("calmemex", "error = " + i);
        }

        @Override
        public void onResults(Bundle bundle) {

            Log.d("calmemex", "onResults");
            //getting all the matches
            List<String> matches = bundle
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            listening = false;
            // The joined text is only logged; commands are matched against each alternative
            // separately.
            StringBuilder builder = new StringBuilder();
            for (String res : matches) {
                if (builder.toString().length() > 0) {
                    builder.append(" ");
                }
                builder.append(res);
            }
            Log.d("result", builder.toString());
            handleVoiceCommand(matches);
        }

        @Override
        public void onPartialResults(Bundle bundle) {
        }

        @Override
        public void onEvent(int i, Bundle bundle) {
        }
    }
}
