/*
 * Tests how contexts combine. plus replaces any element that has the same key and keeps the
 * interceptor last. minusKey removes by key and returns the same instance when no key matches.
 * Polymorphic keys match only what their cast function accepts, and equality ignores element
 * order. KA, KB and KC are three separate instances of one class, and the tests rely on them being
 * treated as different keys.
 */
package app.coroutine.context;

import static org.junit.Assert.*;

import org.junit.Test;

public class CoroutineContextTest {
    static final class K implements CoroutineContext.Key<El> {}

    static final K KA = new K(), KB = new K(), KC = new K();

    static final class El implements CoroutineContext.Element {
        final K key;
        final String name;

        El(K key, String name) { this.key = key; this.name = name; }

        public CoroutineContext.Key<?> getKey() { return key; }

        public String toString() { return name; }
    }

    static final class Icp implements ContinuationInterceptor {
        public CoroutineContext.Key<?> getKey() { return ContinuationInterceptor.Key; }

        @SuppressWarnings("unchecked")
        public <T> Continuation<T> interceptContinuation(Continuation<? super T> c) { return (Continuation<T>) c; }

        public void releaseInterceptedContinuation(Continuation<?> c) {}

        public String toString() { return "i"; }
    }

    /**
     * a and a2 share key KA, so adding one to a context that holds the other must replace it
     * rather than add a second element.
     */
    final El a = new El(KA, "a"), a2 = new El(KA, "a2"), b = new El(KB, "b");
    final Icp i = new Icp();

    @Test
    public void plusReplacesSameKeyAndKeepsInterceptorOutermost() {
        CoroutineContext ctx = i.plus(a).plus(b);
        assertEquals("[a, b, i]", ctx.toString());
        // a2 replaces a: the test expects b to move first, a2 to follow it and i to stay last. The
        // cast is safe because the result holds three elements.
        CombinedContext replaced = (CombinedContext) ctx.plus(a2);
        assertEquals("[b, a2, i]", replaced.toString());
        assertSame(i, replaced.element);
        assertSame(a2, replaced.get(KA));
        assertEquals(3, replaced.size());
        // fold starts at 0 and adds one per element, so three elements give 3.
        assertEquals(Integer.valueOf(3), replaced.fold(0, (n, e) -> n + 1));
        // Adding the empty context returns the same instance, and adding an element to the empty
        // context returns that element itself.
        assertSame(ctx, ctx.plus(EmptyCoroutineContext.INSTANCE));
        assertSame(a, EmptyCoroutineContext.INSTANCE.plus(a));
    }

    @Test
    public void minusKeyAndGet() {
        CoroutineContext ctx = i.plus(a).plus(b);
        assertSame(b, ctx.get(KB));
        assertSame(i, ctx.get(ContinuationInterceptor.Key));
        assertNull(ctx.get(KC));
        assertEquals("[a, i]", ctx.minusKey(KB).toString());
        // Removing both plain elements leaves the interceptor on its own, as the very same object
        // rather than a wrapper.
        assertSame(i, ctx.minusKey(KB).minusKey(KA));
        assertSame(ctx, ctx.minusKey(KC));
        // Removing the only element's own key yields the shared empty instance.
        assertSame(EmptyCoroutineContext.INSTANCE, i.minusKey(ContinuationInterceptor.Key));
    }

    @Test
    public void polymorphicKeyMatchesOnlyWhatItsCastAccepts() {
        // The cast function hands back the element only when it is an Icp. Any other interceptor
        // makes it return null, so the key does not match.
        AbstractCoroutineContextKey<ContinuationInterceptor, Icp> icpKey =
                new AbstractCoroutineContextKey<ContinuationInterceptor, Icp>(ContinuationInterceptor.Key,
                        e -> e instanceof Icp ? (Icp) e : null) {};
        // This key is built on icpKey but its cast always returns null, so get finds nothing and
        // minusKey leaves the context unchanged.
        AbstractCoroutineContextKey<Icp, Icp> rejecting = new AbstractCoroutineContextKey<Icp, Icp>(icpKey, e -> null) {};
        CoroutineContext ctx = a.plus(b).plus(i);
        assertSame(i, ctx.get(icpKey));
        assertNull(ctx.get(rejecting));
        assertEquals("[a, b]", ctx.minusKey(icpKey).toString());
        assertSame(ctx, ctx.minusKey(rejecting));
    }

    @Test
    public void equalsAndHashCodeIgnoreOrder() {
        CoroutineContext x = a.plus(b).plus(i), y = i.plus(b).plus(a);
        // The two contexts are built in opposite orders, so their string forms differ; equals and
        // hashCode must still agree.
        assertNotEquals(x.toString(), y.toString());
        assertEquals(x, y);
        assertEquals(x.hashCode(), y.hashCode());
        // Swapping a for a2, or dropping the interceptor, must make the contexts unequal.
        assertNotEquals(x, a2.plus(b).plus(i));
        assertNotEquals(x, a.plus(b));
    }
}
