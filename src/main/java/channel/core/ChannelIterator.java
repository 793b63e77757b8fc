/*
 * Iteration over a channel, where hasNext takes a continuation and returns Object but next takes
 * none.
 */
package channel.core;

import continuation.Continuation;

public interface ChannelIterator {
    Object hasNext(Continuation $completion);

    Object next();
}
