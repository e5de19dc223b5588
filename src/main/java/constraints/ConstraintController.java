package constraints;

import flow.Flow;

import model.WorkSpec;

import work.Constraints;

/**
 * A controller decides which work specs it gates and tracks their state.
 */
public interface ConstraintController {
    Flow track(Constraints constraints);

    boolean isConstrained(WorkSpec workSpec);

    boolean isCurrentlyConstrained(WorkSpec workSpec);
}
