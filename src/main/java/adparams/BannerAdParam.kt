package adparams

import tech.jalvalor.cracklertbsdk.format.AdSize

/** A banner load's ad unit, floor price and sizes. */
data class BannerAdParam(val adUnitId: String, val price: Double, val sizes: List<AdSize>)

/** An interstitial load's ad unit and floor price. */
data class InterstitialAdParam(val adUnitId: String, val price: Double)

/** A rewarded load's ad unit and floor price. */
data class RewardedAdParam(val adUnitId: String, val price: Double)
