package adcallbacks

/** The direct RTB interstitial's show-screen listener, as CrackleRtbInterstitialDirect names it. */
internal typealias InterstitialDirectEventDispatcher = app.rewarded.InterstitialEventTracker
