/*
 * Shows a paged grid of search results for a property type and deal type, narrowed by filters
 * chosen on the Filter screen. loadFiles turns the filter list into a request and hands the answer
 * to Search$SearchResultCallback, which appends rows to the shared items list and sets hasMore
 * again. hasMore is the guard between requests: loadFiles clears it, and the scroll listener, the
 * refresh broadcast and a filter result only load while it is true. Selected rows can be pinned,
 * deleted or sent through an action menu, and child screens report back through onActivityResult
 * by request code.
 */
package com.calmemex.android.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.GeneralRequest;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.ActionMenu;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.SweetAlert.SweetAlertDialog;
import com.calmemex.android.adapters.FileAdapter;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class Search extends BaseActivity implements View.OnClickListener {
    /**
     * Shared with the adapter and the result callbacks: they append to this list and then notify
     * the adapter.
     */
    List<FileItem> items;
    FileAdapter adapter;
    private int spanCount;
    private RecyclerView.LayoutManager layoutManager;
    private Tracker tracker;
    private ActionMenu menu;
    private List<PairItem> searchPairs;
    private List<Filter.FilterEntry> filters;
    /**
     * Ids chosen for a "send" action, kept until SendToContact returns and sendFiles uses them.
     */
    private Long[] selectedIds;
    private int selectedCount = 0;
    private int visibleItemCount;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * One-based page index sent with each search; resets set it back to 1 before reloading.
     */
    int page = 1;
    /**
     * Also the divisor in the hasMore rule, so a short page ends paging.
     */
    int pageSize = 100;
    /**
     * -1 means none chosen; a propertyType of -1 keeps loadFiles from searching.
     */
    int dealType = -1;
    int propertyType = -1;

    private List<Long> hashtags = new ArrayList<>();
    /**
     * True while another page may be requested; loadFiles clears it and the result callbacks set
     * it.
     */
    boolean hasMore = true;

    private SweetAlertDialog dialog;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts from page 1: hasMore must be true again first, or loadFiles would do
            // nothing.
            if (intent.getAction().equals(AppConfig.REFRESH_ACTION)) {
                items.clear();
                hasMore = true;
                page = 1;
                adapter.notifyDataSetChanged();
                loadFiles();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        tracker=((com.calmemex.android.App) getApplication()).getTracker();
        items=new ArrayList<>();
        filters = new ArrayList<>();

        // Column count by device and orientation: tablet 5 landscape or 3 portrait, phone 3
        // landscape or 2 portrait.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                spanCount = 5;
            else
                spanCount = 3;
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                spanCount = 3;
            else
                spanCount = 2;
        }
        final RecyclerView list = (RecyclerView) findViewById (R.id.list);
        // The adapter holds the same items list, so later additions show after
        // notifyDataSetChanged.
        adapter= new FileAdapter(items, this, "", 0);
        // These three request codes come back to onActivityResult, where 124 attaches to a note,
        // 125 reloads and 126 sends.
        adapter.setNoteRequestCode (124);
        adapter.setEditRequestCode (125);
        adapter.setSendRequestCode (126);
        adapter.setEditable(false);
        list.setAdapter(adapter);
        layoutManager = new GridLayoutManager(this, spanCount);
        list.setLayoutManager (layoutManager);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger the next page.
                if (dy>0)
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    // GridLayoutManager extends LinearLayoutManager, so this cast holds; the field
                    // stores the first visible position.
                    lastVisibleItem = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();

                    // Example: 6 visible children from position 94 in 100 items gives 100 >= 100,
                    // so the next page is requested.
                    if (hasMore && (visibleItemCount + lastVisibleItem) >= totalItemCount) {
                        page++;

                        loadFiles();
                    }
                }
            }
        });
        findViewById(R.id.action_bar_back).setOnClickListener(this);
        findViewById (R.id.menu).setOnClickListener(this);
        findViewById(R.id.edit_filters).setOnClickListener(this);
        findViewById(R.id.cancel_filters).setOnClickListener(this);
        searchPairs = new ArrayList<>();
        // Keys are matched against propertyType as text in loadFiles, and the matched value is
        // passed to searchFiles.
        searchPairs.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_Search"));
        searchPairs.add(PairItem.getInstance().setKey("51").setValue("File_Villa_Search"));
        searchPairs.add(PairItem.getInstance().setKey("52").setValue("File_House_Search"));
        searchPairs.add(PairItem.getInstance().setKey("53").setValue("File_Land_Search"));
        searchPairs.add(PairItem.getInstance().setKey("54").setValue("File_Office_Search"));
        searchPairs.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_Search"));
        searchPairs.add(PairItem.getInstance().setKey("56").setValue("File_Estate_Search"));
        searchPairs.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_Search"));
        searchPairs.add(PairItem.getInstance().setKey("58").setValue("File_Store_Search"));
        ActionMenu actionMenu=ActionMenu.create (this);
        actionMenu.setActivity (this);
        actionMenu.setCancelable (false);
        // The third argument is the code that performAction switches on.
        actionMenu.addItem("حذف", MaterialDrawableBuilder.IconValue.DELETE_FOREVER, "delete");
        actionMenu.addItem("سنجاق", MaterialDrawableBuilder.IconValue.PIN, "pin");
        actionMenu.setActionListener(new ActionMenu.ActionListener() {
            @Override
            public void onAction(String code, String title, ActionMenu menu) {
                // The menu is closed before the action runs, so a confirmation dialog is not
                // stacked on it.
                menu.dismiss();
                performAction(code);
            }
        });
        // Kept for onClick, which shows it, and onBackPressed, which closes it.
        menu = actionMenu;
        actionMenu.addItem("ارسال فایل ها", MaterialDrawableBuilder.IconValue.REPLY, "send");
        // Built after the "send" item is added, so all three items are in the menu.
        actionMenu.build ();
        // With "start-filters" true, the first load waits for the Filter result. Otherwise the
        // list stays empty until a property type is chosen on Filter (loadFiles needs one).
        if (getIntent().hasExtra("start-filters") && getIntent().getExtras().getBoolean("start-filters"))
            openFilters(false);
        else
            loadFiles();
    }

    /**
     * Reads the Filter screen's answer; a missing extra leaves the current deal type, property
     * type or filter list unchanged.
     */
    private void handleFilterResult (Intent data)
    {
        if (data.hasExtra("deal-type"))
            dealType=data.getExtras().getInt("deal-type", -1);
        if (data.hasExtra("property-type"))
            propertyType=data.getExtras().getInt("property-type", -1);
        if (data.hasExtra("filter-array"))
        {
            filters.clear();
            // The filter list arrives as a JSON array made by Gson, matching how openFilters sends
            // it.
            Filter.FilterEntry[] entries = new Gson().fromJson(data.getExtras().getString("filter-array"), Filter.FilterEntry[].class);
            filters.addAll(Arrays.asList(entries));
        }
        // The list restarts at page 1 with the guard reopened, so loadFiles actually runs with the
        // new criteria.
        hasMore=true;
        page=1;
        items.clear();
        adapter.notifyDataSetChanged();
        loadFiles();
    }

    /**
     * Sends the two ids from the note screen to the server and shows the server's message on
     * success.
     */
    private void attachFilesToNote (long id1, long id2)
    {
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
                AppUtils.showMessage(response.getMessage(), Search.this);
            }

            @Override
            public void onFail(Response response) {

            }
        }).attachToNote(id1, id2);
    }

    private void clearSelection ()
    {
    }

    /**
     * Collects the ids of selected rows in list order and runs the action on them; with no row
     * selected nothing happens.
     */
    private void performAction (String name)
    {
        dialog = new SweetAlertDialog(this, 3);
        final App app=App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).setOnConnectDone(new OnConnectDone() {
            // Set before any request is sent, so pin and delete answers come back here.
            @Override
            public void onSuccess(Response response) {
                // Only a delete removes rows: the list starts again at page 1. Other actions keep
                // the rows and their selection.
                if (name.equals("delete")) {
                    page = 1;
                    resetList();
                    loadFiles();
                }
                if (name.equals("copy") || name.equals("pin"))
                    AppUtils.showMessage(response.getMessage(), Search.this);
                clearSelection();
            }

            @Override
            public void onFail(Response response) {

            }
        });
        // One request object holds the selected ids and current types for both pin and delete.
        final GeneralRequest request= GeneralRequest.getInstance(this);
        final List<Long> longs=new ArrayList<>();
        for (FileItem item : items) {
            if (item.getFile().isSelected())
                longs.add(item.getFile().getId());
        }
        if (longs.size()>0)
        {
            Long[] list=new Long[longs.size()];
            int j=0;
            for (Long i : longs)
            {
                list[j] = i;
                j++;
            }
            request.setID_Array(list);
            // Types go out as text, so an unset type is sent as "-1".
            request.setTrade_Type_ID(dealType + "");
            request.setProperty_Type_ID(propertyType + "");
            switch (name) {
                case "send":
                    Intent intent = new Intent(this, SendToContact.class);
                    // -2 marks a batch send: sendFiles later uses selectedIds instead of a single
                    // id.
                    intent.putExtra("item-data", -2L);
                    intent.putExtra("selectable", true);
                    intent.putExtra("deal-type", dealType);
                    intent.putExtra("property-type", propertyType);
                    intent.putExtra("type", false);
                    startActivityForResult(intent, 126);
                    selectedIds = list;
                    break;
                case "pin":
                    app.pinBatchFile(request);
                    break;
                case "delete":
                    dialog.setTitleText("آیا مطمئن هستید؟");
                    StringBuilder builder = new StringBuilder();
                    builder.append("بعد از حذف ");
                    builder.append(longs.size() == 1 ? "فایل" : "فایل ها");
                    builder.append(" ،قادر به برگرداندن فایل نخواهید بود!");
                    dialog.setContentText(builder.toString());
                    dialog.setCancelText("نه، منصرف شدم!");
                    dialog.setConfirmText("بــله");
                    // The batch delete is sent only when the user confirms; cancelling just closes
                    // the dialog.
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            app.deleteBatchFile(request);
                            dialog.cancel();
                        }
                    });
                    dialog.showCancelButton (true);
                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.cancel();
                        }
                    });
                    dialog.show ();
                    break;
            }
        }
    }

    /**
     * With id_1 of -2 the ids saved by performAction are sent; otherwise the single id_1 is sent
     * only when user is true.
     */
    private void sendFiles(long id_1, long id_2, int dealType, int propertyType, boolean isGroup, boolean user, long[] realtorsIds) {
        App app = App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                AppUtils.showMessage(response.getMessage(), Search.this);
            }

            @Override
            public void onFail(Response response) {

            }
        });
        if (id_1 == -2) {
            app.sendFile(selectedIds, realtorsIds, dealType, propertyType);
        }
        else
        {
            if (user)
                app.sendFile(new Long[]{id_1}, realtorsIds, dealType, propertyType);
        }
    }

    /**
     * Passes the current criteria as extras so Filter can show them; its answer comes back under
     * request code 123.
     */
    private void openFilters (boolean buttonState)
    {
        Intent intent=new Intent(this, Filter.class);
        intent.putExtra("deal-type", dealType);
        intent.putExtra("property-type", propertyType);
        intent.putExtra("filter-array", new Gson().toJson(filters));
        // Gson serializes both lists, which handleFilterResult reads back as a JSON array.
        intent.putExtra("hashtag-array", new Gson().toJson(hashtags));
        intent.putExtra("cancel-filters", buttonState);
        startActivityForResult(intent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 126:
                // Result code 1 with data carries the chosen recipients for the pending send.
                if (resultCode==1 && data!=null)
                    sendFiles(data.getLongExtra("item-data", -1), data.getLongExtra("id", -1), data.getIntExtra("deal-type",-1), data.getIntExtra("property-type", -1),
                            data.getBooleanExtra("type", true), data.getBooleanExtra("is_member", false), data.getLongArrayExtra("ids"));
                break;
            case 123:
                if (resultCode == 1 && data!=null)
                    handleFilterResult (data);
                else if (resultCode==3) {
                    onBackPressed ();
                }
                break;
            case 125:
                // Only result code 4 triggers a reload, and loadFiles still needs hasMore to be
                // true.
                if (resultCode==4) {
                    loadFiles ();
                }
                break;

            case 124:
                if (resultCode==1) {
                    // The first two values of "id-list" are passed on to attachFilesToNote.
                    long[] longs=data.getExtras().getLongArray("id-list");
                    attachFilesToNote(longs[0], longs[1]);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost open element first: a row menu, then the action menu, then
        // selection mode, and only then the screen.
        if (adapter.getOpenMenu()!=null)
            adapter.getOpenMenu().dismiss();
        else if (menu.isShowing())
            menu.dismiss ();
        else if (adapter.isSelectionMode())
            clearSelection();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_filters:
                openFilters(false);
                break;
            case R.id.cancel_filters:
                openFilters(true);
                break;
            case R.id.action_bar_back:
                clearSelection();
                break;
            case R.id.menu:
                menu.show (v);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so refresh broadcasts are handled
        // only while this screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter(AppConfig.REFRESH_ACTION));
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    public void loadFiles () {
        // This check and clearing the flag make loadFiles a no-op until a result callback decides
        // whether more pages exist. Without a property type (-1) there is nothing to search.
        if (hasMore && propertyType != -1) {
            hasMore = false;
            // Selected entries pass unchanged. Unselected ones are kept only for field type 1 with
            // a value, or type 2 with at least one bound; others are skipped.
            List<Filter.FilterEntry> newFilters = new ArrayList<>();
            for (Filter.FilterEntry entry : filters) {
                FormField formField = FormField.findById(this, Long.parseLong(entry.getKey()));
                Filter.FilterEntry filterEntry = new Filter.FilterEntry();
                filterEntry.setKey("-1");
                if (!entry.isSelected()) {
                    switch (formField.getType()) {
                        case 1:
                            if (entry.getValue() == null || entry.getValue().length() == 0)
                                continue;
                            break;

                        case 2:
                            if (entry.getValue() != null && entry.getValue().length() != 0) {
                                // only a lower bound: use the largest value the field allows as upper bound
                                if (entry.getValue2() == null || entry.getValue2().length() == 0) {
                                    if (entry.getValue() == null || entry.getValue().length() <= 0)
                                        continue;
                                    filterEntry.setKey(entry.getKey());
                                    filterEntry.setSelected(entry.isSelected());
                                    filterEntry.setValue(entry.getValue());
                                    String v2 = "";
                                    // Example: maxLength 4 gives an upper bound of "9999".
                                    for (int i = 0; i < formField.getMaxLength(); i++)
                                        v2 = v2 + "9";
                                    filterEntry.setValue2(v2);
                                    entry = filterEntry;
                                }
                            } else {
                                // only an upper bound: start the range at zero
                                if (entry.getValue2() == null || entry.getValue2().length() <= 0)
                                    continue;
                                // The rewritten entry carries the field key. Entries not
                                // rewritten keep the key "-1".
                                filterEntry.setKey(entry.getKey());
                                filterEntry.setSelected(entry.isSelected());
                                filterEntry.setValue("0");
                                filterEntry.setValue2(entry.getValue2());
                                entry = filterEntry;
                            }
                            break;

                        default:
                            // other field types are not sent with the search
                            continue;
                    }
                    // Entries left unchanged still carry their own field key, so this only drops
                    // entries whose key is itself "-1".
                    if (entry.getKey().equals("-1"))
                        continue;
                }
                newFilters.add(entry);
            }
            // The property type's attached form fields go to the adapter, or an empty list when it
            // has no attached row.
            Long childGroup = FormField.findById(this, propertyType).getAttachedRow();
            adapter.setFormFields(childGroup == null ? new ArrayList<FormField>() : FormField.getAttachedFields(this, childGroup));
            adapter.setPropertyType (propertyType);
            // Count before the request; the callback compares it with the new count to tell
            // whether any rows arrived.
            final int size = items.size();
            App.getInstance(this).setOnStartLoading(new OnStartLoading() {
                @Override
                public void onStart() {

                }

                @Override
                public void onDone() {

                }
            }).setOnConnectDone(new Search$SearchResultCallback(this, size, newFilters), false).searchFiles(PairItem.find(propertyType+"", searchPairs).getValue(), AppUtils.buildSearchRequest(this, propertyType, dealType, newFilters, page, pageSize, 0L, 0L, 0L));        }
    }

    /**
     * Page is left unchanged; callers set it before reloading.
     */
    public void resetList ()
    {
        hasMore = true;
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes the on-screen count by one per call; it is not recomputed from the items.
     */
    public void updateSelectedCount (boolean isAdding)
    {
        selectedCount = isAdding ? selectedCount + 1 : selectedCount - 1;
        ((IranSanFarsiNumText)findViewById(R.id.count)).setText(selectedCount + "");
    }

    public void toggleActionBar (boolean selecting)
    {
        // Exactly one of the two bars is visible: the action bar while selecting, the title bar
        // otherwise.
        findViewById(R.id.action_bar).setVisibility(selecting ? View.VISIBLE : View.GONE);
        findViewById(R.id.title_bar).setVisibility(selecting ? View.GONE : View.VISIBLE);
    }
}
