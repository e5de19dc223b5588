/*
 * Work constraint controller for charging: it applies only to work specs requiring charging and
 * turns a Boolean tracker reading into a constrained flag.
 */
package constraints;

import kotlin.jvm.internal.Intrinsics;

import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

public final class BatteryChargingController extends BaseConstraintController {
    public final int constraintId = WorkInfo.STOP_REASON_CONSTRAINT_CHARGING;

    public BatteryChargingController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.constraints.requiresCharging();
    }

    @Override
    public int getConstraintId() {
        return this.constraintId;
    }

    @Override
    public boolean evaluate(Object value) {
        // The value must be a non-null Boolean; a true reading gives false and a false reading
        // gives true.
        return invert(((Boolean) value).booleanValue());
    }

    public boolean invert(boolean value) {
        return !value;
    }
}
