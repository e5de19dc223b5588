/*
 * Exercises several separate pieces of the ad and sign-in code under Robolectric. One test builds
 * a safe-parcel by hand and reads it back; one runs both rewarded load tasks; one sends binder
 * transactions to an anonymous Il subclass whose overrides log their names and arguments; one
 * checks a subclass of oo0 against a fixed known-answer vector; the last checks an error report
 * and a factory.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.*;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedAdLoadTask;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialLoadTask;
import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import org.robolectric.RuntimeEnvironment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccountCreator;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GmsAdsTest {
    /**
     * send writes this string as the interface token at the head of every transaction.
     */
    private static final String DESC = "com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener";

    @Test
    public void signInAccountFromSafeParcelInAnyOrder() {
        Parcel p = Parcel.obtain();
        // beginObjectHeader returns the start position, which finishObjectHeader later needs to
        // fill in the object's length.
        int start = SafeParcelWriter.beginObjectHeader(p);
        // Fields are written out of id order and include an unknown id 99, so the reader must
        // match by id and skip what it does not know.
        SafeParcelWriter.writeString(p, 12, "Doe", false);
        SafeParcelWriter.writeTypedList(p, 10, Arrays.asList(new Scope("email"), new Scope("profile")), false);
        SafeParcelWriter.writeInt(p, 1, 3);
        SafeParcelWriter.writeString(p, 99, "unknown", false);
        SafeParcelWriter.writeLong(p, 8, 1234567890123L);
        SafeParcelWriter.writeParcelable(p, 6, Uri.parse("https://example.com/a.png"), 0, false);
        // The remaining string fields get "v" plus their id, so the field each id lands in shows
        // in the assertion.
        for (int id : new int[] {2, 3, 4, 5, 7, 9, 11}) SafeParcelWriter.writeString(p, id, "v" + id, false);
        SafeParcelWriter.finishObjectHeader(p, start);
        int end = p.dataPosition();
        // An int written after the object shows that the reader stops exactly at the object's end
        // and not after it.
        p.writeInt(77);
        p.setDataPosition(0);
        GoogleSignInAccount a = (GoogleSignInAccount) new GoogleSignInAccountCreator().createFromParcel(p);
        assertEquals(end, p.dataPosition());
        assertEquals(77, p.readInt());
        assertEquals(3, a.versionCode);
        // Ids 2, 3, 4, 5, 7, 9, 11 and 12 must land in these fields in this order.
        assertEquals(Arrays.asList("v2", "v3", "v4", "v5", "v7", "v9", "v11", "Doe"), Arrays.asList(a.id, a.idToken,
                a.email, a.displayName, a.serverAuthCode, a.obfuscatedIdentifier, a.givenName, a.familyName));
        assertEquals(Uri.parse("https://example.com/a.png"), a.photoUrl);
        assertEquals(1234567890123L, a.expirationTimeSecs);
        assertEquals(Arrays.asList(new Scope("email"), new Scope("profile")), a.grantedScopes);
        assertEquals(4, new GoogleSignInAccountCreator().newArray(4).length);
    }

    @Test
    public void rewardedLoadsAnswerNoAdAndReportIllegalState() {
        Context ctx = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        RewardedInterstitialAdLoadCallback cb = new RewardedInterstitialAdLoadCallback() {
            @Override public void onAdFailedToLoad(String error) { got.add(error); }
        };
        new RewardedAdLoadTask(ctx, "unit-1", new AdRequest(), cb).run();
        new RewardedInterstitialLoadTask(ctx, "unit-2", new AdManagerAdRequest(), cb).run();
        // Each task must report a failure through the callback exactly once.
        assertEquals(2, got.size());
        RewardedInterstitialAdLoadCallback bad = new RewardedInterstitialAdLoadCallback() {
            // This callback throws, and the tasks are expected to log the exception under their
            // own tags rather than let it escape.
            @Override public void onAdFailedToLoad(String error) { throw new IllegalStateException("x"); }
        };
        new RewardedAdLoadTask(ctx, "u", new AdRequest(), bad).run();
        new RewardedInterstitialLoadTask(ctx, "u", new AdManagerAdRequest(), bad).run();
        assertTrue(ShadowLog.getLogsForTag("RewardedInterstitialAd.load").get(0).throwable instanceof IllegalStateException);
        assertTrue(ShadowLog.getLogsForTag("RewardedInterstitialAdManager.load").get(0).throwable instanceof IllegalStateException);
    }

    @Test
    public void mediationTransactionsReachListener() throws Exception {
        List<String> log = new ArrayList<>();
        Il l = new Il() {
            public void b() { log.add("b"); } public void e() { log.add("e"); } public void z(int c) { log.add("z" + c); }
            public void o() { log.add("o"); } public void p() { log.add("p"); } public void q() { log.add("q"); }
            public void m() { log.add("m"); } public void O4(String a, String b) { log.add("O4" + a + b); }
            public void B() { log.add("B"); } public void M() { log.add("M"); }
            public void b6(Uo r) { log.add("b6" + r.type + r.amount); } public void C() { log.add("C"); }
            public void U2(Yo r) { log.add("U2" + (r.asBinder() != null)); } public void A0(int v) { log.add("A0" + v); }
            public void u() { log.add("u"); } public void W() { log.add("W"); } public void Y(String v) { log.add("Y" + v); }
            public void u1(int c, String m) { log.add("u1" + c + m); }
            public void C2(ParcelableData d) { log.add("C2" + d.code + d.message); }
            public void X3(ParcelableData d) { log.add("X3" + d.code); } public void D() { log.add("D"); }
        };
        // Each call sends one transaction code with its arguments. The expected log below records
        // which override each code reaches.
        send(l, 1, d -> { });
        send(l, 3, d -> d.writeInt(7));
        send(l, 9, d -> { d.writeString("x"); d.writeString("y"); });
        // The leading 1 marks a non-null parcelable ahead of its data, following the usual AIDL
        // layout.
        send(l, 14, d -> { d.writeInt(1); new Uo("coin", 5).writeToParcel(d, 0); });
        send(l, 16, d -> d.writeStrongBinder(new Binder()));
        // Code 19 sends a bundle, and the expected log holds no entry for it.
        send(l, 19, d -> { d.writeInt(1); new Bundle().writeToParcel(d, 0); });
        send(l, 22, d -> { d.writeInt(2); d.writeString("no fill"); });
        send(l, 23, d -> { d.writeInt(1); new ParcelableData(3, "err").writeToParcel(d, 0); });
        send(l, 25, d -> { });
        assertEquals(Arrays.asList("b", "z7", "O4xy", "b6coin5", "U2true", "u12no fill", "C23err", "D"), log);
        assertSame(l, Il.n6(l));
        assertNull(Il.n6(null));
        assertTrue(Il.n6(new Binder()) instanceof Hl);
    }

    /**
     * Writes the token and the arguments, requires transact to return true, then rewinds the reply
     * so readException rethrows any exception written into it.
     */
    private static void send(Il l, int code, Consumer<Parcel> args) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESC);
        args.accept(data);
        assertTrue(l.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
    }

    static final class ChaCha20 extends oo0 {
        ChaCha20(byte[] key, int counter) throws InvalidKeyException { super(key, counter); }
        @Override public int a() { return 12; }
        /**
         * Builds a 16-word state: four fixed words, then the eight words of the inherited field a
         * in slots 4 to 11, the counter in slot 12 and the three nonce words in slots 13 to 15.
         */
        @Override public int[] b(int[] nonce, int counter) {
            int[] s = {0x61707865, 0x3320646e, 0x79622d32, 0x6b206574, 0, 0, 0, 0, 0, 0, 0, 0, counter, 0, 0, 0};
            System.arraycopy(this.a, 0, s, 4, 8);
            System.arraycopy(nonce, 0, s, 13, 3);
            return s;
        }
    }

    @Test
    public void chaCha20MatchesRfc8439() throws Exception {
        // Key bytes run from 0 to 31, the nonce has 0x4a in byte 7 and the counter starts at 1;
        // the expected hex is the matching output.
        byte[] key = new byte[32];
        for (int i = 0; i < 32; i++) key[i] = (byte) i;
        byte[] nonce = {0, 0, 0, 0, 0, 0, 0, 0x4a, 0, 0, 0, 0};
        byte[] plain = ("Ladies and Gentlemen of the class of '99: If I could offer you only one tip for the future,"
                + " sunscreen would be it.").getBytes("US-ASCII");
        String hex = "6e2e359a2568f98041ba0728dd0d6981e97e7aec1d4360c20a27afccfd9fae0bf91b65c5524733ab8f593dabcd62b357"
                + "1639d624e65152ab8f530c359f0861d807ca0dbf500d6a6156a38e088a22b65e52bc514d16ccf806818ce91ab77937365af9"
                + "0bbf74a35be6b40b8eedf2785e42874d";
        ChaCha20 c = new ChaCha20(key, 1);
        byte[] enc = c.d(nonce, ByteBuffer.wrap(plain));
        StringBuilder sb = new StringBuilder();
        for (byte x : enc) sb.append(String.format("%02x", x));
        assertEquals(hex, sb.toString());
        // Running the output back through the same call with the same nonce must return the
        // plaintext.
        assertArrayEquals(plain, c.d(nonce, ByteBuffer.wrap(enc)));
        // The first 64 bytes on their own must match the first 64 bytes of the full output.
        byte[] block = c.d(nonce, ByteBuffer.wrap(Arrays.copyOf(plain, 64)));
        assertArrayEquals(Arrays.copyOf(enc, 64), block);
        try {
            // A 16-byte key must be rejected with this exact message.
            new ChaCha20(new byte[16], 0);
            fail();
        } catch (InvalidKeyException e) {
            assertEquals("The key length in bytes must be 32.", e.getMessage());
        }
        try {
            // An 8-byte nonce must be rejected with this message.
            c.d(new byte[8], ByteBuffer.wrap(plain));
            fail();
        } catch (GeneralSecurityException e) {
            assertEquals("The nonce length (in bytes) must be 12", e.getMessage());
        }
    }

    @Test
    public void jsEngineFailureAndProviderFactory() {
        List<Tk> errors = new ArrayList<>();
        new ll(errors::add).a();
        // The first collected error must carry this exact message.
        assertEquals("Cannot get Javascript Engine", errors.get(0).getMessage());
        II f = new II(new Uz("ctx"), new aI("cfg"));
        FI one = (FI) f.c();
        // Each c call must return a new object holding the values given to the constructor.
        assertNotSame(one, f.c());
        assertEquals("ctx", one.a);
        assertEquals("cfg", one.b);
    }
}
