package callerid;

import app.callerid.CallerIdHandler;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * The caller-ID plugin that MainActivity adds to the engine. Its channel is wired by
 * CallerIdHandler, which needs the activity; attached to an engine, the plugin makes sure the
 * caller-ID notification channel exists.
 */
public final class CallerIdPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        CallerIdHandler.createNotificationChannel(binding.getApplicationContext());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
