package ads.vast.parse

import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

internal class RewardedFirstQuartileCoroutine(private val rewarded: ShowRewarded) {

    /**
     * Reports the first quartile; does nothing when mediaEvents is null, and exceptions are
     * swallowed.
     */
    suspend operator fun invoke() {
        try {
            rewarded.mediaEvents?.firstQuartile()
        } catch (e: Exception) {
        }
    }
}
