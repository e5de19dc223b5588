/*
 * Produces a keystream in 64-byte blocks from a 32-byte key and a per-call nonce, and hands it to
 * Yt0.a together with the input. Subclasses fix the nonce length through a() and build each
 * 16-word starting state through b. c mixes a copy of that state with mo0.c and adds the unmixed
 * state back word by word.
 */
package com.google.android.gms.internal.ads;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public abstract class oo0 {
    public int[] a;
    public final int b;

    public oo0(byte[] key, int initialCounter) throws InvalidKeyException {
        if (key.length != 32) {
            throw new InvalidKeyException("The key length in bytes must be 32.");
        }
        this.a = mo0.e(key);
        this.b = initialCounter;
    }

    public final ByteBuffer c(byte[] nonce, int counter) {
        int[] block = b(mo0.e(nonce), counter);
        int[] mixed = block.clone();
        mo0.c(mixed);
        // Add the initial state to the mixed state.
        for (int i = 0; i < 16; i++) {
            block[i] = block[i] + mixed[i];
        }
        ByteBuffer keystreamBlock = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        keystreamBlock.asIntBuffer().put(block, 0, 16);
        return keystreamBlock;
    }

    public abstract int a();

    public abstract int[] b(int[] initialState, int counter);

    public final byte[] d(byte[] nonce, ByteBuffer input) throws GeneralSecurityException {
        ByteBuffer output = ByteBuffer.allocate(input.remaining());
        if (nonce.length == a()) {
            int remaining = input.remaining();
            int blocks = remaining / 64;
            // One extra pass handles the tail. For 150 input bytes, blocks is 2, so counters b and
            // b+1 each cover 64 bytes and counter b+2 covers 150 % 64 = 22 bytes.
            for (int i = 0; i < blocks + 1; i++) {
                ByteBuffer keystreamBlock = c(nonce, this.b + i);
                if (i == blocks) {
                    Yt0.a(output, input, keystreamBlock, remaining % 64);
                } else {
                    Yt0.a(output, input, keystreamBlock, 64);
                }
            }
            return output.array();
        }
        int expected = a();
        throw new GeneralSecurityException("The nonce length (in bytes) must be " + expected);
    }
}
