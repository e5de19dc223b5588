package app.packagemonitor;

/**
 * Package add, remove, replace and change events, as PackageMonitor reports them.
 */
public final class PackageEvents {

    /**
     * A party registered with PackageMonitor; each event is handed to the PackageListener together
     * with the listener it is meant for.
     */
    public interface Listener {
    }
}
