package ads.vast.parse

/** The events the rewarded VAST screen (ShowRewarded) reports to its ad while the creative plays. */
interface AdEventListener {
    fun onAdImpression()
    fun onAdDisplayed()
    fun onAdClicked()
    fun onFirstQuartile()
    fun onMidpoint()
    fun onThirdQuartile()
    fun onComplete()
    fun onClose()
    fun onMute()
    fun onUnmute()
    fun onPause()
    fun onResume()
    fun onSkip()
    fun onError(errorCode: Int)
}
