package app.random;

import java.util.Random;

/**
 * Both calls fetch the generator again each time, so a subclass may return a per-thread instance.
 */
public abstract class AbstractRandom extends RandomSource {
    public abstract Random getRandom();

    /**
     * java.util.Random returns 0 <= n < bound and throws IllegalArgumentException when bound <= 0.
     */
    @Override // app.random.RandomSource
    public int nextInt(int bound) {
        return getRandom().nextInt(bound);
    }

    @Override // app.random.RandomSource
    public int nextInt() {
        return getRandom().nextInt();
    }
}
