/*
 * Saved state that adds a position and a nested Parcelable to the state kept by base class o.
 * writeToParcel writes the superclass data, then the int, then the child parcelable, and the
 * parcel constructor reads them back in that same order, so the two sides must change together. A
 * null class loader falls back to this class's own loader, which is also stored.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PagerSavedState extends o {
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new n((byte) 10);
    public Parcelable childState;
    public ClassLoader classLoader;
    public int position;

    public PagerSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public PagerSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        classLoader = classLoader == null ? PagerSavedState.class.getClassLoader() : classLoader;
        this.position = parcel.readInt();
        this.childState = parcel.readParcelable(classLoader);
        this.classLoader = classLoader;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FragmentPager.SavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" position=");
        return PathUtils.concat(sb, this.position, "}");
    }

    @Override // unnamed.o, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.position);
        parcel.writeParcelable(this.childState, i);
    }
}
