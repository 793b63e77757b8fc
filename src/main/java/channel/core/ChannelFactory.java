/*
 * Picks a channel implementation from a capacity and an overflow policy, and create$default first
 * fills any omitted arguments from a bit mask.
 */
package channel.core;

import callback.ConfigBlock;

public abstract class ChannelFactory {
    // capacity -2 uses the default buffer size, -1 is conflated
    public static final Channel create(int capacity, BufferOverflow onBufferOverflow, ConfigBlock onUndeliveredElement) {
        // Capacity -2 with SUSPEND gives a BufferedChannel of Channel.Factory.defaultBufferSize();
        // with a drop policy it gives a ConflatedChannel of capacity 1 that keeps that policy.
        if (capacity == -2) {
            return onBufferOverflow == BufferOverflow.SUSPEND ? new BufferedChannel(Channel.Factory.defaultBufferSize(), onUndeliveredElement) : new ConflatedChannel(1, onBufferOverflow, onUndeliveredElement);
        } else if (capacity != -1) {
            if (capacity != 0) {
                // Any other capacity except Integer.MAX_VALUE gives a BufferedChannel of that size
                // under SUSPEND, or a ConflatedChannel of that size under a drop policy;
                // Integer.MAX_VALUE always gives a BufferedChannel and ignores the policy.
                return capacity != Integer.MAX_VALUE ? onBufferOverflow == BufferOverflow.SUSPEND ? new BufferedChannel(capacity, onUndeliveredElement) : new ConflatedChannel(capacity, onBufferOverflow, onUndeliveredElement) : new BufferedChannel(Integer.MAX_VALUE, onUndeliveredElement);
            }
            // Capacity 0 gives a BufferedChannel of size 0 under SUSPEND, but a drop policy turns
            // it into a ConflatedChannel of capacity 1.
            return onBufferOverflow == BufferOverflow.SUSPEND ? new BufferedChannel(0, onUndeliveredElement) : new ConflatedChannel(1, onBufferOverflow, onUndeliveredElement);
        } else if (!(onBufferOverflow == BufferOverflow.SUSPEND)) {
            // Conflated capacity (-1) accepts only SUSPEND, which is then replaced by DROP_OLDEST
            // at capacity 1.
            throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
        } else {
            return new ConflatedChannel(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement);
        }
    }

    /**
     * Bit 1 sets capacity to 0, bit 2 sets the policy to SUSPEND and bit 4 sets the handler to
     * null; for example, mask 6 keeps the given capacity and uses SUSPEND with no handler. The
     * marker is ignored.
     */
    public static Channel create$default(int capacity, BufferOverflow onBufferOverflow, ConfigBlock onUndeliveredElement, int mask, Object marker) {
        if ((mask & 1) != 0) {
            capacity = 0;
        }
        if ((mask & 2) != 0) {
            onBufferOverflow = BufferOverflow.SUSPEND;
        }
        if ((mask & 4) != 0) {
            onUndeliveredElement = null;
        }
        return create(capacity, onBufferOverflow, onUndeliveredElement);
    }
}
