package com.zendevia.common.player

import com.zendevia.common.widget.WidgetImage

/**
 * Both icons are independent and nullable; setting only one leaves the other null.
 */
class MuteButtonOption private constructor(
    val muteIcon: WidgetImage?,
    val unmuteIcon: WidgetImage?
) {

    class Builder {

        private var muteIcon: WidgetImage? = null
        private var unmuteIcon: WidgetImage? = null

        /**
         * Sets mute icon.
         *
         * [muteIcon] null is the default value.
         */
        fun muteIcon(muteIcon: WidgetImage?) = apply { this.muteIcon = muteIcon }

        /**
         * Sets unmute icon.
         *
         * [unmuteIcon] null is the default value.
         */
        fun unmuteIcon(unmuteIcon: WidgetImage?) = apply { this.unmuteIcon = unmuteIcon }

        /**
         * There is no validation here, so mismatched or missing icons are passed through as they
         * are.
         */
        fun build() = MuteButtonOption(muteIcon, unmuteIcon)
    }
}
