package app.random;

/**
 * The platform's choice of implementations; its default random source gives each thread its own
 * generator.
 */
public class PlatformImplementations {
    public static final PlatformImplementations IMPLEMENTATION = new PlatformImplementations();

    /**
     * Returns a new ThreadLocalRandomSource on each call. Callers never share one instance through
     * this method.
     */
    public RandomSource defaultRandom() {
        return new ThreadLocalRandomSource();
    }
}
