/*
 * Builds the dependency scope for one replay, keyed by the streamable id it is given. The
 * replay-specific module comes first and is the only one that receives that id; the other five
 * feature modules are added as shared, argument-free module values.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.announcementFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.livestreamChatFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.showroomGatewayFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.usernameFeatureScopedModule
import com.zendevia.shopping.shoppingFeatureScopedModule

/**
 * Qualifier name whose string value is identical to the constant's own name.
 */
internal const val LIVESTREAM_IS_REPLAY_QUALIFIER = "LIVESTREAM_IS_REPLAY_QUALIFIER"

internal fun livestreamReplayScope(streamableId: String): DiScope = scope {
    // The streamableId is captured here when the scope is built, not read from any parameters at
    // resolution time.
    module(DiLivestreamReplayScopeClosure1x1(streamableId))
    module(usernameFeatureScopedModule)
    module(announcementFeatureScopedModule)
    module(livestreamChatFeatureScopedModule)
    module(shoppingFeatureScopedModule)
    module(showroomGatewayFeatureScopedModule)
}
