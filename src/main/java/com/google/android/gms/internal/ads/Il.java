/*
 * Receives mediation adapter listener calls over Binder and turns each transaction code into a
 * call on a listener method such as b, z or O4. n6 converts a raw IBinder into a Jl: it uses the
 * in-process object when the binder has one under the descriptor, and a new Hl wrapper otherwise.
 * m6 reads each call's arguments from the incoming Parcel in a fixed order, runs pb.c on the
 * parcel, invokes the matching method, and then writes a no-exception marker to the reply.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class Il extends ob implements Jl {
    public Il() {
        // This is the same descriptor string that n6 queries for.
        super("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
    }

    public static Jl n6(IBinder iBinder) {
        // A null binder gives null rather than a wrapper.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
        // queryLocalInterface returns non-null only when the binder's object lives in this
        // process, so same-process callers skip Parcel marshalling.
        return queryLocalInterface instanceof Jl ? (Jl) queryLocalInterface : new Hl(iBinder);
    }

    @Override
    public final boolean m6(int code, Parcel parcel, Parcel reply, int flags) {
        // Codes 1 to 25 return true after handling; any other code returns false, which tells the
        // caller the transaction was not recognised.
        switch (code) {
            case 1:
                b();
                // The success marker is written only after the method returns; if the method
                // throws, no marker is written.
                reply.writeNoException();
                return true;
            case 2:
                e();
                reply.writeNoException();
                return true;
            case 3:
                // Arguments must be read in the order the sender wrote them.
                int readInt = parcel.readInt();
                pb.c(parcel);
                z(readInt);
                reply.writeNoException();
                return true;
            case 4:
                o();
                reply.writeNoException();
                return true;
            case 5:
                p();
                reply.writeNoException();
                return true;
            case 6:
                q();
                reply.writeNoException();
                return true;
            case 7:
                IBinder binder = parcel.readStrongBinder();
                if (binder != null) {
                    binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationResponseMetadata");
                }
                pb.c(parcel);
                reply.writeNoException();
                return true;
            case 8:
                m();
                reply.writeNoException();
                return true;
            case 9:
                // The first string read becomes O4's first argument, so swapping these two reads
                // would swap the values passed.
                String firstString = parcel.readString();
                String secondString = parcel.readString();
                pb.c(parcel);
                O4(firstString, secondString);
                reply.writeNoException();
                return true;
            case 10:
                sh.n6(parcel.readStrongBinder());
                parcel.readString();
                pb.c(parcel);
                reply.writeNoException();
                return true;
            case 11:
                B();
                reply.writeNoException();
                return true;
            case 12:
                parcel.readString();
                pb.c(parcel);
                reply.writeNoException();
                return true;
            case 13:
                M();
                reply.writeNoException();
                return true;
            case 14:
                // The result of pb.a with Uo.CREATOR is cast to Uo, so the sender must have
                // written that type at this position or the cast fails.
                Uo parcelableResponse = (Uo) pb.a(parcel, Uo.CREATOR);
                pb.c(parcel);
                b6(parcelableResponse);
                reply.writeNoException();
                return true;
            case 15:
                C();
                reply.writeNoException();
                return true;
            case 16:
                // Xo.n6 turns the incoming binder into a Yo before U2 receives it.
                Yo remote = Xo.n6(parcel.readStrongBinder());
                pb.c(parcel);
                U2(remote);
                reply.writeNoException();
                return true;
            case 17:
                int intValue = parcel.readInt();
                pb.c(parcel);
                A0(intValue);
                reply.writeNoException();
                return true;
            case 18:
                u();
                reply.writeNoException();
                return true;
            case 19:
                Bundle bundle = (Bundle) pb.a(parcel, Bundle.CREATOR);
                pb.c(parcel);
                reply.writeNoException();
                return true;
            case 20:
                W();
                reply.writeNoException();
                return true;
            case 21:
                String stringValue = parcel.readString();
                pb.c(parcel);
                Y(stringValue);
                reply.writeNoException();
                return true;
            case 22:
                int intArg = parcel.readInt();
                String stringArg = parcel.readString();
                pb.c(parcel);
                u1(intArg, stringArg);
                reply.writeNoException();
                return true;
            case 23:
                ParcelableData parcelableData = (ParcelableData) pb.a(parcel, ParcelableData.CREATOR);
                pb.c(parcel);
                C2(parcelableData);
                reply.writeNoException();
                return true;
            case 24:
                ParcelableData secondData = (ParcelableData) pb.a(parcel, ParcelableData.CREATOR);
                pb.c(parcel);
                X3(secondData);
                reply.writeNoException();
                return true;
            case 25:
                D();
                reply.writeNoException();
                return true;
        }
        // Unknown codes leave the switch without writing anything to reply.
        return false;
    }
}
