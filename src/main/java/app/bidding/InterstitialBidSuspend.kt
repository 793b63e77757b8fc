/*
 * Requests an interstitial bid built from the shared SdkState, calls the bidder and turns the
 * response into a listener callback. Only a 200 response with a non-null body reaches onBidLoaded.
 * A missing body, a 204 and any other status code each produce onFailed. Cancellation is rethrown,
 * and other throwables become a network error.
 */
package app.bidding

import ads.error.BidError
import kotlin.coroutines.cancellation.CancellationException
import tech.jalvalor.cracklertbsdk.bidmanager.data.impressions.InterstitialImpression
import tech.jalvalor.cracklertbsdk.bidmanager.data.request.InterstitialBidRequest

internal suspend fun interstitialBidSuspend(impression: InterstitialImpression, state: SdkState) {
    try {
        val bidRequest = InterstitialBidRequest(
            SdkState.device,
            SdkState.user,
            impression,
            SdkState.app,
            500,
            "",
            SdkState.regulation,
        )
        val bidResponse = SdkState.bidder.requestInterstitial(bidRequest)
        when (bidResponse.code) {
            200 -> {
                val bidResponseBody = bidResponse.body
                // A 200 response without a body is reported with code 400, not with the HTTP code.
                if (bidResponseBody != null) state.listener?.onBidLoaded(bidResponseBody) else state.listener?.onFailed(
                    BidError(400, "Response body is null")
                )
            }

            // 204 means the bidder answered with no ad, reported as NO_FILL.
            204 -> state.listener?.onFailed(
                BidError(bidResponse.code, "NO_FILL")
            )

            else -> state.listener?.onFailed(BidError(bidResponse.code, bidResponse.message))
        }
    } catch (e: CancellationException) {
        // Catching CancellationException first keeps the Throwable clause below from swallowing
        // cancellation.
        throw e
    } catch (e: Throwable) {
        state.listener?.onFailed(BidError(-1, "Network Error"))
    }
}
