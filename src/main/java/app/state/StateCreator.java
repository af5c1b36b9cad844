/*
 * Parcelable creator whose type picks the saved-state class to rebuild. Type 0 checks that the
 * parcel holds a null superState and returns the shared BaseSavedState.emptyState; types 1, 2 and
 * 3 build G_2, MediaItemSpec and FeedbackFragment; any other value builds ViewSavedState. The
 * one-argument createFromParcel repeats the two-argument one with a null class loader, and
 * newArray makes an array of the matching class, so all three switches must be changed together
 * when a type is added.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.G_2;

import app.media.MediaItemSpec;

import app.widget.FeedbackFragment;
import app.widget.ViewSavedState;

public final class StateCreator implements Parcelable.ClassLoaderCreator {

    /**
     * Chosen at construction; BaseSavedState.CREATOR uses 0.
     */
    public final int type;

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.type) {
            case 0:
                // The empty state is written with a null superState, so any non-null value means
                // the parcel does not hold the empty state and reading stops with an exception.
                if (parcel.readParcelable(classLoader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return BaseSavedState.emptyState;
            case 1:
                return new G_2(parcel, classLoader);
            case 2:
                return new MediaItemSpec(parcel, classLoader);
            case 3:
                return new FeedbackFragment(parcel, classLoader);
            default:
                return new ViewSavedState(parcel, classLoader);
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                // Same check as the class-loader variant, reading with a null loader.
                if (parcel.readParcelable(null) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return BaseSavedState.emptyState;
            case 1:
                return new G_2(parcel, null);
            case 2:
                return new MediaItemSpec(parcel, null);
            case 3:
                return new FeedbackFragment(parcel, null);
            default:
                return new ViewSavedState(parcel, null);
        }
    }

    public StateCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                // Type 0 yields a BaseSavedState array, which can hold the emptyState element.
                return new BaseSavedState[size];
            case 1:
                return new G_2[size];
            case 2:
                return new MediaItemSpec[size];
            case 3:
                return new FeedbackFragment[size];
            default:
                return new ViewSavedState[size];
        }
    }
}
