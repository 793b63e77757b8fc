/*
 * The three overflow policies that ChannelFactory.create maps onto channel implementations.
 */
package channel.core;

public enum BufferOverflow {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
