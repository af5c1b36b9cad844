/*
 * Answers requests locally instead of reaching the server. emit runs handleEvent through
 * ApiRequest and passes the resulting JSON envelope to the listener registered under the event's
 * result name. That listener is removed once it has been notified. Listeners live in one map keyed
 * by result name, so a later call to on with the same name replaces the earlier listener.
 * handleEvent builds error envelopes with code 1: the fixed offline text for most events, and an
 * empty message for a short list of events.
 */
package com.calmemex.android.api.offline;

import be.AppState;
import be.ApiRequest;

import com.calmemex.android.api.ApiEvents;
import com.calmemex.android.api.model.OfflineResponseModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OfflineEventHandler {

    public static final String DEFAULT_ERROR_MESSAGE = "متاسفانه انجام این عملیات در حالت آفلاین امکان پذیر نمی باشد.";

    private final Map<String, OnOfflineDataReadyListener> resultEvents = new HashMap<>();

    /**
     * ApiRequest runs the first lambda, and its result is cast back to JSONObject before
     * notifyDataReady receives it.
     */
    public void emit(String eventName, JSONObject data) {
        new ApiRequest().execute(() ->
                        handleEvent(eventName, data),
                response -> notifyDataReady(OfflineEventHandler.this, eventName, (JSONObject) response));
    }

    /**
     * Turns a result into an envelope. A null result gets one fixed error text. The default
     * offline text is kept as it is. Any other string gets a fixed suffix appended. Each of these
     * becomes an error envelope, while any other object becomes an ok envelope carrying it and the
     * payload.
     */
    private JSONObject returnResponse(Object response, Object payload) {
        try {
            if (response == null) {
                return getErrorMessage("خطایی در اجرای عملیات بوجود آمد.\nلطفا مجدد تلاش نمایید");
            } else if (response.equals(DEFAULT_ERROR_MESSAGE)) {
                return getErrorMessage(DEFAULT_ERROR_MESSAGE);
            } else if (response instanceof String) {
                return getErrorMessage((String) response +
                        "\n در صورت اطمینان از صحت اطلاعات لطفا به اینترنت متصل شده و مجدد تلاش نمایید");
            }

            OfflineResponseModel responseModel = new OfflineResponseModel();
            responseModel.setOk(true);
            responseModel.setContent(response);
            responseModel.setPayload(payload);
            return new JSONObject(new Gson().toJson(responseModel));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public void off(String requestKey) {
        resultEvents.remove(requestKey);
    }

    public void on(String eventName, OnOfflineDataReadyListener listener) {
        resultEvents.put(eventName, listener);
    }

    /**
     * Derives the result name from the raw event name, calls the listener if one is registered,
     * and removes it either way, so a later reply cannot reuse it.
     */
    public static void notifyDataReady(OfflineEventHandler offlineEventHandler, String eventName, JSONObject data) {
        final OnOfflineDataReadyListener listener = offlineEventHandler.resultEvents.get(ApiEvents.getResultEventName(eventName));
        if (null != listener) {
            listener.OnDataReady(data);
        }
        offlineEventHandler.off(ApiEvents.getResultEventName(eventName));
    }

    /**
     * Builds a failure envelope with code 1 and the given msg. If serialization fails, it returns
     * an empty JSONObject, which has no ok key, so OfflineConnection ignores it.
     */
    private JSONObject getErrorMessage(String message) {
        try {
            OfflineResponseModel responseModel = new OfflineResponseModel();
            responseModel.setOk(false);
            responseModel.setError(OfflineResponseModel.Error.getInstance()
                    .setMessage(message)
                    .setCode(1));
            return new JSONObject(new Gson().toJson(responseModel));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    // Events usable offline get an error with an empty message; all others get the offline notice.
    private JSONObject handleEvent(String eventName, JSONObject data) {
        switch (eventName) {
            case "aws_target":
            case "count":
            case "colleague_list":
            case "account_select":
            case "account_device_update":
            case "version_check":
            case "initial_province":
                break;
            default:
                return getErrorMessage(DEFAULT_ERROR_MESSAGE);
        }
        return getErrorMessage("");
    }

}
