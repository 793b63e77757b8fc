package adapter.levelplay

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import tech.jalvalor.core_sdk.AdsError
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The ironSource adapter of the legacy IronSource API (InitSdkCoroutine, the Legacy listeners): its SSP
 * name, the one-load-at-a-time flags, banner clean-up and the error conversion, and the impression
 * callbacks waiting for their placement.
 */
class ActivityTracker {

    val name: String = "2"

    /** Takes the banner off its parent and lets IronSource release it. */
    fun destroyBanner(view: IronSourceBannerLayout) {
        IronSource.destroyBanner(view)
    }

    /** An IronSource error with its code and message; no error gives the adapter's default one. */
    fun toCrackleError(error: IronSourceError?): AdsError =
        if (error == null) AdsError(-1, "IronSource ad not available") else AdsError(error.errorCode, error.errorMessage.orEmpty())

    companion object {
        /** Impression callbacks by placement name; the impression listener runs and removes them. */
        val pendingCallbacks: MutableMap<String, () -> Unit> = ConcurrentHashMap()

        /** Set while an interstitial load is under way (IronSource loads one at a time). */
        val isInterstitialLoading = AtomicBoolean(false)

        private val rewardedLoading = AtomicBoolean(false)

        /** Set while a rewarded load is under way. */
        fun rewardedLoadingFlag(): AtomicBoolean = rewardedLoading
    }
}
