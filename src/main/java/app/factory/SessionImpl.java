package app.factory;

/**
 * Holds the config and options it was created with; a default session holds neither.
 */
public final class SessionImpl implements Session {
    public final Config config;
    public final Options options;

    public SessionImpl(Config config, Options options) {
        this.config = config;
        this.options = options;
    }

    /**
     * Both fields are null here, so code reading config or options must handle null.
     */
    public SessionImpl() {
        this(null, null);
    }
}
