/*
 * Position sync modes: Regular never reseeks; NeedsImmediateSync seeks once, then becomes
 * NoNeedImmediateSync.
 */
package com.zendevia.player.common

internal sealed interface PlayerPositionSyncType {
    object Regular : PlayerPositionSyncType
    sealed interface ReSyncRequireOnClose : PlayerPositionSyncType {
        object NeedsImmediateSync : ReSyncRequireOnClose
        object NoNeedImmediateSync : ReSyncRequireOnClose
    }
}
