package app.packagemonitor;

/**
 * Gets each package event along with the listener it is meant for.
 */
public interface PackageListener {
    void onAdded(String str, PackageEvents.Listener listener);

    void onChanged(String str, PackageEvents.Listener listener);

    void onRemoved(String str, PackageEvents.Listener listener);

    void onReplaced(String str, PackageEvents.Listener listener);
}
