/*
 * Work constraint controller for required connectivity, affecting only specs whose required
 * network type is exactly CONNECTED, so UNMETERED specs are not matched here.
 */
package constraints;

import kotlin.jvm.internal.Intrinsics;

import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import android.os.Build;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

import androidx.work.NetworkType;

public final class NetworkConnectedController extends BaseConstraintController {
    public final int constraintId = WorkInfo.STOP_REASON_CONSTRAINT_CONNECTIVITY;

    public NetworkConnectedController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean isConstrained(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    public int getConstraintId() {
        return this.constraintId;
    }

    @Override
    public boolean evaluate(Object value) {
        return isNetworkValid((NetworkState) value);
    }

    /**
     * On API 26 and later a network must be both connected and validated to pass; earlier only the
     * connection counts, so connected but unvalidated gives true on 26 and later and false below.
     */
    public boolean isNetworkValid(NetworkState value) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !value.isConnected() || !value.isValidated();
        }
        return !value.isConnected();
    }
}
