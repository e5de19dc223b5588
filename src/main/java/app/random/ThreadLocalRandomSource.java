package app.random;

import K5.NullChecks;

import java.util.Random;

/**
 * Each thread draws from its own Random, so threads never share generator state.
 */
public final class ThreadLocalRandomSource extends AbstractRandom {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override // O5.AbstractRandom
    public Random getRandom() {
        Random random = this.randomHolder.get();
        NullChecks.checkNotNullExpression(random, "get(...)");
        return random;
    }
}
