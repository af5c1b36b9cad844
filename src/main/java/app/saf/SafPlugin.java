/*
 * Flutter plugin that wires two handlers held in its bridge to platform channels. On engine attach
 * it stores the application context, then gives the SyncEventStream handler (bridge.s) a method
 * channel and an event channel, and gives the WorkerCallbackHolder (bridge.t) a method channel;
 * each handler also gets an ImagePickerDelegate built from the context. Engine detach takes those
 * channels down again. Activity attach, detach and reattach pass the SyncEventStream handler to
 * the ActivityPluginBinding's c or b methods and keep the current binding in activityBinding.
 */
package app.saf;

import kotlin.jvm.internal.Intrinsics;

import app.imagepicker.ImagePickerDelegate;

import app.sync.SyncEventStream;
import app.sync.WorkerCallbackHolder;

import android.content.Context;

import io.flutter.plugin.common.EventChannel;

import io.flutter.plugin.common.BinaryMessenger;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

public final class SafPlugin implements FlutterPlugin, ActivityAware {

    public final b_2 bridge = new b_2(this);
    public ActivityPluginBinding activityBinding;

    public Context context;

    /**
     * Throws until onAttachedToEngine has set the context, so the delegates built there depend on
     * that assignment happening first.
     */
    public final Context getContext() {
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        return context;
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        Intrinsics.checkNotNullParameter(activityPluginBinding, "binding");
        // Stored before the handler reads a binding back through its plugin field, so that read
        // sees this binding when that field refers to this plugin.
        this.activityBinding = activityPluginBinding;
        b_2 eventBridge = this.bridge;
        SyncEventStream bridgePlugin = (SyncEventStream) eventBridge.s;
        ActivityPluginBinding activityBinding = bridgePlugin.plugin.activityBinding;
        if (activityBinding != null) {
            // Nothing is passed when no binding is reachable through the handler's plugin.
            activityBinding.c(bridgePlugin);
        }
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkNotNullParameter(flutterPluginBinding, "flutterPluginBinding");
        Context applicationContext = flutterPluginBinding.a;
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // Must precede the delegate construction below, which calls getContext and would throw
        // while the context is unset.
        this.context = applicationContext;
        BinaryMessenger binaryMessenger = flutterPluginBinding.b;
        Intrinsics.checkNotNullExpressionValue(binaryMessenger, "getBinaryMessenger(...)");
        b_2 eventBridge = this.bridge;
        SyncEventStream bridgePlugin = (SyncEventStream) eventBridge.s;
        MethodChannel streamChannel = bridgePlugin.channel;
        // A repeated engine attach first clears the previous method channel with b(null), removes
        // the event channel's stream handler and nulls both fields before new channels are made.
        if (streamChannel != null) {
            if (streamChannel != null) {
                streamChannel.b(null);
                bridgePlugin.channel = null;
                EventChannel eventChannel = bridgePlugin.eventChannel;
                if (eventChannel != null) {
                    eventChannel.setStreamHandler(null);
                }
                bridgePlugin.eventChannel = null;
            }
        }
        // Names each channel must match on the Dart side; the event channel name differs from the
        // method channel name only by the extra event segment.
        bridgePlugin.channel = new MethodChannel(binaryMessenger, "com.example.plugins/saf/documentfile");
        bridgePlugin.delegate = new ImagePickerDelegate(bridgePlugin.plugin.getContext(), 9);
        MethodChannel streamChannel2 = bridgePlugin.channel;
        if (streamChannel2 != null) {
            streamChannel2.b(bridgePlugin);
        }
        (bridgePlugin.eventChannel = new EventChannel(binaryMessenger, "com.example.plugins/saf/event/documentfile")).setStreamHandler(bridgePlugin);
        // The worker holder gets only a method channel, with no event channel.
        WorkerCallbackHolder workerCallbackHolder = (WorkerCallbackHolder) eventBridge.t;
        MethodChannel methodChannel = workerCallbackHolder.channel;
        if (methodChannel != null) {
            if (methodChannel != null) {
                methodChannel.b(null);
                workerCallbackHolder.channel = null;
            }
        }
        workerCallbackHolder.channel = new MethodChannel(binaryMessenger, "com.example.plugins/saf/documentscontract");
        workerCallbackHolder.delegate = new ImagePickerDelegate(workerCallbackHolder.plugin.getContext(), 9);
        MethodChannel methodChannel2 = workerCallbackHolder.channel;
        if (methodChannel2 != null) {
            methodChannel2.b(workerCallbackHolder);
        }
    }

    @Override
    public final void onDetachedFromActivity() {
        ActivityPluginBinding activityBinding = this.activityBinding;
        if (activityBinding != null) {
            // Detaches the same handler that onAttachedToActivity passed in, then forgets the
            // binding.
            activityBinding.b((SyncEventStream) this.bridge.s);
        }
        this.activityBinding = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        b_2 eventBridge = this.bridge;
        SyncEventStream bridgePlugin = (SyncEventStream) eventBridge.s;
        // Unlike a full detach, activityBinding stays set here;
        // onReattachedToActivityForConfigChanges replaces it with the new binding.
        ActivityPluginBinding activityBinding = bridgePlugin.plugin.activityBinding;
        if (activityBinding != null) {
            activityBinding.b(bridgePlugin);
        }
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        b_2 eventBridge = this.bridge;
        SyncEventStream bridgePlugin = (SyncEventStream) eventBridge.s;
        // Mirrors the teardown in onAttachedToEngine; the context and both delegates are left in
        // place.
        MethodChannel streamChannel = bridgePlugin.channel;
        if (streamChannel != null) {
            streamChannel.b(null);
            bridgePlugin.channel = null;
            EventChannel eventChannel = bridgePlugin.eventChannel;
            if (eventChannel != null) {
                eventChannel.setStreamHandler(null);
            }
            bridgePlugin.eventChannel = null;
        }
        WorkerCallbackHolder holder = (WorkerCallbackHolder) eventBridge.t;
        MethodChannel channel = holder.channel;
        // Returns early when the worker channel was never created or is already cleared.
        if (channel == null) {
            return;
        }
        channel.b(null);
        holder.channel = null;
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.activityBinding = binding;
        // Passes the handler straight to the new binding, without going through the handler's
        // plugin field as onAttachedToActivity does.
        binding.c((SyncEventStream) this.bridge.s);
    }
}
