package com.zendevia.common.player

import com.zendevia.common.widget.WidgetImage

/**
 * The play and pause icons are kept separately, so either can be left null on its own.
 */
class PlaybackButtonOption private constructor(
    val playIcon: WidgetImage?,
    val pauseIcon: WidgetImage?
) {

    class Builder {

        private var playIcon: WidgetImage? = null
        private var pauseIcon: WidgetImage? = null

        /**
         * Sets play icon.
         *
         * [playIcon] null is the default value.
         */
        fun playIcon(playIcon: WidgetImage?) = apply { this.playIcon = playIcon }

        /**
         * Sets pause icon.
         *
         * [pauseIcon] null is the default value.
         */
        fun pauseIcon(pauseIcon: WidgetImage?) = apply { this.pauseIcon = pauseIcon }

        /**
         * There is no validation here, so a null icon is passed through as null.
         */
        fun build() = PlaybackButtonOption(playIcon, pauseIcon)
    }
}
