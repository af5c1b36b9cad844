/*
 * Robolectric tests that broadcast a built SMS_RECEIVED intent to the application and listen on
 * the local broadcast manager for the verification-code action. receive registers a listener,
 * sends the broadcast with one PDU in 3gpp format, idles the main looper so the manifest receiver
 * and the local broadcast both run, and returns the codes it collected. One test expects the
 * digits in a message that names the app to be passed on. The other expects nothing for a message
 * without that name.
 */
package com.calmemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calmemex.android.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** An incoming SMS reaches the manifest's receiver; a code in one that names the app goes on locally. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
    /** The name the receiver looks for, written as the code writes it. */
    private static final String APP_NAME = "\u0632\u0648\u0646\u06a9\u0646";

    /** A GSM SMS-DELIVER PDU from 1234 whose body is UCS-2 text. */
    private static byte[] pdu(String body) {
        // UTF-16BE gives the big-endian two-byte units that UCS-2 uses inside a PDU.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);                                   // no service centre address
        out.write(0x04);                                   // SMS-DELIVER
        out.write(4); out.write(0x81); out.write(0x21); out.write(0x43); // sender 1234
        out.write(0x00);                                   // protocol
        out.write(0x08);                                   // UCS-2
        out.write(new byte[]{0x52, 0x21, 0x51, 0x21, 0x00, 0x00, 0x00}, 0, 7); // time stamp
        // For UCS-2 the user data length counts bytes. "Bank code: 11112" has 16 characters, so
        // this byte is 32. A single byte holds the length, so the bodies used here stay short.
        out.write(text.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    private List<String> receive(String body) {
        Application app = RuntimeEnvironment.getApplication();
        List<String> codes = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getStringExtra("code"));
            }
        }, new IntentFilter(AppConfig.ACTION_VERIFICATION_CODE));
        // The extras follow the platform's SMS broadcast: an array of PDUs under "pdus" and the
        // format name under "format".
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu(body)})
                .putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        // Idling runs the receiver and delivers the local broadcast, which is posted to the main
        // looper. Without it, codes would still be empty when it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return codes;
    }

    @Test
    public void aCodeInAnSmsThatNamesTheAppIsSentOnLocally() {
        List<String> codes = receive(APP_NAME + " verification code: 48213");
        assertEquals(1, codes.size());
        // The code passed on is only the digits that follow the name and the label.
        assertEquals("48213", codes.get(0));
    }

    @Test
    public void anyOtherSmsIsNotSentOn() {
        assertTrue(receive("Bank code: 11112").isEmpty());
    }
}
