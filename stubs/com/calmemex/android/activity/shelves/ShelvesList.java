package com.calmemex.android.activity.shelves;

import android.app.Activity;

/**
 * TEMPORARY stand-in for the project's own activity/shelves/ShelvesList.java (a g2 screen), left
 * out of the build until the screens come in; User's restart names it. Delete this file then.
 */
public class ShelvesList extends Activity {
}
