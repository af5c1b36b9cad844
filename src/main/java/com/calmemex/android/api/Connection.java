/*
 * Keeps one Socket.IO connection to the server, whose replies and pushes arrive as Base64 text
 * wrapping gzip-compressed JSON. The constructor builds the socket and wires its lifecycle: each
 * connect runs a token check, a valid token leads to "join" and an "initial_upgrade" request, and
 * disconnects or connect errors reset the two guard flags and broadcast offline. Request methods
 * register a handler for the event's result name, emit a RequestModel JSON, and route the
 * decompressed reply through ApiRequest to onResponse or onResponseWithPayload, which call the
 * listener stored under that event name. A "reset_client" push, or an update reply flagged as
 * reset, wipes local data and can restart at Splash.
 */
package com.calmemex.android.api;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import be.ApiRequest;
import be.AppState;
import be.ExportState;
import be.UiUtils;

import com.calmemex.android.App;
import com.calmemex.android.R;
import com.calmemex.android.activity.Splash;
import com.calmemex.android.api.initial.InitialRequestModel;
import com.calmemex.android.api.initial.InitialUpdateResponseModel;
import com.calmemex.android.api.model.BasePayloadModel;
import com.calmemex.android.api.model.BaseRequestModel;
import com.calmemex.android.api.model.BaseResponseModel;
import com.calmemex.android.api.model.RequestModel;
import com.calmemex.android.api.model.TokenRequestModel;
import com.calmemex.android.api.model.ValidityTokenResponseModel;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.AgentAccess;
import com.calmemex.android.enums.UrlType;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import md.BaseEntity;

import notification.NotificationType;

import dialog.InitialDialog;

import tasks.ClearDataSupplier;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

public class Connection {

    /**
     * Shared client for every request. Only disconnect checks it for null, so after deleteSocket
     * the other members that use it throw.
     */
    public Socket socket;
    private final String TAG = "fernlink";
    /**
     * Listeners keyed by event name: replies look them up with the same EVENT string that was
     * emitted. Each listener gets both success objects and error messages, the latter under the
     * key EVENT + "_error".
     */
    private Map<String, OnConnectDoneListener> responseMap;
    private OnBroadcastEvent onBroadcastEvent;
    private OnNeedOfContext onNeedOfContext;
    private OnTokenExpired onTokenExpired;
    private boolean showLog = false;
    /**
     * Per-connection guards: checkToken lets the token request go out once, and validityToken lets
     * its reply be handled once; disconnect and connect_error clear both so the next connect
     * checks again.
     */
    private boolean validityToken, checkToken;

    public Connection() {

        UrlType urlType = ExportState.urlType;

        validityToken = false;
        checkToken = false;

        try {

            responseMap = new HashMap<>();

            if (socket == null) {

                IO.Options options = new IO.Options();
                // 30000 ms, so a connection attempt is given 30 seconds. WebSocket is tried first
                // with HTTP long-polling as the fallback.
                options.timeout = (long) 30000;
                options.reconnection = true;
                options.transports = new String[]{"websocket", "polling"};
                socket = IO.socket(URL.BASE_URL, options);

            }

            // Each event is cleared before its handler is added, so only one handler per event
            // stays registered.
            socket.off("connect_error");
            socket.on("connect_error", args -> {

                ((Exception) args[0]).printStackTrace();

                if (onBroadcastEvent != null)
                    onBroadcastEvent.onEvent(NotificationType.OFFLINE_EVENT, null);

                validityToken = false;
                checkToken = false;

            });

            socket.off("transport");
            // Every new transport the manager opens gets an error listener that prints the
            // exception and, when present, its cause.
            socket.io().on(Manager.EVENT_TRANSPORT, args -> {

                ((Transport) args[0]).on(Transport.EVENT_ERROR, errorArgs -> {
                    Exception exception = (Exception) errorArgs[0];
                    exception.printStackTrace();
                    Throwable throwable = exception.getCause();
                    if (throwable != null) throwable.printStackTrace();
                });

            });


            socket.off("connect");
            // Because the guard flags are cleared on disconnect, every reconnection repeats the
            // token check.
            socket.on("connect", args -> checkToken());

            socket.off("disconnect");
            socket.on("disconnect", args -> {

                if (onBroadcastEvent != null)
                    onBroadcastEvent.onEvent(NotificationType.OFFLINE_EVENT, null);

                validityToken = false;
                checkToken = false;

            });

            socket.off("reset_client");
            socket.on("reset_client", args -> {

                try {

                    String decompress = decompress(args[0].toString());
                    if (showLog) Log.d("reset_client", decompress);
                    if (decompress != null) {

                        // The push is handled only when its content.platform equals the Android
                        // login value; clearing is posted to the main looper because it may start
                        // an activity.
                        JSONObject jsonObject = new JSONObject(decompress).getJSONObject("content");
                        int platform = jsonObject.getInt("platform");

                        if (platform == AgentAccess.LOGIN_WITH_ANDROID.getValue())
                            new Handler(Looper.getMainLooper()).post(() -> clearData());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            });

            // Subscribes to every notification type whose title ends in "_notify"; the
            // decompressed text is forwarded with its type, and pushes that fail to decompress are
            // dropped.
            for (NotificationType type : NotificationType.values()) {

                if (type.getTitle().endsWith("_notify"))
                    socket.on(type.getTitle(), args -> {

                        String content = decompress(args[0].toString());

                        if (content != null) {

                            if (showLog) Log.d(type.getTitle(), content);
                            if (onBroadcastEvent != null)
                                onBroadcastEvent.onEvent(type, content);

                        }

                    });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key should be the event name passed to emit, since replies look listeners up by it;
     * putting the same key again replaces the earlier listener.
     */
    public void addOnConnectDoneListener(String key, OnConnectDoneListener responseCallback) {
        responseMap.put(key, responseCallback);
    }

    /**
     * With no current user it only broadcasts ONLINE_EVENT, skipping both the token request and
     * "join".
     */
    public void checkToken() {

        if (checkToken) return;

        checkToken = true;

        if (User.getCurrentUser() != null) {

            String EVENT = "validity_token";

            socket.off(ApiEvents.getResultEventName(EVENT));
            // The reply is decompressed through ApiRequest before onTokenValidityResponse sees it.
            socket.on(ApiEvents.getResultEventName(EVENT), args -> {

                new ApiRequest().execute(() -> decompress(args[0].toString()),
                        response -> onTokenValidityResponse(response));

            });

            if (showLog)
                Log.d(TAG, "event = " + EVENT + ", request = " + RequestModel.getInstance().setContent(
                        TokenRequestModel.getInstance()).toJson().toString());

            // Unlike emit, this request carries no payload model.
            socket.emit(EVENT, RequestModel.getInstance().setContent(
                    TokenRequestModel.getInstance()).toJson());

        } else {

            if (onBroadcastEvent != null)
                onBroadcastEvent.onEvent(NotificationType.ONLINE_EVENT, null);

        }
    }

    public void deleteSocket() {
        this.socket = null;
    }

    /**
     * Builds the "leave" message by hand: platform, lang 1, user_id, and agent_id only for a user
     * that is not top-level and has an agent id. With no active user nothing is sent.
     */
    public void notifyDisconnect() {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", AgentAccess.LOGIN_WITH_ANDROID.getValue());
            jsonObject.put("lang", 1);

            JSONObject content = new JSONObject();

            User user = User.findActive();

            if (user != null) {

                content.put("user_id", user.getRootServerId());

                if (!user.isTopLevel() && user.getAgentServerId() != null)
                    content.put("agent_id", user.getAgentServerId());

                jsonObject.put("content", content);

                if (showLog) Log.d(TAG, "event = " + "leave" + ", request = " + jsonObject.toString());
                final String EVENT = "leave";
                socket.emit(EVENT, jsonObject);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void connect() {
        if (!socket.connected())
            socket.connect();
    }

    /**
     * Announces the session with a "join" event whose content is the base request model; called
     * once a token is confirmed valid.
     */
    public void notifyConnect() {

        String EVENT = "join";
        JSONObject jsonObject = RequestModel.getInstance().setContent(BaseRequestModel.getInstance()).toJson();

        if (showLog)
            Log.d(TAG, "event = " + EVENT + ", request = " + jsonObject.toString());
        socket.emit(EVENT, jsonObject);

    }

    public void disconnect() {

        if (socket == null) return;

        // "leave" is sent only while AppState.currentUser is non-null. A null socket makes the whole
        // call a no-op.
        if (AppState.currentUser != null)
            notifyDisconnect();

        socket.disconnect();
    }

    /**
     * Returns the state from before any connect it starts, so the call that begins connecting
     * still returns false.
     */
    public boolean isConnected(boolean startIfNot) {

        boolean connected = socket.connected();

        if (!connected && startIfNot)
            socket.connect();

        return connected;
    }

    /**
     * Registering replaces any earlier result handler for this event, so the latest cls decides
     * how the reply is parsed.
     */
    public void emit(String EVENT, Object content, Class cls) {

        socket.off(ApiEvents.getResultEventName(EVENT));
        socket.on(ApiEvents.getResultEventName(EVENT), args -> {

            new ApiRequest()
                    .execute(() -> decompress(args[0].toString()),

                            response -> onResponse(response, cls, EVENT));

        });

        // The request carries the caller's content and the default payload model.
        JSONObject jsonObject = RequestModel.getInstance()
                .setContent(content)
                .setPayload(BasePayloadModel.getInstance())
                .toJson();

        if (showLog)
            Log.d(TAG, "event = " + EVENT + ", request = " + jsonObject.toString());

        // When not connected it only starts connecting: this request is not emitted, though its
        // result handler stays registered.
        if (!isConnected(false))
            socket.connect();
        else
            socket.emit(EVENT, jsonObject);

    }

    /**
     * Same flow as emit with a caller-supplied payload; the whole reply is parsed as cls, so cls
     * must extend BaseResponseModel.
     */
    public void emitWithPayload(String EVENT, Object content, Object payload, Class cls) {

        socket.off(ApiEvents.getResultEventName(EVENT));
        socket.on(ApiEvents.getResultEventName(EVENT), args -> {

            new ApiRequest()
                    .execute(() -> decompress(args[0].toString()),

                            response -> onResponseWithPayload(response, cls, EVENT));

        });

        JSONObject jsonObject = RequestModel.getInstance()
                .setContent(content)
                .setPayload(payload)
                .toJson();

        if (showLog)
            Log.d(TAG, "event = " + EVENT + ", request = " + jsonObject.toString());

        if (!isConnected(false))
            socket.connect();
        else
            socket.emit(EVENT, jsonObject);

    }

    public void emitWithPayload(String EVENT, JSONObject jsonObject, Class cls) {

        try {

            // The JSON passes through UiUtils.prepareJson and is reparsed first; if that throws,
            // neither the handler nor the emit happens.
            JSONObject Json = new JSONObject(UiUtils.prepareJson(jsonObject.toString()));

            socket.off(ApiEvents.getResultEventName(EVENT));
            socket.on(ApiEvents.getResultEventName(EVENT), args -> {

                new ApiRequest()
                        .execute(() -> decompress(args[0].toString()),

                                response -> onResponseWithPayload(response, cls, EVENT));

            });

            if (showLog)
                Log.d(TAG, "event = " + EVENT + ", request = " + Json.toString());

            if (!isConnected(false))
                socket.connect();
            else
                socket.emit(EVENT, Json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OnBroadcastEvent getOnBroadcastEvent() {
        return onBroadcastEvent;
    }

    public void setOnBroadcastEvent(OnBroadcastEvent onBroadcastEvent) {
        this.onBroadcastEvent = onBroadcastEvent;
    }

    public OnNeedOfContext getOnNeedOfContext() {
        return onNeedOfContext;
    }

    public void setOnNeedOfContext(OnNeedOfContext onNeedOfContext) {
        this.onNeedOfContext = onNeedOfContext;
    }

    public void setOnTokenExpired(OnTokenExpired onTokenExpired) {
        this.onTokenExpired = onTokenExpired;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    public Socket getSocket() {
        return socket;
    }

    public boolean hasConnectDoneListener(String key) {
        return responseMap.containsKey(key);
    }

    /**
     * Reads the envelope's "ok" flag. On success, "content" is parsed into cls and handed to the
     * listener, then the reply's timestamp is stored unless validRequest excludes the event. On
     * failure the listener receives message.msg under EVENT + "_error" and handleError shows it.
     * Example: a failed "order_list" reply reaches the listener as (msg, "order_list_error"). A
     * missing listener or field throws inside the try and is only printed.
     */
    public <T> void onResponse(String response, Class<T> cls, String EVENT) {

        try {

            if (showLog)
                Log.d("response", "for event " + EVENT + " = " + response);

            JsonObject jsonObject = JsonParser.parseString(response).getAsJsonObject();

            if (jsonObject.get("ok").getAsBoolean()) {

                Object obj = new Gson()
                        .fromJson(jsonObject.get("content").getAsJsonObject().toString(), cls);

                responseMap.get(EVENT).onSuccessResponse(obj, EVENT);

                if (validRequest(EVENT)) {

                    User user = User.getCurrentUser();

                    if (user != null)
                        User.markUpdated(jsonObject.get("timestamp").getAsLong(), false);

                }

            } else {
                responseMap.get(EVENT).onSuccessResponse(jsonObject.get("message").getAsJsonObject()
                        .get("msg").getAsString(), EVENT + "_error");

                String msg = jsonObject.get("message").getAsJsonObject().get("msg").getAsString();
                int code = jsonObject.get("message").getAsJsonObject()
                        .get("code").getAsInt();
                handleError(msg, code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Substring tests, not exact names: for example "unread_count" is excluded because it contains
     * "count", so its reply never updates the stored timestamp.
     */
    private boolean validRequest(String EVENT) {
        return !EVENT.contains("initial")
                && !EVENT.contains("account_login")
                && !EVENT.contains("mobile_check")
                && !EVENT.contains("verify_check")
                && !EVENT.contains("account_mine")
                && !EVENT.contains("count")
                && !EVENT.contains("account_select");
    }

    public <T> void onResponseWithPayload(String response, Class<T> cls, String EVENT) {

        try {

            if (showLog)
                Log.d("response", "for event " + EVENT + " = " + response);

            // Gson returns null for empty input, which the null check below turns into a silent
            // return; a cls that is not a BaseResponseModel fails the cast and is only printed.
            T obj = new Gson().fromJson(response, cls);

            BaseResponseModel baseResponseModel = (BaseResponseModel) obj;

            if (baseResponseModel == null) return;

            if (baseResponseModel.isOk()) {

                responseMap.get(EVENT).onSuccessResponse(obj, EVENT);

                if (validRequest(EVENT)) {

                    User user = User.getCurrentUser();

                    if (user != null)
                        User.markUpdated(baseResponseModel.getTimestamp(), false);

                }

            } else {

                // The error text goes to the listener first and is then shown to the user through
                // handleError.
                responseMap.get(EVENT).onSuccessResponse(baseResponseModel.getMessage(), EVENT + "_error");
                handleError(baseResponseModel.getMessage(), baseResponseModel.getCode());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void removeConnectDoneListener(String key) {
        responseMap.remove(key);
    }

    /**
     * Only runs when the root user has syncData set. It sends the root user's updatedDate with
     * "initial_upgrade", and the reply goes to onUserUpdateResponse. The current user is not
     * null-checked here; the token flow calls this only after a token check that required a user.
     */
    public void requestUpdateUser() {

        User user = User.getCurrentUser();

        if (user.getRootUser().syncData) {
            final String EVENT = "initial_upgrade";
            socket.off(ApiEvents.getResultEventName(EVENT));
            socket.on(ApiEvents.getResultEventName(EVENT), args -> {

                new ApiRequest().execute(() -> decompress(args[0].toString()),
                        response -> onUserUpdateResponse(response));

            });

            JSONObject jsonObject = RequestModel
                    .getInstance().setContent(InitialRequestModel.getInstance()
                            .setUpdatedDate(user.getRootUser().updatedDate))
                    .toJson();

            if (showLog)
                Log.d(TAG, "event = " + EVENT + ", request = " + jsonObject.toString());

            socket.emit(EVENT, jsonObject);
        }
    }

    // Base64-decodes the payload, then gunzips it into a string.
    private String decompress(String id) {

        byte[] input = id.getBytes(StandardCharsets.UTF_8);
        if (input != null && input.length != 0)
            input = Base64.getMimeDecoder().decode(input);
        if (input == null || input.length == 0) return null;
        if (!isZipped(input)) {
            System.out.println(Arrays.toString(input));
            return null;
        }

        try (ByteArrayInputStream bis = new ByteArrayInputStream(input)) {
            try (GZIPInputStream gis = new GZIPInputStream(bis)) {
                try (InputStreamReader isr = new InputStreamReader(gis, StandardCharsets.UTF_8)) {
                    try (BufferedReader bf = new BufferedReader(isr)) {
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // readLine drops line breaks, so lines are joined with no separator; JSON
                        // still parses because breaks between tokens are only whitespace.
                        while ((line = bf.readLine()) != null) {
                            sb.append(line);
                        }
                        return sb.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Checks the standard two-byte gzip header, low byte first as GZIP_MAGIC stores it; the array
     * needs at least two bytes.
     */
    private boolean isZipped(final byte[] compressed) {
        return (compressed[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (compressed[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
    }

    /**
     * Only ok replies continue, and they move to the main looper because startDialog may build UI.
     */
    public void onUserUpdateResponse(String response) {

        try {

            if (showLog)
                Log.d("response", "for event initial_upgrade = " + response);

            InitialUpdateResponseModel results = new Gson()
                    .fromJson(response, InitialUpdateResponseModel.class);

            if (results != null) {

                if (results.isOk())
                    new Handler(Looper.getMainLooper()).post(() -> startDialog(results));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The flag is set before parsing, so only the first reply per connection counts, even if it
     * fails to parse. An invalid token broadcasts TOKEN_EXPIRED_EVENT and calls onTokenExpired,
     * which must be set; a valid one broadcasts ONLINE_EVENT, joins, and requests user updates.
     */
    public void onTokenValidityResponse(String response) {

        try {

            if (validityToken)
                return;

            validityToken = true;

            if (showLog)
                Log.d("response", "for event validity_token = " + response);

            ValidityTokenResponseModel results = new Gson()
                    .fromJson(response, ValidityTokenResponseModel.class);

            if (results != null && results.isOk()) {

                if (!results.getContent().isValid()) {

                    if (onBroadcastEvent != null)
                        onBroadcastEvent.onEvent(NotificationType.TOKEN_EXPIRED_EVENT, null);

                    onTokenExpired.onExpired();

                } else {

                    if (onBroadcastEvent != null)
                        onBroadcastEvent.onEvent(NotificationType.ONLINE_EVENT, null);

                    notifyConnect();
                    requestUpdateUser();

                }

            } else if (results != null) handleError(results.getMessage(), results.getCode());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty messages are ignored, and the error is shown only when the application has a current
     * activity. onNeedOfContext must be set before any error reply arrives.
     */
    private void handleError(String msg, int code) {

        if (msg.length() > 0) {

            App application = (App) onNeedOfContext.getContext().getApplicationContext();

            if (application.currentActivity != null)
                UiUtils.showError(msg, application.currentActivity);

        }
    }

    /**
     * Three paths: with no activity and the app in the background, data is cleared through
     * ClearDataSupplier and state reset; with no activity in the foreground, it reposts itself to
     * the main looper until an activity appears; with an activity, all entities are deleted and
     * the app restarts at Splash.
     */
    private void clearData() {

        App application = (App) onNeedOfContext.getContext().getApplicationContext();

        if (application.currentActivity == null) {

            if (showLog) Log.d("clear_data", "activity null");

            if (UiUtils.isAppInBackground(onNeedOfContext.getContext()))
                new ApiRequest().execute(ClearDataSupplier.INSTANCE,
                        response -> onClearDataDone(response));

            else new Handler(Looper.getMainLooper()).post(() -> clearData());

        } else
            new ApiRequest().execute(BaseEntity::deleteAll,
                    response -> onClearDataRestart(application, response));
    }

    private void onClearDataDone(Boolean response) {
        if (response) AppState.reset(onNeedOfContext.getContext());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a context that may not be an
     * activity; finishAffinity then closes the old activities so only the new Splash remains.
     */
    private void onClearDataRestart(App application, Boolean response) {

        if (response) {

            AppState.reset(onNeedOfContext.getContext());
            Log.d(TAG, "starting new splash !!!!");
            Intent intent = new Intent(onNeedOfContext.getContext(), Splash.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            onNeedOfContext.getContext().startActivity(intent);

            if (application.currentActivity != null)
                application.currentActivity.finishAffinity();

        }
    }

    /**
     * A reset reply wipes data instead of showing the dialog. In the background with no activity,
     * the update is inserted directly and the reply's timestamp stored once the insert succeeds;
     * in the foreground with no activity it retries on the main looper until one exists.
     */
    private void startDialog(InitialUpdateResponseModel response) {

        if (response.isReset())
            clearData();

        else {

            if (showLog) Log.d("initial_update", "starting dialog ...");

            App application = (App) onNeedOfContext.getContext().getApplicationContext();

            if (application.currentActivity == null) {

                if (showLog) Log.d("initial_update", "activity null");

                if (UiUtils.isAppInBackground(onNeedOfContext.getContext()))
                    new ApiRequest().execute(() -> response.insert(onNeedOfContext.getContext()),
                            inserted -> {
                                if (inserted) User.markUpdated(response.getTimestamp(), false);
                            });

                else new Handler(Looper.getMainLooper()).post(() -> startDialog(response));

            } else {

                // The loading dialog must be built and given its layout before initViews and
                // start, which use it.
                InitialDialog initialDialog = new InitialDialog(application.currentActivity);
                initialDialog.model = response;
                initialDialog.loadingDialog = initialDialog.new LoadingDialog(initialDialog.context);
                initialDialog.loadingDialog.setContentView(R.layout.dialog_initial_loading);
                // A dim amount of 0 leaves the screen behind the loading dialog undimmed.
                initialDialog.loadingDialog.getWindow().setDimAmount(0f);
                initialDialog.initViews();
                initialDialog.start();

            }

        }

    }

}
