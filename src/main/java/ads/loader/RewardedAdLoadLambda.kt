/*
 * Holds the inputs of one rewarded ad load and starts it through the rewarded loader's
 * selectAndLoad when invoked, so the load can run later as a no-argument callback.
 */
package ads.loader

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdBid
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class RewardedAdLoadLambda(
    private val context: Context,
    private val adInfo: CoreConfig,
    private val adUnitId: String,
    private val listener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val price: Double,
    private val autoShow: Boolean,
    private val onLoaded: () -> Unit,
    private val loadTimeout: Int,
) : () -> Unit {
    override operator fun invoke() {
        // The call starts from zero for both counters with an empty AdBid, false after the bid and
        // AdErrors.internalError as the starting error; autoShow and both listeners pass through
        // as given.
        CrackleRewardedAd.loader.selectAndLoad(
            context,
            adInfo,
            adUnitId,
            listener,
            rewardListener,
            price,
            autoShow,
            onLoaded,
            0,
            0,
            AdBid(),
            false,
            AdErrors.internalError,
            loadTimeout
        )
    }
}
