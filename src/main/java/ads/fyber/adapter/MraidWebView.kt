package ads.fyber.adapter

import tech.jalvalor.core_sdk.AdsError

/**
 * The DT Exchange (Fyber) network's adapter as its load actions and request listeners name it: its
 * SSP name (the "s6=" entry of the crackle_key meta-data holds its app id) and the error a load
 * that fails to start reports.
 */
class MraidWebView {

    val name: String = "6"

    val loadError: AdsError
        get() = AdsError(-1, "DT Exchange ad failed to load")
}
