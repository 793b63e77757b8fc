/*
 * Registers the tracking filter in a DI module as a DefaultTrackingFilter. Its three dependencies
 * are resolved from the container: a Function0 used as the tracking-level supplier, the
 * environment settings repository and the asterisk-notation matcher.
 */
package com.zendevia.tracking.filter

import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.tracking.filter.internal.DefaultTrackingFilter

val trackingFilterServiceModule = module {
    singleProvide(TrackingFilter::class.java, "") {
        // Arguments are matched by position, so the three lookups must stay in this order to line
        // up with the constructor.
        DefaultTrackingFilter(
            provide(createKey("", Function0::class.java), ParametersHolder()),
            provide(createKey("", EnvironmentSettingsRepository::class.java), ParametersHolder()),
            provide(createKey("", AsteriskNotationFilterMatcher::class.java), ParametersHolder()),
        )
    }
}
