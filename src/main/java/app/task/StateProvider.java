package app.task;

import model.Result;

/**
 * Interface for objects that can be executed and report a result.
 */
public interface StateProvider {

    /**
     * Executes the operation.
     */
    void execute();

    /**
     * Returns the current state of the operation.
     *
     * @return The state as a {@link Result} instance.
     */
    Result getState();

}
