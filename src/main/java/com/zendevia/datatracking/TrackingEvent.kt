package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.addPixelRequest
import com.zendevia.datatracking.internal.common.toRequests
import com.zendevia.datatracking.internal.request.TrackingRequest
import com.zendevia.datatracking.internal.utility.RequestList
import com.zendevia.player.common.Playable
import com.zendevia.player.common.Progress
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Base definition of all tracking events.
 */
sealed class TrackingEvent {

    /**
     * @return `true` if this event is repeatable.
     */
    abstract val isRepeatable: Boolean

    /**
     * Fallback id for [getUniqueId] when there is no playable id.
     */
    private val uuid: String by lazy(TrackingEventUuidClosure2)

    /**
     * The [Playable] that produced this event. Can be `null`.
     */
    abstract val playable: Playable?

    /**
     * The unique id of the singular Play. Can be `null`.
     */
    abstract val playId: String?

    /**
     * The tracking requests prepared for this event.
     */
    internal abstract val requests: MutableSet<TrackingRequest>

    /**
     * Returns the event class name followed by the playable id, or by [uuid] when there is no playable id.
     */
    @Suppress("SpellCheckingInspection")
    fun getUniqueId(): String = StringBuilder().append(this::class.simpleName)
        .append(playable?.id ?: uuid)
        .toString()

    /**
     * Initialize the tracking event and set up requests.
     * @param vastModel The current [VastModel] instance, or can be `null`.
     */
    open fun initialize(vastModel: VastModel?) {}

    /**
     * Base class definition for events of playback.
     */
    sealed class PlaybackEvent : TrackingEvent() {

        /**
         * Each playback event instance owns its own request list, filled by initialize.
         */
        override val requests = RequestList()

        /**
         * Playback progress update of a [Playable].
         * @property playable The video playable.
         * @property playId The play ID.
         * @property progress The playback progress.
         * @property isMuted `true` if the playback is muted, `false` otherwise.
         */
        data class OnPlaybackProgress(
            override val playable: Playable,
            override val playId: String?,
            val progress: Progress,
            val isMuted: Boolean
        ) : PlaybackEvent() {

            // Progress fires many times per play, so it must not be deduplicated as a one-time
            // event.
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                val timePassed = progress.current.millisToTimePassed()
                // The offset must match exactly, so only progress events whose offset text equals
                // the formatted whole-second position fire; a tick that skips a second never fires
                // that offset's events. With no model or no progress events, an empty request list
                // is added.
                val newRequests = vastModel?.progressEvents?.filter { it.offset == timePassed }?.map { it.url }.toRequests("progress")
                requests.addAll(newRequests)
            }

            // Renders milliseconds as zero-padded "HH:MM:SS", truncating sub-second parts:
            // 3,725,400 ms gives "01:02:05". Hours are not wrapped at 24, so they can exceed two
            // digits.
            private fun Long.millisToTimePassed(): String {
                val hours = TimeUnit.MILLISECONDS.toHours(this)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(this) - TimeUnit.HOURS.toMinutes(hours)
                // Whole hours and minutes are removed so only the remaining seconds (0 to 59) are
                // printed.
                val seconds = TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES.toSeconds(minutes) -
                    TimeUnit.HOURS.toSeconds(hours)

                // Locale.US keeps the digits ASCII so the text can compare equal to the model's
                // offsets under any device locale.
                return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
            }
        }
    }

    /**
     * Base class definition for events that interact with the visitor.
     */
    sealed class VisitorEvent : TrackingEvent() {

        override val requests = RequestList()
    }

    /**
     * Base class definition for visitor responses to polls and questions.
     */
    sealed class Interactions : VisitorEvent() {

        data class SubmitPollResponse(
            override val playable: Playable?,
            override val playId: String?,
            val interactionsResponse: String,
            val livestreamPayload: Map<String, Any>? = null
        ) : Interactions() {

            /**
             * A visitor may submit several poll responses, so repeats are kept.
             */
            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                // Optional livestream payload properties are added after the fixed response
                // property, so a payload key with the same name is added last.
                addPixelRequest(this, EVENT_NAME) {
                    addEventProperty(INTERACTION_RESPONSE, interactionsResponse)
                    livestreamPayload?.let { addEventProperties(it) }
                }
            }

            companion object {
                internal const val EVENT_NAME = "engagement:submit_poll_response"
                private const val INTERACTION_RESPONSE = "interaction_response"
            }
        }

        data class SubmitQuestionResponse(
            override val playable: Playable?,
            override val playId: String?,
            val livestreamPayload: Map<String, Any>? = null
        ) : Interactions() {

            override val isRepeatable = true

            override fun initialize(vastModel: VastModel?) {
                addPixelRequest(this, EVENT_NAME) {
                    // Both email flags are always sent as false for question responses.
                    addEventProperty(EMAIL_REQUIRED, false)
                    addEventProperty(EMAIL_SUPPLIED, false)
                    livestreamPayload?.let { addEventProperties(it) }
                }
            }

            companion object {
                internal const val EVENT_NAME = "engagement:submit_question_response"
                private const val EMAIL_REQUIRED = "email_required"
                private const val EMAIL_SUPPLIED = "email_supplied"
            }
        }
    }
}
