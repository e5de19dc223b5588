/*
 * Factory whose c() builds a new FI from a's value, cast to Uz, and b's value, cast to aI.
 */
package com.google.android.gms.internal.ads;

public final class II implements Hy0 {
    public final Qy0 a;
    public final Qy0 b;

    public II(Qy0 a, Qy0 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final Object c() {
        return new FI(((Uz) this.a).a(), ((aI) this.b).b());
    }
}
