/*
 * Work constraint controller for the battery-not-low requirement, applying only to work specs that
 * request it and reporting its own stop reason id.
 */
package constraints;

import kotlin.jvm.internal.Intrinsics;

import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.constraints.trackers.BatteryNotLowTracker;

public final class BatteryNotLowController extends BaseConstraintController {
    public final int constraintId = WorkInfo.STOP_REASON_CONSTRAINT_BATTERY_NOT_LOW;

    public BatteryNotLowController(BatteryNotLowTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.constraints.requiresBatteryNotLow();
    }

    @Override
    public int getConstraintId() {
        return this.constraintId;
    }

    @Override
    public boolean evaluate(Object value) {
        // Casts the tracker reading to Boolean, which must be non-null, and inverts it: true maps
        // to false, false to true.
        return invert(((Boolean) value).booleanValue());
    }

    public boolean invert(boolean value) {
        return !value;
    }
}
