/*
 * Sending side of a channel, plus a static helper that applies a default cause before calling
 * close.
 */
package channel.core;

import callback.ConfigBlock;

import continuation.Continuation;

public interface ChannelSender {
    boolean close(Throwable cause);

    void invokeOnClose(ConfigBlock handler);

    boolean isClosedForSend();

    Object offer(Object element);

    Object send(Object value, Continuation $completion);

    public static abstract class DefaultCloser {
        /**
         * Bit 1 of mask replaces cause with null before close is called, so mask 1 closes with no
         * cause. A non-null marker is rejected with UnsupportedOperationException, so callers must
         * pass null.
         */
        public static boolean close$default(ChannelSender sender, Throwable cause, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }
            if ((mask & 1) != 0) {
                cause = null;
            }
            return sender.close(cause);
        }
    }
}
