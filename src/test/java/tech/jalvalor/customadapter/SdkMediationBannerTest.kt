package tech.jalvalor.customadapter

import ad.sdk.AdUtils
import ad.sdk.FreqCapManager
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.internal.AdRequestLog
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServers
import tech.jalvalor.core_sdk.core.AdManager
import testsupport.AppTestSupport

/**
 * The mediation host loads the SDK's banner through its adapter, after the SDK's init
 * with the remote config. The remote unit's networks are Google Ad Manager and "3", not in the
 * tree; so the banner request reaches the Google Ad Manager banner load with the unit's campaign
 * id ("camp-1"), and the host hears its answer (the Mobile Ads stand-in has no fill).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkMediationBannerTest {

    @Test
    fun bannerReachesTheGamLoadAndTheHostHearsTheSdksError() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        AdUtils.configId = "" // a key left by an earlier test would skip the sync
        AdManager.updateConfigId(app, "demo-app:k-123")
        AppTestSupport.await { AdUtils.remoteSettings.excludedCodes.contains("1") }
        CrackleMediationAdapter.crackleInitialize(app)
        AppTestSupport.await { AdUtils.sspMap.containsKey("1") }
        val failures = mutableListOf<AdError>()
        val callback = object : MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> {
            override fun onSuccess(mediationAd: MediationBannerAd): MediationBannerAdCallback? = null
            override fun onFailure(adError: AdError) { failures.add(adError) }
        }
        // The SDK's own caching (started once a network is ready, in this test or an earlier one) loads
        // this unit too, and its Google Ad Manager load caps that network for 60 s; no looper turn
        // comes between the clearing and the host's load.
        FreqCapManager.sspAdLoadFreqCapMap.clear()
        AdRequestLog.AD_UNITS.clear()
        val params = Bundle().apply { putString("parameter", JSONObject().put("ad_unit_id", "home").put("country", "demo-app:k-123").toString()) }

        CrackleMediationAdapter().loadBannerAd(MediationBannerAdConfiguration(app, params, AdSize.BANNER), callback)
        AppTestSupport.await { failures.isNotEmpty() }

        assertTrue(AdRequestLog.AD_UNITS.toString(), AdRequestLog.AD_UNITS.contains("camp-1"))
        assertEquals(failures.toString(), AdRequest.ERROR_CODE_NO_FILL, failures.first().code)
        assertEquals("crackle", failures.first().domain)
    }
}
