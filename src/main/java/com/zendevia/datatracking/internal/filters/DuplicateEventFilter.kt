package com.zendevia.datatracking.internal.filters

import com.zendevia.ads.AdSettingsRepository
import com.zendevia.datatracking.TrackingEvent

class DuplicateEventFilter(private val adSettingsRepository: AdSettingsRepository) : EventFilter {

    private val seenUniqueIds: MutableSet<String> = mutableSetOf()

    /**
     * Returning true drops the event. Only non-repeatable events are checked for duplicates.
     */
    override suspend fun filter(event: TrackingEvent): Boolean {
        // Duplicate tracking enabled: let every event through
        if (adSettingsRepository.getEffectiveAdSettings()?.duplicateTracking == true) return false
        // Send all repeatable event
        if (event.isRepeatable) return false

        // Remember the event so later copies are filtered
        val isDuplicate = seenUniqueIds.contains(event.getUniqueId())
        // Only the first sighting of a unique id is recorded. Ids stay in the set, so every later
        // copy is dropped.
        if (!isDuplicate) {
            seenUniqueIds.add(event.getUniqueId())
        }

        return isDuplicate
    }
}
