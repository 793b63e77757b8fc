/*
 * One-method callback taking a map, two Function2 values and a Continuation.
 */
package callbacks;

import kotlin.jvm.functions.Function2;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface AdRequestCallback {
    Object handle(Map map, Function2 first, Function2 second, Continuation continuation);
}
