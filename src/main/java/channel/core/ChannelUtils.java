/*
 * Static entry points that forward consume-cancellation to ChannelCloser and sendValue to
 * ChannelResultKt, passing arguments unchanged.
 */
package channel.core;

public abstract class ChannelUtils {
    public static final void cancelConsumed(ChannelReceiver $this$cancelConsumed, Throwable cause) {
        ChannelCloser.closeConsumed($this$cancelConsumed, cause);
    }

    public static final Object sendValue(ChannelSender $this$sendValue, Object value) {
        return ChannelResultKt.sendValue($this$sendValue, value);
    }
}
