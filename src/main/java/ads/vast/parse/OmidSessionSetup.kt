/*
 * Prepares OMID session inputs for the interstitial. It registers the partner, loads the OM SDK
 * JavaScript from app assets and builds one verification script resource per VAST verification
 * entry. It then writes a native video session configuration and a native session context back
 * onto the interstitial. A failure in the later stage leaves the earlier assignments in place.
 */
package ads.vast.parse

import com.iab.omid.library.crackletech.adsession.AdSessionConfiguration
import com.iab.omid.library.crackletech.adsession.AdSessionContext
import com.iab.omid.library.crackletech.adsession.CreativeType
import com.iab.omid.library.crackletech.adsession.ImpressionType
import com.iab.omid.library.crackletech.adsession.Owner
import com.iab.omid.library.crackletech.adsession.Partner
import com.iab.omid.library.crackletech.adsession.VerificationScriptResource
import kotlinx.coroutines.coroutineScope
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial
import java.net.URL

internal class OmidSessionSetup(
    private val interstitial: ShowInterstitial,
    private val customReferenceData: String
) {
    suspend operator fun invoke() = coroutineScope {
        val omidJs = try {
            interstitial.partner = Partner.createPartner("crackletech", "1.5.2")
            // Reads the whole bundled script as UTF-8, and use closes the reader even when the
            // read fails.
            interstitial.assets.open("omid/Service/omsdk-v1.js").bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (_: Exception) {
            // Without the script no context can be built, so setup stops here; the partner is
            // already assigned if only the asset read failed.
            return@coroutineScope
        }

        try {
            val verificationScriptResources = ArrayList<VerificationScriptResource>()
            // A null vastData or verifications list gives zero iterations and leaves the resource
            // list empty.
            for (i in 0 until (interstitial.vastData?.verifications?.size?: 0)) {
                val mediaFile = interstitial.vastData?.verifications?.get(i)
                // A bad script URL throws here, and the catch below then skips setting both the
                // configuration and the context.
                verificationScriptResources.add(
                    VerificationScriptResource.createVerificationScriptResourceWithParameters(
                        mediaFile?.apiFramework.toString(),
                        URL(mediaFile?.javaScriptResource.toString()),
                        mediaFile?.verificationParameters
                    )
                )
            }

            // Sets up a video creative with one-pixel impressions, with impression and media
            // events both owned by native code.
            interstitial.adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.VIDEO,
                ImpressionType.ONE_PIXEL,
                Owner.NATIVE,
                Owner.NATIVE,
                false
            )

            // Built from the registered partner, the loaded script and the verification list
            // collected above.
            interstitial.adSessionContext = AdSessionContext.createNativeAdSessionContext(
                interstitial.partner,
                omidJs,
                verificationScriptResources,
                customReferenceData,
                null
            )
        } catch (_: Exception) {
        }
    }
}
