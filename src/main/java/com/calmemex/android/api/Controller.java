/*
 * Sends named events and their data to either the online or the offline connection, choosing again
 * on every call from the current network state. Both connections are shared objects taken from
 * AppState, and each new Controller rewires their callbacks. Before each send, the chosen
 * connection's listener for that event is replaced by one that posts the response to the
 * activity's UI thread and hands it to the listener set through setOnConnectDoneListener.
 */
package com.calmemex.android.api;

import android.app.Activity;

import be.AppState;
import be.UiUtils;

import com.calmemex.android.api.offline.OfflineConnection;
import com.calmemex.android.database.User;

import org.json.JSONObject;

public class Controller {
    /**
     * Online connection taken from AppState, so other Controllers share it.
     */
    private final Connection connection;
    private final OfflineConnection offlineConnection;
    private final Activity activity;
    private boolean showError;
    /**
     * Read only when a response is delivered, so it must be set before the first response arrives;
     * the latest value set is the one used.
     */
    private OnConnectDoneListener onConnectDoneListener;

    public Controller(Activity activity) {
        this.activity = activity;
        this.showError = true;

        connection = AppState.connection;
        offlineConnection = AppState.offlineConnection;

        // Lets the offline connection get a Context through the online connection's provider.
        offlineConnection.setOnNeedOfContext(connection.getOnNeedOfContext());
        // When the token expires, the user is logged out through this Controller's activity.
        connection.setOnTokenExpired(() -> User.logout(activity));
        // Gives the connection the network state at construction; the returned value is not used
        // here.
        connection.isConnected(UiUtils.isNetworkAvailable(activity));
    }

    private void emitToConnection(String event, Object object, Class type) {
        // Removes any listener already registered for this event before this Controller adds its
        // own.
        if (connection.hasConnectDoneListener(event))
            connection.removeConnectDoneListener(event);

        // Delivery is posted to the activity's UI thread, and onConnectDoneListener is read when
        // that post runs, not when the event is sent.
        connection.addOnConnectDoneListener(event, (response, eventName) ->
                activity.runOnUiThread(() ->
                        onConnectDoneListener.onSuccessResponse(response, eventName)));

        connection.emit(event, object, type);
    }

    /**
     * Same remove, add and emit steps as emitToConnection, but on the offline connection.
     */
    private void emitToOfflineConnection(String event, Object object, Class type) {
        if (offlineConnection.hasConnectDoneListener(event))
            offlineConnection.removeConnectDoneListener(event);

        offlineConnection.addOnConnectDoneListener(event, (response, eventName) ->
                activity.runOnUiThread(() ->
                        onConnectDoneListener.onSuccessResponse(response, eventName)));

        offlineConnection.emit(event, object, type);
    }

    /**
     * Variant that sends a separate payload along with the object.
     */
    private void emitWithPayloadToConnection(String event, Object object, Object payload, Class type) {
        if (connection.hasConnectDoneListener(event))
            connection.removeConnectDoneListener(event);

        connection.addOnConnectDoneListener(event, (response, eventName) ->
                activity.runOnUiThread(() ->
                        onConnectDoneListener.onSuccessResponse(response, eventName)));

        connection.emitWithPayload(event, object, payload, type);
    }

    /**
     * Overload for a JSON body with no separate payload.
     */
    private void emitWithPayloadToConnection(String event, JSONObject object, Class type) {
        if (connection.hasConnectDoneListener(event))
            connection.removeConnectDoneListener(event);

        connection.addOnConnectDoneListener(event, (response, eventName) ->
                activity.runOnUiThread(() ->
                        onConnectDoneListener.onSuccessResponse(response, eventName)));

        connection.emitWithPayload(event, object, type);
    }

    private void emitWithPayloadToOfflineConnection(String event, Object object, Object payload, Class type) {
        if (offlineConnection.hasConnectDoneListener(event))
            offlineConnection.removeConnectDoneListener(event);

        offlineConnection.addOnConnectDoneListener(event, (response, eventName) ->
                activity.runOnUiThread(
                        () -> onConnectDoneListener.onSuccessResponse(response, eventName)));

        offlineConnection.emitWithPayload(event, object, payload, type);
    }

    private void emitWithPayloadToOfflineConnection(String event, JSONObject object, Class type) {
        if (offlineConnection.hasConnectDoneListener(event))
            offlineConnection.removeConnectDoneListener(event);

        offlineConnection.addOnConnectDoneListener(event, (response, eventName) ->
                activity.runOnUiThread(() ->
                        onConnectDoneListener.onSuccessResponse(response, eventName)));

        offlineConnection.emitWithPayload(event, object, type);
    }

    public void emit(String event, Object object, Class type) {
        // Network availability is checked on each call, so one event can go online and the next
        // offline; a false result from isConnected sends the event to the offline connection.
        if (connection.isConnected(UiUtils.isNetworkAvailable(activity))) emitToConnection(event, object, type);
        else emitToOfflineConnection(event, object, type);
    }

    public void emitWithPayload(String event, Object object, Object payload, Class type) {
        // Same routing rule as emit, with the payload passed through.
        if (connection.isConnected(UiUtils.isNetworkAvailable(activity)))
            emitWithPayloadToConnection(event, object, payload, type);
        else emitWithPayloadToOfflineConnection(event, object, payload, type);
    }

    public void emitWithPayload(String event, JSONObject object, Class type) {
        // Same routing rule, for JSON bodies.
        if (connection.isConnected(UiUtils.isNetworkAvailable(activity)))
            emitWithPayloadToConnection(event, object, type);
        else emitWithPayloadToOfflineConnection(event, object, type);
    }

    /**
     * Replaces any earlier listener; responses still pending will reach this one.
     */
    public void setOnConnectDoneListener(OnConnectDoneListener onConnectDoneListener) {
        this.onConnectDoneListener = onConnectDoneListener;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }
}
