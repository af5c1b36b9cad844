/*
 * Gives callers an emit-and-listen interface whose requests all go to an OfflineEventHandler. A
 * caller registers an OnConnectDoneListener under a key, then calls an emit method. The handler
 * replies with a JSON envelope, and onResponse or onResponseWithPayload decodes it for the
 * listener registered under the event name. Successful replies are decoded into the requested
 * class with Gson. Failures reach the same listener under the key with an _error suffix, and
 * non-empty failure messages are also shown on screen. setOnNeedOfContext must be called before
 * any error with a non-empty message arrives.
 */
package com.calmemex.android.api.offline;

import android.app.Activity;
import android.util.Log;

import be.UiUtils;

import com.calmemex.android.App;
import com.calmemex.android.api.ApiEvents;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.OnNeedOfContext;
import com.calmemex.android.api.model.BasePayloadModel;
import com.calmemex.android.api.model.RequestModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OfflineConnection {

    private final String TAG = "sampleapp";

    private boolean showLog = false;

    /**
     * Listeners are looked up by the event name passed to emit, so callers must register under
     * exactly that name.
     */
    private final Map<String, OnConnectDoneListener> responseMap;

    private OfflineEventHandler eventHandler;

    private OnNeedOfContext onNeedOfContext;

    public OfflineConnection() {
        responseMap = new HashMap<>();
        eventHandler = new OfflineEventHandler();
    }

    public void addOnConnectDoneListener(String requestKey, OnConnectDoneListener onConnectDoneListener) {
        responseMap.put(requestKey, onConnectDoneListener);
    }

    /**
     * Any earlier handler for this event's result name is dropped first, so only the latest emit
     * of an event receives the reply. The content is wrapped in a RequestModel with the default
     * payload.
     */
    public void emit(String event, Object content, Class type) {
        eventHandler.off(ApiEvents.getResultEventName(event));
        eventHandler.on(ApiEvents.getResultEventName(event), args ->
                onResponse((JSONObject) args[0], type, event));
        JSONObject model = RequestModel.getInstance()
                .setContent(content)
                .setPayload(BasePayloadModel.getInstance())
                .toJson();
        eventHandler.emit(event, model);
    }

    /**
     * Works like emit but uses the caller's payload. The reply is decoded as a whole envelope, not
     * only its content.
     */
    public void emitWithPayload(String event, Object content, Object payload, Class type) {
        eventHandler.off(ApiEvents.getResultEventName(event));
        eventHandler.on(ApiEvents.getResultEventName(event), args ->
                onResponseWithPayload((JSONObject) args[0], type, event));
        JSONObject model = RequestModel.getInstance()
                .setContent(content)
                .setPayload(payload)
                .toJson();
        eventHandler.emit(event, model);
    }

    /**
     * Sends the given JSON as it is, without wrapping it in a RequestModel.
     */
    public void emitWithPayload(String event, JSONObject content, Class type) {
        eventHandler.off(ApiEvents.getResultEventName(event));
        eventHandler.on(ApiEvents.getResultEventName(event), args ->
                onResponseWithPayload((JSONObject) args[0], type, event));
        eventHandler.emit(event, content);
    }

    public boolean hasConnectDoneListener(String requestKey) {
        return responseMap.containsKey(requestKey);
    }

    public <T> void onResponse(JSONObject jsonResponse, Class<T> clazz, String requestKey) {
        try {
            if (showLog) {
                Log.d("response", "for event " + requestKey + " = " + jsonResponse.toString());
            }
            // Replies without an ok key are ignored. On ok, only the content object is decoded
            // into clazz. Otherwise the error msg is handed to the same listener under requestKey
            // plus _error and then passed to handleError. Any exception, such as a missing key, is
            // caught and printed, so no listener is called in that case.
            if (jsonResponse.has("ok")) {
                if (jsonResponse.getBoolean("ok")) {
                    T obj = new Gson().fromJson(jsonResponse.getJSONObject("content").toString(), clazz);
                    responseMap.get(requestKey).onSuccessResponse(obj, requestKey);
                } else {
                    responseMap.get(requestKey).onSuccessResponse(jsonResponse.getJSONObject("error").getString("msg"), requestKey + "_error");
                    handleError(jsonResponse.getJSONObject("error").getString("msg"), jsonResponse.getJSONObject("error").getInt("code"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T> void onResponseWithPayload(JSONObject jsonResponse, Class<T> clazz, String requestKey) {
        try {
            if (showLog) {
                Log.d("response", "for event " + requestKey + " = " + jsonResponse.toString());
            }
            if (jsonResponse.has("ok")) {
                if (jsonResponse.getBoolean("ok")) {
                    // The whole reply, including the ok flag and payload, is decoded into clazz,
                    // so clazz must model the full envelope.
                    T obj = new Gson().fromJson(jsonResponse.toString(), clazz);
                    responseMap.get(requestKey).onSuccessResponse(obj, requestKey);
                } else {
                    responseMap.get(requestKey).onSuccessResponse(jsonResponse.getJSONObject("error").getString("msg"), requestKey + "_error");
                    handleError(jsonResponse.getJSONObject("error").getString("msg"), jsonResponse.getJSONObject("error").getInt("code"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeConnectDoneListener(String requestKey) {
        responseMap.remove(requestKey);
    }

    public void setOnNeedOfContext(OnNeedOfContext onNeedOfContext) {
        this.onNeedOfContext = onNeedOfContext;
    }

    /**
     * Only non-empty messages are shown, and only when the app has a current activity. The offline
     * handler's empty message for the events it allows therefore shows nothing.
     */
    private void handleError(final String message, int errorCode) {
        if (message.length() > 0) {
            final Activity activity = ((App) onNeedOfContext.getContext().getApplicationContext()).currentActivity;
            if (activity != null) {
                UiUtils.showMessage(message, activity);
            }
        }
    }

}
