/*
 * Turns system package broadcasts into calls on one PackageListener, made once for each registered
 * PackageEvents.Listener. The first register builds a single BroadcastReceiver and registers it
 * with the Context; later calls only add their listener to the shared set. Each received intent is
 * reduced to a package name and an action, then dispatched through the notify methods, which walk
 * the set. unregister detaches the receiver and empties the set, so the next register registers
 * the same receiver again.
 */
package app.packagemonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PackageMonitor {
    public final PackageListener listener;
    /**
     * Holds the distinct listeners passed to register, compared by equals; the HashSet gives no
     * fixed delivery order.
     */
    public final Set listeners;
    /**
     * Stays null until the first register, then is kept and reused for the object's lifetime,
     * including after unregister.
     */
    public BroadcastReceiver receiver;

    public PackageMonitor(PackageListener packageListener) {
        this.listener = packageListener;
        this.listeners = new HashSet(1);
    }

    public final void createReceiver() {
        this.receiver = new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                // Strips the URI scheme, so a data string of "package:com.example" gives
                // "com.example".
                String packageName = intent.getDataString().replace("package:", "");
                // The platform sets this extra when a removal or an addition is one step of an
                // update to an installed package.
                boolean replacing = intent.getExtras().getBoolean("android.intent.extra.REPLACING", false);
                String action = intent.getAction();
                action.getClass();
                switch (action) {
                    case "android.intent.action.PACKAGE_REPLACED":
                        PackageMonitor.this.notifyReplaced(packageName);
                        return;
                    case "android.intent.action.PACKAGE_CHANGED": {
                        String[] changedComponents = intent.getExtras().getStringArray("android.intent.extra.changed_component_name_list");
                        // Only a change of the package's own component is reported
                        if (changedComponents.length == 1 && changedComponents[0].equalsIgnoreCase(packageName)) {
                            PackageMonitor.this.notifyChanged(packageName);
                        }
                        return;
                    }
                    case "android.intent.action.PACKAGE_REMOVED":
                        // An update also sends PACKAGE_REMOVED and PACKAGE_ADDED flagged as
                        // replacing, so skipping them leaves PACKAGE_REPLACED as the only report
                        // of that update.
                        if (replacing) {
                            return;
                        }
                        PackageMonitor.this.notifyRemoved(packageName);
                        return;
                    case "android.intent.action.PACKAGE_ADDED":
                        if (replacing) {
                            return;
                        }
                        PackageMonitor.this.notifyAdded(packageName);
                        return;
                    default:
                        return;
                }
            }
        };
    }

    /**
     * Passes the package name to the single PackageListener once per registered listener; with an
     * empty set no call is made.
     */
    public void notifyChanged(String packageName) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            this.listener.onChanged(packageName, (PackageEvents.Listener) it.next());
        }
    }

    public void notifyAdded(String packageName) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            this.listener.onAdded(packageName, (PackageEvents.Listener) it.next());
        }
    }

    public void notifyRemoved(String packageName) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            this.listener.onRemoved(packageName, (PackageEvents.Listener) it.next());
        }
    }

    public void notifyReplaced(String packageName) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            this.listener.onReplaced(packageName, (PackageEvents.Listener) it.next());
        }
    }

    /**
     * Without the package data scheme the filter would match only intents with no data, and the
     * platform's package broadcasts always carry a package URI.
     */
    public void register(Context context, PackageEvents.Listener listener) {
        if (this.receiver == null) {
            createReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        intentFilter.addAction("android.intent.action.PACKAGE_CHANGED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        // The receiver is registered only for the first listener: a second registration of the
        // same receiver would deliver every broadcast to it twice.
        boolean first = this.listeners.isEmpty();
        this.listeners.add(listener);
        if (first) {
            context.registerReceiver(this.receiver, intentFilter);
        }
    }

    /**
     * Unregisters from the Context only if a receiver was built, and clears every listener, which
     * leaves the set empty so a later register registers the receiver again.
     */
    public void unregister(Context context) {
        BroadcastReceiver broadcastReceiver = this.receiver;
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
        this.listeners.clear();
    }
}
