/*
 * Combines two ViewOptions, group by group, into a new ViewOptions. The public prioritizedMerge
 * calls a private overload for each option group, chosen by parameter type. Each overload builds a
 * fresh object and takes each property from the high-priority side unless it is null, in which
 * case it uses the low-priority value. The player merge also descends into the player UI and
 * livestream countdown merges. A few properties go further: ad settings and countdown settings get
 * fixed defaults when both sides are null, and the title background drawable can be derived from a
 * color.
 */
package com.zendevia.videofeed.options

import android.graphics.drawable.GradientDrawable

import com.zendevia.common.ad.AdBadgeOption
import com.zendevia.common.ad.AdOption
import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.CtaOption
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.PlayerOption
import com.zendevia.viewoptions.TitleOption
import com.zendevia.viewoptions.ViewOptions

internal object ViewOptionsMerger {

    /**
     * Merges two [ViewOptions].
     *
     * Option from [highPriorityOptions] and its option's properties are higher
     * priority to be used than from [lowPriorityOptions].
     */
    fun prioritizedMerge(
        highPriorityOptions: ViewOptions,
        lowPriorityOptions: ViewOptions
    ) =
        ViewOptions.Builder()
            .layoutOption(
                prioritizedMerge(
                    highPriorityOptions.layoutOption,
                    lowPriorityOptions.layoutOption
                )
            )
            .titleOption(
                prioritizedMerge(
                    highPriorityOptions.titleOption,
                    lowPriorityOptions.titleOption
                )
            )
            .playerOption(
                prioritizedMerge(
                    highPriorityOptions.playerOption,
                    lowPriorityOptions.playerOption
                )
            )
            .ctaOption(prioritizedMerge(highPriorityOptions.ctaOption, lowPriorityOptions.ctaOption))
            .adOption(prioritizedMerge(highPriorityOptions.adOption, lowPriorityOptions.adOption))
            .adBadgeOption(
                prioritizedMerge(
                    highPriorityOptions.adBadgeOption,
                    lowPriorityOptions.adBadgeOption
                )
            )
            .baseOption(
                prioritizedMerge(
                    highPriorityOptions.baseOption,
                    lowPriorityOptions.baseOption
                )
            )
            .build()

    /**
     * The layout merge has no extra fallback: if both sides are null, null reaches the builder.
     * For example, a high-priority columnCount of 2 wins over 3; if it is null, the 3 is used.
     */
    private fun prioritizedMerge(
        priorityLayoutOption: LayoutOption,
        layoutOption: LayoutOption
    ) =
        LayoutOption.Builder()
            .columnCount(priorityLayoutOption.columnCount ?: layoutOption.columnCount)
            .feedLayout(priorityLayoutOption.feedLayout ?: layoutOption.feedLayout)
            .backgroundColor(priorityLayoutOption.backgroundColor ?: layoutOption.backgroundColor)
            .itemSpacing(priorityLayoutOption.itemSpacing ?: layoutOption.itemSpacing)
            .roundedCorner(priorityLayoutOption.roundedCorner ?: layoutOption.roundedCorner)
            .roundedCornerRadius(priorityLayoutOption.roundedCornerRadius ?: layoutOption.roundedCornerRadius)
            .showPlayIcon(priorityLayoutOption.showPlayIcon ?: layoutOption.showPlayIcon)
            .playIconWidth(priorityLayoutOption.playIconWidth ?: layoutOption.playIconWidth)
            .feedTitlePosition(priorityLayoutOption.feedTitlePosition ?: layoutOption.feedTitlePosition)
            .build()

    /**
     * Scalar player properties follow the plain null fallback. The two nested options are merged
     * by their own overloads, so they are combined property by property rather than one object
     * replacing the other whole.
     */
    private fun prioritizedMerge(
        priorityPlayerOption: PlayerOption,
        playerOption: PlayerOption
    ) =
        PlayerOption.Builder()
            .playerMode(priorityPlayerOption.playerMode ?: playerOption.playerMode)
            .showShareButton(priorityPlayerOption.showShareButton ?: playerOption.showShareButton)
            .showFireworkLogo(priorityPlayerOption.showFireworkLogo ?: playerOption.showFireworkLogo)
            .autoPlayOnComplete(priorityPlayerOption.autoPlayOnComplete ?: playerOption.autoPlayOnComplete)
            .showMuteButton(priorityPlayerOption.showMuteButton ?: playerOption.showMuteButton)
            .showPlayPauseButtonInReplay(
                priorityPlayerOption.showPlayPauseButtonInReplay
                    ?: playerOption.showPlayPauseButtonInReplay
            )
            .autoplay(priorityPlayerOption.autoplay ?: playerOption.autoplay)
            .enablePipMode(priorityPlayerOption.enablePipMode ?: playerOption.enablePipMode)
            .shareBaseUrl(priorityPlayerOption.shareBaseUrl ?: playerOption.shareBaseUrl)
            .logoConfig(priorityPlayerOption.logoConfig ?: playerOption.logoConfig)
            .sdkHandleCtaButtonClick(
                priorityPlayerOption.sdkHandleCtaButtonClick
                    ?: playerOption.sdkHandleCtaButtonClick
            )
            .playerUiOption(prioritizedMerge(priorityPlayerOption.playerUiOption, playerOption.playerUiOption))
            .livestreamCountDownOption(
                prioritizedMerge(
                    priorityLivestreamCountDownOption = priorityPlayerOption.livestreamCountDownOption,
                    livestreamCountDownOption = playerOption.livestreamCountDownOption
                )
            )
            .build()

    /**
     * This merge differs from the others because the background color is not passed to the
     * builder. The merged color only serves as the last fallback for the background drawable.
     */
    private fun prioritizedMerge(
        priorityTitleOption: TitleOption,
        titleOption: TitleOption
    ): TitleOption {

        val feedTitleBackgroundColor = priorityTitleOption.feedTitleBackgroundColor
            ?: titleOption.feedTitleBackgroundColor

        // Precedence is the high-priority drawable, then the low-priority drawable, then a
        // GradientDrawable filled with the merged color. So a low-priority drawable wins over a
        // high-priority color: high {color only} plus low {drawable} gives the low drawable. The
        // result is null only when both drawables and both colors are null.
        val feedTitleBackgroundDrawable = priorityTitleOption.feedTitleBackgroundDrawable
            ?: titleOption.feedTitleBackgroundDrawable
            ?: feedTitleBackgroundColor?.toInt()?.let { colorValue ->
                GradientDrawable().apply { setColor(colorValue) }
            }

        return TitleOption.Builder()
            .showFeedTitle(
                priorityTitleOption.showFeedTitle ?: titleOption.showFeedTitle
            )
            .feedTitleTextTypeface(
                priorityTitleOption.feedTitleTextTypeface ?: titleOption.feedTitleTextTypeface
            )
            .feedTitleTextColor(
                priorityTitleOption.feedTitleTextColor ?: titleOption.feedTitleTextColor
            )
            .feedTitleBackgroundDrawable(feedTitleBackgroundDrawable)
            .feedTitleTextSize(
                priorityTitleOption.feedTitleTextSize ?: titleOption.feedTitleTextSize
            )
            .feedTitleTextNumberOfLines(
                priorityTitleOption.feedTitleTextNumberOfLines ?: titleOption.feedTitleTextNumberOfLines
            )
            .feedTitleTextPadding(
                priorityTitleOption.feedTitleTextPadding ?: titleOption.feedTitleTextPadding
            )
            .build()
    }

    /**
     * Plain per-property fallback; a typeface set on either side is kept as the same instance, not
     * copied.
     */
    private fun prioritizedMerge(
        priorityAdBadgeOption: AdBadgeOption,
        adBadgeOption: AdBadgeOption
    ) =
        AdBadgeOption.Builder()
            .adBadgeBackColor(priorityAdBadgeOption.adBadgeBackColor ?: adBadgeOption.adBadgeBackColor)
            .adBadgeTextColor(priorityAdBadgeOption.adBadgeTextColor ?: adBadgeOption.adBadgeTextColor)
            .adBadgeLabel(priorityAdBadgeOption.adBadgeLabel ?: adBadgeOption.adBadgeLabel)
            .adBadgeIsHidden(priorityAdBadgeOption.adBadgeIsHidden ?: adBadgeOption.adBadgeIsHidden)
            .adBadgeShowOnThumbnails(priorityAdBadgeOption.adBadgeShowOnThumbnails ?: adBadgeOption.adBadgeShowOnThumbnails)
            .adBadgeTypeface(priorityAdBadgeOption.adBadgeTypeface ?: adBadgeOption.adBadgeTypeface)
            .build()

    /**
     * Both properties end with fixed defaults, so the builder never receives null here. A timeout
     * of null on both sides becomes 10, and missing vastAttributes become an empty map.
     */
    private fun prioritizedMerge(
        priorityAdOption: AdOption,
        adOption: AdOption
    ) =
        AdOption.Builder()
            .adsFetchTimeoutInSeconds(priorityAdOption.adsFetchTimeoutInSeconds ?: adOption.adsFetchTimeoutInSeconds ?: 10)
            .vastAttributes(priorityAdOption.vastAttributes ?: adOption.vastAttributes ?: mapOf())
            .build()

    /**
     * Only feedResource is merged; a null on both sides stays null.
     */
    private fun prioritizedMerge(
        priorityBaseOption: BaseOption,
        baseOption: BaseOption
    ) =
        BaseOption.Builder()
            .feedResource(priorityBaseOption.feedResource ?: baseOption.feedResource)
            .build()

    /**
     * Either input may be null; the safe calls make a null side contribute nothing. A
     * PlayerUiOption is still built when both are null, so the merged player option always holds
     * one.
     */
    private fun prioritizedMerge(
        priorityPlayerUiOption: PlayerUiOption?,
        playerUiOption: PlayerUiOption?
    ) =
        PlayerUiOption.Builder()
            .videoDetailsOption(priorityPlayerUiOption?.videoDetailsOption ?: playerUiOption?.videoDetailsOption)
            .closeButtonOption(priorityPlayerUiOption?.closeButtonOption ?: playerUiOption?.closeButtonOption)
            .muteButtonOption(priorityPlayerUiOption?.muteButtonOption ?: playerUiOption?.muteButtonOption)
            .playbackButtonOption(
                priorityPlayerUiOption?.playbackButtonOption ?: playerUiOption?.playbackButtonOption
            )
            .build()

    /**
     * The two properties fall back differently. isHidden takes the first non-null of high, low and
     * the default. For theme, a present low-priority option is used even when its theme is null.
     * So if high has no theme and low is {theme = null}, the result is null; only when low is null
     * altogether does the default theme apply.
     */
    private fun prioritizedMerge(
        priorityLivestreamCountDownOption: LivestreamCountDownOption?,
        livestreamCountDownOption: LivestreamCountDownOption?
    ) =
        LivestreamCountDownOption.Builder()
            .isHidden(
                priorityLivestreamCountDownOption?.isHidden
                    ?: livestreamCountDownOption?.isHidden
                    ?: PlayerOption.DEFAULT_LIVESTREAM_COUNT_DOWN_OPTION.isHidden
            )
            .theme(
                priorityLivestreamCountDownOption?.theme
                    ?: if (livestreamCountDownOption != null) {
                        livestreamCountDownOption.theme
                    } else {
                        PlayerOption.DEFAULT_LIVESTREAM_COUNT_DOWN_OPTION.theme
                    }
            )
            .build()

    /**
     * All three CTA properties use the plain fallback with no default, so null on both sides stays
     * null.
     */
    private fun prioritizedMerge(
        priorityCtaOption: CtaOption,
        ctaOption: CtaOption
    ) =
        CtaOption.Builder()
            .ctaDelay(
                priorityCtaOption.ctaDelay ?: ctaOption.ctaDelay
            )
            .ctaHighlightDelay(priorityCtaOption.ctaHighlightDelay ?: ctaOption.ctaHighlightDelay)
            .ctaMode(priorityCtaOption.ctaMode ?: ctaOption.ctaMode)
            .build()
}
