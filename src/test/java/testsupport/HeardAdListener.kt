package testsupport

import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/** What an ad's listener heard: its loads, and its load and show failures. */
class HeardAdListener : CrackleAdListener {
    var loaded = 0
    val failures = mutableListOf<AdsError>()
    override fun onAdLoaded() { loaded++ }
    override fun onAdFailedToLoad(error: AdsError) { failures.add(error) }
    override fun onAdClicked() {}
    override fun onAdDisplayed() {}
    override fun onAdFailedToShow(error: AdsError) { failures.add(error) }
    override fun onAdDismissed() {}
}
