/*
 * Issues the initial sync requests, one event name per kind of data, each built from an
 * InitialRequestModel and paired with the response class that parses its reply. Paged methods set
 * the page number. Most send a bare Object payload through emitWithPayload, while the seen, count
 * and province requests use plain emit.
 */
package com.calmemex.android.api.initial;

import android.app.Activity;

import com.calmemex.android.api.Controller;
import com.calmemex.android.api.account.ProvinceListResponseModel;

public class InitialController extends Controller {

    public InitialController(Activity activity) {
        super(activity);
    }

    public void getAgents(int page) {
        // Agents are paged like the other lists; the reply model converts each agent only when its
        // getList is called.
        emitWithPayload("initial_agent", InitialRequestModel.getInstance().setPage(page), new Object(), InitialAgentListResponseModel.class);
    }

    public void getContacts(int page) {
        emitWithPayload("initial_customer", InitialRequestModel.getInstance().setPage(page), new Object(), InitialContactResponseModel.class);
    }

    /**
     * Sends no page; a non-null date goes as updated_at. The reply holds one counter per kind,
     * which getCount() totals.
     */
    public void getCount(Long date) {
        emit("initial_count", InitialRequestModel.getInstance().setUpdatedDate(date), InitialCountResponseModel.class);
    }

    public void getDistricts(int page) {
        emitWithPayload("initial_district", InitialRequestModel.getInstance().setPage(page), new Object(), InitialDistrictResponseModel.class);
    }

    public void getFileActivities(int page) {
        emitWithPayload("initial_activity", InitialRequestModel.getInstance().setPage(page), new Object(), InitialFileActivityResponseModel.class);
    }

    public void getFileSeen(int page) {
        // Unlike the other paged calls, this one passes no payload object.
        emit("initial_seen", InitialRequestModel.getInstance().setPage(page), InitialSeenResponseModel.class);
    }

    public void getFiles(int page) {
        emitWithPayload("initial_property", InitialRequestModel.getInstance().setPage(page), new Object(), InitialFileListResponseModel.class);
    }

    public void getHashTags(int page) {
        emitWithPayload("initial_hashtag", InitialRequestModel.getInstance().setPage(page), new Object(), InitialHashtagResponseModel.class);
    }

    public void getProvinces() {
        // The only request that sets neither a page nor a date, and the only one parsed by a
        // response class from the account package.
        emit("initial_province", InitialRequestModel.getInstance(), ProvinceListResponseModel.class);
    }

    public void getReminds(int page) {
        emitWithPayload("initial_note", InitialRequestModel.getInstance().setPage(page), new Object(), InitialRemindResponseModel.class);
    }

    public void getShelvesList(int page) {
        emitWithPayload("initial_shelf", InitialRequestModel.getInstance().setPage(page), new Object(), InitialShelvesListResponseModel.class);
    }

    public void getZoonckans(int page) {
        emitWithPayload("initial_calmemex", InitialRequestModel.getInstance().setPage(page), new Object(), InitialCalmemexListResponseModel.class);
    }
}
