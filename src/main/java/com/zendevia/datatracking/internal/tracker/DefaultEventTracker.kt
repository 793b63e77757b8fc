/*
 * Sends tracking events asynchronously: each track call launches a coroutine on the IO dispatcher
 * that runs the event through the filters, loads the config model for its playable, initializes
 * and enriches the event, and then sends it. After sending, a PlaybackEnded event updates the
 * session-scoped playback counters, and every sent event may record the last engagement time and
 * the last video and channel ids. Construction installs a WatchedVideoCounterListener on the
 * counter manager and registers for session changes, which become visitor events on the same track
 * path. Counter changes can therefore feed new events back into track.
 */
package com.zendevia.datatracking.internal.tracker

import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.commerce.LastEngagementEventRepository
import com.zendevia.datatracking.internal.commerce.CommerceEvent
import com.zendevia.datatracking.internal.commerce.engagement.EngagementMatcherHolder
import com.zendevia.datatracking.internal.enricher.EventEnricher
import com.zendevia.datatracking.internal.filters.EventFilter
import com.zendevia.datatracking.internal.request.PlayerTrackingRequest
import com.zendevia.datatracking.internal.sender.EventSender
import com.zendevia.datatracking.internal.session.SessionCounterManager
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.sessionmanager.SessionObserver
import com.zendevia.sessionmanager.SessionState
import com.zendevia.utility.TimeHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

internal class DefaultEventTracker(
    private val eventTrackingRepository: EventTrackingRepository,
    private val enrichers: List<EventEnricher>,
    private val eventSender: EventSender,
    sessionManager: SessionManager,
    private val counterManager: SessionCounterManager,
    private val filters: Array<EventFilter>,
    private val lastEngagementEventRepository: LastEngagementEventRepository,
    private val engagementEventFilter: EngagementMatcherHolder,
    private val commerceSettingsRepository: CommerceEvent,
    private val timeHelper: TimeHelper,
    private val feedResourceInfoProvider: FeedResourceInfoProvider?,
) : EventTracker, SessionObserver {

    // A failed event is dropped without stopping the tracking of later ones.
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })


    /**
     * This replaces whatever listener the counter manager held before, so only this tracker's
     * listener hears counter changes.
     */
    init {
        counterManager.counterChangeListener = WatchedVideoCounterListener(this)
        sessionManager.registerSessionObserver(this)
    }

    override fun onSessionStateChanged(sessionState: SessionState) {
        // The when is used as a value, so it must cover every SessionState; each state maps to one
        // visitor event that goes through the normal track path.
        when (sessionState) {
            is SessionState.Created -> TrackingEvent.VisitorEvent.SessionCreated
            is SessionState.Paused -> TrackingEvent.VisitorEvent.SessionPaused
            is SessionState.Resumed -> TrackingEvent.VisitorEvent.SessionResumed
        }.also { event ->
            track(event)
        }
    }

    override fun track(event: TrackingEvent) {
        // Each call returns at once, and calls run as separate coroutines, so events from
        // different calls may complete in any order.
        coroutineScope.launch {
            // When any filter returns true for the event, it is skipped entirely: it is not sent
            // or counted, and no engagement time or ids are saved.
            if (passesFilters(event)) {
                return@launch
            }
            // An event without a playable passes a null model to initialize.
            val videoHostingModel = event.playable?.let { playable ->
                eventTrackingRepository.getConfigModels(playable)
            }
            event.initialize(videoHostingModel)
            enrichers.forEach { enricher ->
                enricher.enrich(event)
            }
            // The steps below run only after send returns; if it throws, the exception handler
            // absorbs it and the counters and saved data are left as they were.
            eventSender.send(event)

            when (event) {
                is TrackingEvent.PlaybackEvent.PlaybackEnded -> {
                    updatePlaybackCounters(event.playable.id)
                }
                else -> {}
            }

            // Save the last engagement event timestamp if the event should be stored as the last
            // engagement event based on the filter configuration
            processEngagementRequests(event)
            // Save the last video id and channel id for future use in other tracking events
            saveLastIds(event)
        }
    }


    /**
     * Counts the playback for the given playableId
     */
    private fun updatePlaybackCounters(playableId: String) = synchronized(SessionCounterManager::class.java) {
        // The lock is the class object because globalCounter lives in the companion and is shared
        // by all instances, while coroutines from separate track calls can reach this method at
        // the same time.
        when {
            // First counted playback: adopt the manager's session (empty if there is none) and
            // fall through to normal counting.
            counterManager.currentSession.isEmpty() -> {
                // First session
                counterManager.currentSession = counterManager.sessionManager.session.orEmpty()
            }
            // On a new session this playback becomes the first, so the global count restarts at 1
            // and the listener receives 1, which is below every interval the watched-video
            // listener reacts to.
            counterManager.sessionManager.session != counterManager.currentSession -> {
                // Session changed, reset all counters
                counterManager.currentSession = counterManager.sessionManager.session.orEmpty()
                SessionCounterManager.globalCounter = 1
                counterManager.counterChangeListener.invoke(SessionCounterManager.globalCounter)
                counterManager.playableCounters.clear()
                counterManager.playableCounters[playableId] = 1
                counterManager.playableTimestamps.clear()
                counterManager.playableTimestamps[playableId] = 1000
                return
            }
        }

        // Increment or create counter
        if (counterManager.playableCounters.containsKey(playableId)) {
            // A repeat playback of a known playable only raises its own count, for example from 2
            // to 3, and leaves globalCounter and the listener untouched.
            counterManager.playableCounters[playableId] = counterManager.playableCounters[playableId]?.plus(1) ?: 0
        } else {
            // A playable not yet counted in this session raises the global count; going from 9 to
            // 10 makes the listener track OnWatchedVideoCounterChanged(10).
            counterManager.playableCounters[playableId] = 1
            SessionCounterManager.globalCounter++
            counterManager.counterChangeListener.invoke(SessionCounterManager.globalCounter)
        }
    }

    /**
     * Stops at the first filter that returns true, so later filters are not run; with no filters
     * the result is false.
     */
    private suspend fun passesFilters(event: TrackingEvent): Boolean {
        filters.forEach { filter ->
            if (filter.filter(event)) {
                return true
            }
        }
        return false
    }

    private suspend fun processEngagementRequests(event: TrackingEvent) {
        // The timestamp is saved if any PlayerTrackingRequest of the event has a name that the
        // block list does not match or that the allow list matches; an event with no such requests
        // saves nothing, and the commerce config is fetched again for each request checked.
        val shouldSaveEngagementEventTimestamp = event
            .requests
            .filterIsInstance<PlayerTrackingRequest>()
            .any { playerTrackingRequest ->
                val trackingConfig = commerceSettingsRepository.getCommerceTrackingConfig()
                val eventName = playerTrackingRequest.eventName
                val block = trackingConfig.engagementTrackingBlockList
                val allow = trackingConfig.engagementTrackingAllowList
                !engagementEventFilter.asteriskNotationFilterMatcher.matches(eventName, block) ||
                        engagementEventFilter.asteriskNotationFilterMatcher.matches(eventName, allow)
            }
        if (shouldSaveEngagementEventTimestamp) {
            // Save the last engagement event timestamp
            lastEngagementEventRepository.saveLastEngagementEventMillis(timeHelper.nowTimeMillis)
        }
    }

    /**
     * Each id is saved only when present, so a missing playable, provider or channel id skips that
     * save.
     */
    private suspend fun saveLastIds(event: TrackingEvent) {
        event.playable?.id?.let {
            lastEngagementEventRepository.saveLastVideoId(it)
        }
        feedResourceInfoProvider?.channelId?.let {
            lastEngagementEventRepository.saveLastChannelId(it)
        }
    }
}
