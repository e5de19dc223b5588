package app.factory;

import Z0.ChipId;

/**
 * Every call builds a new SessionImpl, and nothing is cached between calls.
 */
public final class SessionFactory implements Factory {
    @Override // P0.Factory
    public ChipId.Session create(Config config, Options options) {
        return new SessionImpl(config, options);
    }

    @Override // P0.Factory
    public ChipId.Session createDefault() {
        return new SessionImpl();
    }
}
