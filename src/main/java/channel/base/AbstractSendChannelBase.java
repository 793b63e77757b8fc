/*
 * Send-side channel base that only forwards its operation object to AbstractChannel.
 */
package channel.base;

public abstract class AbstractSendChannelBase extends AbstractChannel {
    protected AbstractSendChannelBase(Object operation) {
        super(operation);
    }
}
