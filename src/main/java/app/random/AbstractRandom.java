package app.random;

import java.util.Random;

/**
 * Both calls fetch the generator again each time, so a subclass may return a per-thread instance.
 */
public abstract class AbstractRandom extends RandomSource {
    public abstract Random getRandom();

    /**
     * java.util.Random returns 0 <= n < i and throws IllegalArgumentException when i <= 0.
     */
    @Override // app.random.RandomSource
    public int nextInt(int i) {
        return getRandom().nextInt(i);
    }

    @Override // app.random.RandomSource
    public int nextInt() {
        return getRandom().nextInt();
    }
}
