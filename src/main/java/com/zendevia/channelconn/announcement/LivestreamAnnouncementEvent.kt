package com.zendevia.channelconn.announcement

sealed interface LivestreamAnnouncementEvent {
    /**
     * Replaces the whole announcement state with [announcementEvent].
     */
    data class ResetEvent(val announcementEvent: AnnouncementEvent) : LivestreamAnnouncementEvent

    sealed interface AnnouncementEvent : LivestreamAnnouncementEvent {
        data class Pin(val text: String) : AnnouncementEvent

        object Unpin : AnnouncementEvent
    }
}
