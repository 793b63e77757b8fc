package tech.jalvalor.core_sdk.listener

import androidx.annotation.Keep
import tech.jalvalor.core_sdk.AdsError

/**
 * Listener for receiving ad event callbacks.
 */
@Keep
interface CrackleAdViewAdListener {
    /**
     * Called when the ad fails to load.
     *
     * @param error The error that occurred.
     */
    fun onAdFailedToLoad(error: AdsError)

    /**
     * Called when the ad is clicked.
     */
    fun onAdClicked()

    /**
     * Called when the ad successfully loads and is ready to be displayed.
     */
    fun onAdLoaded()
}
