/*
 * Shows, in a grid, the files the server returns as matches for one file passed in as JSON, and
 * lets the user select several of them and act on them in one batch request. onCreate reads the
 * extras, picks the column count, builds the property-type-to-request-name table and wires the
 * adapter and action sheet. onResume starts loadFiles, which refills the files list that the
 * adapter displays. performAction reads the selected flags from that same list, sends one request
 * for all selected files, and on success reloads the list and clears the selection.
 * updateSelectedCount and setActionBarVisible keep the count view and the two bars in step with
 * the selection.
 */
package com.calmemex.android.Activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.FileList;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.GeneralRequest;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.ActionMenu;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.SweetAlert.SweetAlertDialog;
import com.calmemex.android.adapters.FileAdapter;
import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class MatchFileList extends BaseActivity implements View.OnClickListener{

    /**
     * Number of grid columns, chosen once in onCreate from the stored layout type, the tablet flag
     * and the current orientation.
     */
    private int spanCount;
    private FileAdapter adapter;
    /**
     * Backing list of the adapter; loadFiles refills it in place, so the adapter keeps the same
     * list object.
     */
    private List<FileItem> files;
    /**
     * The file whose matches are listed; loadFiles takes the match parameters from its file, so it
     * must be set from the item-data extra before a load.
     */
    private FileItem fileItem;
    private boolean loading = false;
    /**
     * Maps a property type code, as text, to the request name passed to getZoonkanFiles.
     */
    private List<PairItem> pairs;
    /**
     * dealType stays 0 when no item-data extra is given; propertyType stays 0 when the
     * property-type extra is absent.
     */
    private int dealType, propertyType;
    private ActionMenu actionSheet;
    private String propertyName;
    /**
     * Only updateSelectedCount changes it and only clearSelection resets it to zero.
     */
    private int selectedCount = 0;
    private SweetAlertDialog dialog;
    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_file_list);

        // The Application is cast to the app's own class to reach its analytics Tracker, which
        // onResume uses for the screen view.
        tracker = ((com.calmemex.android.App)getApplication()).getTracker();

        if(getIntent().hasExtra("item-data")) fileItem = new Gson().fromJson(getIntent().getExtras().getString("item-data"),FileItem.class);

        if(fileItem != null){
            // The deal id is folded into two groups: for example, deal id 3 gives 0 and deal id 5
            // gives 1.
            if(fileItem.getFile().getDealId() <= 4) dealType = 0;
            else dealType = 1;
        }

        files = new ArrayList<>();

        boolean b = getResources().getBoolean(R.bool.is_tablet);
        // Column table: with layout type 1, a tablet gets 5 columns in landscape and 3 in
        // portrait, and a phone gets 3 and 2; with any other type, a tablet gets 3 and 2 and a
        // phone gets 2 and 1.
        if(AppUtils.getLayoutType(MatchFileList.this) == 1) {

            if (b) {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) spanCount = 5;
                else spanCount = 3;
            }
            else {
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) spanCount = 2;
                else spanCount = 3;
            }

            // Saves the type back, so any stored value other than 1 is normalized to 2.
            AppUtils.setLayoutType(MatchFileList.this, 1);

        }
        else{

            if (b) {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) spanCount = 3;
                else spanCount = 2;
            }
            else {
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) spanCount = 1;
                else spanCount = 2;
            }

            AppUtils.setLayoutType(MatchFileList.this, 2);

        }

        if(getIntent().hasExtra("property-type"))
            propertyType = getIntent().getExtras().getInt("property-type");
        if(getIntent().hasExtra("property-name"))
            propertyName = getIntent().getExtras().getString("property-name");

        // Keys 50 to 58 are compared as strings, so loadFiles converts propertyType to text before
        // the lookup.
        pairs = new ArrayList<>();
        pairs.add(PairItem.getInstance().setKey("50").setValue("File_Apartment_Match_List"));
        pairs.add(PairItem.getInstance().setKey("51").setValue("File_Villa_Match_List"));
        pairs.add(PairItem.getInstance().setKey("52").setValue("File_House_Match_List"));
        pairs.add(PairItem.getInstance().setKey("53").setValue("File_Land_Match_List"));
        pairs.add(PairItem.getInstance().setKey("54").setValue("File_Office_Match_List"));
        pairs.add(PairItem.getInstance().setKey("55").setValue("File_Comspace_Match_List"));
        pairs.add(PairItem.getInstance().setKey("56").setValue("File_Estate_Match_List"));
        pairs.add(PairItem.getInstance().setKey("57").setValue("File_Old_House_Match_List"));
        pairs.add(PairItem.getInstance().setKey("58").setValue("File_Store_Match_List"));


        RecyclerView list = findViewById(R.id.list);
        adapter = new FileAdapter(files,MatchFileList.this,propertyName,propertyType);

        // Match file, deal type and match mode are set before setAdapter, so the first bind
        // already uses them.
        adapter.setMatchFile(fileItem);
        adapter.setDealType(dealType);
        adapter.setMatchMode(true);

        list.setLayoutManager(new GridLayoutManager(MatchFileList.this,spanCount));

        list.setAdapter(adapter);

        findViewById(R.id.action_bar_back).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        // Cancelable is turned off, so the sheet closes only through an action or through
        // onBackPressed.
        actionSheet = ActionMenu.create(MatchFileList.this);
        actionSheet.setActivity(this);
        actionSheet.setCancelable(false);
        actionSheet.addItem("حذف", MaterialDrawableBuilder.IconValue.DELETE_FOREVER,"delete");
        actionSheet.addItem("سنجاق",MaterialDrawableBuilder.IconValue.PIN,"pin");
        // The menu is dismissed before performAction runs, because delete opens a confirmation
        // dialog of its own.
        actionSheet.setActionListener(new ActionMenu.ActionListener() {
            @Override
            public void onAction(String key, String item, ActionMenu menu) {
                menu.dismiss();
                performAction(key);
            }
        });

        actionSheet.addItem("ارسال به گروه",MaterialDrawableBuilder.IconValue.REPLY,"send");

        // build runs after the last addItem, so all three items are in place when the sheet is
        // built.
        actionSheet.build();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The loading flag stops a second request when the activity resumes while one is pending.
        // It is cleared in onSuccess and onFail, so a failed load is retried on the next resume.
        if(!loading) loadFiles();

        // Each resume reports a screen view named with the fully qualified class name.
        tracker.setScreenName(this.getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    public void loadFiles(){

        // The old rows are cleared and the adapter is notified first, so stale matches are not
        // shown while the request is pending.
        files.clear();
        adapter.notifyDataSetChanged();

        loading = true;
        // The request name is the pairs value for propertyType, and the match parameters come from
        // the match file's own file data.
        App.getInstance(MatchFileList.this)

                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDone() {

                    }
                })

                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        loading = false;

                        // files tagged 1 are shown after the rest
                        List<FileItem> others = new ArrayList<>();
                        // The response is cast to FileList; the split keeps the server order
                        // inside each group, so tags A=1, B=0, C=1, D=0 are shown as B, D, A, C.
                        for (FileItem fileItem : ((FileList) response).getResult())
                            if(fileItem.getTag() == 1)others.add(fileItem);
                            else files.add(fileItem);

                        files.addAll(others);
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFail(Response response) {
                        // On failure the list stays empty, and only the loading flag is reset.
                        loading = false;
                    }
                })

                .getZoonkanFiles(PairItem.find(propertyType + "",pairs).getValue(), AppUtils.getMatchParams(MatchFileList.this,propertyType,fileItem.getFile().getFile()));

    }

    @Override
    public void onBackPressed() {

        // Back closes, in this order: an open item menu, the action sheet, then the selection
        // mode; only when none of these is active does the activity finish.
        if(adapter.getOpenMenu() != null) {
            adapter.getOpenMenu().dismiss();
            return;
        }

        if(actionSheet.isShowing())
            actionSheet.dismiss();

        else if(adapter.isSelectionMode())
            clearSelection();

        else super.onBackPressed();

    }

    /**
     * Hides the selection bar, unselects every file, turns off the adapter's selection mode and
     * redraws, so nothing stays selected for the next performAction.
     */
    private void clearSelection(){

        setActionBarVisible(false);

        for (FileItem file : files) file.getFile().setSelected(false);

        adapter.setSelectionMode(false);
        adapter.notifyDataSetChanged();

        selectedCount = 0;

    }

    /**
     * Adds one for true and removes one for false, with no lower bound, so each false must pair
     * with an earlier true.
     */
    public void updateSelectedCount(boolean s){
        if(s) selectedCount++;
        else selectedCount--;
        ((IranSanFarsiNumText)findViewById(R.id.count)).setText(selectedCount + "");

    }

    /**
     * Exactly one of the two bars is visible: the action bar while selecting, the title bar
     * otherwise.
     */
    public void setActionBarVisible(boolean v){
        findViewById(R.id.action_bar).setVisibility(v ? View.VISIBLE : View.GONE);
        findViewById(R.id.title_bar).setVisibility(v ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.action_bar_back:
                clearSelection();
                break;
            case R.id.menu:
                // The sheet is shown from the tapped menu view.
                actionSheet.show(view);
                break;
        }

    }

    public void clearFiles(){files.clear();}

    /**
     * Collects the selected files, puts their ids into a GeneralRequest and, by key, sends it at
     * once (pin) or after a confirmation dialog (archive, delete); a key with no case sends
     * nothing.
     */
    private void performAction(String key){

        // A new dialog replaces the field on each call, so text and listeners from an earlier
        // action do not carry over.
        dialog = new SweetAlertDialog(MatchFileList.this, 3);

        App app = App.getInstance(MatchFileList.this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {

                loadFiles();
                AppUtils.showMessage(response.getMessage(), MatchFileList.this);
                clearSelection();

            }

            @Override
            public void onFail(Response response) {

            }
        });

        GeneralRequest request = GeneralRequest.getInstance(MatchFileList.this);

        List<Long> ids = new ArrayList<>();
        // dealId ends as the deal id of the last selected file in list order: with selections of
        // deal 2 and then deal 6, the request carries "6".
        int dealId = 0;
        for (FileItem file : files)
            if(file.getFile().isSelected()) {
                ids.add(file.getFile().getId());
                dealId = file.getFile().getDealId();
            }

        // With no file selected, no dialog is shown and no request is sent.
        if(ids.size() > 0){

            {
                // Copies the boxed ids into the Long array that setID_Array takes.
                Long[] array = new Long[ids.size()];
                int i = 0;
                for (Long aLong : ids) {
                    array[i] = aLong;
                    i++;
                }
                request.setID_Array(array);
            }

            // Trade and property type ids are sent as decimal strings.
            request.setTrade_Type_ID(dealId + "");
            request.setProperty_Type_ID(propertyType + "");

            switch (key) {

                case "archive": {

                    dialog.setTitleText("بایگانی فایل!");
                    dialog.setContentText("آیا میخواهید " + (ids.size() == 1 ? "فایل" : "فایل ها") + " را به زونکن بایگانی منتقل نمایید؟");
                    dialog.setCancelText("نه، منصرف شدم!");
                    dialog.setConfirmText("بــله");
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            // The request is sent only on confirm, and the dialog is then
                            // dismissed; cancel only cancels the dialog.
                            app.archiveBatchFile(request);
                            sweetAlertDialog.dismiss();

                        }
                    });
                    dialog.showCancelButton(true);
                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.cancel();

                        }
                    });

                    dialog.show();

                    break;
                }

                case "pin": {

                    // Pin has no confirmation step.
                    app.pinBatchFile(request);
                    break;
                }

                case "delete": {

                    dialog.setTitleText("آیا مطمئن هستید؟");
                    dialog.setContentText("بعد از حذف " + (ids.size() == 1 ? "فایل" : "فایل ها") + " ،قادر به برگرداندن فایل نخواهید بود!");
                    dialog.setCancelText("نه، منصرف شدم!");
                    dialog.setConfirmText("بــله");
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // As with archive, the delete request goes out only after the user
                            // confirms.
                            app.deleteBatchFile(request);
                            sweetAlertDialog.dismiss();

                        }
                    });
                    dialog.showCancelButton(true);
                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.cancel();

                        }
                    });

                    dialog.show();

                    break;
                }

            }

        }

    }

}
