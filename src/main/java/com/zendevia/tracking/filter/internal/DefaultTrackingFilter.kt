/*
 * Decides whether a tracking event is discarded, using the current tracking level. In the
 * essential-only case it also uses block and allow lists fetched from the environment settings.
 */
package com.zendevia.tracking.filter.internal

import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.tracking.TrackingLevel
import com.zendevia.tracking.filter.TrackingFilter

internal class DefaultTrackingFilter(
    private val getTrackingLevel: () -> TrackingLevel,
    private val environmentSettingsRepository: EnvironmentSettingsRepository,
    private val asteriskNotationFilterMatcher: AsteriskNotationFilterMatcher,
) : TrackingFilter {

    override suspend fun shouldDrop(eventName: String): Boolean {
        // The level supplier is read again on every call, so a level change applies from the next
        // event on.
        return when (getTrackingLevel()) {
            TrackingLevel.ALL -> false
            TrackingLevel.NONE -> true
            // Only this branch fetches settings and runs the matcher. ALL and NONE return at once.
            TrackingLevel.ESSENTIAL_ONLY -> shouldDropByConfig(eventName)
        }
    }

    private suspend fun shouldDropByConfig(eventName: String): Boolean {
        val config = environmentSettingsRepository.fetch().environmentConfig.eventTrackingConfig
        val isBlocked = asteriskNotationFilterMatcher.matches(eventName, config.eventBlockList)
        val isAllowed = asteriskNotationFilterMatcher.matches(eventName, config.eventAllowList)
        // The allow list overrides the block list. An event that matches both is kept, an event
        // that matches only the block list is dropped, and an event that matches neither list is
        // kept.
        return isBlocked && !isAllowed
    }
}
