/*
 * Checks two helpers using real values and real processes. compareNullsFirst puts null before any
 * value, treats two nulls as equal and otherwise defers to compareTo, so equal strings in distinct
 * objects give 0. ProcessExitWaiter.waitFor returns a finished process's exit code, or
 * Integer.MIN_VALUE while the process is still running at the timeout. The sleeping process is
 * destroyed whether or not the assertion holds.
 */
package compare;

import static org.junit.Assert.*;

import app.camera.characteristics.ProcessExitWaiter;
import org.junit.Test;

public class SmallUtilitiesTest {
    @Test
    public void compareNullsFirstOrdersNullsFirstThenByCompareTo() {
        assertEquals(0, NullSafeCompare.compareNullsFirst(null, null));
        assertTrue(NullSafeCompare.compareNullsFirst(null, "a") < 0);
        assertTrue(NullSafeCompare.compareNullsFirst("a", null) > 0);
        assertEquals("a".compareTo("b"), NullSafeCompare.compareNullsFirst("a", "b"));
        assertEquals(0, NullSafeCompare.compareNullsFirst(new String("a"), new String("a")));
    }

    @Test
    public void waitForReturnsTheExitCodeOrMinValueWhenStillRunning() throws Exception {
        Process quick = new ProcessBuilder("sh", "-c", "exit 3").start();
        assertEquals(3, new ProcessExitWaiter(quick).waitFor(10000));

        Process slow = new ProcessBuilder("sleep", "10").start();
        try {
            assertEquals(Integer.MIN_VALUE, new ProcessExitWaiter(slow).waitFor(100));
        } finally {
            slow.destroy();
        }
    }
}
