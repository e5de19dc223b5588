// Stand-in for the Mobile Ads SDK's internal Binder base for its AIDL stubs: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Registers itself under the descriptor and hands each call transaction, after the interface check, to m6. */
public abstract class ob extends Binder implements IInterface {
    public ob(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return m6(code, data, reply, flags);
    }

    public abstract boolean m6(int code, Parcel data, Parcel reply, int flags) throws RemoteException;
}
