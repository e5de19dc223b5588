/*
 * Sends real package broadcasts to PackageMonitor on the Robolectric application context and
 * records each callback as text of the form "action package listener". send builds a PACKAGE_*
 * intent for one package, broadcasts it and idles the main looper so the receiver runs before the
 * assertions. The tests check that each registered listener hears each reported broadcast once,
 * that unregister empties the listener list, and that replace steps and changes naming other
 * components are not reported.
 */
package app.packagemonitor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.packagemonitor.PackageEvents;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageMonitorTest {
    final List<String> events = new ArrayList<>();
    final PackageEvents.Listener l1 = new PackageEvents.Listener() { public String toString() { return "l1"; } };
    final PackageEvents.Listener l2 = new PackageEvents.Listener() { public String toString() { return "l2"; } };
    final PackageMonitor monitor = new PackageMonitor(new PackageListener() {
        public void onAdded(String p, PackageEvents.Listener l) { events.add("added " + p + " " + l); }
        public void onChanged(String p, PackageEvents.Listener l) { events.add("changed " + p + " " + l); }
        public void onRemoved(String p, PackageEvents.Listener l) { events.add("removed " + p + " " + l); }
        public void onReplaced(String p, PackageEvents.Listener l) { events.add("replaced " + p + " " + l); }
    });
    final Context context = RuntimeEnvironment.getApplication();

    void send(String action, boolean replacing, String... changed) {
        // The package: data URI supplies the package name that appears in each event.
        Intent intent = new Intent("android.intent.action.PACKAGE_" + action, Uri.parse("package:com.example.app"));
        intent.putExtra(Intent.EXTRA_UID, 10123);
        intent.putExtra(Intent.EXTRA_REPLACING, replacing);
        // CHANGED is reported only when this list names exactly the package itself.
        intent.putExtra(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST, changed);
        context.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so it must be idled before events is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastsReachEachListenerOnceUntilUnregistered() {
        monitor.register(context, l1);
        send("ADDED", false);
        send("REMOVED", false);
        send("REPLACED", false);
        send("CHANGED", false, "com.example.app");
        assertEquals(List.of("added com.example.app l1", "removed com.example.app l1",
                "replaced com.example.app l1", "changed com.example.app l1"), events);

        monitor.register(context, l2);
        events.clear();
        send("REPLACED", false);
        assertEquals(2, events.size());
        // Listener order is not fixed, so only membership and the count of two are checked.
        assertTrue(events.containsAll(List.of("replaced com.example.app l1", "replaced com.example.app l2")));

        monitor.unregister(context);
        events.clear();
        send("ADDED", false);
        assertTrue(events.isEmpty());
        assertTrue(monitor.listeners.isEmpty());
    }

    @Test
    public void replaceStepsAndOtherComponentChangesAreNotReported() {
        monitor.register(context, l1);
        // ADDED and REMOVED with EXTRA_REPLACING set are steps of a replace and must produce
        // nothing; only the REPLACED broadcast is reported.
        send("REMOVED", true);
        send("ADDED", true);
        send("CHANGED", false, "com.example.app.MainActivity");
        // A list that names another component alongside the package still suppresses the change.
        send("CHANGED", false, "com.example.app", "com.example.app.MainActivity");
        assertTrue(events.isEmpty());
        send("REPLACED", false);
        assertEquals(List.of("replaced com.example.app l1"), events);
    }
}
