package plugins;

import engine.EngineBinding;
import engine.PluginRegistry;

/**
 * The app's generated plugin registrant: registers every Flutter plugin whose native side is in
 * the app, when the host configures its engine.
 */
public final class PluginRegistrant {
    private PluginRegistrant() {
    }

    public static void registerPlugins(EngineBinding binding) {
        PluginRegistry registry = binding.pluginRegistry;
        registry.add(new app.media.PluginHolder());
        registry.add(new app.saf.SafPlugin());
        registry.add(new app.localauth.LocalAuthPlugin());
        registry.add(new app.imagepicker.ImagePickerPlugin());
        registry.add(new app.share.SharePlugin());
    }
}
