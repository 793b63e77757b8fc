package ad.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps ActivityAdViewRegistry in step with the activities: views added while an activity is in
 * front are filed under it; its views are flagged while it is paused and dropped when it is
 * destroyed.
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityAdViewRegistry.activityKey.set(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        ActivityAdViewRegistry.activityKey.set(activity)
        setFlag(activity, false)
    }

    override fun onActivityPaused(activity: Activity) {
        setFlag(activity, true)
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(ActivityAdViewRegistry.activityAdViewMap) {
            ActivityAdViewRegistry.activityAdViewMap.remove(activity)
        }
    }

    private fun setFlag(activity: Activity, flag: Boolean) {
        synchronized(ActivityAdViewRegistry.activityAdViewMap) {
            ActivityAdViewRegistry.activityAdViewMap[activity]?.adViews?.let { views ->
                views.keys.forEach { views[it] = flag }
            }
        }
    }
}
