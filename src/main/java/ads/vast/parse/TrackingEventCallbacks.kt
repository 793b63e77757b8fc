package ads.vast.parse

/** The events a VAST show screen reports to its ad while the creative plays. */
internal interface TrackingEventCallbacks {
    fun onAdImpression()
    fun onAdDisplayed()
    fun onAdClicked()
    fun onAdDismissed()
    fun onComplete()
    fun onFirstQuartile()
    fun onMidpoint()
    fun onThirdQuartile()
    fun onSkip()
    fun onPause()
    fun onResume()
    fun onError(errorCode: Int)
    fun onMute()
    fun onUnmute()
}
