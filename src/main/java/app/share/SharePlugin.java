/*
 * Serves the calmemex/share channel, which handles only the share method. A share call builds a
 * plain-text SEND intent from text and, when given, subject. It then gives resultHandler a fresh
 * completed flag and the pending result, and starts a chooser for a result. The activity binding,
 * held between activity attach and detach, is both the source of that activity and where
 * resultHandler is passed.
 */
package app.share;

import android.content.Intent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The share plugin: "share" {text, subject} opens the share sheet for a result, and
 * ShareResultHandler replies once the sheet closes.
 */
public final class SharePlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    public MethodChannel channel;
    public ActivityPluginBinding activityBinding;
    /**
     * One handler lasts for the plugin's lifetime; each share call replaces its pendingResult and
     * its completed flag.
     */
    public final ShareResultHandler resultHandler = new ShareResultHandler();

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "calmemex/share");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        binding.c(resultHandler);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change goes through the full detach and then an attach with the new
        // binding.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        if (activityBinding != null) activityBinding.b(resultHandler);
        activityBinding = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"share".equals(call.method)) {
            result.a();
            return;
        }
        // This is checked after the method name, so an unknown method is answered even when no
        // activity is attached.
        if (activityBinding == null) {
            result.b("no_activity", "Sharing needs a foreground activity", null);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, (String) call.argument("text"));
        if (call.argument("subject") != null) send.putExtra(Intent.EXTRA_SUBJECT, (String) call.argument("subject"));
        // A fresh flag for each call, so the state of a previous share does not carry into this
        // one.
        resultHandler.completed = new AtomicBoolean(false);
        resultHandler.pendingResult = result;
        // With a null title, the chooser uses the system's default title.
        activityBinding.getActivity().startActivityForResult(Intent.createChooser(send, null), 22643);
    }
}
