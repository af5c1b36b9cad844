/*
 * Stand-in for Google Analytics' Tracker (play-services-analytics, not served): g3's screens name
 * their screen and send a screen-view hit; this stand-in keeps the screen name and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends nothing: there is no analytics service here. */
    public void send(Map<String, String> hit) {
    }
}
