// Stand-in for the Mobile Ads SDK's internal byte helpers: the ads SDK is not served here and is not rebuilt.
package com.google.android.gms.internal.ads;

import java.nio.ByteBuffer;

public final class Yt0 {
    /** Writes length bytes of input XOR keystream into output, advancing all three buffers. */
    public static void a(ByteBuffer output, ByteBuffer input, ByteBuffer keystream, int length) {
        for (int i = 0; i < length; i++) {
            output.put((byte) (input.get() ^ keystream.get()));
        }
    }
}
