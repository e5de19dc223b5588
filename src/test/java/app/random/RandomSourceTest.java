/*
 * Checks that RandomSource.DEFAULT draws from the platform source's per-thread java.util.Random.
 * Seeding that generator makes DEFAULT match a new Random with the same seed, each thread gets its
 * own generator, and nextInt(0) throws just as Random does.
 */
package app.random;

import static org.junit.Assert.*;

import java.util.Random;
import org.junit.Test;

public class RandomSourceTest {
    @Test
    public void defaultDrawsFromThePlatformsPerThreadGenerator() throws Exception {
        ThreadLocalRandomSource platform = (ThreadLocalRandomSource) RandomSource.getPlatform();
        platform.getRandom().setSeed(7);
        Random expected = new Random(7);
        assertEquals(expected.nextInt(100), RandomSource.DEFAULT.nextInt(100));
        assertEquals(expected.nextInt(), RandomSource.DEFAULT.nextInt());

        Random[] other = new Random[1];
        // The generator fetched on another thread must differ from this thread's, which is the
        // same object on every call.
        Thread t = new Thread(() -> other[0] = platform.getRandom());
        t.start();
        t.join();
        assertSame(platform.getRandom(), platform.getRandom());
        assertNotNull(other[0]);
        assertNotSame(platform.getRandom(), other[0]);
    }

    @Test(expected = IllegalArgumentException.class)
    public void nextIntOfZeroFailsAsJavaUtilRandomDoes() {
        RandomSource.DEFAULT.nextInt(0);
    }
}
