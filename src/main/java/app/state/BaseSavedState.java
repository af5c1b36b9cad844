/*
 * Parcelable base for saved state that wraps a parent state, with the shared emptyState standing
 * in for having no parent.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseSavedState implements Parcelable {
    public static final EmptySavedState emptyState = new EmptySavedState();
    /**
     * Type 0 rebuilds only the shared emptyState when read back.
     */
    public static final android.os.Parcelable.Creator<BaseSavedState> CREATOR = new StateCreator(0);
    public final Parcelable superState;

    public BaseSavedState() {
        this.superState = null;
    }

    public BaseSavedState(Parcelable parcelable) {
        if (parcelable == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        // A null argument is rejected, but passing emptyState stores null.
        this.superState = parcelable == emptyState ? null : parcelable;
    }

    public BaseSavedState(Parcel parcel, ClassLoader classLoader) {
        Parcelable readParcelable = parcel.readParcelable(classLoader);
        // The reverse mapping: a null read from the parcel becomes emptyState, so a state written
        // with a null superState reads back holding emptyState.
        this.superState = readParcelable == null ? emptyState : readParcelable;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.superState, flags);
    }
}
