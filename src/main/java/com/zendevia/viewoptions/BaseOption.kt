package com.zendevia.viewoptions

import com.zendevia.common.feed.FeedResource

/**
 * Holds the base options of a view.
 */
class BaseOption private constructor() {

    /**
     * Null unless set through the Builder, since the private constructor leaves it unset; it stays
     * mutable after build.
     */
    var feedResource: FeedResource? = null

    /**
     * Builds a BaseOption with a feedResource.
     *
     * Use [BaseOption.Builder] to create a BaseOption.
     */
    class Builder {

        private var feedResource: FeedResource? = null

        /**
         * Sets the feedResource of the BaseOption.
         */
        fun feedResource(feedResource: FeedResource?) = apply { this.feedResource = feedResource }

        /**
         * Builds the BaseOption with the data options you define.
         */
        fun build(): BaseOption {
            // Each call makes a new BaseOption, so one Builder can produce several options that
            // share its current feedResource.
            return BaseOption().also { option ->
                option.feedResource = feedResource
            }
        }
    }
}
