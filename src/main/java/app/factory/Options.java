package app.factory;

/**
 * The options a session is created with.
 */
public class Options {
}
