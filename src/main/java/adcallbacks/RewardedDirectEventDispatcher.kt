package adcallbacks

/** The direct RTB rewarded ad's show-screen listener, as CrackleRtbRewardedDirect names it. */
internal typealias RewardedDirectEventDispatcher = app.rewarded.RewardedVastListener
