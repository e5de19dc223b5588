/*
 * Declares an int source with two shared instances. PLATFORM is taken once, when the class loads,
 * from PlatformImplementations. DEFAULT is a serializable source that forwards every call to
 * PLATFORM through getPlatform. DEFAULT is declared first but reads PLATFORM only when it is
 * called, never while it is being built.
 */
package app.random;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public abstract class RandomSource {
    public static final DefaultRandom DEFAULT = new DefaultRandom(null);
    public static final RandomSource PLATFORM = PlatformImplementations.IMPLEMENTATION.defaultRandom();

    public static final class DefaultRandom extends RandomSource implements Serializable {
        public DefaultRandom() {
        }

        @Override // app.random.RandomSource
        public int nextInt(int bound) {
            return RandomSource.getPlatform().nextInt(bound);
        }

        @Override // app.random.RandomSource
        public int nextInt() {
            return RandomSource.getPlatform().nextInt();
        }

        public /* synthetic */ DefaultRandom(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final RandomSource getPlatform() {
        return PLATFORM;
    }

    public abstract int nextInt(int bound);

    public abstract int nextInt();
}
