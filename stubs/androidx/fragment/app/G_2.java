// Stand-in for a saved-state class that R8 merged into app.state.StateCreator (type-indexed
// CREATOR); its identity is not established by the code. It keeps only the superclass state.
package androidx.fragment.app;

import android.os.Parcel;

import app.state.BaseSavedState;

public class G_2 extends BaseSavedState {
    public G_2(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
