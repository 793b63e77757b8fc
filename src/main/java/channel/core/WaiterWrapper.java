/*
 * Holds one completion handler, and toString renders it as WaiterEB(...) around the handler's own
 * string.
 */
package channel.core;

import coroutine.CompletionHandler;

final class WaiterWrapper {
    public final CompletionHandler handler;

    public WaiterWrapper(CompletionHandler handler) {
        this.handler = handler;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + this.handler + ')';
    }
}
