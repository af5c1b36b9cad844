// Stand-in for the Flutter engine's plugin registry (the engine is a host program, not rebuilt):
// it attaches each added plugin to the engine's messenger, once per plugin class.
package engine;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class PluginRegistry {
    private final Context applicationContext;
    private final EngineMessenger messenger;
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();

    public PluginRegistry(Context applicationContext, EngineMessenger messenger) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
    }

    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) return;
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(applicationContext, messenger));
    }

    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }
}
