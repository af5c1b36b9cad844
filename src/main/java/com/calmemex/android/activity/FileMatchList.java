/*
 * Lists candidate matches for one stored file and keeps per-pair match tags in the local database
 * in step with server responses. onCreate loads the file by the id extra, sets the opposite trade
 * type and the file's property type, then buildFilters derives price range filters from the file's
 * own prices and triggers the first refresh. onSuccessResponse handles property_tag results by
 * deleting or upserting a FileMatchTag for the pair formed by currentFile and the listed file at
 * the reported position.
 */
package com.calmemex.android.activity;

import android.os.Bundle;

import com.calmemex.android.R;
import com.calmemex.android.api.file.FileTagResponseModel;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.database.File;
import com.calmemex.android.database.FileMatchTag;
import com.calmemex.android.enums.FileMatchTagType;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;

import ui.OpenClickListener;

import orm.DatabaseHelper;

public class FileMatchList extends BaseListActivity {

    /**
     * The file whose matches are shown; it is set in onCreate and used to orient each tag pair by
     * its request or property side.
     */
    public File currentFile;

    /**
     * Handles match tag update responses
     *
     * @param result Update response
     * @param action Request action
     */
    @Override
    public void onSuccessResponse(Object result, String action) {
        super.onSuccessResponse(result, action);
        if(action.equals("property_tag")){
            FileTagResponseModel responseModel = (FileTagResponseModel) result;
            if(responseModel.getContent().isDone()){
                // A tag of -1 means the pair's stored tag is deleted; any other value is stored.
                if(responseModel.getPayload().getTag() == -1){
                    FileMatchTag fileMatchTag;
                    // The lookup puts the property-side id first and the request-side id second,
                    // whichever side currentFile is on; if no row exists, nothing is deleted.
                    fileMatchTag = FileMatchTag.findByFiles(currentFile.isRequest() ? files.get(responseModel.getPayload().getPosition()).serverId : currentFile.serverId,
                            currentFile.isRequest() ? currentFile.serverId : files.get(responseModel.getPayload().getPosition()).serverId,
                            currentFile.propertyType);
                    if(fileMatchTag != null)
                        fileMatchTag.delete();
                }
                else {
                    FileMatchTag fileMatchTag;
                    fileMatchTag = FileMatchTag.findByFiles(currentFile.isProperty() ? currentFile.serverId : files.get(responseModel.getPayload().getPosition())
                                    .serverId, currentFile.isRequest() ? currentFile.serverId : files.get(responseModel.getPayload().getPosition()).serverId,
                            currentFile.propertyType);
                    // An existing row for the pair is reused, otherwise a new one is created,
                    // before its tag, property type and file ids are filled.
                    if (fileMatchTag == null)
                        fileMatchTag = new FileMatchTag();
                    fileMatchTag.tag = FileMatchTagType.getByValue(responseModel.getPayload().getTag());
                    fileMatchTag.propertyType = currentFile.propertyType;
                    // The listed file fills whichever side currentFile does not occupy.
                    if(currentFile.isRequest()) {
                        fileMatchTag.requestFileId = currentFile.serverId;
                        fileMatchTag.propertyFileId = files.get(responseModel.getPayload().getPosition()).serverId;
                    }
                    else {
                        fileMatchTag.propertyFileId = currentFile.serverId;
                        fileMatchTag.requestFileId = files.get(responseModel.getPayload().getPosition()).serverId;
                    }
                    fileMatchTag.save();
                }
                // The row at the reported position is rebound to show the new tag; a failed
                // response shows the server message instead and changes nothing locally.
                adapter.notifyItemChanged(responseModel.getPayload().getPosition());
            }
            else
                AppUtils.showMessage(responseModel.getMessage(), this, false, null);
        }
    }

    /**
     * Handle onCreate and set layout resource
     *
     * @param savedInstanceState Saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_match_list);

        super.initLayout();

        // The id extra defaults to 0 when absent, and the lines below read currentFile at once.
        currentFile = DatabaseHelper.find(getIntent().getLongExtra("id", 0), File.class);
        // Archived trade types carry an offset of 8, which is removed first.
        int selectedTabId = currentFile.isArchive()? currentFile.tradeType - 8: currentFile.tradeType;
        // Define inverse trade type
        tradeType = selectedTabId > 4 ? selectedTabId - 4 : selectedTabId + 4;
        propertyType = currentFile.propertyType;

        // Tag mode
        List<Integer> shownMathTypes = new ArrayList<>();
        // The adapter is put in match mode and given the file's server id before buildFilters
        // triggers the first refresh.
        adapter.matchMode = true;
        adapter.cardMode = false;
        adapter.fileId = currentFile.serverId;

        findViewById(R.id.filter).setOnClickListener(new OpenClickListener(this, 1));

        buildFilters();
    }

    /**
     * Build filters from current file property
     */
    public final void buildFilters() {
        // Filters are rebuilt from scratch, so repeated calls don't stack.
        filters.clear();
        String price1 = currentFile.getProperty("price_1", "price");
        // A price_1 range is added only for the trade types 2 and 6; an empty price becomes "0"
        // before AppUtils.formatMin and formatMax receive it with 10 and 20.
        if (tradeType == 2 || tradeType == 6) {
            FilterValueModel filterValueModel = FilterValueModel.getInstance()
                    .setMinValue(AppUtils.formatMin(10, price1.length() > 0 ? price1 : "0"))
                    .setMaxValue(AppUtils.formatMax(20, price1.length() > 0 ? price1 : "0"));
            filters.add(FilterModel.getInstance().setKey("price.price_1")
                    .setValue(filterValueModel));
        }
        String price2 = currentFile.getProperty("price_2", "price");
        // price_2 always yields a range, built with 10 for both bounds and "0" for an empty price.
        FilterValueModel filterValueModel = FilterValueModel.getInstance()
                .setMinValue(AppUtils.formatMin(10, price2.length() > 0 ? price2 : "0"))
                .setMaxValue(AppUtils.formatMax(10, price2.length() > 0 ? price2 : "0"));

        filters.add(FilterModel.getInstance().setKey("price.price_2")
                .setValue(filterValueModel));

        // The list reloads with the rebuilt filters.
        refresh(true);
    }

    public static final int DEFAULT_VALUE = 0;
}
