/*
 * Bridges a VAST player's playback callbacks to a rewarded ad object. Most callbacks look up
 * ad.vastData.adInfo.trackings, keep the map entries whose key names that event, flatten their URL
 * lists and hand the result to TrackingPixelFirer. Click, impression and error callbacks instead
 * pass the dedicated clickTrackings, impressions or errors data to their own firer methods.
 * onClose and onError share the teardown of ad.activityRef and the static ShowRewarded.adListener.
 * Every handler wraps its whole body in a catch-all, so no exception from the listener or the
 * firer reaches the player.
 */
package app.rewarded

import ads.vast.parse.AdEventListener
import ads.vast.parse.TrackingPixelFirer
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedDirect
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

/**
 * Forwards VAST playback events to the rewarded ad's listener and fires the matching tracking pixels.
 */
class RewardedVastListener(val ad:CrackleRtbRewardedDirect) : AdEventListener{

    override fun onAdClicked() {
        try {
            // The listener is told before the null check on ad.vastData, so it fires even without VAST
            // data.
            ad.listener?.onAdClicked()
            val vastData = ad.vastData ?: return
            // If the listener call above throws, the catch-all also skips these click pixels,
            // because both sit in one try block.
            TrackingPixelFirer.fireClickTrackers(vastData.clickTrackings)
        }catch (_:Throwable){}
    }

    override fun onAdDisplayed() {
        try {
            // The listener is told first, so a throw from it also skips the start pixels.
            ad.listener?.onAdDisplayed()
            val vastData = ad.vastData ?: return
            val adInfo = vastData.adInfo ?: return
            val trackings = adInfo.trackings ?: return
            // Example: trackings {"start"=[a,b], "pause"=[c]} keeps only "start", so list becomes
            // [a,b]; the key must match exactly, so "Start" would be dropped.
            val keepElements = trackings.filter { (key, _) -> key == "start"}
            val list = mutableListOf<String>()
            for(entry in keepElements) {
                list.addAll(entry.value)
            }
            // When no key matches, fireTrackers is still called, with an empty list.
            TrackingPixelFirer.fireTrackers(list)
        }catch (_:Throwable){}
    }

    override fun onAdImpression() {
        try {
            ad.listener?.onAdImpression()
            val vastData = ad.vastData ?: return
            // Impressions come straight from vastData rather than from the adInfo tracking map
            // used by the quartile handlers.
            TrackingPixelFirer.fireImpressionTrackers(vastData.impressions)
        }catch (_:Throwable){}
    }

    /**
     * The quartile, mute, pause, resume and skip handlers only fire pixels and never notify ad.listener.
     */
    override fun onFirstQuartile() {
        try {
            val vastData = ad.vastData ?: return
            val adInfo = vastData.adInfo ?: return
            val trackings = adInfo.trackings ?: return
            // Same lookup as onAdDisplayed with the key "firstQuartile"; the match is
            // case-sensitive.
            val keepElements = trackings.filter { (key, _) -> key == "firstQuartile"}
            val list = mutableListOf<String>()
            for(entry in keepElements) {
                list.addAll(entry.value)
            }
            TrackingPixelFirer.fireTrackers(list)
        }catch (_:Throwable){}
    }

    override fun onMidpoint() {
        try {
            val vastData = ad.vastData ?: return
            val adInfo = vastData.adInfo ?: return
            val trackings = adInfo.trackings ?: return
            // Case-sensitive match on "midpoint"; a missing vastData, adInfo or trackings returns
            // silently.
            val keepElements = trackings.filter { (key, _) -> key == "midpoint"}
            val list = mutableListOf<String>()
            for(entry in keepElements) {
                list.addAll(entry.value)
            }
            TrackingPixelFirer.fireTrackers(list)
        }catch (_:Throwable){}
    }

    override fun onThirdQuartile() {
        try {
            val vastData = ad.vastData ?: return
            val adInfo = vastData.adInfo ?: return
            val trackings = adInfo.trackings ?: return
            // Case-sensitive match on "thirdQuartile"; entries for other keys are ignored.
            val keepElements = trackings.filter { (key, _) -> key == "thirdQuartile"}
            val list = mutableListOf<String>()
            for(entry in keepElements) {
                list.addAll(entry.value)
            }
            TrackingPixelFirer.fireTrackers(list)
        }catch (_:Throwable){}
    }

    override fun onComplete() {
        try {
            // The reward, amount 1, is granted before any tracking lookup, so it is given even
            // when ad.vastData or its tracking map is null.
            ad.listener?.onUserRewarded(CrackleReward(1,"crackle-reward"))
            val vastData = ad.vastData ?: return
            val adInfo = vastData.adInfo ?: return
            val trackings = adInfo.trackings ?: return
            // The "complete" pixels fire only after the reward callback has returned without
            // throwing.
            val keepElements = trackings.filter { (key, _) -> key == "complete"}
            val list = mutableListOf<String>()
            for(entry in keepElements) {
                list.addAll(entry.value)
            }
            TrackingPixelFirer.fireTrackers(list)
        }catch (_:Throwable){}
    }

    /**
     * Unlike the other handlers, this one doesn't return early when tracking data is missing, so
     * ad.activityRef is cleared and nulled after onAdDismissed unless an earlier call throws.
     */
    override fun onClose() {
        try {
            // The dismissal callback runs before the closeLinear pixels and the teardown, so the
            // listener still sees ad.activityRef set.
            ad.listener?.onAdDismissed()
            val vastData = ad.vastData
            val adInfo = vastData?.adInfo
            val trackings = adInfo?.trackings
            // A null trackings map skips only the pixels; control still falls through to the
            // teardown below.
            if (trackings != null) {
                val keepElements = trackings.filter { (key, _) -> key == "closeLinear"}
                val list = mutableListOf<String>()
                for(entry in keepElements) {
                    list.addAll(entry.value)
                }
                TrackingPixelFirer.fireTrackers(list)
            }
            // The reference is cleared and then dropped, so ad.activityRef is null after a normal
            // close.
            ad.activityRef?.clear()
            ad.activityRef = null
            // This shared static field is set to null unconditionally, whatever listener it
            // currently holds.
            ShowRewarded.adListener = null
        }catch (_:Throwable){}
    }

    override fun onMute() {
        try {
            val vastData = ad.vastData ?: return
            val adInfo = vastData.adInfo ?: return
            val trackings = adInfo.trackings ?: return
            // Case-sensitive match on "mute"; onUnmute uses a case-insensitive match instead.
            val keepElements = trackings.filter { (key, _) -> key == "mute"}
            val list = mutableListOf<String>()
            for(entry in keepElements) {
                list.addAll(entry.value)
            }
            TrackingPixelFirer.fireTrackers(list)
        }catch (_:Throwable){}
    }

    override fun onUnmute() {
        try {
            val vastData = ad.vastData ?: return
            val adInfo = vastData.adInfo ?: return
            val trackings = adInfo.trackings ?: return
            // The key "unmute" is matched without regard to case, so "unMute" also matches.
            val keepElements = trackings.filter { (key, _) -> key.equals("unmute", ignoreCase = true)}
            val list = mutableListOf<String>()
            for(entry in keepElements) {
                list.addAll(entry.value)
            }
            TrackingPixelFirer.fireTrackers(list)
        }catch (_:Throwable){}
    }

    override fun onPause() {
       try {
           val vastData = ad.vastData ?: return
           val adInfo = vastData.adInfo ?: return
           val trackings = adInfo.trackings ?: return
           // Case-sensitive match on "pause".
           val keepElements = trackings.filter { (key, _) -> key == "pause"}
           val list = mutableListOf<String>()
           for(entry in keepElements) {
               list.addAll(entry.value)
           }
           TrackingPixelFirer.fireTrackers(list)
       }catch (_:Throwable){}
    }

    override fun onResume() {
      try {
          val vastData = ad.vastData ?: return
          val adInfo = vastData.adInfo ?: return
          val trackings = adInfo.trackings ?: return
          // Case-sensitive match on "resume".
          val keepElements = trackings.filter { (key, _) -> key == "resume"}
          val list = mutableListOf<String>()
          for(entry in keepElements) {
              list.addAll(entry.value)
          }
          TrackingPixelFirer.fireTrackers(list)
      }catch (_:Throwable){}
    }

    override fun onSkip() {
       try {
           val vastData = ad.vastData ?: return
           val adInfo = vastData.adInfo ?: return
           val trackings = adInfo.trackings ?: return
           // Case-sensitive match on "skip"; skipping fires no listener callback and does no
           // teardown here.
           val keepElements = trackings.filter { (key, _) -> key == "skip"}
           val list = mutableListOf<String>()
           for(entry in keepElements) {
               list.addAll(entry.value)
           }
           TrackingPixelFirer.fireTrackers(list)
       }catch (_:Throwable){}
    }

    /**
     * Example: errorCode 3 calls fireErrors(errors, 3), then onAdFailedToDisplay, then the
     * teardown; errorCode 1 calls fireErrors(errors, 1) and goes straight to the teardown.
     */
    override fun onError(errorCode: Int) {
        try {
            val vastData = ad.vastData
            // Error pixels for code 1 fire only when vastData and its errors are both non-null.
            if (errorCode == 1) vastData?.errors?.let { TrackingPixelFirer.fireErrors(it, errorCode) }
            // Code 1 only resets state and returns, so ad.listener never gets onAdFailedToDisplay for it.
            if(errorCode == 1){
                ad.activityRef?.clear()
                ad.activityRef = null
                ShowRewarded.adListener = null
                return
            }
            // Here ad.vastData is read again, not taken from the local above, and a throw from
            // fireErrors skips both the listener call and the teardown.
            ad.vastData?.errors?.let { TrackingPixelFirer.fireErrors(it, errorCode) }
            ad.listener?.onAdFailedToDisplay()
            // The teardown mirrors onClose: the activity reference is cleared and dropped, and the
            // shared static listener is reset.
            ad.activityRef?.clear()
            ad.activityRef = null
            ShowRewarded.adListener = null

        }catch (_:Throwable){}
    }
}
