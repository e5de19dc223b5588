/*
 * Checks that create wraps the given config and options in a new SessionImpl on every call, and
 * that createDefault returns a new session with both fields left null.
 */
package app.factory;

import static org.junit.Assert.*;

import org.junit.Test;

public class SessionFactoryTest {
    @Test
    public void eachCallReturnsANewSessionHoldingWhatItWasGiven() {
        SessionFactory factory = new SessionFactory();
        Config config = new Config();
        Options options = new Options();
        SessionImpl session = (SessionImpl) factory.create(config, options);
        assertSame(config, session.config);
        assertSame(options, session.options);
        // Two calls with the same arguments must still yield distinct sessions.
        assertNotSame(session, factory.create(config, options));

        SessionImpl byDefault = (SessionImpl) factory.createDefault();
        assertNull(byDefault.config);
        assertNull(byDefault.options);
        assertNotSame(byDefault, factory.createDefault());
    }
}
