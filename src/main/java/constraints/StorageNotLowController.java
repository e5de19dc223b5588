package constraints;

import checks.NullChecks;

import model.WorkSpec;

import trackers.ConstraintTracker;

public final class StorageNotLowController extends BaseConstraintController {
    public final int constraintId = 9;

    public StorageNotLowController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        NullChecks.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.constraints.requiresStorageNotLow();
    }

    @Override
    public int getConstraintId() {
        return this.constraintId;
    }

    /**
     * The tracked value is a Boolean; it is inverted so that true means unmet.
     */
    @Override
    public boolean evaluate(Object obj) {
        return invert(((Boolean) obj).booleanValue());
    }

    public boolean invert(boolean value) {
        return !value;
    }
}
