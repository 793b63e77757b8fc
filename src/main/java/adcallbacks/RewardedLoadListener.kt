package adcallbacks

/** The RTB rewarded ad's bid listener, as CrackleRtbRewardedAd names it. */
internal typealias RewardedLoadListener = app.rewarded.RewardedBidCallback
