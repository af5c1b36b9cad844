// Stand-in for the Flutter embedding (not served): what an activity-aware plugin gets from its host.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
