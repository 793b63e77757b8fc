package com.zendevia.common.player

import com.zendevia.common.widget.WidgetImage

/**
 * The constructor is private, so instances come only from Builder; a null icon means no custom
 * icon.
 */
class CloseButtonOption private constructor(
    val icon: WidgetImage?
) {

    class Builder {

        private var icon: WidgetImage? = null

        /**
         * Sets close button icon.
         *
         * [icon] null is the default value.
         */
        fun icon(icon: WidgetImage?) = apply { this.icon = icon }

        /**
         * Each call to build returns a new option with the icon that is set at that moment.
         */
        fun build() = CloseButtonOption(icon)
    }
}
