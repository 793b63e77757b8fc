/*
 * Wraps another channel inside a coroutine job and forwards the channel operations to it, so the
 * job and the channel are cancelled together. close only closes the delegate. cancel converts or
 * creates a cause, cancels the delegate and then the job itself. Subclasses reach the wrapped
 * channel through getDelegate.
 */
package channel.core;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.JobCancellationException;

import callback.ConfigBlock;

import coroutine.AbstractCoroutine;
import coroutine.JobKt;

import continuation.CoroutineContext;
import continuation.Continuation;

import intrinsics.CoroutineIntrinsicsKt;

public abstract class DelegatingChannel extends AbstractCoroutine implements Channel {

    private final Channel delegate;

    public DelegatingChannel(CoroutineContext parentContext, Channel delegate, boolean initParentJob, boolean cancelsParent) {
        // initParentJob and cancelsParent go to AbstractCoroutine unchanged; ConsumerChannel
        // passes true for both.
        super(parentContext, initParentJob, cancelsParent);
        this.delegate = delegate;
    }

    @Override
    public boolean close(Throwable cause) {
        // Closing only closes the delegate and leaves the job running, unlike cancel.
        return this.delegate.close(cause);
    }

    @Override
    public void cancelInternal(Throwable cause) {
        // The delegate is cancelled first, with the same exception, and then the job itself.
        CancellationException cancellation = JobKt.toCancellationException(this, cause, null, 1, null);
        this.delegate.cancel(cancellation);
        cancelCoroutine(cancellation);
    }

    protected final Channel getDelegate() {
        return this.delegate;
    }

    @Override
    public final void cancel(CancellationException cause) {
        // Once the job is cancelled, further cancel calls do nothing, so the delegate is not
        // cancelled again by this path.
        if (!isCancelled()) {
            if (cause == null) {
                // A null cause is replaced with a JobCancellationException that carries this job's
                // cancellation message and the job itself.
                cause = new JobCancellationException(JobKt.cancellationMessage(this), null, this);
            }
            cancelInternal(cause);
        }
    }

    @Override public Object send(Object value, Continuation $completion) {
        return this.delegate.send(value, $completion);
    }

    @Override
    public ChannelIterator iterator() {
        return this.delegate.iterator();
    }

    @Override
    public Object offer(Object element) {
        return this.delegate.offer(element);
    }

    @Override
    public void invokeOnClose(ConfigBlock handler) {
        this.delegate.invokeOnClose(handler);
    }

    @Override
    public Object poll() {
        return this.delegate.poll();
    }

    @Override
    public Object receive(Continuation $completion) {
        Object result = this.delegate.receive($completion);
        // The value of coroutineSuspended is discarded, and the delegate's result is returned
        // unchanged.
        CoroutineIntrinsicsKt.coroutineSuspended();
        return result;
    }

    @Override
    public boolean isClosedForSend() {
        return this.delegate.isClosedForSend();
    }

    @Override
    public Object receiveOrNull(Continuation $completion) {
        return this.delegate.receiveOrNull($completion);
    }
}
