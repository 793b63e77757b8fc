package com.zendevia.common.player

import com.zendevia.common.widget.WidgetImage

/**
 * Instances come only from Builder. A null buttonIcon means no custom icon.
 */
class VideoDetailsOption private constructor(
    val buttonIcon: WidgetImage?,
    val showCaption: Boolean
) {

    class Builder {

        private var buttonIcon: WidgetImage? = null
        /**
         * A nullable field lets build tell an unset value apart from false and apply the default
         * only when unset.
         */
        private var showCaption: Boolean? = null

        /**
         * Sets video details button icon.
         *
         * [buttonIcon] null is the default value.
         */
        fun buttonIcon(buttonIcon: WidgetImage?) = apply { this.buttonIcon = buttonIcon }

        /**
         * Sets caption visibility state.
         *
         * [showCaption] true is the default value.
         */
        fun showCaption(showCaption: Boolean) = apply { this.showCaption = showCaption }

        fun build(): VideoDetailsOption {
            return VideoDetailsOption(
                buttonIcon = buttonIcon,
                showCaption = showCaption ?: DEFAULT_SHOW_CAPTION
            )
        }
    }

    companion object {
        private const val DEFAULT_SHOW_CAPTION = true
    }
}
