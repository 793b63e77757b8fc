/*
 * Relays playback events from the VAST player into a rewarded ad. Each callback looks up the
 * tracking URLs filed under one VAST event key in the ad's parsed data and fires them, and several
 * callbacks also pass the event to the ad's listener. Impression, click and completion also send a
 * tracker from the bid response on the IO dispatcher without waiting for it. Close, and errors
 * with a code other than 1, clear the ad's ready flag; close and every error drop the activity
 * reference and detach ShowRewarded.adListener. Each body runs inside runCatching on the ad, so
 * any exception thrown there is captured and discarded.
 */
package app.rewarded

import ads.vast.parse.AdEventListener
import ads.vast.parse.TrackingPixelFirer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

class RewardedAdEventListener(private val rewardedAd: CrackleRtbRewardedAd) : AdEventListener {
    override fun onResume() {
        // Each tracking entry whose key equals the event name is kept, and their URL lists are
        // flattened into one list; with no parsed data or no trackings the chain yields null and
        // nothing fires.
        rewardedAd.runCatching {
            vastData?.adInfo?.trackings?.filter { it.key == "resume" }
                ?.flatMap { it.value }?.let { resume ->
                    TrackingPixelFirer.fireTrackers(resume)
                }
        }
    }

    override fun onError(errorCode: Int) {
        rewardedAd.runCatching {
            // Error pixels fire with the incoming code before any state is reset, whichever branch
            // follows.
            vastData?.errors?.let {
                TrackingPixelFirer.fireErrors(it, errorCode)
            }

            // Code 1 only releases the activity; any other code also reports the display failure.
            if (errorCode != 1) {
                // The listener is told first and ready is then cleared, whereas code 1 leaves
                // ready untouched; both branches release the activity and detach the shared
                // listener.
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

    override fun onClose() {
        rewardedAd.runCatching {
            // The listener hears the dismissal before the closeLinear pixels fire and before
            // ready, the activity reference and the shared adListener are cleared.
            listener?.onAdDismissed()
            vastData?.adInfo?.trackings?.filter { it.key == "closeLinear" }
                ?.flatMap { it.value }?.let { close ->
                    TrackingPixelFirer.fireTrackers(close)
                }
            ready = false
            activityRef?.clear()
            activityRef = null
            ShowRewarded.adListener = null
        }
    }

    override fun onMidpoint() {
        rewardedAd.runCatching {
            vastData?.adInfo?.trackings?.filter { it.key == "midpoint" }
                ?.flatMap { it.value }?.let { midpoint ->
                    TrackingPixelFirer.fireTrackers(midpoint)
                }
        }
    }

    override fun onComplete() {
        rewardedAd.runCatching {
            // The reward is fixed at amount 1 and is granted before the complete pixels fire; the
            // bid's reward tracker is sent as its impression tracker is.
            listener?.onUserRewarded(CrackleReward(1, "crackle-reward"))
            // The URL is read on the calling thread, and the launched job may finish after the
            // complete pixels fire; a null rwdUrl is passed to send as it is.
            val rewardedUrl = bidResponse?.rwdUrl
            CoroutineScope(Dispatchers.IO).launch { TrackingUrlSender.send(rewardedUrl) }
            vastData?.adInfo?.trackings?.filter { it.key == "complete" }
                ?.flatMap { it.value }?.let { complete ->
                    TrackingPixelFirer.fireTrackers(complete)
                }
        }
    }

    override fun onFirstQuartile() {
        rewardedAd.runCatching {
            vastData?.adInfo?.trackings?.filter { it.key == "firstQuartile" }
                ?.flatMap { it.value }?.let { first ->
                    TrackingPixelFirer.fireTrackers(first)
                }
        }
    }

    override fun onThirdQuartile() {
        rewardedAd.runCatching {
            vastData?.adInfo?.trackings?.filter { it.key == "thirdQuartile" }
                ?.flatMap { it.value }?.let { third ->
                    TrackingPixelFirer.fireTrackers(third)
                }
        }
    }

    override fun onUnmute() {
        rewardedAd.runCatching {
            // Unlike the other event keys, unmute is matched ignoring case, so a key such as
            // "UNMUTE" also fires.
            vastData?.adInfo?.trackings?.filter { it.key.equals("unmute", ignoreCase = true) }
                ?.flatMap { it.value }?.let { unMute ->
                    TrackingPixelFirer.fireTrackers(unMute)
                }
        }
    }

    override fun onAdClicked() {
        rewardedAd.runCatching {
            // The bid click tracker is sent only when present, and the listener and the VAST click
            // trackings are handled straight away without waiting for that send.
            val clickTracker = bidResponse?.clickTracker
            CoroutineScope(Dispatchers.IO).launch {
                clickTracker?.let { tracker ->
                    TrackingUrlSender.send(tracker)
                }

            }
            listener?.onAdClicked()
            vastData?.let { vast ->
                TrackingPixelFirer.fireClickTrackers(vast.clickTrackings)
            }
        }
    }

    override fun onAdDisplayed() {
        rewardedAd.runCatching {
            listener?.onAdDisplayed()
            // Display is reported to trackers as the VAST start event.
            vastData?.adInfo?.trackings?.filter { it.key == "start" }
                ?.flatMap { it.value }?.let { complete ->
                    TrackingPixelFirer.fireTrackers(complete)
                }
        }
    }

    override fun onAdImpression() {
        rewardedAd.runCatching {
            // Same order as clicks: the bid impression tracker is launched first, then the
            // listener is told and the VAST impression URLs fire.
            val impressionTracker = bidResponse?.impressionTracker
            CoroutineScope(Dispatchers.IO).launch {
                impressionTracker?.let { tracker ->
                    TrackingUrlSender.send(tracker)
                }
            }
            listener?.onAdImpression()
            vastData?.let { vast ->
                TrackingPixelFirer.fireImpressionTrackers(vast.impressions)
            }
        }
    }

    override fun onMute() {
        rewardedAd.runCatching {
            vastData?.adInfo?.trackings?.filter { it.key == "mute" }
                ?.flatMap { it.value }?.let { mute ->
                    TrackingPixelFirer.fireTrackers(mute)
                }
        }
    }

    override fun onPause() {
        rewardedAd.runCatching {
            vastData?.adInfo?.trackings?.filter { it.key == "pause" }
                ?.flatMap { it.value }?.let { pause ->
                    TrackingPixelFirer.fireTrackers(pause)
                }
        }
    }

    override fun onSkip() {
        rewardedAd.runCatching {
            vastData?.adInfo?.trackings?.filter { it.key == "skip" }
                ?.flatMap { it.value }?.let { skip ->
                    TrackingPixelFirer.fireTrackers(skip)
                }
        }
    }

}
