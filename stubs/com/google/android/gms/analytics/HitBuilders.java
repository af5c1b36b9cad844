/*
 * Stand-in for Google Analytics' HitBuilders (play-services-analytics, not served): the
 * screen-view hit that g3's screens build and hand to Tracker.send (which sends nothing).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
