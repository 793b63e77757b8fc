/*
 * Settings contract exposing a duration, an enabled flag, a listener and a continuation-based
 * resolve step.
 */
package callbacks;

import results.UnitResult;

import coroutines.Continuation;
import listeners.Listener;

public interface AdSettings2 {
    Double getDuration();

    Object resolve(Continuation continuation);

    Boolean isEnabled();

    Listener getListener();

    abstract class Defaults {
        /**
         * Ignores both arguments and always returns the shared UnitResult instance.
         */
        public static Object fallback(AdSettings2 adSettings2, Continuation continuation) {
            return UnitResult.INSTANCE;
        }
    }
}
