/*
 * Hosts the Flutter engine and connects it to the platform side. configureFlutterEngine registers
 * plugins and opens the diagnostics, next-actions, caller-ID and widget-background channels. The
 * intent callbacks pass new intents to the handlers created there, and the route forwarding
 * depends on those channels. The lifecycle and focus callbacks share state on focusWatcher to
 * decide whether its runnable may be posted.
 */
package com.calmemex.android;

import app.callerid.AndroidUtilityPlugin;
import app.callerid.ButtonTintHelper;
import app.callerid.CallerIdHandler;
import callerid.CallerIdPlugin;
import app.callerid.InsetsRunnable;
import app.callerid.NextActionHandler;


import dispatch.Dispatcher;

import engine.EngineBinding;
import engine.EngineMessenger;
import engine.PluginRegistry;

import host.HostActivity;
import host.HostFragment;

import messaging.CodecSource;

import plugins.PluginRegistrant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The next-action, caller-ID and background-channel fields stay null until configureFlutterEngine
 * runs. Every use checks for that.
 */
public class MainActivity extends HostActivity {
    public static final int DEFAULT_CODE = 0;
    public MethodChannel backgroundChannel;
    public CallerIdHandler callerIdHandler;
    public NextActionHandler nextActionsHandler;
    public ButtonTintHelper focusWatcher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the host never sees a caller-ID intent's calmemex-caller
        // data URI.
        clearCallerIntentData(getIntent());
        super.onCreate(savedInstanceState);
        focusWatcher = new ButtonTintHelper(getWindow().getDecorView());
    }

    /** Clears the data URI of caller-ID intents. */
    public static void clearCallerIntentData(Intent intent) {
        // All four conditions must hold: the phone extra is present and the data URI uses the
        // "calmemex-caller" scheme. Any other intent, or a null one, is left untouched.
        if (intent != null
                && intent.hasExtra("calmemex.caller.phone")
                && intent.getData() != null
                && "calmemex-caller".equals(intent.getData().getScheme())) {
            intent.setData(null);
        }
    }

    @Override
    public final void configureFlutterEngine(EngineBinding binding) {
        // Register the generated plugins unless the attached fragment reports them as ready.
        HostFragment fragment = flutterFragment;
        // If flutterFragment is not set yet, the fragment is found by its tag instead. When
        // neither exists, the plugins are registered.
        if (fragment == null) {
            fragment = (HostFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        }
        boolean engineReady = fragment != null && fragment.state.isReady;
        // Plugins are registered here only when the fragment does not report its state as ready.
        if (!engineReady) PluginRegistrant.registerPlugins(binding);

        EngineMessenger messenger = (EngineMessenger) binding.messengerBinding.messenger;
        // The diagnostics handler is given the messenger's own task queue, unlike the other
        // channels created here.
        MethodChannel diagnosticChannel = new MethodChannel(messenger, "calmemex/diagnostics", CodecSource.instance, messenger.createTaskQueue());
        diagnosticChannel.setMethodCallHandler(new app.bridge.Dispatcher(this, 6));
        nextActionsHandler = new NextActionHandler(this, new MethodChannel(messenger, "calmemex/next_actions_widget"));
        callerIdHandler = new CallerIdHandler(this, new MethodChannel(messenger, "calmemex/caller_id"));
        // Channel to the widget background isolate.
        backgroundChannel = new MethodChannel(messenger, "calmemex_widget/background");

        // App-owned plugins
        PluginRegistry pluginRegistry = binding.pluginRegistry;
        pluginRegistry.add(new CallerIdPlugin());
        pluginRegistry.add(new AndroidUtilityPlugin());

        // Forward a widget route from the launch intent.
        dispatchRouteToBackground(this, getIntent(), 0);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Cleared before super and setIntent, so later getIntent calls also see the cleaned
        // intent.
        clearCallerIntentData(intent);
        super.onNewIntent(intent);
        setIntent(intent);
        // Both handlers are null until the engine is configured. Intents that arrive before then
        // are only forwarded as routes.
        if (nextActionsHandler != null) {
            nextActionsHandler.handleIntent(intent);
        }
        if (callerIdHandler != null) {
            callerIdHandler.handleIncomingIntent(intent);
        }
        dispatchRouteToBackground(this, intent, 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7401 identifies the role request. The pending result is completed with the status map's
        // "role" entry, then cleared so it cannot be completed twice.
        if (callerIdHandler != null && requestCode == 7401) {
            // Complete the pending role request with the current role status.
            a_2 result = callerIdHandler.pendingResult;
            if (result != null) {
                result.c(callerIdHandler.getStatus().get("role"));
                callerIdHandler.pendingResult = null;
            }
        }
    }

    /**
     * Type 0 comes from configureFlutterEngine and type 1 from onNewIntent. For example, handle
     * 12345, type 1 and route "x" give the payload ["12345", "1#x"].
     */
    public final void dispatchRouteToBackground(MainActivity context, Intent intent, int type) {
        // Intents without a route-type extra are ignored.
        if (intent == null || !intent.hasExtra("route-type")) return;

        String route = intent.getStringExtra("route-type");
        if (backgroundChannel != null) {
            // Payload: callback handle of the background isolate, then "<type>#<route>".
            Long callbackHandle = context.getSharedPreferences("InternalCalmemexWidgetPreferences", Context.MODE_PRIVATE).getLong("callbackHandle", 0L);
            List<String> payload = new ArrayList<>();
            payload.add((callbackHandle).toString());
            payload.add(type + "#" + route);
            // Posted to the main looper with an 800 ms delay instead of being sent at once.
            new Handler(Looper.getMainLooper()).postDelayed(new Dispatcher(this, payload, 3), 800);
        }
    }

    @Override
    public final void onPause() {
        // Cancels both posted runnables and clears hasTintList. The posting test in
        // onWindowFocusChanged then fails until onResume sets it again.
        if (focusWatcher != null) {
            focusWatcher.hasTintList = false;
            View view = focusWatcher.view;
            view.removeCallbacks((InsetsRunnable) focusWatcher.buttonTintMode);
            view.removeCallbacks((InsetsRunnable) focusWatcher.buttonTintList);
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Same cleanup as onPause, so no runnable stays queued on the decor view after
        // destruction.
        if (focusWatcher != null) {
            focusWatcher.hasTintList = false;
            View view = focusWatcher.view;
            view.removeCallbacks((InsetsRunnable) focusWatcher.buttonTintMode);
            view.removeCallbacks((InsetsRunnable) focusWatcher.buttonTintList);
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (focusWatcher != null) {
            boolean hasWindowFocus = hasWindowFocus();
            // With both other flags also set, the posting test below reduces to whether the window
            // has focus.
            focusWatcher.hasTintList = true;
            focusWatcher.hasTintMode = hasWindowFocus;
            focusWatcher.postPending = true;
            View view = focusWatcher.view;
            InsetsRunnable task = (InsetsRunnable) focusWatcher.buttonTintList;
            // Removing the runnable first keeps at most one queued copy.
            view.removeCallbacks(task);
            // Post the check only while active, focused and enabled.
            if (focusWatcher.hasTintList && focusWatcher.hasTintMode && focusWatcher.postPending) {
                view.post(task);
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (focusWatcher != null) {
            View view = focusWatcher.view;
            focusWatcher.hasTintMode = hasFocus;
            // Losing focus also cancels the other runnable. The posting test then fails because
            // hasTintMode is false.
            if (!hasFocus) {
                view.removeCallbacks((InsetsRunnable) focusWatcher.buttonTintMode);
            }
            InsetsRunnable task = (InsetsRunnable) focusWatcher.buttonTintList;
            view.removeCallbacks(task);
            if (focusWatcher.hasTintList && focusWatcher.hasTintMode && focusWatcher.postPending) {
                view.post(task);
            }
        }
    }
}
