// Stand-in for the Flutter embedding's fragment (not served): only its ready state.
package host;

import androidx.fragment.app.Fragment;

public class HostFragment extends Fragment {
    public static final class State {
        public boolean isReady;
    }

    public final State state = new State();
}
