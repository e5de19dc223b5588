/*
 * Draws numbers from a per-thread java.util.Random: getRandom asks the holder, which makes one on
 * the thread's first call, and checks that it is not null.
 */
package app.random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class ThreadLocalRandomSource extends AbstractRandom {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override // app.random.AbstractRandom
    public Random getRandom() {
        Random random = this.randomHolder.get();
        Intrinsics.checkNotNullExpressionValue(random, "get(...)");
        return random;
    }
}
