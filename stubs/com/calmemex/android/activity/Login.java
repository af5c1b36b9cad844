package com.calmemex.android.activity;

import android.app.Activity;

/**
 * TEMPORARY stand-in for the project's own activity/Login.java (a g2 screen), left out of the
 * build until the screens come in; User.logout's restart names it. Delete this file then.
 */
public class Login extends Activity {
}
