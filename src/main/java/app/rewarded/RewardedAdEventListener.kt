package app.rewarded

import ads.vast.parse.AdEventListener
import ads.vast.parse.TrackingPixelFirer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

/**
 * Every callback runs inside runCatching, so an exception from a tracker or from the app listener
 * is swallowed and never reaches the player.
 */
class RewardedAdEventListener(private val rewardedAd: CrackleRtbRewardedAd) : AdEventListener {
    override fun onResume() {
        rewardedAd.runCatching {
            // Every entry whose key is "resume" is flattened into one URL list; with no match, an
            // empty list is passed to fire.
            vastData?.vastAdInfo?.trackingEvents?.filter { it.key == "resume" }
                ?.flatMap { it.value }?.let { resume ->
                    TrackingPixelFirer.fire(resume)
                }
        }
    }

    /**
     * Error trackers are always fired first, whatever the code.
     */
    override fun onError(errorCode: Int) {
        rewardedAd.runCatching {
            vastData?.errorTrackers?.let {
                TrackingPixelFirer.fireError(it, errorCode)
            }

            // Code 1 only releases the activity; any other code also reports the display failure.
            if (errorCode != 1) {
                vastData?.errorTrackers?.let {
                    TrackingPixelFirer.fireError(it, errorCode)
                }
                listener?.onAdFailedToDisplay()
                ready = false
                activityRef?.clear()
                activityRef = null
                ShowRewarded.adListener = null
            } else {
                activityRef?.clear()
                activityRef = null
                ShowRewarded.adListener = null
            }
        }
    }

    /**
     * The app hears the dismissal before the closeLinear pixels are sent; ready is reset so the
     * same ad cannot be shown again.
     */
    override fun onClose() {
        rewardedAd.runCatching {
            listener?.onAdDismissed()
            vastData?.vastAdInfo?.trackingEvents?.filter { it.key == "closeLinear" }
                ?.flatMap { it.value }?.let { close ->
                    TrackingPixelFirer.fire(close)
                }
            ready = false
            activityRef?.clear()
            activityRef = null
        }
    }

    override fun onMidpoint() {
        rewardedAd.runCatching {
            vastData?.vastAdInfo?.trackingEvents?.filter { it.key == "midpoint" }
                ?.flatMap { it.value }?.let { midpoint ->
                    TrackingPixelFirer.fire(midpoint)
                }
        }
    }

    override fun onComplete() {
        rewardedAd.runCatching {
            // The reward is fixed at amount 1 and is granted before the complete pixels fire.
            listener?.onUserRewarded(CrackleReward(1, "crackle-reward"))
            vastData?.vastAdInfo?.trackingEvents?.filter { it.key == "complete" }
                ?.flatMap { it.value }?.let { complete ->
                    TrackingPixelFirer.fire(complete)
                }
        }
    }

    override fun onFirstQuartile() {
        rewardedAd.runCatching {
            vastData?.vastAdInfo?.trackingEvents?.filter { it.key == "firstQuartile" }
                ?.flatMap { it.value }?.let { first ->
                    TrackingPixelFirer.fire(first)
                }
        }
    }

    override fun onThirdQuartile() {
        rewardedAd.runCatching {
            vastData?.vastAdInfo?.trackingEvents?.filter { it.key == "thirdQuartile" }
                ?.flatMap { it.value }?.let { third ->
                    TrackingPixelFirer.fire(third)
                }
        }
    }

    override fun onUnmute() {
        rewardedAd.runCatching {
            vastData?.vastAdInfo?.trackingEvents?.filter { it.key == "unMute" }
                ?.flatMap { it.value }?.let { unMute ->
                    TrackingPixelFirer.fire(unMute)
                }
        }
    }

    override fun onAdClicked() {
        rewardedAd.runCatching {
            // The tracker is read here, before launch, so the coroutine sends the value present at
            // click time.
            val clickTracker = bidResponse?.clickTracker
            // The send runs on the IO dispatcher in its own scope; an exception inside the
            // launched block is not caught by the surrounding runCatching.
            CoroutineScope(Dispatchers.IO).launch {
                clickTracker?.let { tracker ->
                    sendTracker(tracker)
                }

            }
            listener?.onAdClicked()
            vastData?.let { vast ->
                TrackingPixelFirer.fireClick(vast.clickTrackers)
            }
        }
    }

    override fun onAdDisplayed() {
        rewardedAd.runCatching {
            listener?.onAdDisplayed()
            // The VAST "start" event is tied to display, not to impression.
            vastData?.vastAdInfo?.trackingEvents?.filter { it.key == "start" }
                ?.flatMap { it.value }?.let { complete ->
                    TrackingPixelFirer.fire(complete)
                }
        }
    }

    override fun onAdImpression() {
        rewardedAd.runCatching {
            val impressionTracker = bidResponse?.impressionTracker
            // As with clicks, the bid impression tracker is sent off the calling thread while the
            // listener and VAST pixels run synchronously.
            CoroutineScope(Dispatchers.IO).launch {
                impressionTracker?.let { tracker ->
                    sendTracker(tracker)
                }
            }
            listener?.onAdImpression()
            vastData?.let { vast ->
                TrackingPixelFirer.fireImpression(vast.impressionTrackers)
            }
        }
    }

    override fun onMute() {
        rewardedAd.runCatching {
            vastData?.vastAdInfo?.trackingEvents?.filter { it.key == "mute" }
                ?.flatMap { it.value }?.let { mute ->
                    TrackingPixelFirer.fire(mute)
                }
        }
    }

    override fun onPause() {
        rewardedAd.runCatching {
            vastData?.vastAdInfo?.trackingEvents?.filter { it.key == "pause" }
                ?.flatMap { it.value }?.let { pause ->
                    TrackingPixelFirer.fire(pause)
                }
        }
    }

    override fun onSkip() {
        rewardedAd.runCatching {
            vastData?.vastAdInfo?.trackingEvents?.filter { it.key == "skip" }
                ?.flatMap { it.value }?.let { skip ->
                    TrackingPixelFirer.fire(skip)
                }
        }
    }

}
