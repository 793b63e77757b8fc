/*
 * Holds the CTA button's state for a view. stateFlow carries source providers, and state exposes
 * them as UI state shared eagerly in viewModelScope. The call to action is read from the
 * repository's current feed element on each access and is not cached.
 */
package com.zendevia.cta.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.common.cta.CallToAction
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.Video
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.feed.FeedRepository
import com.zendevia.utility.SingleEventFlow
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

internal class CtaButtonViewModel(
    val feedRepository: FeedRepository,
    val eventTracker: EventTracker,
    val isEmbedded: Boolean,
    val analyticsReporter: HostAppAnalyticsReporter,
    val feedResourceInfoProvider: FeedResourceInfoProvider,
    val embedInstanceId: String,
    val playId: String,
) : ViewModel() {

    var isStarted = false

    /**
     * Starts at DefaultCtaSource.INSTANCE, which toViewState turns into a default
     * CtaButtonUiState.
     */
    internal val stateFlow = MutableStateFlow<CtaSourceProvider>(DefaultCtaSource.INSTANCE)
    @Suppress("UNCHECKED_CAST")
    internal val state = (CtaFlowWrapper(stateFlow) as Flow<CtaButtonUiState>).stateIn(viewModelScope, SharingStarted.Eagerly, CtaButtonUiState())
    internal val singleEvents = SingleEventFlow<CtaMarker>()
    /**
     * Atomic, so it can be tested and set across threads without locking.
     */
    internal val hasReported = AtomicBoolean(false)

    /** The current element's call to action: a video's, or an ad's between videos; null for others. */
    val callToAction: CallToAction?
        get() = when (val element = feedRepository.getCurrentFeedElement(true)) {
            is Video -> element.callToAction
            is BetweenVideoAd -> element.callToAction
            else -> null
        }

    /**
     * Null whenever callToAction is null.
     */
    val callToActionType: String?
        get() = callToAction?.typeName
}
