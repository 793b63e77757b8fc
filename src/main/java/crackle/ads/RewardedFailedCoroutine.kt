/*
 * When invoked, forwards a rewarded-ad load failure to the listener, converting the SDK's AdError
 * code and message into the core AdsError.
 */
package crackle.ads

import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.cracklertbsdk.error.AdError

internal class RewardedFailedCoroutine(
    private val listener: CrackleAdListener,
    private val adError: AdError
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        listener.onAdFailedToLoad(
            AdsError(adError.code, adError.message)
        )
    }
}
