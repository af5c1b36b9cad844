/*
 * Handles incoming SMS broadcasts and reads the body of the first message part. When that body
 * contains a fixed keyword and a colon, the text after the colon is sent as a verification code in
 * an in-process broadcast under AppConfig.ACTION_VERIFICATION_CODE. Any exception is printed and
 * swallowed, so a malformed message does not crash the receiver.
 */
package com.calmemex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import com.calmemex.android.common.AppConfig;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                // Get the SMS message.
                Bundle bundle = intent.getExtras();
                SmsMessage[] msgs;
                if (bundle != null) {
                    // Retrieve the SMS message received.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // On KitKat and later the platform helper parses the PDUs. Older devices
                        // read the raw "pdus" extra and build each SmsMessage from it.
                        msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                    } else {
                        Object[] pdus = (Object[]) bundle.get("pdus");
                        msgs = new SmsMessage[pdus.length];
                        for (int i = 0; i < pdus.length; i++) {
                            msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

                        }
                    }
                    // Only msgs[0] is read, so a message split over several parts yields only the
                    // text of its first part.
                    if (msgs.length > 0) {
                        Log.d("SMSBroadcastReceiver", "Message received: " + msgs[0].getMessageBody());
                        String m = msgs[0].getMessageBody();
                        // The keyword and a colon must both be present. For a matching body "...:
                        // 1234", the substring starts two characters past the first colon and
                        // gives "1234".
                        if (m.contains("\u0632\u0648\u0646\u06a9\u0646") && m.indexOf(":") >= 0) {
                            // The code follows the first ": " in the message body.
                            String code = m.substring(m.indexOf(":") + 2, m.length());
                            Intent i = new Intent(AppConfig.ACTION_VERIFICATION_CODE);
                            i.putExtra("code", code);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
