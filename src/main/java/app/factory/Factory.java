package app.factory;

/**
 * Creates sessions, from a config and options or with the defaults.
 */
public interface Factory {
    /**
     * Nothing here rejects a null config or options; each implementation decides what they mean.
     */
    Session create(Config config, Options options);

    Session createDefault();
}
