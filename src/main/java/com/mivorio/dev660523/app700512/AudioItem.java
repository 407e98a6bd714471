/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR returns a new empty instance,
 * so a parcel round trip keeps only the type.
 */
package com.mivorio.dev660523.app700512;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
    /**
     * The private constructor leaves CREATOR as the only way to get instances from outside the
     * class.
     */
    private AudioItem()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
    {
        @Override
        public AudioItem createFromParcel(Parcel parcel)
        {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };
}
