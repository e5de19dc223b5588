/*
 * Contract for one work constraint: which specs it affects, whether one is blocked now, and a Flow
 * for given Constraints.
 */
package constraints;

import kotlinx.coroutines.flow.Flow;

import androidx.work.impl.model.WorkSpec;

import androidx.work.Constraints;

public interface ConstraintController {
    Flow track(Constraints constraints);

    boolean isConstrained(WorkSpec workSpec);

    boolean isCurrentlyConstrained(WorkSpec workSpec);
}
