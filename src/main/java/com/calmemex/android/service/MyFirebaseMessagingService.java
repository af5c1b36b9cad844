package com.calmemex.android.service;

import android.util.Log;

import be.AppState;
import be.ExportState;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.calmemex.android.api.Connection;
import com.calmemex.android.database.Settings;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * Called when the token changes. If settings are not loaded yet, the token waits in
     * ExportState.pendingToken; otherwise it is saved and app state is reloaded.
     */
    @Override
    public void onNewToken( String token )
    {
        Log.d( "firebase_token", token );
        Settings settings = AppState.settings;
        if( settings == null )
            ExportState.pendingToken = token;
        else
        {
            settings.firebaseToken = token;
            settings.put();

            AppState.reload();
        }
    }

    /**
     * Exceptions are only logged, so this callback never throws.
     */
    @Override
    public void onDeletedMessages()
    {
        try
        {
            Connection Connection = AppState.connection;
            if( Connection != null )
                Connection.isConnected( false );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }
}
