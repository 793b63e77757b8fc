/*
 * Reads an app key from the manifest meta-data and, only when one is found, registers lifecycle
 * callbacks, a no-op rewarded-video listener, consent and an impression listener, then starts
 * IronSource for banner, interstitial and rewarded units. The impression listener consumes the
 * callbacks that the banner and interstitial listeners store in ActivityTracker.pendingCallbacks,
 * keyed by placement.
 */
package adapter.levelplay

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.core.PrivacyConfig

class InitSdkCoroutine(
    private val context: Context,
    private val config: PrivacyConfig,
    private val action: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs as a suspend block given a scope; the scope is not used, and every step happens
     * synchronously inside the try.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The app key is the "s2=" entry of the "~~~"-separated "crackle_key" manifest meta-data.
            val meta = context.packageManager
                ?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                ?.metaData
            val hostApp = meta?.getString("crackle_key").orEmpty()
            // For "a=1~~~s2=KEY~~~b=2" the first piece containing "s2=" gives "KEY"; a missing
            // meta-data value or no matching piece yields an empty string, which skips all setup
            // below.
            val sys = hostApp.split("~~~").find { it.contains("s2=") }?.substringAfter("s2=").orEmpty()
            if (sys.isNotEmpty()) {
                (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(IronSourceLifecycle())
                IronSource.setLevelPlayRewardedVideoManualListener(RewardedVideoListener())
                // Consent is passed only when the config holds a value; null skips the call.
                config.consent?.run(IronSource::setConsent)
                // An impression runs the callback stored for its placement once.
                IronSource.addImpressionDataListener { data ->
                    data?.placement?.let {
                        ActivityTracker.pendingCallbacks[it]?.invoke()
                        // Removing after invoking means a second impression for the same placement
                        // finds nothing and runs nothing.
                        ActivityTracker.pendingCallbacks.remove(it)
                    }
                }
                // The completion callback runs the constructor's action, so action is never called
                // from here when no key is found or setup throws earlier.
                IronSource.init(
                    context,
                    sys,
                    { action() },
                    IronSource.AD_UNIT.BANNER,
                    IronSource.AD_UNIT.INTERSTITIAL,
                    IronSource.AD_UNIT.REWARDED_VIDEO,
                )
            }
        } catch (ignore: Throwable) {
            // Initialization failures are ignored.
        }
    }

    /**
     * Every rewarded-video callback is a no-op; the class only supplies the manual listener the
     * SDK is given.
     */
    class RewardedVideoListener : LevelPlayRewardedVideoManualListener {
        override fun onAdOpened(adInfo: AdInfo) = Unit

        override fun onAdClosed(adInfo: AdInfo?) = Unit

        override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) = Unit

        override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) = Unit

        override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) = Unit

        override fun onAdLoadFailed(error: IronSourceError?) = Unit

        override fun onAdReady(adInfo: AdInfo?) = Unit
    }
}
