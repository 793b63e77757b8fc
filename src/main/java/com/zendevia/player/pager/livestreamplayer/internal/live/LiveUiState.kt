/*
 * Holds, as one immutable value, which parts of a live stream screen are shown, plus whether
 * swiping is allowed and whether the screen stays on.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

/**
 * Every flag defaults to false except isSwipeAllowed and isBadgeVisible, which default to true, so
 * LiveUiState() hides everything but the badge; as a data class, copy() changes single flags and
 * equals compares all of them.
 */
data class LiveUiState(
    val isLoaderVisible: Boolean = false,
    val isErrorVisible: Boolean = false,
    val isEnterBtnVisible: Boolean = false,
    val isTitleVisible: Boolean = false,
    val isViewerCountVisible: Boolean = false,
    val isShareBtnVisible: Boolean = false,
    val isHighlightedProductsVisible: Boolean = false,
    val isHeartVisible: Boolean = false,
    val isChatInputVisible: Boolean = false,
    val isChatEmojisVisible: Boolean = false,
    val isChatMessagesVisible: Boolean = false,
    val isUpdateNameVisible: Boolean = false,
    val isBottomButtonsVisible: Boolean = false,
    val isPinnedMessageVisible: Boolean = false,
    val isShoppingBagVisible: Boolean = false,
    val isPollVisible: Boolean = false,
    val isQuestionVisible: Boolean = false,
    val isSwipeAllowed: Boolean = true,
    val keepScreenOn: Boolean = false,
    val isLiveCaptionVisible: Boolean = false,
    val isBadgeVisible: Boolean = true
)
