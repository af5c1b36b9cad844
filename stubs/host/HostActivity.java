// Stand-in for the Flutter embedding's fragment activity (not served; the engine is a host program
// and is not rebuilt). onCreate builds an engine binding and calls configureFlutterEngine, as the
// real activity does; no Dart code runs. The binding is kept so that a caller can play the Dart side.
package host;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import engine.EngineBinding;

public class HostActivity extends FragmentActivity {
    protected HostFragment flutterFragment;
    private EngineBinding engineBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engineBinding = new EngineBinding(this);
        configureFlutterEngine(engineBinding);
        engineBinding.pluginRegistry.attachToActivity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        engineBinding.pluginRegistry.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        engineBinding.pluginRegistry.detachFromActivity();
        super.onDestroy();
    }

    public void configureFlutterEngine(EngineBinding binding) {
    }

    public EngineBinding getEngineBinding() {
        return engineBinding;
    }
}
