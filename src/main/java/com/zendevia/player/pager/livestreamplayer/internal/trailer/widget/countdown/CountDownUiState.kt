/*
 * Models a countdown's display states as a sealed hierarchy: the data-free Passed object, or a
 * Running variant that always carries a locale and goal time. Because both levels are sealed, a
 * when over these types can be exhaustive without an else branch.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import java.util.Locale

internal sealed interface CountDownUiState {

    object Passed : CountDownUiState

    sealed interface Running : CountDownUiState {

        val locale: Locale

        val goalDateTime: Long

        /**
         * Like LessThan1Week, carries no broken-down fields, only the locale and goal time.
         */
        data class LessThan48Hours(
            override val locale: Locale,
            override val goalDateTime: Long,
        ) : Running

        data class LessThan1Hour(
            override val locale: Locale,
            override val goalDateTime: Long,
            val min: Int,
            val sec: Int
        ) : Running

        data class LessThan24Hours(
            override val locale: Locale,
            override val goalDateTime: Long,
            val hour: Int,
            val min: Int,
            val sec: Int
        ) : Running

        data class LessThan1Week(
            override val locale: Locale,
            override val goalDateTime: Long
        ) : Running

        /**
         * Only this variant carries a day count.
         */
        data class MoreThan1Week(
            override val locale: Locale,
            override val goalDateTime: Long,
            val days: Int
        ) : Running
    }
}
