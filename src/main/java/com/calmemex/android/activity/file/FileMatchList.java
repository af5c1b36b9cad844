/*
 * Lists files that match one stored file, which is loaded by the "id" extra. onCreate derives a
 * paired trade type, then buildFilters turns the file's prices and districts into filters and
 * calls refresh(true), which sends a DistrictSearchRequest. When a tag response arrives for a row,
 * the local FileMatchTag linking the two files is deleted, created or updated, and the row is
 * redrawn.
 */
package com.calmemex.android.activity.file;

import ad.ChangePasswordClickListener;

import android.os.Bundle;

import be.ApiRequest;
import be.ExportState;
import be.UiUtils;

import com.calmemex.android.R;
import com.calmemex.android.api.file.FileTagResponseModel;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.database.File;
import com.calmemex.android.database.FileMatchTag;
import com.calmemex.android.enums.FileMatchTagType;

import java.util.ArrayList;

import md.BaseEntity;

import r4.DistrictListCallback;

import wc.DistrictSearchRequest;

public class FileMatchList extends BaseFileActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Loaded once in onCreate and read by every later step, so the "id" extra must name an
     * existing record.
     */
    public File currentFile;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_match_list);
        super.setupViews();

        // A missing extra falls back to id 0.
        currentFile = BaseEntity.findById(getIntent().getLongExtra("id", 0), File.class);

        tradeType = currentFile.tradeType;
        // A secondary trade is first reduced by 8, then values above 4 drop by 4 and the others
        // rise by 4. For example, 10 with the secondary flag becomes 2, then 6; a plain 6 becomes
        // 2.
        tradeType -= currentFile.isSecondaryTrade() ? 8 : 0;
        tradeType += tradeType > 4 ? (-4) : 4;
        propertyType = currentFile.propertyType;
        new ArrayList<>();
        adapter.matchMode = true;
        adapter.showActions = false;
        // The adapter gets the current file's server id so it can relate each listed row to this
        // file.
        adapter.currentFileId = currentFile.serverId;

        findViewById(R.id.filter).setOnClickListener(new ChangePasswordClickListener(this, 0));

        this.buildFilters();

    }

    @Override
    public final void refresh(boolean fromScratch) {
        // A fromScratch call sets isLoading, so the request goes out. A later call without
        // fromScratch only proceeds if isLoading was set again elsewhere.
        if (fromScratch) {
            isLoading = true;
            page = 1;
            int removeSize = files.size();
            files.clear();
            adapter.notifyItemRangeRemoved(0, removeSize);
        }
        if (!isLoading) return;

        isLoading = false;
        new ApiRequest().execute(new DistrictSearchRequest(this, 2), new DistrictListCallback(this, 10));

    }

    @Override
    public final void onSuccessResponse(Object response, String source) {
        // The base handler runs first. Only responses from the "property_tag" source are handled
        // here.
        super.onSuccessResponse(response, source);

        switch (source) {
            case "property_tag":
                FileTagResponseModel model = (FileTagResponseModel) response;

                if (model.getContent().isDone()) {
                    // The payload position indexes files, so the row must still be at that
                    // position when the response arrives.
                    com.calmemex.android.database.File otherFile = files.get(model.getPayload().getPosition());
                    String otherFileId = otherFile.serverId;
                    // A tag of -1 removes the link. The lookup puts the other file's id first when
                    // the current file is a rent trade, and the current file's id first otherwise.
                    if (model.getPayload().getTag() == -1) {

                        BaseEntity fileMatchTag = FileMatchTag.findByFileIdsAndType(
                                (currentFile.isRentTrade() ? otherFileId : currentFile.serverId),
                                (currentFile.isRentTrade() ? currentFile.serverId : otherFileId), currentFile.propertyType);

                        if (fileMatchTag != null)
                            fileMatchTag.delete();
                    } else {
                        int tag = model.getPayload().getTag();
                        String saleFileId = currentFile.isSaleTrade() ? currentFile.serverId : otherFileId;
                        String rentFileId = currentFile.isRentTrade() ? currentFile.serverId : otherFileId;
                        FileMatchTag fileMatchTag = FileMatchTag.findByFileIdsAndType(saleFileId, rentFileId,
                                currentFile.propertyType);

                        // An existing tag for this pair and property type is updated in place;
                        // otherwise a new one is created.
                        if (fileMatchTag == null)
                            fileMatchTag = new FileMatchTag();

                        fileMatchTag.tag = FileMatchTagType.getByValue(tag);
                        fileMatchTag.propertyType = currentFile.propertyType;
                        // A rent-trade current file is stored on the request side and the other
                        // file on the property side; otherwise the sides are swapped.
                        if (currentFile.isRentTrade()) {
                            fileMatchTag.requestFileId = currentFile.serverId;
                            fileMatchTag.propertyFileId = otherFileId;
                        } else {
                            fileMatchTag.propertyFileId = currentFile.serverId;
                            fileMatchTag.requestFileId = otherFileId;
                        }

                        fileMatchTag.put();
                    }

                    // The row is redrawn both when the tag is deleted and when it is stored.
                    adapter.notifyItemChanged(model.getPayload().getPosition());
                } else
                    UiUtils.showMessage(model.getMessage(), FileMatchList.this, false, null);
                break;
        }
    }

    public final void buildFilters() {
        // The filters are rebuilt from scratch each time, so earlier user edits to filters are
        // dropped.
        filters.clear();

        String min = currentFile.getAttribute("price_1", "price");

        // An empty price attribute is replaced by "0" before the bounds are computed. The price_1
        // range is built only for trade types 2 or 6, with a lower factor of 10 and an upper
        // factor of 20. The price_2 range below is always added and uses 10 for both bounds.
        if ((tradeType == 2 || tradeType == 6)) {
            FilterValueModel value = FilterValueModel.getInstance().setMinValue(UiUtils.lowerBound(10, min.length() > 0 ? min : "0"))
                    .setMaxValue(UiUtils.upperBound(20, min.length() > 0 ? min : "0"));

            filters.add(FilterModel.getInstance().setKey("price.price_1").setValue(value));
        }
        min = currentFile.getAttribute("price_2", "price");

        FilterValueModel value = FilterValueModel.getInstance().setMinValue(UiUtils.lowerBound(10, min.length() > 0 ? min : "0"))
                .setMaxValue(UiUtils.upperBound(10, min.length() > 0 ? min : "0"));

        filters.add(FilterModel.getInstance().setKey("price.price_2").setValue(value));


        // Each district is prefixed with the separator. With separator S, the stored value "aSb"
        // becomes "SaSb", which is the form Filter's district add and remove logic works on.
        if (currentFile.districtArray != null && currentFile.districtArray.length() > 0) {
            StringBuilder districts = new StringBuilder();
            String[] splits = currentFile.districtArray.split(ExportState.separator);
            for (String district : splits) {
                districts.append(ExportState.separator).append(district);
            }

            filters.add(FilterModel.getInstance().setKey("district_array").setValue(FilterValueModel.getInstance().setMinValue(districts.toString())));
        }


        // Once the filters are built, the list reloads from page 1.
        refresh(true);
    }
}
