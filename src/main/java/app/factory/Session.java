package app.factory;

/**
 * A session that a Factory creates.
 */
public interface Session {
}
