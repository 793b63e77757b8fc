/*
 * Tracks ad views per activity key in a shared synchronized map and answers whether a view is
 * enabled. addActivityAdView files a view under the key currently held in activityKey with the
 * flag false. isAdViewEnabled searches every holder, and removeActivityAdView drops the view from
 * all holders. Each call locks the map and logs errors instead of throwing.
 */
package ad.sdk

import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

abstract class ActivityAdViewRegistry {
    companion object {
        /**
         * Every added view goes under whatever key this reference holds at the moment of the add.
         */
        val activityKey = AtomicReference<Any>("crackle")
        val activityAdViewMap: MutableMap<Any, AdViewHolder> = Collections.synchronizedMap(LinkedHashMap())

        fun addActivityAdView(
            adView: Any
        ) {
            try {
                // Collections.synchronizedMap locks on the map itself, so locking it here makes
                // the getOrPut and the flag write a single step.
                synchronized(activityAdViewMap) {
                    activityAdViewMap
                        .getOrPut(activityKey.get()) { AdViewHolder() }
                        .adViews[adView] = false
                }
            } catch (e: Throwable) {
                ErrorLogger.log(e.toString(), "ADD_ACTIVITY_AD_VIEW_EXCEPTION")
            }
        }

        fun isAdViewEnabled(
            adView: Any
        ): Boolean {
            try {
                synchronized(activityAdViewMap) {
                    // Iterating a synchronized map needs this explicit lock. The first holder that
                    // knows the view decides the answer.
                    for (adViewHolder in activityAdViewMap) {
                        adViewHolder.value.adViews[adView]?.let {
                            return it
                        }
                    }
                }
            } catch (e: Throwable) {
                ErrorLogger.log(e.toString(), "GET_ACTIVITY_AD_VIEW_EXCEPTION")
            }

            // A view that was never added counts as enabled, as does a lookup that threw.
            return true
        }

        fun removeActivityAdView(adView: Any) {
            try {
                synchronized(activityAdViewMap) {
                    for (adViewHolder in activityAdViewMap) {
                        adViewHolder.value.adViews.remove(adView)
                    }
                }
            } catch (e: Throwable) {
                ErrorLogger.log(e.toString(), "REMOVE_ACTIVITY_AD_VIEW_EXCEPTION")
            }
        }
    }
}
