/*
 * Bridges LevelPlay banner events to the core SDK's publisher listener. On load, the view is
 * cached in AdManager with a CrackleAd holding its CPM and size. The impression callback is stored
 * under the auction id so the impression data listener set up in LevelPlayInitializer can run it
 * later. Revenue is then reported and the publisher notified, in that order.
 */
package adapter.levelplay

import android.content.Context
import android.view.ViewGroup
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class BannerAdListener(
    private val view: LevelPlayBannerAdView,
    private val listener: CrackleAdViewAdListener,
    private val adapter: LevelPlayAdapter,
    private val context: Context,
    private val format: AdFormat,
    private val floorPrice: Int,
    private val configId: String,
    private val onImpression: () -> Unit,
    private val onRevenue: (Double) -> Unit
) : LevelPlayBannerAdViewListener {

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        // Clear the parent if it has one
        if (view.parent != null) {
            (view.parent as? ViewGroup)?.removeAllViews()
        }

        // Determine CPM
        val cpm = adInfo.revenue * 1000

        // Create core ad
        val ad = CrackleAd(cpm, view.width, view.height)

        // Cache it
        AdManager.cacheAd(
            context = context.applicationContext,
            sspName = adapter.name,
            adType = format,
            data = listOf(view),
            expirationTime = floorPrice.takeIf { it > 0 } ?: 55,
            adUnitId = configId,
            adStatus = ad
        )

        // Remember the impression callback for this auction
        LevelPlayAdapter.auctionCallbacks()[adInfo.auctionId] = onImpression

        // Report revenue
        onRevenue(adInfo.revenue)

        // Tell publisher that ad has been loaded
        listener.onAdLoaded()
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        view.destroy()
        listener.onAdFailedToLoad(adapter.toAdsError(error))
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        listener.onAdClicked()
    }

}
