/*
 * Models one ad with its inline entries and exposes each tracking and click URL list as a view
 * derived from them. Each getter walks the inlines, then their creatives, then each creative's
 * linears, so results follow that nesting order. The lists are rebuilt on every read rather than
 * cached. The getters sit outside the primary constructor, so data-class equality, copy and
 * toString use only id, sequence and inlines.
 */
package com.zendevia.core.vastparser.vast

/**
 * With the default empty inlines, every derived list below is empty.
 */
data class VastAd(
    val id: String = "",
    val sequence: Int = 0,
    val inlines: List<VastInLine> = emptyList()
) {

    /**
     * Yields one entry per linear with no filtering or deduplication, so the size equals the total
     * linear count; e.g. two inlines whose creatives hold 2 and 1 linears give three entries, in
     * that order.
     */
    val acceptInvitationUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::acceptInvitationUrl)

    /**
     * These click URLs come from each linear's videoClick, so all the per-linear lists stay
     * index-aligned: position i refers to the same linear in each.
     */
    val clickThroughUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map { it.videoClick.clickThroughUrl }

    val clickTrackingUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map { it.videoClick.clickTrackingUrl }

    val closeLinearUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::closeLinearUrl)

    val completeUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::completeTrackingUrl)

    val creativeViewUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::creativeViewUrl)

    val customClickUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map { it.videoClick.customClickUrl }

    val exitFullscreenUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::exitFullscreenUrl)

    val firstQuartileTrackingUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::firstQuartileTrackingUrl)

    val fullscreenUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::fullscreenUrl)

    /**
     * Reads one value per inline, so the size is the inline count, not the linear count; in the
     * example above it has two entries.
     */
    val impressionUrls: List<String>
        get() = inlines.map(VastInLine::impressionUrl)

    val midpointTrackingUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::midpointTrackingUrl)

    val muteUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::muteUrl)

    val pauseUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::pauseUrl)

    /**
     * flatMap joins each linear's whole event list, so the size is the sum of events across
     * linears and indices do not line up with the URL lists.
     */
    val progressEvents: List<VastProgressEvent>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .flatMap(VastLinear::progressEvents)

    val resumeUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::resumeUrl)

    val rewindUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::rewindUrl)

    val startTrackingUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::startTrackingUrl)

    val thirdQuartileTrackingUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::thirdQuartileTrackingUrl)

    val unmuteUrls: List<String>
        get() = inlines
            .flatMap(VastInLine::creatives)
            .flatMap(VastCreative::linears)
            .map(VastLinear::unmuteUrl)
}
