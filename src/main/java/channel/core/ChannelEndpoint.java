/*
 * Joins a scope and the sending side into one type that declares no methods of its own.
 */
package channel.core;

import coroutine.AdScope;

public interface ChannelEndpoint extends AdScope, ChannelSender {
}
