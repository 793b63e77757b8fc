package cm

/**
 * The ad loader's delivery callback (CrackleAdLoader.Builder): a native ad for forNativeAd, a
 * CrackleAdView for forCrackleAdView.
 */
typealias ConfigBlock = (Any) -> Unit
