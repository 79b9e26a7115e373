/*
 * Immutable coordinate pair stored as floats. The constructor checks that latitude lies within
 * [-90, 90] and longitude within [-180, 180], and parceling writes and reads the two floats in
 * that order. Equality compares both values exactly.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A latitude-longitude coordinate, expressed in degrees.
 */
public final class LocationPoint implements au2
{
    public static final Parcelable.Creator<LocationPoint> CREATOR = new LatLngCreator((byte) 10);
    public final float latitude;
    public final float longitude;

    public LocationPoint(float latitude, float longitude)
    {
        final boolean z;
        // Both bounds are inclusive, so (90, -180) is accepted; NaN fails every comparison and is
        // rejected.
        if (latitude >= -90.0F && latitude <= 90.0F && longitude >= -180.0F && longitude <= 180.0F) {
            z = true;
        } else {
            z = false;
        }
        // Preconditions2.require receives the message and the check result, and the fields are
        // assigned only after it returns.
        Preconditions2.require("Invalid latitude or longitude", z);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if ((obj == null) || getClass() != obj.getClass())
        {
            return false;
        }
        LocationPoint point = (LocationPoint) obj;
        // Compares with float ==, so it requires the same class and exactly equal values.
        return latitude == point.latitude
                && longitude == point.longitude;
    }

    @Override
    public final int hashCode()
    {
        // Computes 31 * (17 * 31 + hash(latitude)) + hash(longitude), so the latitude is weighted
        // by 31 before the longitude is added.
        return Float.valueOf(longitude).hashCode()
                + (Float.valueOf(latitude).hashCode() + 17 * 31) * 31;
    }

    @Override
    public final String toString()
    {
        return "xyz: latitude=" + latitude + ", longitude=" + longitude;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        // The write order must match the Parcel constructor, which reads latitude first and then
        // longitude.
        parcel.writeFloat(latitude);
        parcel.writeFloat(longitude);
    }

    public LocationPoint(Parcel parcel)
    {
        this.latitude = parcel.readFloat();
        this.longitude = parcel.readFloat();
    }
}
