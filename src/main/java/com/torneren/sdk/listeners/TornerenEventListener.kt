package com.torneren.sdk.listeners

import com.torneren.sdk.model.TornerenEvent

/** Told of the taps a widget page reports. */
interface TornerenEventListener {
    fun onNewEvent(event: TornerenEvent)
}
