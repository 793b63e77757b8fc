/*
 * Receive-side channel base that passes its operation object unchanged to AbstractChannel.
 */
package channel.base;

public abstract class AbstractReceiveChannelBase extends AbstractChannel {
    protected AbstractReceiveChannelBase(Object operation) {
        super(operation);
    }
}
