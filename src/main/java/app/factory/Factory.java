package app.factory;

import Z0.ChipId;

/**
 * Creates sessions, from a config and options or with the defaults.
 */
public interface Factory {
    ChipId.Session create(Config config, Options options);

    ChipId.Session createDefault();
}
