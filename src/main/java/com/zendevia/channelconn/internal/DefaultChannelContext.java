package com.zendevia.channelconn.internal;

/**
 * Stateless ChannelContract shared through INSTANCE.
 */
public final class DefaultChannelContext implements ChannelContract {
    public static final DefaultChannelContext INSTANCE;

    static {
        DefaultChannelContext defaultChannelContext = new DefaultChannelContext();
        INSTANCE = defaultChannelContext;
    }
}
