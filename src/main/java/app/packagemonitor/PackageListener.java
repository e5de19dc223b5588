/*
 * Receives package added, changed, removed and replaced events, each with the package name and one
 * PackageEvents.Listener to act on.
 */
package app.packagemonitor;

public interface PackageListener {
    void onAdded(String packageName, PackageEvents.Listener listener);

    void onChanged(String packageName, PackageEvents.Listener listener);

    void onRemoved(String packageName, PackageEvents.Listener listener);

    void onReplaced(String packageName, PackageEvents.Listener listener);
}
