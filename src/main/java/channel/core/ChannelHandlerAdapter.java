/*
 * Adapts a cancellable continuation to CompletionHandler by forwarding each invocation's cause and
 * int argument to it unchanged.
 */
package channel.core;

import app.base.CancelCause;

import coroutine.CancellableContinuation;
import coroutine.CompletionHandler;

final class ChannelHandlerAdapter implements CompletionHandler {
    public final CancellableContinuation continuation;

    public ChannelHandlerAdapter(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void invoke(CancelCause cause, int i) {
        this.continuation.invoke(cause, i);
    }
}
