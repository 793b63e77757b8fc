/*
 * Sets up the shared SdkState on the first call, while sessionID is still null. It creates a
 * random session ID, sets the app from appId, reads consent values from the default shared
 * preferences into User and Regulation, and installs BidService as the bidder. It then starts an
 * advertising ID fetch whose result goes to a ServiceHolder wrapping the listener. Later calls do
 * nothing, and any throwable is swallowed, so the caller gets no failure signal.
 */
package app.bidding

import android.content.Context
import android.preference.PreferenceManager
import callbacks.ServiceConnection
import advertising.AdvertisingIdProvider
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.App
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.Regulation
import tech.jalvalor.cracklertbsdk.bidmanager.data.info.User
import java.util.UUID
import network.BidService

internal fun initSdk(
    context: Context,
    appId: String,
    listener: ServiceConnection<App>
) {
    try {
        // sessionID acts as the "already initialized" flag, so repeated calls do not reset state.
        if (SdkState.sessionID == null) {
            SdkState.sessionID = UUID.randomUUID().toString()
            SdkState.app = App(appId)
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val iabConsentString = sharedPreferences.getString("", "")
            val gdprApplicable =
                sharedPreferences.getInt("", 0)
            val ccpaConsentString =
                sharedPreferences.getString("", "")
            val connectedDevicePrivacyString =
                sharedPreferences.getString("IABUSPrivacy_String", "")
            // Null preference strings are replaced with empty strings here and below.
            SdkState.user = User(SdkState.sessionID!!, iabConsentString ?: "")
            SdkState.regulation = Regulation(
                CrackleRtbSdk.coppa,
                gdprApplicable,
                ccpaConsentString ?: "",
                connectedDevicePrivacyString ?: ""
            )

            SdkState.bidder = BidService

            // initSdk never calls the listener itself; it is reached only through ServiceHolder's
            // onAdvertisingId.
            AdvertisingIdProvider.fetchAdvertisingId(context, ServiceHolder(listener)::onAdvertisingId)
        }
    } catch (throwable: Throwable) {
        // Initialization failures are ignored
    }
}
