package tech.jalvalor.core_sdk

import androidx.annotation.Keep

/**
 * The banner sizes an app asks the core SDK for: 320x50, 320x100, 300x250, 728x90, adaptive to a
 * width, or custom; the collapsible forms carry the edge the banner collapses to.
 */
@Keep
sealed class AdSize {
    object BANNER : AdSize() {
        class CollapsibleBanner(val position: String) : AdSize()
    }

    object LARGE : AdSize() {
        class CollapsibleLargeBanner(val position: String) : AdSize()
    }

    object RECTANGLE : AdSize()

    object LEADERBOARD : AdSize()

    open class ADAPTIVE(val width: Int) : AdSize() {
        class CollapsibleAdaptive(val width: Int, val position: String) : AdSize()
    }

    class CUSTOM(val width: Int, val height: Int) : AdSize()
}
