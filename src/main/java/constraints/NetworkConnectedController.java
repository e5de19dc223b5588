package constraints;

import checks.NullChecks;

import model.WorkSpec;

import android.os.Build;

import network.NetworkState;

import trackers.ConstraintTracker;

import work.SystemProperties;

public final class NetworkConnectedController extends BaseConstraintController {
    public final int constraintId = 7;

    public NetworkConnectedController(ConstraintTracker tracker) {
        super(tracker);
    }

    /**
     * Shares constraint id 7 with the unmetered controller.
     */
    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        NullChecks.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.constraints.getRequiredNetworkType() == SystemProperties.CONNECTED;
    }

    @Override
    public int getConstraintId() {
        return this.constraintId;
    }

    @Override
    public boolean evaluate(Object obj) {
        return isNetworkValid((NetworkState) obj);
    }

    /**
     * Returns true when the network does not satisfy the constraint. From API 26 a connection also
     * has to be validated; before that, being connected is enough.
     */
    public boolean isNetworkValid(NetworkState value) {
        NullChecks.checkNotNullParameter(value, "value");
        if (Build.VERSION.SDK_INT >= 26) {
            return !value.isConnected() || !value.isValidated();
        }
        return !value.isConnected();
    }
}
