package constraints;

import androidx.work.Constraints;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.ConstraintsState;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

import kotlin.Unit;
import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Holds the tracker of one constraint. Subclasses say which work specs they gate, the id they report
 * and whether a tracked value leaves the constraint unmet.
 */
public abstract class BaseConstraintController implements ConstraintController {
    public final ConstraintTracker tracker;

    public BaseConstraintController(ConstraintTracker tracker) {
        this.tracker = tracker;
    }

    public abstract int getConstraintId();

    /**
     * Returns true when the tracked value leaves the constraint unmet.
     */
    public abstract boolean evaluate(Object value);

    /**
     * Listens to the tracker only while collected; each state it reports is emitted as met or not met
     * (with this controller's id).
     */
    @Override
    public Flow track(Constraints constraints) {
        return FlowKt.callbackFlow((scope, continuation) -> {
            ConstraintListener listener = value -> {
                ConstraintsState state = evaluate(value)
                        ? new ConstraintsState.ConstraintsNotMet(getConstraintId())
                        : ConstraintsState.ConstraintsMet.INSTANCE;
                // offer never suspends. If the channel buffer is full, the state is dropped
                // instead of blocking the tracker's callback.
                scope.getChannel().offer(state);
            };
            // The listener is added inside the flow block, so it exists only while someone
            // collects.
            tracker.addListener(listener);
            // awaitClose suspends until collection ends and then removes the listener. Without it,
            // callbackFlow fails with IllegalStateException and the listener would stay
            // registered.
            return ProduceKt.awaitClose(scope, () -> {
                tracker.removeListener(listener);
                return Unit.INSTANCE;
            }, continuation);
        });
    }

    @Override
    public boolean isCurrentlyConstrained(WorkSpec workSpec) {
        // isConstrained is checked first, so a work spec this controller does not gate never reads
        // the system state.
        return isConstrained(workSpec) && evaluate(tracker.readSystemState());
    }
}
