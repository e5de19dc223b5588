package constraints;

import checks.NullChecks;

import model.WorkSpec;

import android.os.Build;

import network.NetworkState;

import trackers.ConstraintTracker;

import work.SystemProperties;

public final class NetworkUnmeteredController extends BaseConstraintController {
    public final int constraintId = 7;

    public NetworkUnmeteredController(ConstraintTracker tracker) {
        super(tracker);
    }

    /**
     * TEMPORARILY_UNMETERED counts only on API 30 and above; on older levels such specs are not
     * gated by this controller.
     */
    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        NullChecks.checkNotNullParameter(workSpec, "workSpec");
        SystemProperties networkType = workSpec.constraints.getRequiredNetworkType();
        return networkType == SystemProperties.UNMETERED || (Build.VERSION.SDK_INT >= 30 && networkType == SystemProperties.TEMPORARILY_UNMETERED);
    }

    @Override
    public int getConstraintId() {
        return this.constraintId;
    }

    @Override
    public boolean evaluate(Object obj) {
        return isUnmeteredValid((NetworkState) obj);
    }

    /**
     * Returns true (unmet) when there is no connection or the connection is metered.
     */
    public boolean isUnmeteredValid(NetworkState value) {
        NullChecks.checkNotNullParameter(value, "value");
        return !value.isConnected() || value.isMetered();
    }
}
