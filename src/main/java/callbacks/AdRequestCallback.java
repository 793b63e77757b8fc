package callbacks;

import functions.SuspendFunction2;

import java.util.Map;

import coroutines.Continuation;

public interface AdRequestCallback {
    /**
     * Takes a map and two suspend functions and suspends through the continuation.
     */
    Object handle(Map map, SuspendFunction2 first, SuspendFunction2 second, Continuation continuation);
}
