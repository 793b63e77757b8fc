/*
 * Declares one abstract action that subclasses run through execute.
 */
package app.player;

public abstract class PlayerTask {
   public abstract void execute();
}
