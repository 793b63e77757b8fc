/*
 * Prepares, without starting it, an Open Measurement session for a rewarded ad by storing a
 * partner, a video session configuration and a native session context on the ShowRewarded
 * receiver. Verification scripts come from the parsed VAST data, and the measurement service
 * script is read from bundled assets. Any Exception stops setup silently, so fields set before the
 * failure keep their new values.
 */
package ads.vast.parse

import com.iab.omid.library.crackletech.adsession.AdSessionConfiguration
import com.iab.omid.library.crackletech.adsession.AdSessionContext
import com.iab.omid.library.crackletech.adsession.CreativeType
import com.iab.omid.library.crackletech.adsession.ImpressionType
import com.iab.omid.library.crackletech.adsession.Owner
import com.iab.omid.library.crackletech.adsession.Partner
import com.iab.omid.library.crackletech.adsession.VerificationScriptResource
import java.net.URL
import tech.jalvalor.cracklertbsdk.vast.ShowRewarded

suspend fun ShowRewarded.setupOmid(pubVerificationParams: String?) {
    try {
        // 1. Create the Partner object
        partner = Partner.createPartner("crackletech", "1.5.2")
        // 2. Load the OMSDK JavaScript service from assets
        val omSdkJs = assets.open("omid/Service/omsdk-v1.js").bufferedReader().use { it.readText() }

        // 3. Create a list of Verification Script Resources from the VAST data
        //here list is used if there are multiple verifications
        val verificationScriptResources: MutableList<VerificationScriptResource> = ArrayList()

        // A null vastData or verifications list gives zero passes, so the context is built with an
        // empty resource list.
        for (i in 0 until (vastData?.verifications?.size ?: 0)) {
            val vendorKey = vastData?.verifications?.get(i)?.apiFramework
            val verificationUrl = vastData?.verifications?.get(i)?.javaScriptResource
            val verificationParameters = vastData?.verifications?.get(i)?.verificationParameters
            // A null vendor or URL becomes the text "null" through toString, and a URL that cannot
            // be parsed throws, leaving adSessionContext unchanged.
            val resource = VerificationScriptResource.createVerificationScriptResourceWithParameters( vendorKey.toString(),  URL(verificationUrl.toString()), verificationParameters)
            verificationScriptResources.add(resource)
        }
        // 4. Create AdSessionConfiguration for VIDEO
        val creativeType = CreativeType.VIDEO
        val impressionType = ImpressionType.ONE_PIXEL
        val owner = Owner.NATIVE
        // NATIVE is passed both as the impression owner and as the media events owner.
        adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
            creativeType,
            impressionType,
            owner,
            owner,
            false
        )

        // 5. Get optional pubVerificationParams and create AdSessionContext
        adSessionContext = AdSessionContext.createNativeAdSessionContext(
            partner,
            omSdkJs,
            verificationScriptResources,
            pubVerificationParams,
            null
        )

    } catch (e: Exception) {

    }
}
