/*
 * Builds SessionImpl sessions, either from a given config and options or through SessionImpl's
 * no-argument constructor.
 */
package app.factory;

public final class SessionFactory implements Factory {
    @Override // app.factory.Factory
    public Session create(Config config, Options options) {
        return new SessionImpl(config, options);
    }

    @Override // app.factory.Factory
    public Session createDefault() {
        return new SessionImpl();
    }
}
