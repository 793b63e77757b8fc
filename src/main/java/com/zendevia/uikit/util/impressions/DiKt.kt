/*
 * Registers factory bindings for the two impression trackers and for ImpressionTimer. Each tracker
 * factory reads a visibility percentage and a duration in milliseconds from the caller's
 * ParametersHolder by qualifier. It resolves its ImpressionTimer from this module with an empty
 * ParametersHolder instead of building one inline.
 */
package com.zendevia.uikit.util.impressions

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule

internal val impressionsModule: DiModule = module {
    // The percentage and the duration are both required: if either is missing, error throws
    // IllegalStateException while the tracker is being created.
    factoryProvide(ViewImpressionsTracker::class.java, "") { parametersHolder: ParametersHolder ->
        ViewImpressionsTracker(
            impressionVisibilityPercentage = parametersHolder.getOrNull(
                Int::class.javaObjectType,
                "IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER"
            ) ?: error("No value found for type " + Int::class.javaObjectType),
            impressionMillis = parametersHolder.getOrNull(
                Long::class.javaObjectType,
                "IMPRESSION_DURATION_MILLIS_QUALIFIER"
            ) ?: error("No value found for type " + Long::class.javaObjectType),
            impressionTimer = provide(createKey("", ImpressionTimer::class.java), ParametersHolder())
        )
    }

    factoryProvide(RecyclerViewItemsImpressionsTracker::class.java, "") { parametersHolder: ParametersHolder ->
        RecyclerViewItemsImpressionsTracker(
            impressionVisibilityPercentage = parametersHolder.getOrNull(
                Int::class.javaObjectType,
                "IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER"
            ) ?: error("No value found for type " + Int::class.javaObjectType),
            impressionMillis = parametersHolder.getOrNull(
                Long::class.javaObjectType,
                "IMPRESSION_DURATION_MILLIS_QUALIFIER"
            ) ?: error("No value found for type " + Long::class.javaObjectType),
            impressionTimer = provide(createKey("", ImpressionTimer::class.java), ParametersHolder())
        )
    }

    // Takes no parameters, which is why the trackers resolve it with an empty ParametersHolder.
    factoryProvide(ImpressionTimer::class.java, "") {
        ImpressionTimer()
    }
}
