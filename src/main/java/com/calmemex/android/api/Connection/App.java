/*
 * Wraps each server endpoint in one method. The method builds the request body, enqueues it
 * through the Retrofit interface and sends the parsed reply through the loading and result
 * callbacks inherited from Connection. Most bodies come from with, which turns the stored base
 * request into a JSON tree, adds the given pairs and passes it through json so a user key is
 * present. Other bodies come from a request object's own toJson. A reply is parsed into the
 * caller's model class, and keepFileJson attaches each file's raw JSON before the ok check picks
 * onSuccess or onFail.
 */
package com.calmemex.android.API.Connection;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.calmemex.android.API.ApiClient;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.AgentPayAccount;
import com.calmemex.android.API.Models.AgentReport;
import com.calmemex.android.API.Models.Badge;
import com.calmemex.android.API.Models.City;
import com.calmemex.android.API.Models.Colleague;
import com.calmemex.android.API.Models.CustomerFiles;
import com.calmemex.android.API.Models.CustomerList;
import com.calmemex.android.API.Models.DistrictList;
import com.calmemex.android.API.Models.Excel;
import com.calmemex.android.API.Models.FileHashtags;
import com.calmemex.android.API.Models.FileList;
import com.calmemex.android.API.Models.Hashtag;
import com.calmemex.android.API.Models.InsertModel;
import com.calmemex.android.API.Models.Login;
import com.calmemex.android.API.Models.Notifications;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.Models.SearchCodeResponse;
import com.calmemex.android.API.Models.ShelfCalmemex;
import com.calmemex.android.API.Models.Version;
import com.calmemex.android.API.RequestModels.Agent;
import com.calmemex.android.API.RequestModels.AgentRequest;
import com.calmemex.android.API.RequestModels.Customer;
import com.calmemex.android.API.RequestModels.CustomerRequest;
import com.calmemex.android.API.RequestModels.GeneralRequest;
import com.calmemex.android.API.RequestModels.ImageRequest;
import com.calmemex.android.API.RequestModels.NoteRequest;
import com.calmemex.android.API.RequestModels.RemindRequest;
import com.calmemex.android.API.RequestModels.Request;
import com.calmemex.android.API.RequestModels.ShelfCalmemexRequest;
import com.calmemex.android.API.RequestModels.ShelfRequest;
import com.calmemex.android.API.RequestModels.ZoonkanRequest;
import com.calmemex.android.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * The g3 server's requests: App.getInstance(activity).setOnStartLoading(..).setOnConnectDone(..)
 * then one endpoint call. Each posts its request as {"json": "<request JSON>"} (the stored user
 * inside) to the endpoint of the same name (Interfaces.App), shows the loading callbacks around it
 * and hands the reply, parsed as the model its callers read, to onSuccess when it is ok, else to
 * onFail (null when the server can't be reached).
 */
public class App extends Connection
{
    /**
     * Created for each instance in the constructor, and getInstance makes a new instance on every
     * call.
     */
    private final com.calmemex.android.API.Interfaces.App apiService;
    /** Reads org.json objects too (FileItem.File's "file": the file's form values). */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>()
    {
        @Override
        public JSONObject deserialize(JsonElement json, Type type, JsonDeserializationContext context)
        {
            try
            {
                // Parses the element's JSON text again with org.json. A non-object such as an
                // array fails here and becomes a JsonParseException; send catches it, so the reply
                // goes to onFail(null).
                return new JSONObject(json.toString());
            }
            catch (JSONException e)
            {
                throw new JsonParseException(e);
            }
        }
    }).create();

    private App()
    {
        apiService = ApiClient.getClient(false).create(com.calmemex.android.API.Interfaces.App.class);
    }

    public static App getInstance(Activity activity)
    {
        // Always returns a fresh instance with the activity already set. The user and request
        // helpers below read that activity.
        return new App().setActivity(activity);
    }

    @Override
    protected App setActivity(Activity activity)
    {
        // These overrides only narrow the return type to App, so a setter chain can end in an
        // endpoint method.
        super.setActivity(activity);
        return this;
    }

    @Override
    public App setOnConnectDone(OnConnectDone onConnectDone)
    {
        super.setOnConnectDone(onConnectDone);
        return this;
    }

    @Override
    public App setOnConnectDone(OnConnectDone onConnectDone, boolean showError)
    {
        super.setOnConnectDone(onConnectDone, showError);
        return this;
    }

    @Override
    public App setOnStartLoading(OnStartLoading onStartLoading)
    {
        super.setOnStartLoading(onStartLoading);
        return this;
    }

    @Override
    public App setOnStartLoading(OnStartLoading onStartLoading, boolean showLoading)
    {
        super.setOnStartLoading(onStartLoading, showLoading);
        return this;
    }

    @Override
    public App setShowSubscribeList(boolean showSubscribeList)
    {
        super.setShowSubscribeList(showSubscribeList);
        return this;
    }

    /**
     * A request made by the app elsewhere (a JSON string), with the stored user added when it has
     * none, wrapped as the server takes it.
     */
    private Request.Data json(String request)
    {
        // A malformed string or one that is not a JSON object throws here, in the caller, before
        // loading starts or any callback runs.
        JsonObject json = JsonParser.parseString(request).getAsJsonObject();
        // A user the request already carries is kept as it is; only a missing key gets the stored
        // user.
        if (!json.has("user"))
            json.add("user", gson.toJsonTree(com.calmemex.android.API.RequestModels.User.getInstance(activity)));
        // The whole request becomes one string field, so the server receives JSON text nested
        // inside the outer object.
        return new Request.Data().setJson(json.toString());
    }

    /** The base request (the stored user) with the given keys and values added. */
    private Request.Data with(Object... keysAndValues)
    {
        // Starts from the base request's fields. Pairs alternate key and value, and add replaces a
        // key the base already has. For example, with("file_id", 7L, "property_type", 2L) adds
        // "file_id":7 and "property_type":2, and with() sends the base alone. An odd number of
        // arguments throws on the missing value.
        JsonObject request = gson.toJsonTree(Request.getInstance(activity)).getAsJsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
            request.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        // Goes through json, so a user is added if the base request has none.
        return json(request.toString());
    }

    /** A request with no stored login yet (the login steps). */
    private GeneralRequest general()
    {
        // Carries only the platform; the login methods add the mobile, the code or the credentials
        // on top.
        return new GeneralRequest().setPlatform("1");
    }

    /** What the app keeps of a reply before its caller sees it (the stored login). */
    private interface Keep
    {
        /**
         * Runs only for ok replies and before onSuccess, so the saved data is in place when the
         * caller's handler reads it.
         */
        void keep(Response res);
    }

    private void send(Call<ResponseBody> call, final Class<? extends Response> model)
    {
        send(call, model, null, null);
    }

    private void send(Call<ResponseBody> call, final Class<? extends Response> model, final View button)
    {
        send(call, model, button, null);
    }

    private void send(Call<ResponseBody> call, final Class<? extends Response> model, final View button, final Keep keep)
    {
        // Disabled before the call is enqueued so a second tap cannot send again. Both the reply
        // path and the failure path enable it again.
        if (button != null)
            button.setEnabled(false);
        // onStartLoading and onConnectDone are used without null checks, so both must be set
        // before any endpoint method is called.
        onStartLoading.onStart();
        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response)
            {
                // Retrofit delivers these callbacks on Android's main thread, so the views can be
                // touched here.
                onStartLoading.onDone();
                if (button != null)
                    button.setEnabled(true);
                Response res = null;
                String body;
                try
                {
                    // Retrofit gives a null body for non-2xx statuses, so such a reply leaves res
                    // null and goes to onFail(null).
                    if (response.body() != null)
                        res = keepFileJson(gson.fromJson(body = response.body().string(), model), body);
                }
                catch (Exception e)
                {
                    // A failure to read or parse the body leaves res null, so the caller gets
                    // onFail(null), the same as when the server can't be reached.
                    e.printStackTrace();
                }
                // A reply that parsed but is not ok still goes to onFail, this time with the
                // parsed model.
                if (res != null && res.isOk())
                {
                    if (keep != null)
                        keep.keep(res);
                    onConnectDone.onSuccess(res);
                }
                else
                    onConnectDone.onFail(res);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                onStartLoading.onDone();
                if (button != null)
                    button.setEnabled(true);
                // A null argument marks a transport failure, unlike a server refusal, which
                // carries the model.
                onConnectDone.onFail(null);
                t.printStackTrace();
            }
        });
    }

    public void sendCode(String mobile)
    {
        // The login steps use general instead of with, since they send no stored user.
        send(apiService.sendCode(general().setMobile(mobile).toJson()), Response.class);
    }

    public void login(String mobile, String code)
    {
        send(apiService.login(general().setMobile(mobile).setCode_Ok(code).toJson()), Login.class);
    }

    public void agentLogin(String username, String password)
    {
        send(apiService.agentLogin(general().setUsername(username).setPassword(password).toJson()), Login.class);
    }

    public void addAgent(Agent agent)
    {
        // Agent and customer bodies come from the request objects' own toJson and do not pass
        // through the json helper.
        send(apiService.addAgent(AgentRequest.getInstance(activity).setAgent(agent).toJson()), InsertModel.class);
    }

    public void editAgent(Agent agent)
    {
        send(apiService.editAgent(AgentRequest.getInstance(activity).setAgent(agent).toJson()), Response.class);
    }

    public void editSelfAgent(Agent agent)
    {
        send(apiService.editSelfAgent(AgentRequest.getInstance(activity).setAgent(agent).toJson()), Response.class);
    }

    public void deleteAgentImage(Agent agent)
    {
        send(apiService.deleteAgentImage(AgentRequest.getInstance(activity).setAgent(agent).toJson()), Response.class);
    }

    public void addCustomer(Customer customer)
    {
        send(apiService.addCustomer(CustomerRequest.getInstance(activity).setCustomer(customer).toJson()), InsertModel.class);
    }

    public void editCustomer(Customer customer)
    {
        send(apiService.editCustomer(CustomerRequest.getInstance(activity).setCustomer(customer).toJson()), Response.class);
    }

    public void addFile(String model, String data)
    {
        // No button is passed, so nothing is disabled while the call runs.
        addFile(model, data, null);
    }

    /**
     * The insert button, when given, stays disabled while the request runs.
     */
    public void addFile(String model, String data, View insertButton)
    {
        // data must be the text of a JSON object; json adds the stored user when it has none.
        send(apiService.addFile(model, json(data)), InsertModel.class, insertButton);
    }

    public void editFile(String model, String data)
    {
        send(apiService.editFile(model, json(data)), InsertModel.class);
    }

    public void getFile(String model, long fileId, long mapX, long mapY, long dealType)
    {
        // A File model sends the reply through keepFileJson's first branch, so the result's file
        // carries its raw "file" object.
        send(apiService.getFile(model, with("file_id", fileId, "map_x", mapX, "map_y", mapY, "deal_type", dealType)), com.calmemex.android.API.Models.File.class);
    }

    public void deleteFile(long fileId, long propertyType)
    {
        send(apiService.deleteFile(with("file_id", fileId, "property_type", propertyType)), Response.class);
    }

    public void deleteFileImages(long imageId)
    {
        send(apiService.deleteFileImages(with("image_id", imageId)), Response.class);
    }

    public void copyFileImages(ImageRequest request)
    {
        send(apiService.copyFileImages(request.toJson()), Response.class);
    }

    public void getFileHashtagList(long fileId, long propertyType)
    {
        send(apiService.getFileHashtagList(with("file_id", fileId, "property_type", propertyType)), FileHashtags.class);
    }

    public void getHashtagList()
    {
        // with() with no pairs sends only the base request.
        send(apiService.getHashtagList(with()), Hashtag.class);
    }

    public void addHashtag(String title)
    {
        send(apiService.addHashtag(with("title", title)), InsertModel.class);
    }

    public void editHashtag(String title, long id)
    {
        send(apiService.editHashtag(with("title", title, "id", id)), InsertModel.class);
    }

    public void searchFiles(String model, String request)
    {
        // A FileList reply gets the raw file JSON of each entry attached by keepFileJson.
        send(apiService.searchFiles(model, json(request)), FileList.class);
    }

    public void getZoonkanFiles(String model, String request)
    {
        send(apiService.getZoonkanFiles(model, json(request)), FileList.class);
    }

    public void getCustomerFiles(CustomerRequest request)
    {
        send(apiService.getCustomerFiles(request.toJson()), FileList.class);
    }




    public void searchCustomerFiles(String search)
    {
        // The add forms read the reply as the customer's files, the edit forms as a file list.
        boolean editForm = activity instanceof com.calmemex.android.Activities.EditFile || activity instanceof com.calmemex.android.Activities.EditRequestFile;
        // The model depends on the activity class given to getInstance; any screen other than the
        // two edit forms gets CustomerFiles.
        send(apiService.searchCustomerFiles(with("search", search)), editForm ? FileList.class : CustomerFiles.class);
    }

    public void getRentDueFiles(long page, long count)
    {
        // The paging keys are capitalised, unlike the other request keys.
        send(apiService.getRentDueFiles(with("Page", page, "Count", count)), FileList.class);
    }

    public void fileSearchCode(long code)
    {
        send(apiService.fileSearchCode(with("code", code)), SearchCodeResponse.class);
    }

    public void archiveBatchFile(GeneralRequest request)
    {
        send(apiService.archiveBatchFile(request.toJson()), Response.class);
    }

    public void deleteBatchFile(GeneralRequest request)
    {
        send(apiService.deleteBatchFile(request.toJson()), Response.class);
    }

    public void pinBatchFile(GeneralRequest request)
    {
        send(apiService.pinBatchFile(request.toJson()), Response.class);
    }

    public void pinAgentBatchFile(GeneralRequest request)
    {
        send(apiService.pinAgentBatchFile(request.toJson()), Response.class);
    }

    public void sendFile(Long[] fileIds, long[] targetIds, long firstType, long secondType)
    {
        // Arrays become JSON arrays through toJsonTree. For example, fileIds {3, 5} gives
        // "array_id":[3,5].
        send(apiService.sendFile(with("array_id", fileIds, "targets", targetIds, "first_type", firstType, "second_type", secondType)), Response.class);
    }

    public void attachToNote(long fileId, long bodyId)
    {
        send(apiService.attachToNote(with("file_id", fileId, "body_id", bodyId)), Response.class);
    }

    public void shareToTelegramChannel(String text, long fileId, long subType)
    {
        send(apiService.shareToTelegramChannel(with("text", text, "file_id", fileId, "sub_type", subType)), Response.class);
    }

    public void addNote(String model, NoteRequest request)
    {
        send(apiService.addNote(model, request.toJson()), InsertModel.class);
    }

    public void getNoteList(long fileId, long propertyType)
    {
        send(apiService.getNoteList(with("file_id", fileId, "property_type", propertyType)), com.calmemex.android.API.Models.Note.class);
    }

    public void addRemind(String model, RemindRequest request)
    {
        send(apiService.addRemind(model, request.toJson()), InsertModel.class);
    }

    public void getRemindList(String model)
    {
        send(apiService.getRemindList(model, with()), com.calmemex.android.API.Models.Remind.class);
    }

    public void addShelf(String model, ShelfRequest request)
    {
        send(apiService.addShelf(model, request.toJson()), InsertModel.class);
    }

    public void addZoonkan(ZoonkanRequest request, View insertButton)
    {
        send(apiService.addZoonkan(request.toJson()), InsertModel.class, insertButton);
    }

    public void editZoonkan(ZoonkanRequest request)
    {
        send(apiService.editZoonkan(request.toJson()), Response.class);
    }

    public void getZoonkanHiddenList()
    {
        send(apiService.getZoonkanHiddenList(with()), com.calmemex.android.API.Models.Zoonkan.class);
    }

    public void unHideZoonkans(ZoonkanRequest request)
    {
        send(apiService.unHideZoonkans(request.toJson()), Response.class);
    }

    public void getUserCustomersList()
    {
        send(apiService.getUserCustomersList(with()), CustomerList.class);
    }

    public void getUserDistricstList()
    {
        send(apiService.getUserDistricstList(with()), DistrictList.class);
    }

    public void cityList()
    {
        send(apiService.cityList(with()), City.class);
    }

    public void getUserInfo()
    {
        // Keep saves the user before onSuccess; a reply that is not ok saves nothing.
        send(apiService.getUserInfo(with()), com.calmemex.android.API.Models.User.class, null,
                res -> AppUtils.saveUser(activity, ((com.calmemex.android.API.Models.User) res).getResult()));
    }

    public void editUserInfo(GeneralRequest request)
    {
        send(apiService.editUserInfo(request.toJson()), Response.class);
    }

    public void deleteUserImage()
    {
        send(apiService.deleteUserImage(with()), Response.class);
    }

    public void getMainBadge(double mapX, double mapY)
    {
        send(apiService.getMainBadge(with("map_x", mapX, "map_y", mapY)), Badge.class);
    }

    public void getNotifications(long page, long count)
    {
        send(apiService.getNotifications(with("Page", page, "Count", count)), Notifications.class);
    }

    public void getNearbyColleagues(double mapX, double mapY)
    {
        send(apiService.getNearbyColleagues(with("map_x", mapX, "map_y", mapY)), Colleague.class);
    }

    public void getBusinessAgents()
    {
        send(apiService.getBusinessAgents(with()), com.calmemex.android.API.Models.Agent.class);
    }

    public void getAgentsCount()
    {
        send(apiService.getAgentsCount(with()), InsertModel.class);
    }

    public void getAgentPayAmount()
    {
        send(apiService.getAgentPayAmount(with()), AgentPayAccount.class);
    }

    public void rechargeAgentsAccounts(Long[] ids)
    {
        send(apiService.rechargeAgentsAccounts(with("array_id", ids)), Response.class);
    }

    public void getAgentInfo()
    {
        // The reply is read as Login, and only its agent part is saved.
        send(apiService.getAgentInfo(with()), Login.class, null,
                res -> AppUtils.saveAgent(activity, ((Login) res).getResult().getAgent()));
    }

    public void getAgentReport(long agentId)
    {
        send(apiService.getAgentReport(with("agent_id", agentId)), AgentReport.class);
    }

    public void userExcelFile()
    {
        send(apiService.userExcelFile(with()), Excel.class);
    }

    public void customerExcelFile()
    {
        send(apiService.customerExcelFile(with()), Excel.class);
    }

    public void getVersion()
    {
        send(apiService.getVersion(with()), Version.class);
    }

    public void logout()
    {
        send(apiService.logout(with()), Response.class);
    }

    public void agentLogout()
    {
        send(apiService.agentLogout(with()), Response.class);
    }

    // --- the home list (Fragments.Home.MainFragment), Transactions and SearchMap ---------

    public void getZoonkanList(long shelfId)
    {
        send(apiService.getZoonkanList(with("shelf_id", shelfId)), com.calmemex.android.API.Models.Zoonkan.class);
    }

    /** The account's shelves (AddShelf's rows), listed on the home beside its zoonkans. */
    public void getShelfList()
    {
        send(apiService.getShelfList(with()), com.calmemex.android.API.Models.Shelf.class);
    }

    public void getTransactions()
    {
        send(apiService.getTransactions(with()), com.calmemex.android.API.Models.Transaction.class);
    }

    public void getMapFiles(double mapX, double mapY)
    {
        // The coordinates are doubles here, while getFile sends its map_x and map_y as longs.
        send(apiService.getMapFiles(with("map_x", mapX, "map_y", mapY)), com.calmemex.android.API.Models.MapFile.class);
    }

    // --- the endpoint that ColleagueFiles calls (a colleague's shared files, paged) ---
    public void getColleagueAds(long page, long count, long colleagueId)
    {
        // Uses the same capitalised paging keys as the rent-due and notification lists.
        send(apiService.getColleagueAds(with("Page", page, "Count", count, "colleague_id", colleagueId)), FileList.class);
    }

    // --- a file's own JSON (FileItem.File.getFile(), which the edit forms,
    // the match list and FileItem.getField read) kept from the reply of the file and file-list endpoints ---
    private static Response keepFileJson(Response res, String body)
    {
        // Parses the body a second time with org.json and puts each raw "file" object on its file
        // model. List entries are paired by index up to the shorter of the two lengths, so 3 JSON
        // entries and 2 models set only the first two. A missing "file" key throws at that entry,
        // and earlier entries keep what they were given.
        try
        {
            // A parsed result whose getFile() is null throws a NullPointerException that this
            // catch does not handle. It reaches send's catch, so the reply goes to onFail(null).
            if (res instanceof com.calmemex.android.API.Models.File && ((com.calmemex.android.API.Models.File) res).getResult() != null)
                ((com.calmemex.android.API.Models.File) res).getResult().getFile().setFile(
                        new org.json.JSONObject(body).getJSONObject("result").getJSONObject("file"));
            else if (res instanceof FileList && ((FileList) res).getResult() != null)
            {
                org.json.JSONArray items = new org.json.JSONObject(body).getJSONArray("result");
                for (int i = 0; i < items.length() && i < ((FileList) res).getResult().size(); i++)
                    ((FileList) res).getResult().get(i).getFile().setFile(items.getJSONObject(i).getJSONObject("file"));
            }
        }
        catch (org.json.JSONException e)
        {
            // Only JSON errors are swallowed here. The parsed model is still returned, so the
            // reply can succeed without the raw JSON on its files.
            e.printStackTrace();
        }
        return res;
    }

    // ---- the zoonkans of a shelf (Fragments.shelves.ShelvesFragment) ----

    /** The user's zoonkans (calmemex) and those of the request's shelf (shelfCalmemex). */
    public void getShelfZoonkans(ShelfCalmemexRequest request)
    {
        send(apiService.getShelfZoonkans(request.toJson()), ShelfCalmemex.class);
    }

    public void addShelfZoonkan(ShelfCalmemexRequest request)
    {
        send(apiService.addShelfZoonkan(request.toJson()), Response.class);
    }

    public void removeShelfZoonkan(ShelfCalmemexRequest request)
    {
        send(apiService.removeShelfZoonkan(request.toJson()), Response.class);
    }
}
