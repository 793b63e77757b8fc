package adapter.levelplay

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ironsource.mediationsdk.IronSource

/**
 * Tells IronSource when the app's activities resume and pause, as its legacy API asks.
 */
class IronSourceLifecycle : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) = IronSource.onResume(activity)

    override fun onActivityPaused(activity: Activity) = IronSource.onPause(activity)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
