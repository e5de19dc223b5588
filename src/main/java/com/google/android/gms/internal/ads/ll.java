/*
 * Callback whose a() passes to the stored Pq's d() a new Tk carrying the JavaScript engine error
 * text.
 */
package com.google.android.gms.internal.ads;

public final class ll implements Rq {
    public final Pq a;

    public ll(Pq callback) {
        this.a = callback;
    }

    @Override
    public final void a() {
        this.a.d(new Tk("Cannot get Javascript Engine"));
    }
}
