/*
 * Receiving side of a channel, covering cancellation, iteration, a poll without a continuation,
 * and receive calls that take one.
 */
package channel.core;

import java.util.concurrent.CancellationException;

import continuation.Continuation;

public interface ChannelReceiver {
    void cancel(CancellationException cause);

    ChannelIterator iterator();

    Object poll();

    Object receive(Continuation $completion);

    Object receiveOrNull(Continuation $completion);
}
