/*
 * Sealed set of ad dimensions: four fixed singleton sizes and a CUSTOM_BANNER class for any width
 * and height.
 */
package tech.jalvalor.cracklertbsdk.format

import androidx.annotation.Keep

@Keep
sealed class AdSize(open val width: Int, open val height: Int) {
    @Keep
    object BANNER: AdSize(320, 50)

    @Keep
    object RECTANGLE_BANNER: AdSize(300, 250)

    @Keep
    object LARGE_BANNER: AdSize(320, 100)

    @Keep
    object LEADERBOARD_BANNER: AdSize(728, 90)

    /**
     * A plain class, not a data class, so equality is by reference, and width and height have no
     * bounds check.
     */
    @Keep
    class CUSTOM_BANNER(override val width: Int, override val height: Int) : AdSize(width, height)
}
