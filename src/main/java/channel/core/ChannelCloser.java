/*
 * Turns a consumer's failure into a cancellation and cancels the receiver with it.
 */
package channel.core;

import java.util.concurrent.CancellationException;

import coroutine.ExceptionsKt;

abstract class ChannelCloser {
    public static final void closeConsumed(ChannelReceiver $this$closeConsumed, Throwable cause) {
        // A cause that is already a CancellationException passes through unchanged, any other
        // non-null cause is wrapped with the "consumer had failed" message, and a null cause stays
        // null, so cancel then gets null.
        CancellationException cancellation = cause != null ? cause instanceof CancellationException ? (CancellationException) cause : null : null;
        if (cancellation == null) {
            if (cause != null) {
                cancellation = ExceptionsKt.createException("Channel was consumed, consumer had failed", cause);
            } else {
                cancellation = (CancellationException) null;
            }
        }
        $this$closeConsumed.cancel(cancellation);
    }
}
