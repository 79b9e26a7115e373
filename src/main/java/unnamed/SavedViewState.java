/*
 * Parcelable view state that wraps the superclass state and adds index, count and a nested
 * Parcelable. writeToParcel writes the super state, the two ints and then the nested state, and
 * the Parcel constructor reads them back in the same order, passing the given class loader for
 * both the super state and the nested one.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Parcelable view state holding two int values and a nested state
 * alongside the superclass state.
 */
public final class SavedViewState extends View.BaseSavedState
{
    public static final Parcelable.Creator<SavedViewState> CREATOR = new SavedStateCreator((byte) 11);
    public int index;
    public int count;
    public Parcelable innerState;

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.index);
        parcel.writeInt(this.count);
        parcel.writeParcelable(this.innerState, flags);
    }

    public SavedViewState(Parcel parcel, ClassLoader loader)
    {
        super(parcel, loader);
        this.index = parcel.readInt();
        this.count = parcel.readInt();
        this.innerState = parcel.readParcelable(loader);
    }

    /**
     * When built from a super state, index and count stay 0 and innerState stays null until the
     * caller sets them.
     */
    public SavedViewState(Parcelable superState)
    {
        super(superState);
    }
}
