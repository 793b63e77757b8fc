/*
 * Sends progress tracking events for a livestream at offsets taken from a VAST config, measured
 * from the stream's start time. startTracking loads the config and queues only the offsets not yet
 * passed. If any remain, it checks once per second on a single-thread scheduler and sends the head
 * event once the watched time exceeds its offset. stopTracking empties the queue and drops the
 * scheduler, so tracking can start again.
 */
package com.zendevia.player.pager.livestreamplayer.internal.eventtracking

import android.annotation.SuppressLint

import com.zendevia.common.feed.Streamable
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.core.vastparser.vast.VastProgressEvent
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.uikit.toPlayable

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.Locale
import java.util.Queue
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * The default implementation of [LivestreamProgressTracker]
 */
internal class LivestreamProgressTrackerImpl(
    private val eventTrackingRepository: EventTrackingRepository,
    private val timeHelper: TimeHelper,
    private val eventTracker: EventTracker
) : LivestreamProgressTracker {

    @Volatile
    private var isStarted = false

    private var scheduledExecutorService: ScheduledExecutorService? = null
    private val progressEventsQueue: Queue<VastProgressEvent> = ConcurrentLinkedQueue()
    private lateinit var streamable: Streamable

    override suspend fun startTracking(streamable: Streamable) {
        // isStarted is set only after scheduling, so when no events were queued, a later call runs
        // init again and reloads the config.
        if (isStarted) return
        init(streamable)
        if (progressEventsQueue.isEmpty()) return
        // With zero initial delay, the first check runs at once; each later check starts one
        // second after the previous one ends.
        scheduledExecutorService?.scheduleWithFixedDelay(
            { checkEventsQueue() },
            0L,
            INTERVAL_SECONDS,
            TimeUnit.SECONDS
        )
        isStarted = true
    }

    override fun stopTracking() {
        progressEventsQueue.clear()
        scheduledExecutorService?.shutdown()
        scheduledExecutorService = null
        isStarted = false
    }

    /**
     * initialize and retrieve the config models,
     * also fill the progress events queue
     */
    private suspend fun init(streamable: Streamable) {
        scheduledExecutorService = Executors.newScheduledThreadPool(1)
        this.streamable = streamable
        val configModels = eventTrackingRepository.getConfigModels(streamable.toPlayable())
        fillInProgressEventsQueue(configModels, timeWatchedMillis(streamable))
    }

    /**
     * checks if the queue head duration of the livestream progress event
     * is less than to the [timeWatchedMillis], then it will push the event
     * and removes it from queue
     */
    private fun checkEventsQueue() {
        val timeWatched = timeWatchedMillis(streamable)
        val headEventTimeInMillis = progressEventsQueue.peek()?.toMillis() ?: 0L
        // At most one event is sent per tick. With offsets of 10 s and 20 s and 25 s watched, the
        // second event goes out a second after the first. An empty queue gives a head of 0, and
        // poll then returns null.
        if (timeWatched > headEventTimeInMillis) {
            val progressEvent = progressEventsQueue.poll()
            progressEvent?.let {
                eventTracker.track(TrackingEvent.VisitorEvent.Livestream.LivestreamProgress(it.url, null))
            }
        }
    }

    /**
     * fills the event queue if offset in the progress event is greater than the specified [timeWatchedMillis]
     */
    private fun fillInProgressEventsQueue(vastModel: VastModel?, timeWatchedMillis: Long) {
        progressEventsQueue.clear()
        // With the stream started 90 s ago, an offset of 00:01:00 is dropped and 00:02:00 is kept;
        // a null model leaves the queue empty.
        val newEvents = vastModel?.getProgressEvents()?.filter { it.toMillis() > timeWatchedMillis }
        newEvents?.let {
            progressEventsQueue.addAll(it)
        }
    }

    private fun getStartTimeMillis(streamable: Streamable): Long? {
        return streamable.startedAtStr?.let { timeHelper.parseUTCDate(it)?.time }
    }

    /**
     * With no start time, or one the helper cannot parse, the watched time is 0.
     */
    private fun timeWatchedMillis(streamable: Streamable): Long {
        return getStartTimeMillis(streamable)?.let {
            timeHelper.currentTime() - it
        } ?: 0L
    }

    private fun VastProgressEvent.toMillis(): Long {
        return try {
            // The offset is read as a UTC time of day, so 00:00:30 gives 30000 ms. The shared
            // formatter is locked because SimpleDateFormat is not thread-safe and this runs on
            // both the caller and scheduler threads.
            synchronized(OFFSET_FORMAT) { OFFSET_FORMAT.parse(this.offset)?.time } ?: 0L
        } catch (e: ParseException) {
            0L
        }
    }

    private companion object {
        private const val INTERVAL_SECONDS = 1L
        private const val DEFAULT_TIME_ZONE = "UTC"

        @SuppressLint("ConstantLocale")
        private val OFFSET_FORMAT = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone(DEFAULT_TIME_ZONE)
        }
    }
}
