/*
 * Builds the dependency scope for one live stream from a streamable id, using the scope builder to
 * combine a set of modules into one DiScope. The id-specific module comes first and is the only
 * one given the id. The remaining modules are passed in as shared values covering the streamer,
 * heart, username, announcement, chat, channel connection, shopping and gateway features.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.streamerFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.heartFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.usernameFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.announcementFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.livestreamChatFeatureScopedModule
import com.zendevia.channelconn.channelConnectorScopedModule
import com.zendevia.shopping.shoppingFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.showroomGatewayFeatureScopedModule

/**
 * Every call runs the scope builder again with the given id. No other argument reaches the feature
 * modules listed below.
 */
fun livestreamLiveScope(
    streamableId: String,
): DiScope = scope {
    module(DiLivestreamLiveScopeClosure1x1(streamableId))

    module(streamerFeatureScopedModule)
    module(heartFeatureScopedModule)
    module(usernameFeatureScopedModule)
    module(announcementFeatureScopedModule)
    module(livestreamChatFeatureScopedModule)
    module(channelConnectorScopedModule)
    module(shoppingFeatureScopedModule)
    module(showroomGatewayFeatureScopedModule)
}
