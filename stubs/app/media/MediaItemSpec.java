// Stand-in for a saved-state class that R8 merged into app.state.StateCreator (type-indexed
// CREATOR); its identity is not established by the code. It keeps only the superclass state.
package app.media;

import android.os.Parcel;

import app.state.BaseSavedState;

public class MediaItemSpec extends BaseSavedState {
    public MediaItemSpec(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
