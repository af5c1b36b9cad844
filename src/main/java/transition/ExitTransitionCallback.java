package transition;

import android.app.SharedElementCallback;

/** The shared-element callback a screen sets before it leaves through a transition. */
public final class ExitTransitionCallback extends SharedElementCallback {
}
