/*
 * Sends each file operation to the server as a named event through the inherited emit and
 * emitWithPayload. Each call pairs a request body with the response model class that parses the
 * reply. The emitWithPayload form also carries a payload object, such as the request itself or a
 * position holder, which response models like FileColleagueListResponseModel read back through
 * getPayload. Every method builds fresh request models, so calls do not depend on each other's
 * order.
 */
package com.calmemex.android.api.file;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.agent.AgentListResponseModel;
import com.calmemex.android.api.contact.ContactListResponseModel;
import com.calmemex.android.api.district.DistrictListResponseModel;
import com.calmemex.android.api.hashTag.HashTagListResponseModel;
import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.CalmemexFilter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FileController extends Controller {
    public FileController(Activity activity) {
        super(activity);
    }

    //region Actions
    public void action(final String key, final List<FileActionModel> actions, final int propertyId) {
        // The same model is sent as both body and payload. Before the event goes out, each action
        // is stamped with the key and property id through setLog.
        FileActionRequestModel requestModel = FileActionRequestModel.getInstance()
                .setPropertyId(propertyId)
                .setKey(key)
                .setActions(actions);

        for (final FileActionModel actionModel : actions) {
            actionModel.setLog(key, propertyId);
        }

        // For a non-top-level user, a status.pin request is sent under the key pin_agent. The swap
        // happens after the setLog loop, so each action's log still records status.pin.
        if (key.equals("status.pin") && !User.getCurrentUser().isTopLevel()) {
            requestModel.setKey("pin_agent");
        }

        emitWithPayload("property_action", requestModel, requestModel, FileActionResponseModel.class);
    }
    //endregion

    //region Hashtag
    public void changeFileHashTags(String fileId, int propertyType, List<String> added, List<String> removed) {
        // Tags to add and tags to remove go in one request. FileHashTagResponseModel reports which
        // of them succeeded.
        emit("property_hashtag", FileHashTagRequestModel.getInstance()
                .setFileId(fileId)
                .setAdded(added)
                .setRemoved(removed)
                .setPropertyType(propertyType), FileHashTagResponseModel.class);
    }
    //endregion

    //region File
    public void changeFileProperty(final JSONObject jsonObject) {
        // The caller's JSON is the request body. createFile and editFile follow the same pattern
        // with their own event names and response types.
        emitWithPayload("property_change", jsonObject, FileChangeResponseModel.class);
    }

    /**
     * The payload records the list position and the source file id. The reply is parsed as
     * FileCreateResponseModel, the same type used for a new file.
     */
    public void copy(final String fileId, final int propertyId, final int position) {
        emitWithPayload(
            "property_copy",
            FileCopyRequestModel.getInstance()
                .setFileId(fileId)
                .setPropertyId(propertyId),
            BaseListPayloadModel.getInstance()
                .setPosition(position)
                .setId(fileId),
            FileCreateResponseModel.class
        );
    }

    public void createFile(final JSONObject jsonObject) {
        emitWithPayload("property_create", jsonObject, FileCreateResponseModel.class);
    }

    public void editFile(final JSONObject jsonObject) {
        emitWithPayload("property_edit", jsonObject, FileEditResponseModel.class);
    }

    /**
     * Scopes the clean request by property type and trade type. When the list model has filters,
     * each one is converted through addFilter. An empty Object goes as the payload.
     */
    public void emptyRecycleBin(final Calmemex model) {
        final FileEmptyRecycleBinRequestModel requestModel = FileEmptyRecycleBinRequestModel.getInstance();

        requestModel.setPropertyType(model.propertyType);
        requestModel.setTradeType(model.tradeType);

        if (!model.hasNoFilters()) {
            for (final CalmemexFilter filter : model.filters) {
                requestModel.addFilter(filter);
            }
        }

        emitWithPayload("property_clean", requestModel, new Object(), FileEmptyRecycleBinResponseModel.class);
    }

    public void getAgents() {
        emit("account_agent_list", BaseRequestModel.getInstance(), AgentListResponseModel.class);
    }

    /**
     * The payload's user id is the colleague id and its agent id is cleared.
     * FileColleagueListResponseModel reads the user id and property type back from it.
     */
    public void getColleagueFiles(final String colleagueId, final int propertyType, final int page, final boolean seen) {
        final FileListRequestModel payload = FileListRequestModel.getInstance()
            .setPropertyType(propertyType);

        payload.setAgentId(null);
        payload.setUserId(colleagueId);

        // seen is sent true only when requested, on page 1, and for a colleague other than the
        // current root user. For example, seen=true on page 2 is sent as false.
        emitWithPayload(
            "property_colleague",
            FileColleagueListRequestModel.getInstance()
                .setColleagueId(colleagueId)
                .setPropertyType(propertyType)
                .setPage(page)
                .setSeen(seen && page == 1 && !colleagueId.equals(User.getCurrentUser().getRootUser().serverId)),
            payload,
                FileColleagueListResponseModel.class
        );
    }

    /**
     * Same request as getFiles, but sent as property_list and parsed as
     * FileCompleteListResponseModel. The request doubles as the payload.
     */
    public void getCompleteFiles(final List<FilterModel> filterModelList, final int page, final Integer propertyType, final Integer tradeType, final String orderField, final String orderType, final String search) {
        final FileListRequestModel requestModel = FileListRequestModel.getInstance()
                .setTradeType(tradeType)
                .setPropertyType(propertyType)
                .setOrder(FileListRequestModel.Order.getInstance().setField(orderField).setType(orderType))
                .setPage(page)
                .setSearch(search);

        requestModel.addFilters(filterModelList);

        emitWithPayload("property_list", requestModel, requestModel, FileCompleteListResponseModel.class);
    }

    public void getCustomers() {
        emit("contact_list", BaseRequestModel.getInstance(), ContactListResponseModel.class);
    }

    public void getDistricts() {
        emit("district_list", BaseRequestModel.getInstance(), DistrictListResponseModel.class);
    }

    /**
     * Builds a paged, sorted and searched list request. The filters are added in a separate step
     * after the chained setters.
     */
    public void getFiles(final List<FilterModel> filterModelList, final int page, final Integer propertyType, final Integer tradeType, final String orderField, final String orderType, final String search) {
        final FileListRequestModel requestModel = FileListRequestModel.getInstance()
                .setTradeType(tradeType)
                .setPropertyType(propertyType)
                .setOrder(FileListRequestModel.Order.getInstance().setField(orderField).setType(orderType))
                .setPage(page)
                .setSearch(search);

        requestModel.addFilters(filterModelList);

        emitWithPayload("property_lists", requestModel, requestModel, FileListResponseModel.class);
    }

    public void getHashTags() {
        emit("hashtag_list", BaseRequestModel.getInstance(), HashTagListResponseModel.class);
    }

    /**
     * Finds a file by code by sending a single code.auto filter whose minimum value is the code.
     * The reply is parsed as FileListResponseModel.
     */
    public void searchCode(final String code) {
        final FileListRequestModel requestModel = FileListRequestModel.getInstance();

        requestModel.addFilter(FilterModel.getInstance().setKey("code.auto").setValue(FilterValueModel.getInstance().setMinValue(code)));

        emitWithPayload("property_list", requestModel, requestModel, FileListResponseModel.class);
    }

    /**
     * autoCodeList is sent as the file ids. The recipient array is wrapped with Arrays.asList, and
     * an empty Object goes as the payload.
     */
    public void sendFile(final List<String> autoCodeList, final int propertyType, final String[] userId) {
        emitWithPayload(
            "property_send",
            FileSendRequestModel.getInstance()
                .setFileIds(autoCodeList)
                .setPropertyType(propertyType)
                .setSendTo(Arrays.asList(userId)),
            new Object(),
            FileSendResponseModel.class
        );
    }

    /**
     * Marks one file as seen by sending its autoCode as the only code.
     */
    public void setSeen(final File file) {
        emit("property_seen", FileSeenRequestModel.getInstance().addCode(file.autoCode), FileSeenResponseModel.class);
    }

    /**
     * Takes a prebuilt JSON body. The reply is parsed into a plain Object.
     */
    public void setUnSeen(final JSONObject jsonObject) {
        emitWithPayload("property_unseen", jsonObject, Object.class);
    }

    /**
     * Sends the share channel, text and media. The reply is parsed into a plain Object.
     */
    public void shareFile(final String channel, final String text, final List<String> media) {
        emit("property_share", FileShareRequestModel.getInstance().setChannel(channel).setText(text).setMedia(media), Object.class);
    }

    public void tagFile(final String fileId, final int propertyType, final String taggedFileId, final String userId, final int tag, final int position) {
        // Typed as BaseRequestModel, so userId is set through the base setter as a separate step.
        // The payload carries position and tag for the reply handler.
        final BaseRequestModel requestModel = FileTagRequestModel.getInstance()
                .setFileId(fileId)
                .setPropertyType(propertyType)
                .setTaggedFileId(taggedFileId)
                .setTag(tag);

        requestModel.setUserId(userId);

        emitWithPayload(
            "property_tag",
            requestModel,
            FileTagPayloadModel.getInstance()
                .setPosition(position)
                .setTag(tag),
                FileTagResponseModel.class);
    }
    //endregion
}
