/*
 * Constructor-only type that takes a tracking-level supplier, an environment settings repository
 * and an asterisk-notation filter matcher.
 */
package com.zendevia.datatracking.internal.sender

import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.environmentsettings.EnvironmentSettingsRepository

internal class EventSenderDependencies(
    getTrackingLevel: () -> Any?,
    environmentSettingsRepository: EnvironmentSettingsRepository,
    asteriskNotationFilterMatcher: AsteriskNotationFilterMatcher
)
