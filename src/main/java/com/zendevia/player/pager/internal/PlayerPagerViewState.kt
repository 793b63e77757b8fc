/*
 * Enumerates pager screen states: loading, a full list with the index to select, appended
 * elements, load failure, dismissal, and playing a given index.
 */
package com.zendevia.player.pager.internal

import com.zendevia.common.feed.FeedElement

internal sealed interface PlayerPagerViewState {
    object Loading : PlayerPagerViewState

    data class LoadData(val feedElements: List<FeedElement>, val selectedPlayableIndex: Int) : PlayerPagerViewState

    data class AppendData(val feedElements: List<FeedElement>) : PlayerPagerViewState

    object VideoFeedsLoadingFailed : PlayerPagerViewState

    object DismissPlayer : PlayerPagerViewState

    data class PlayPlayer(val index: Int) : PlayerPagerViewState
}
