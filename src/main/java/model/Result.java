package model;

/**
 * The state an executed operation reports (app.task.StateProvider.getState).
 */
public class Result {
}
