// Stand-in for the Mobile Ads SDK's mediation adapter listener interface: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface Jl extends IInterface {
    void b();
    void e();
    void z(int errorCode);
    void o();
    void p();
    void q();
    void m();
    void O4(String first, String second);
    void B();
    void M();
    void b6(Uo reward);
    void C();
    void U2(Yo reward);
    void A0(int value);
    void u();
    void W();
    void Y(String value);
    void u1(int code, String message);
    void C2(ParcelableData error);
    void X3(ParcelableData error);
    void D();
}
