/*
 * Work constraint controller for unmetered networking that uses the same connectivity stop reason
 * id as the connected controller.
 */
package constraints;

import kotlin.jvm.internal.Intrinsics;

import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import android.os.Build;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

import androidx.work.NetworkType;

public final class NetworkUnmeteredController extends BaseConstraintController {
    public final int constraintId = WorkInfo.STOP_REASON_CONSTRAINT_CONNECTIVITY;

    public NetworkUnmeteredController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        NetworkType networkType = workSpec.constraints.getRequiredNetworkType();
        // TEMPORARILY_UNMETERED counts only from API 30; on older releases a spec asking for it is
        // not matched by this controller.
        return networkType == NetworkType.UNMETERED || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && networkType == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    public int getConstraintId() {
        return this.constraintId;
    }

    @Override
    public boolean evaluate(Object value) {
        // The reading must be a NetworkState; checkNotNullParameter rejects null.
        return isUnmeteredValid((NetworkState) value);
    }

    public boolean isUnmeteredValid(NetworkState value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Constrained when offline or metered; a connected, unmetered network is the only state
        // returning false.
        return !value.isConnected() || value.isMetered();
    }
}
