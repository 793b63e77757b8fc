/*
 * Receives the load callbacks for one banner attempt and carries the full request state, so it can
 * issue the next step itself. On failure it does one of three things, depending on the config
 * priority, the stored bid and the try count: it reports through the loader's handleLoadFailure,
 * loads a banner directly from the bid's SSP, or starts another round through loadFromSspMap. When
 * priority is not 1, failures are counted per placement in AdRetryTracker, and a successful load
 * clears that count. Both callbacks end by recording timing in AdStatsTracker.
 */
package ads.loader

import ad.sdk.AdRetryTracker
import ad.sdk.AdStatsTracker
import ad.sdk.AdUtils
import ad.sdk.addToBidCache
import ad.sdk.isValidBid
import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdFormat2
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdRequestParams
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

/**
 * Every field is set by the constructor and is nullable only in its type, so the !! assertions
 * below hold for any instance built through it.
 */
class BannerAdViewListener: CrackleAdViewAdListener {
    private var timeout: Double = 0.0
    /**
     * Zero-based index of the current attempt; it is compared with maxTries - 1 to decide whether
     * another round may start.
     */
    private var tryIndex: Int = 0
    private var maxTries: Int = 0
    private var requestCode: Int = 0
    /**
     * Start of this attempt, used by both the failure timing and the load timing calls.
     */
    private var startTime: Long = 0L
    private var context: Context? = null
    private var placement: String? = null
    private var sspName: String? = null
    private var extra: String? = null
    private var adSources: List<AdFormat2>? = null
    /**
     * The same AtomicBoolean instance is passed unchanged to every loader call made from here.
     */
    private var loading: AtomicBoolean? = null
    private var onLoaded: (() -> Unit)? = null
    private var onShown: (() -> Unit)? = null
    private var adConfig: CoreConfig? = null
    private var params: AdRequestParams? = null
    private var adBid: AdBid? = null
    private var listener: CrackleAdViewAdListener? = null
    private var useSsp: Boolean = false
    private var isBidding: Boolean = false
    /**
     * Only clicks are passed straight to the wrapped listener; load outcomes go through the loader
     * calls, which receive the listener as an argument.
     */
    override fun onAdClicked() {
        if (listener != null) {
            listener!!.onAdClicked()
        }
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        // Reports the received error with every stored value, the current tryIndex and a fixed
        // 0.0.
        fun fail() = CrackleAdView.adLoader.handleLoadFailure(
            adsError,
            context!!,
            adSources!!,
            adConfig!!,
            placement!!,
            listener,
            timeout,
            useSsp,
            loading!!,
            onLoaded!!,
            onShown!!,
            tryIndex,
            maxTries,
            0.0,
            adBid!!,
            isBidding,
            extra!!,
            requestCode,
            params
        )

        // An empty sspName skips all retry logic and reports the failure at once.
        if ((sspName == "")) {
            fail()
        }
        else if (adConfig!!.priority == 1) {
            // Switches to the bid's own SSP only when it differs from the one that just failed, so
            // this branch never retries the same SSP.
            if ((useSsp && adBid!!.isValidBid()) && (adBid!!.ssp != sspName)) {
                val ssp: SSP?
                val map: MutableMap<String, SSP> = AdUtils.sspMap
                // The shared map is read while holding its monitor, so the lookup cannot overlap
                // other code that locks the same map.
                synchronized(map) { ssp = map.get(adBid!!.ssp) }
                if (ssp != null) {
                    // useSsp is forced to true here, and the bid's price is passed along with the
                    // bid.
                    CrackleAdView.adLoader.loadBannerFromSsp(
                        ssp,
                        context!!,
                        adSources!!,
                        adConfig!!,
                        placement!!,
                        listener,
                        timeout,
                        true,
                        loading!!,
                        onLoaded!!,
                        onShown!!,
                        tryIndex,
                        maxTries,
                        adBid!!.price,
                        adBid!!,
                        isBidding,
                        extra!!,
                        requestCode,
                        params
                    )
                }
                else {
                    fail()
                }
            }
            else {
                // Example: with maxTries 3, tryIndex 0 and 1 start a new round at index 1 and 2;
                // at tryIndex 2 the bid is considered instead. The new round receives
                // AdErrors.internalError rather than the received error, and extra and params are
                // not passed.
                if ((tryIndex < (maxTries - 1))) {
                    CrackleAdView.adLoader.loadFromSspMap(
                        context!!,
                        adSources!!,
                        adConfig!!,
                        placement!!,
                        listener,
                        timeout,
                        useSsp,
                        loading!!,
                        onLoaded!!,
                        onShown!!,
                        0,
                        (tryIndex + 1),
                        adBid!!,
                        isBidding,
                        AdErrors.internalError,
                        requestCode
                    )
                }
                else if (adBid!!.isValidBid() && (adBid!!.ssp != sspName)) {
                    // A valid, different bid reaching this branch means the outer check failed
                    // only on useSsp, so the useSsp passed below is false.
                    val ssp: SSP?
                    val map: MutableMap<String, SSP> = AdUtils.sspMap
                    synchronized(map) { ssp = map.get(adBid!!.ssp) }
                    if (ssp != null) {
                        CrackleAdView.adLoader.loadBannerFromSsp(
                            ssp,
                            context!!,
                            adSources!!,
                            adConfig!!,
                            placement!!,
                            listener,
                            timeout,
                            useSsp,
                            loading!!,
                            onLoaded!!,
                            onShown!!,
                            tryIndex,
                            maxTries,
                            adBid!!.price,
                            adBid!!,
                            isBidding,
                            extra!!,
                            requestCode,
                            params
                        )
                    }
                    else {
                        fail()
                    }
                }
                else {
                    fail()
                }
            }
        }
        else {
            // The failure is only reported once every counted attempt for this placement has failed.
            AdRetryTracker.increment(placement!!)
            // Example: with maxTries 3 and priority 2, the threshold is 2, so the first failure is
            // only counted and the second resets the counter and reports.
            if ((AdRetryTracker.count(placement!!) == min(maxTries, adConfig!!.priority))) {
                AdRetryTracker.reset(placement!!)

                fail()
            }
        }
        // Runs after every branch above, including those that start another load.
        AdStatsTracker.trackLoadDuration(startTime, adConfig!!.adUnitId, sspName!!)
    }

    override fun onAdLoaded() {
        // Clears the placement's failure count so the next round counts from zero; the priority 1
        // failure path never increments it.
        if (adConfig!!.priority != 1) {
            AdRetryTracker.reset(placement!!)
        }
        adBid!!.addToBidCache(sspName!!)
        // onLoaded is invoked only when useSsp is set; with useSsp false, this listener never
        // calls it.
        if (useSsp) {
            onLoaded!!.invoke()
        }
        AdStatsTracker.trackLoaded(startTime, adConfig!!.adUnitId, useSsp, sspName!!)
    }

    constructor(
        timeout: Double,
        tryIndex: Int,
        maxTries: Int,
        requestCode: Int,
        startTime: Long,
        context: Context,
        placement: String,
        sspName: String,
        extra: String,
        adSources: List<AdFormat2>,
        loading: AtomicBoolean,
        onLoaded: () -> Unit,
        onShown: () -> Unit,
        adConfig: CoreConfig,
        params: AdRequestParams?,
        adBid: AdBid,
        listener: CrackleAdViewAdListener?,
        useSsp: Boolean,
        isBidding: Boolean
    ) {
        this.timeout = timeout
        this.tryIndex = tryIndex
        this.maxTries = maxTries
        this.requestCode = requestCode
        this.startTime = startTime
        this.context = context
        this.placement = placement
        this.sspName = sspName
        this.extra = extra
        this.adSources = adSources
        this.loading = loading
        this.onLoaded = onLoaded
        this.onShown = onShown
        this.adConfig = adConfig
        this.params = params
        this.adBid = adBid
        this.listener = listener
        this.useSsp = useSsp
        this.isBidding = isBidding
    }
}
