/*
 * Tests this package's constraint controllers on two questions: whether a WorkManager spec asks
 * for their constraint, and whether current state blocks it. Fake trackers hand back a value the
 * test sets. The battery-not-low controller instead uses WorkManager's real tracker, fed by sticky
 * battery broadcasts. DIRECT runs main-thread tracker work inline, so state changes apply without
 * scheduling. The flow test checks that track listens for battery broadcasts only while it is
 * collected, and the last test changes Build.VERSION.SDK_INT and then restores it.
 */
package constraints;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.impl.constraints.ConstraintsState;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WorkConstraintsTest {
    /**
     * Runs main-thread tasks inline on the caller's thread; no serial executor is provided.
     */
    static final TaskExecutor DIRECT = new TaskExecutor() {
        public Executor getMainThreadExecutor() { return Runnable::run; }
        public SerialExecutor getSerialTaskExecutor() { return null; }
    };

    /** A tracker whose system state the test sets. */
    static final class Fake extends ConstraintTracker<Object> {
        /**
         * Returned by readSystemState. Start and stop tracking do nothing, so a Fake never
         * registers a system listener.
         */
        Object value;
        Fake(Object value) { super(RuntimeEnvironment.getApplication(), DIRECT); this.value = value; }
        public Object readSystemState() { return value; }
        public void startTracking() {}
        public void stopTracking() {}
    }

    /**
     * A work spec with a placeholder id and worker name, whose constraints come from the given
     * builder.
     */
    static WorkSpec spec(Constraints.Builder b) {
        WorkSpec s = new WorkSpec("id", "Worker");
        s.constraints = b.build();
        return s;
    }

    /**
     * Sticky, so the real tracker reads it as the current state: discharging at level out of 100.
     */
    static void battery(int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @Test
    public void fiveControllersGateTheirSpecsAndReadTheTracker() {
        WorkSpec plain = spec(new Constraints.Builder());
        // The arguments are connected, validated, metered and not roaming. This state is connected
        // but not validated; the next one is connected, validated and metered.
        NetworkState unvalidated = new NetworkState(true, false, false, true);
        NetworkState metered = new NetworkState(true, true, true, true);
        Fake flag = new Fake(false);
        Fake net = new Fake(metered);
        // flag is shared by the charging and storage controllers, and net by both network
        // controllers, so one assignment changes what each pair sees.
        BaseConstraintController[] controllers = {
            new BatteryChargingController(flag), new StorageNotLowController(flag),
            new NetworkConnectedController(net), new NetworkUnmeteredController(net),
            new BatteryNotLowController(new BatteryNotLowTracker(RuntimeEnvironment.getApplication(), DIRECT))};
        WorkSpec[] specs = {
            spec(new Constraints.Builder().setRequiresCharging(true)),
            spec(new Constraints.Builder().setRequiresStorageNotLow(true)),
            spec(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)),
            spec(new Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED)),
            spec(new Constraints.Builder().setRequiresBatteryNotLow(true))};
        battery(10);
        for (int i = 0; i < 5; i++) {
            BaseConstraintController c = controllers[i];
            // A spec asking for the controller's constraint counts as constrained, while the plain
            // spec is never constrained in either sense.
            assertTrue(c.isConstrained(specs[i]));
            assertFalse(c.isConstrained(plain));
            assertFalse(c.isCurrentlyConstrained(plain));
            // charging/storage are off, the network is metered and the battery is at 10%
            assertEquals(i != 2, c.isCurrentlyConstrained(specs[i]));
        }
        // Constraint ids in controller order. Both network controllers report 7, and 5 comes back
        // as the reason in the flow test.
        assertArrayEquals(new int[] {6, 9, 7, 7, 5}, Arrays.stream(controllers).mapToInt(BaseConstraintController::getConstraintId).toArray());
        // Flips every state: charging and storage on, network unvalidated but unmetered, battery
        // at 90%.
        flag.value = true;
        net.value = unvalidated;
        battery(90);
        for (int i = 0; i < 5; i++) {
            // only the connected controller objects to an unvalidated network
            assertEquals(i == 2, controllers[i].isCurrentlyConstrained(specs[i]));
        }
    }

    @Test
    public void trackEmitsOnBatteryBroadcastsAndListensOnlyWhileCollected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        battery(80);
        // The real tracker reads the sticky 80% state set just above.
        BatteryNotLowController c = new BatteryNotLowController(new BatteryNotLowTracker(app, DIRECT));
        Intent low = new Intent(Intent.ACTION_BATTERY_LOW);
        // Nothing listens for BATTERY_LOW before the flow is collected.
        assertFalse(shadowOf(app).hasReceiverForIntent(low));
        List<Object> states = new ArrayList<>();
        // Collects the first three states in a blocking coroutine, with take ending collection
        // after the third. Each state must arrive while a receiver is registered. The first two
        // states trigger a BATTERY_LOW and then a BATTERY_OKAY broadcast, with the looper idled so
        // the tracker sees each one.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                FlowKt.take(c.track(Constraints.NONE), 3).collect((state, k) -> {
                    states.add(state);
                    assertTrue(shadowOf(app).hasReceiverForIntent(low));
                    if (states.size() < 3) {
                        app.sendBroadcast(states.size() == 1 ? low : new Intent(Intent.ACTION_BATTERY_OKAY));
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                    return Unit.INSTANCE;
                }, cont));
        // Met at 80%, not met with reason 5 after the low broadcast, then met again after okay.
        assertEquals(Arrays.asList(ConstraintsState.ConstraintsMet.INSTANCE,
                new ConstraintsState.ConstraintsNotMet(5), ConstraintsState.ConstraintsMet.INSTANCE), states);
        // Once collection ends, the BATTERY_LOW receiver is gone.
        assertFalse(shadowOf(app).hasReceiverForIntent(low));
    }

    @Test
    public void networkControllersFollowTheSdkLevel() {
        NetworkState unvalidated = new NetworkState(true, false, false, true);
        Fake net = new Fake(unvalidated);
        NetworkConnectedController connected = new NetworkConnectedController(net);
        NetworkUnmeteredController unmetered = new NetworkUnmeteredController(net);
        WorkSpec connectedSpec = spec(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED));
        WorkSpec temporarily = spec(new Constraints.Builder().setRequiredNetworkType(NetworkType.TEMPORARILY_UNMETERED));
        // Saved so the finally block can restore it; the field is static and would otherwise stay
        // changed for later tests.
        int sdk = Build.VERSION.SDK_INT;
        // At the default SDK level, an unvalidated network fails a CONNECTED requirement, and
        // TEMPORARILY_UNMETERED counts as an unmetered requirement.
        assertTrue(connected.isCurrentlyConstrained(connectedSpec));
        assertTrue(unmetered.isConstrained(temporarily));
        try {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
            // At SDK 29 the unmetered controller no longer takes TEMPORARILY_UNMETERED specs.
            assertFalse(unmetered.isConstrained(temporarily));
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
            // At SDK 25 the connected controller accepts a connection without validation.
            assertFalse(connected.isCurrentlyConstrained(connectedSpec));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
