package com.torneren.sdk.model

/** A tap reported by a widget page: its "town talk" or "you might like" links. */
sealed class TornerenEvent {
    class TownTalkClickEvent(val url: String) : TornerenEvent()
    class YouMindLikeClickEvent(val url: String) : TornerenEvent()
}
