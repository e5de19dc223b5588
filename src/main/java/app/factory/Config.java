package app.factory;

/**
 * The configuration a session is created with.
 */
public class Config {
}
