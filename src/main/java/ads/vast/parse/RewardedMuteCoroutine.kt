package ads.vast.parse

import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

internal class RewardedMuteCoroutine(private val rewarded: ShowRewarded) {

    suspend operator fun invoke() {
        try {
            // A volume of 0 reports the player as muted.
            rewarded.mediaEvents?.volumeChange(0f)
        } catch (e: Exception) {
        }
    }
}
