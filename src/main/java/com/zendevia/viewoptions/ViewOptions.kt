package com.zendevia.viewoptions

import com.zendevia.common.ad.AdBadgeOption
import com.zendevia.common.ad.AdOption
import com.zendevia.common.feed.FeedResource

/**
 * Configuration used by [FeedView] to determine its behavior and appearance. Build a ViewOptions
 * object using [Builder].
 */
class ViewOptions private constructor(
    val layoutOption: LayoutOption = LayoutOption.Builder().build(),
    val titleOption: TitleOption = TitleOption.Builder().build(),
    val playerOption: PlayerOption = PlayerOption.Builder().build(),
    val ctaOption: CtaOption = CtaOption.Builder().build(),
    val adOption: AdOption = AdOption.Builder().build(),
    val adBadgeOption: AdBadgeOption = AdBadgeOption.Builder().build(),
    val baseOption: BaseOption= BaseOption.Builder().build()
) {

    /**
     * This value is not used by the builder; it is exposed for callers that need a fallback feed
     * resource.
     */
    companion object {
        /**
         * Default feed resource for [FeedView].
         */
        val DEFAULT_FEED_RESOURCE = FeedResource.Discovery
    }

    /**
     * Unlike the nested option builders, each field here starts with a fully built default, so
     * build never yields a null sub-option.
     */
    class Builder {

        /**
         * Defaults are built once per ViewOptions builder, so two separate builders never share a
         * sub-option object unless one is passed in.
         */
        private var layoutOption: LayoutOption = LayoutOption.Builder().build()
        private var titleOption: TitleOption = TitleOption.Builder().build()
        private var playerOption: PlayerOption = PlayerOption.Builder().build()
        private var ctaOption: CtaOption = CtaOption.Builder().build()
        private var adOption: AdOption = AdOption.Builder().build()
        private var adBadgeOption: AdBadgeOption = AdBadgeOption.Builder().build()
        private var baseOption: BaseOption = BaseOption.Builder().build()

        /**
         * Option to configure [FeedView] base option.
         *
         * @param baseOption [BaseOption]
         */
        fun baseOption(baseOption: BaseOption) = apply { this.baseOption = baseOption }

        /**
         * Option to configure [FeedView] layout option.
         *
         * @param layoutOption [LayoutOption]
         */
        fun layoutOption(layoutOption: LayoutOption) = apply { this.layoutOption = layoutOption }

        /**
         * Option to configure video player.
         *
         * @param playerOption [PlayerOption]
         */
        fun playerOption(playerOption: PlayerOption) = apply { this.playerOption = playerOption }

        /**
         * Option to configure appearance and behavior of Call-to-action.
         *
         * @param ctaOption [CtaOption]
         */
        fun ctaOption(ctaOption: CtaOption) =
            apply { this.ctaOption = ctaOption }


        /**
         * Option to configure appearance and behavior of Ad.
         *
         * @param adOption [AdOption]
         */
        fun adOption(adOption: AdOption) =
            apply { this.adOption = adOption }

        /**
         * Option to configure appearance and behavior of Ad Badge.
         *
         * @param adBadgeOption [AdBadgeOption]
         */
        fun adBadgeOption(adBadgeOption: AdBadgeOption) =
            apply { this.adBadgeOption = adBadgeOption }

        /**
         * Option to configure appearance and behavior of title.
         *
         * @param titleOption [TitleOption]
         */
        fun titleOption(titleOption: TitleOption) = apply { this.titleOption = titleOption }

        /**
         * @return built [ViewOptions]
         */
        fun build(): ViewOptions {
            // Named arguments make the argument order free; a sub-option left unset uses the
            // default built when this builder was created, not a fresh one per build call.
            return ViewOptions(
                baseOption = baseOption,
                layoutOption = layoutOption,
                playerOption = playerOption,
                ctaOption = ctaOption,
                adOption = adOption,
                adBadgeOption = adBadgeOption,
                titleOption = titleOption
            )
        }
    }
}
