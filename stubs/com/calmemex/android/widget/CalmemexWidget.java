package com.calmemex.android.widget;

import android.content.Context;

/**
 * TEMPORARY stand-in for g2's widget/CalmemexWidget.refresh, which User.logout calls. GUIDE.md
 * builds g1's top-level CalmemexWidget instead, which has no refresh: until User's call is pointed
 * at it, this does nothing. Delete this file then.
 */
public class CalmemexWidget {
    public static void refresh(Context context) {
    }
}
