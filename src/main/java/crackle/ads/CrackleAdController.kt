package crackle.ads

import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.cracklertbsdk.format.AdSize

/**
 * Written from its callers (the RTB SDK's load coroutines in this package): the RTB network's
 * adapter as the coroutines use it, with its SSP name, the RTB banner sizes of a banner format and
 * the error a load that throws reports. The adapter's other members are not in the tree.
 */
internal class CrackleAdController(val name: String) {

    companion object {
        /** The RTB sizes a banner format can be filled with (320x50, 320x100, 300x250, 728x90, adaptive, custom). */
        fun sizeFor(controller: CrackleAdController, format: AdFormat2): List<AdSize> = when (format) {
            is AdFormat2.B, is AdFormat2.U -> listOf(AdSize.BANNER)
            is AdFormat2.LB, is AdFormat2.LU -> listOf(AdSize.LARGE_BANNER)
            AdFormat2.RB, AdFormat2.RU -> listOf(AdSize.RECTANGLE_BANNER)
            AdFormat2.LeB, AdFormat2.LeU -> listOf(AdSize.LEADERBOARD_BANNER)
            is AdFormat2.AB -> listOf(AdSize.CUSTOM_BANNER(format.width, 50))
            is AdFormat2.AU -> listOf(AdSize.CUSTOM_BANNER(format.width, 50))
            is AdFormat2.CB -> listOf(AdSize.CUSTOM_BANNER(format.width, format.height))
            is AdFormat2.CU -> listOf(AdSize.CUSTOM_BANNER(format.width, format.height))
            else -> emptyList()
        }

        /** The error a load reports when setting it up throws. */
        fun loadError(controller: CrackleAdController): AdsError = AdErrors.internalError
    }
}
