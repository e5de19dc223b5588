// Stand-in for the Mobile Ads SDK's mediation adapter listener proxy: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Sends each call to the remote listener with the code and argument order that Il.m6 reads. */
public final class Hl implements Jl {
    private final IBinder remote;

    public Hl(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private static Parcel data() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
        return data;
    }

    private void send(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private void send(int code) {
        send(code, data());
    }

    private void send(int code, int i) {
        Parcel data = data();
        data.writeInt(i);
        send(code, data);
    }

    private void send(int code, String s) {
        Parcel data = data();
        data.writeString(s);
        send(code, data);
    }

    private void send(int code, android.os.Parcelable p) {
        Parcel data = data();
        pb.b(data, p);
        send(code, data);
    }

    @Override public void b() { send(1); }
    @Override public void e() { send(2); }
    @Override public void z(int errorCode) { send(3, errorCode); }
    @Override public void o() { send(4); }
    @Override public void p() { send(5); }
    @Override public void q() { send(6); }
    @Override public void m() { send(8); }

    @Override
    public void O4(String first, String second) {
        Parcel data = data();
        data.writeString(first);
        data.writeString(second);
        send(9, data);
    }

    @Override public void B() { send(11); }
    @Override public void M() { send(13); }
    @Override public void b6(Uo reward) { send(14, reward); }
    @Override public void C() { send(15); }

    @Override
    public void U2(Yo reward) {
        Parcel data = data();
        data.writeStrongBinder(reward == null ? null : reward.asBinder());
        send(16, data);
    }

    @Override public void A0(int value) { send(17, value); }
    @Override public void u() { send(18); }
    @Override public void W() { send(20); }
    @Override public void Y(String value) { send(21, value); }

    @Override
    public void u1(int code, String message) {
        Parcel data = data();
        data.writeInt(code);
        data.writeString(message);
        send(22, data);
    }

    @Override public void C2(ParcelableData error) { send(23, error); }
    @Override public void X3(ParcelableData error) { send(24, error); }
    @Override public void D() { send(25); }
}
