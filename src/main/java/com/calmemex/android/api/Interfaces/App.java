/*
 * Declares the HTTP endpoints for Retrofit, which builds the implementation and resolves each
 * relative path against the base URL it was created with. Every method returns an unexecuted Call
 * of the raw ResponseBody, so nothing is sent until execute or enqueue runs, and each caller
 * decodes the reply itself. Only uploadFile is multipart; every other method sends a Request.Data
 * body, and some also add the model query.
 */
package com.calmemex.android.API.Interfaces;

import com.calmemex.android.API.RequestModels.Request;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The g3 server's endpoints (Retrofit). Each takes the request as {"json": "<request JSON>"} and
 * answers {ok, message, result}; the path is the endpoint's name. Actions that name a model (e.g.
 * File_Apartment_Add) send it as the query parameter "model".
 */
public interface App
{
    /**
     * Each map entry becomes a form part named by its key, and image is a ready-built part that
     * carries its own name and filename. Callers therefore build both the text fields and the file
     * part before calling.
     */
    @Multipart
    @POST("uploadFile")
    Call<ResponseBody> uploadFile(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part image);

    @POST("sendCode")
    Call<ResponseBody> sendCode(@Body Request.Data data);

    @POST("login")
    Call<ResponseBody> login(@Body Request.Data data);

    @POST("agentLogin")
    Call<ResponseBody> agentLogin(@Body Request.Data data);

    @POST("addAgent")
    Call<ResponseBody> addAgent(@Body Request.Data data);

    @POST("editAgent")
    Call<ResponseBody> editAgent(@Body Request.Data data);

    @POST("editSelfAgent")
    Call<ResponseBody> editSelfAgent(@Body Request.Data data);

    @POST("deleteAgentImage")
    Call<ResponseBody> deleteAgentImage(@Body Request.Data data);

    @POST("addCustomer")
    Call<ResponseBody> addCustomer(@Body Request.Data data);

    @POST("editCustomer")
    Call<ResponseBody> editCustomer(@Body Request.Data data);

    /**
     * The model value is URL-encoded into the query string, and a null model leaves the parameter
     * out entirely instead of sending an empty one.
     */
    @POST("addFile")
    Call<ResponseBody> addFile(@Query("model") String model, @Body Request.Data data);

    @POST("editFile")
    Call<ResponseBody> editFile(@Query("model") String model, @Body Request.Data data);

    @POST("getFile")
    Call<ResponseBody> getFile(@Query("model") String model, @Body Request.Data data);

    /**
     * Unlike addFile, editFile and getFile, this sends no model query, so only data reaches the
     * server.
     */
    @POST("deleteFile")
    Call<ResponseBody> deleteFile(@Body Request.Data data);

    @POST("deleteFileImages")
    Call<ResponseBody> deleteFileImages(@Body Request.Data data);

    @POST("copyFileImages")
    Call<ResponseBody> copyFileImages(@Body Request.Data data);

    @POST("getFileHashtagList")
    Call<ResponseBody> getFileHashtagList(@Body Request.Data data);

    @POST("getHashtagList")
    Call<ResponseBody> getHashtagList(@Body Request.Data data);

    @POST("addHashtag")
    Call<ResponseBody> addHashtag(@Body Request.Data data);

    @POST("editHashtag")
    Call<ResponseBody> editHashtag(@Body Request.Data data);

    @POST("searchFiles")
    Call<ResponseBody> searchFiles(@Query("model") String model, @Body Request.Data data);

    @POST("getZoonkanFiles")
    Call<ResponseBody> getZoonkanFiles(@Query("model") String model, @Body Request.Data data);

    @POST("getCustomerFiles")
    Call<ResponseBody> getCustomerFiles(@Body Request.Data data);

    @POST("searchCustomerFiles")
    Call<ResponseBody> searchCustomerFiles(@Body Request.Data data);

    @POST("getRentDueFiles")
    Call<ResponseBody> getRentDueFiles(@Body Request.Data data);

    @POST("fileSearchCode")
    Call<ResponseBody> fileSearchCode(@Body Request.Data data);

    @POST("archiveBatchFile")
    Call<ResponseBody> archiveBatchFile(@Body Request.Data data);

    @POST("deleteBatchFile")
    Call<ResponseBody> deleteBatchFile(@Body Request.Data data);

    @POST("pinBatchFile")
    Call<ResponseBody> pinBatchFile(@Body Request.Data data);

    @POST("pinAgentBatchFile")
    Call<ResponseBody> pinAgentBatchFile(@Body Request.Data data);

    @POST("sendFile")
    Call<ResponseBody> sendFile(@Body Request.Data data);

    @POST("attachToNote")
    Call<ResponseBody> attachToNote(@Body Request.Data data);

    @POST("shareToTelegramChannel")
    Call<ResponseBody> shareToTelegramChannel(@Body Request.Data data);

    @POST("addNote")
    Call<ResponseBody> addNote(@Query("model") String model, @Body Request.Data data);

    @POST("getNoteList")
    Call<ResponseBody> getNoteList(@Body Request.Data data);

    @POST("addRemind")
    Call<ResponseBody> addRemind(@Query("model") String model, @Body Request.Data data);

    @POST("getRemindList")
    Call<ResponseBody> getRemindList(@Query("model") String model, @Body Request.Data data);

    @POST("addShelf")
    Call<ResponseBody> addShelf(@Query("model") String model, @Body Request.Data data);

    @POST("addZoonkan")
    Call<ResponseBody> addZoonkan(@Body Request.Data data);

    @POST("editZoonkan")
    Call<ResponseBody> editZoonkan(@Body Request.Data data);

    @POST("getZoonkanHiddenList")
    Call<ResponseBody> getZoonkanHiddenList(@Body Request.Data data);

    @POST("unHideZoonkans")
    Call<ResponseBody> unHideZoonkans(@Body Request.Data data);

    @POST("getUserCustomersList")
    Call<ResponseBody> getUserCustomersList(@Body Request.Data data);

    @POST("getUserDistricstList")
    Call<ResponseBody> getUserDistricstList(@Body Request.Data data);

    @POST("cityList")
    Call<ResponseBody> cityList(@Body Request.Data data);

    @POST("getUserInfo")
    Call<ResponseBody> getUserInfo(@Body Request.Data data);

    @POST("editUserInfo")
    Call<ResponseBody> editUserInfo(@Body Request.Data data);

    @POST("deleteUserImage")
    Call<ResponseBody> deleteUserImage(@Body Request.Data data);

    @POST("getMainBadge")
    Call<ResponseBody> getMainBadge(@Body Request.Data data);

    @POST("getNotifications")
    Call<ResponseBody> getNotifications(@Body Request.Data data);

    @POST("getNearbyColleagues")
    Call<ResponseBody> getNearbyColleagues(@Body Request.Data data);

    @POST("getBusinessAgents")
    Call<ResponseBody> getBusinessAgents(@Body Request.Data data);

    @POST("getAgentsCount")
    Call<ResponseBody> getAgentsCount(@Body Request.Data data);

    @POST("getAgentPayAmount")
    Call<ResponseBody> getAgentPayAmount(@Body Request.Data data);

    @POST("rechargeAgentsAccounts")
    Call<ResponseBody> rechargeAgentsAccounts(@Body Request.Data data);

    @POST("getAgentInfo")
    Call<ResponseBody> getAgentInfo(@Body Request.Data data);

    @POST("getAgentReport")
    Call<ResponseBody> getAgentReport(@Body Request.Data data);

    /**
     * The reply comes back as the raw ResponseBody like every other call here. The caller must
     * close it or read it fully, because an open body holds on to its HTTP connection, and
     * string() loads the whole reply into memory.
     */
    @POST("userExcelFile")
    Call<ResponseBody> userExcelFile(@Body Request.Data data);

    @POST("customerExcelFile")
    Call<ResponseBody> customerExcelFile(@Body Request.Data data);

    @POST("getVersion")
    Call<ResponseBody> getVersion(@Body Request.Data data);

    /**
     * The login and logout routes come in pairs, this one and agentLogout, matching login and
     * agentLogin. Which one is called decides the route hit.
     */
    @POST("logout")
    Call<ResponseBody> logout(@Body Request.Data data);

    @POST("agentLogout")
    Call<ResponseBody> agentLogout(@Body Request.Data data);

    // the home list, the transactions and the map of files
    @POST("getZoonkanList")
    Call<ResponseBody> getZoonkanList(@Body Request.Data data);

    @POST("getShelfList")
    Call<ResponseBody> getShelfList(@Body Request.Data data);

    @POST("getTransactions")
    Call<ResponseBody> getTransactions(@Body Request.Data data);

    @POST("getMapFiles")
    Call<ResponseBody> getMapFiles(@Body Request.Data data);
    // --- a colleague's shared files ---
    @POST("getColleagueAds")
    Call<ResponseBody> getColleagueAds(@Body Request.Data data);
    // ---- the zoonkans of a shelf (Fragments.shelves.ShelvesFragment) ----

    @POST("getShelfZoonkans")
    Call<ResponseBody> getShelfZoonkans(@Body Request.Data data);

    @POST("addShelfZoonkan")
    Call<ResponseBody> addShelfZoonkan(@Body Request.Data data);

    /**
     * A returned Call can be executed only once. Retrying needs clone() or a fresh call to this
     * method.
     */
    @POST("removeShelfZoonkan")
    Call<ResponseBody> removeShelfZoonkan(@Body Request.Data data);
}
