/*
 * Incoming calls on Android 10 and later are answered with a default response first, and the
 * caller-ID lookup runs only after that. The lookup is queued only for a plain tel: number that
 * the caller allowed to be shown.
 */
package com.calmemex.android;

import dispatch.Dispatcher;

import app.callerid.CallerIdDatabase;
import app.callerid.CallerIdHandler;

import android.net.Uri;
import android.os.Build;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.telecom.PhoneAccount;
import android.telecom.TelecomManager;

/**
 * Screens calls on Android 10+: incoming calls are allowed through unchanged,
 * and a presented number is handed to the caller-ID handler's executor.
 */
public class CalmemexCallScreeningService extends CallScreeningService {
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onScreenCall(Call.Details callDetails) {
        // getCallDirection exists only from Android 10, so the version test must come first.
        // Outgoing calls get no response and no lookup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || callDetails.getCallDirection() != Call.Details.DIRECTION_INCOMING) {
            return;
        }

        // A response built with no builder flags set does not block the call. Sending it before
        // the lookup means the lookup never delays the call.
        respondToCall(callDetails, new CallResponse.Builder().build());

        Uri handle = callDetails.getHandle();
        // SIP or other schemes, missing handles and withheld or restricted numbers are skipped
        // after the call has already been allowed.
        if (handle == null
                || !PhoneAccount.SCHEME_TEL.equals(handle.getScheme())
                || callDetails.getHandlePresentation() != TelecomManager.PRESENTATION_ALLOWED) {
            return;
        }

        String rawNumber = handle.getSchemeSpecificPart();
        String phone = CallerIdDatabase.normalizePhone(rawNumber);
        // When normalization yields null, nothing is queued.
        if (phone != null) {
            CallerIdHandler.backgroundExecutor.execute(new Dispatcher(this, phone, 4));
        }
    }
}
