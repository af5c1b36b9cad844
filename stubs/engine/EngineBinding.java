// Stand-in for the Flutter engine (a host program, not rebuilt): what the host hands to
// configureFlutterEngine, its messenger and its plugin registry.
package engine;

import android.content.Context;

public class EngineBinding {
    public static final class MessengerBinding {
        public final Object messenger;

        MessengerBinding(Object messenger) {
            this.messenger = messenger;
        }
    }

    public final MessengerBinding messengerBinding;
    public final PluginRegistry pluginRegistry;

    public EngineBinding(Context context) {
        EngineMessenger messenger = new EngineMessenger();
        this.messengerBinding = new MessengerBinding(messenger);
        this.pluginRegistry = new PluginRegistry(context.getApplicationContext(), messenger);
    }

    public EngineMessenger messenger() {
        return (EngineMessenger) messengerBinding.messenger;
    }
}
