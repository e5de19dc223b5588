// Stand-in for the Mobile Ads SDK's parcelled reward item: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class Uo implements Parcelable {
    public final String type;
    public final int amount;

    public Uo(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(amount);
    }

    public static final Parcelable.Creator<Uo> CREATOR = new Parcelable.Creator<Uo>() {
        @Override
        public Uo createFromParcel(Parcel in) {
            return new Uo(in.readString(), in.readInt());
        }

        @Override
        public Uo[] newArray(int size) {
            return new Uo[size];
        }
    };
}
