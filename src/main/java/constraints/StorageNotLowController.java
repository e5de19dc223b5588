/*
 * Work constraint controller for the storage-not-low requirement, matching only specs that request
 * it and tagging stops with its own stop reason id.
 */
package constraints;

import kotlin.jvm.internal.Intrinsics;

import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

public final class StorageNotLowController extends BaseConstraintController {
    public final int constraintId = WorkInfo.STOP_REASON_CONSTRAINT_STORAGE_NOT_LOW;

    public StorageNotLowController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.constraints.requiresStorageNotLow();
    }

    @Override
    public int getConstraintId() {
        return this.constraintId;
    }

    @Override
    public boolean evaluate(Object value) {
        // The tracker reading must be a non-null Boolean; it is inverted, so true gives false (not
        // constrained) and false gives true.
        return invert(((Boolean) value).booleanValue());
    }

    public boolean invert(boolean value) {
        return !value;
    }
}
