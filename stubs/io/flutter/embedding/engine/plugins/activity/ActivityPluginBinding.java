// Stand-in for the Flutter embedding (not served): what an activity-aware plugin gets from its host.
// c = addActivityResultListener and b = removeActivityResultListener are the obfuscated names the code calls.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import d6.n_2;

public interface ActivityPluginBinding {
    Activity getActivity();

    void c(n_2 listener);

    void b(n_2 listener);
}
