/*
 * A coroutine-backed channel that closes its delegate when its job ends: with no cause on normal
 * completion, or with the exception when the job fails.
 */
package channel.core;

import continuation.CoroutineContext;

import result.UnitResult;

import coroutine.CoroutineExceptionHandlerKt;

final class ConsumerChannel extends DelegatingChannel implements ChannelEndpoint {
    public ConsumerChannel(CoroutineContext parentContext, Channel delegate) {
        super(parentContext, delegate, true, true);
    }

    @Override
    protected void handleJobException(Throwable exception, boolean nonEmptyActiveChildren) {
        // The failure is first used to close the delegate. It goes to the context's exception
        // handler only if close returns false and no children are active.
        if (getDelegate().close(exception)) {
            return;
        }
        if (nonEmptyActiveChildren) {
            return;
        }
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), exception);
    }

    @Override
    public void onCompleted(Object value) {
        onUnitCompleted((UnitResult) value);
    }

    protected void onUnitCompleted(UnitResult value) {
        // Mask 1 makes close$default pass a null cause, so normal completion closes the delegate
        // without an error.
        ChannelSender.DefaultCloser.close$default(getDelegate(), null, 1, null);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }
}
