package premium

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig
import com.ralvotor.whitelabel.other.utilities.UserPreferences
import logging.AppLog

/**
 * State of the app subscription screen: the subscription config and its texts and prices from the
 * app config, and the user's login and subscriber state from the saved session. The subscriber
 * state only ever comes from the session the server wrote; a purchase never sets it here.
 */
class AppSubscriptionViewModel(private val context: Context) : ViewModel() {

    companion object {
        private const val TAG = "AppSubscriptionVM"
    }

    private val config = MutableLiveData<AppSubscriptionConfig?>()
    private val heading = MutableLiveData<String?>()
    private val subheading = MutableLiveData<String?>()
    private val description = MutableLiveData<String?>()
    private val footer = MutableLiveData<String?>()
    private val badge = MutableLiveData<String?>()
    private val features = MutableLiveData<ArrayList<Any>?>()
    private val checkoutLink = MutableLiveData<String?>()
    private val loggedIn = MutableLiveData<Boolean>()
    private val subscriptionStatus = MutableLiveData<Boolean>()
    private val monthlyPrice = MutableLiveData<Int>()
    private val yearlyPrice = MutableLiveData<Int>()

    private var billingClient: BillingClient? = null

    init {
        loadConfig()
        refreshSession()
    }

    fun config(): LiveData<AppSubscriptionConfig?> = config
    fun heading(): LiveData<String?> = heading
    fun subheading(): LiveData<String?> = subheading
    fun description(): LiveData<String?> = description
    fun footer(): LiveData<String?> = footer
    fun badge(): LiveData<String?> = badge
    fun features(): LiveData<ArrayList<Any>?> = features
    fun checkoutLink(): LiveData<String?> = checkoutLink
    fun loggedIn(): LiveData<Boolean> = loggedIn
    fun subscriptionStatus(): LiveData<Boolean> = subscriptionStatus
    fun monthlyPrice(): LiveData<Int> = monthlyPrice
    fun yearlyPrice(): LiveData<Int> = yearlyPrice

    /**
     * A discounted price, where the config sets one, is the price the user pays.
     */
    private fun loadConfig() {
        val subscriptionConfig = try {
            AppConfiguration.getInstance(context).platFormConfig.featuresConfig.appSubscriptionConfig
        } catch (e: Exception) {
            AppLog.error(TAG, "no subscription config: " + e.message)
            null
        }
        config.value = subscriptionConfig
        val monthly = subscriptionConfig?.let {
            if (it.monthlyPriceAfterDiscount > 0) it.monthlyPriceAfterDiscount else it.monthlyPrice
        } ?: 0
        val yearly = subscriptionConfig?.let {
            if (it.yearlyPriceAfterDiscount > 0) it.yearlyPriceAfterDiscount else it.yearlyPrice
        } ?: 0
        monthlyPrice.value = monthly
        yearlyPrice.value = yearly
        val details = subscriptionConfig?.subscriptionDetailsConfig
        heading.value = details?.featureHeadingText
        subheading.value = details?.paidPlanHeadingText
        description.value = details?.freePlanHeadingText
        badge.value = subscriptionConfig?.subscriptionDialogConfig?.buttonText
        footer.value = "Monthly Rs $monthly"
        features.value = details?.subscriptionFeaturesList?.let { ArrayList<Any>(it) }
        // The subscription the config sells (its plan, the in-app product) is bought on the store's checkout page.
        checkoutLink.value = subscriptionConfig?.takeIf { it.isStatus && !it.inAppId.isNullOrEmpty() }
            ?.let { CheckoutActivity.checkoutUrl + "&plan=" + it.inAppId }
    }

    /**
     * Reads the login and subscriber state of the saved session again (after login or logout).
     */
    fun refreshSession() {
        val session = UserPreferences(context)
        loggedIn.value = session.isUserLoggedIn
        subscriptionStatus.value = session.isActiveSubscriber
    }

    /**
     * The subscriber state is the server's, through the saved session.
     */
    fun refreshSubscription() {
        refreshSession()
    }

    /**
     * Buys the in-app product [inAppId] through Play Billing. Where billing is unavailable, the
     * user is told and stays unsubscribed; a completed purchase only refreshes the session.
     */
    fun startPurchase(price: Int, activity: Activity, inAppId: String?) {
        AppLog.debug(TAG, "startPurchase $price $inAppId")
        if (inAppId.isNullOrEmpty()) {
            Toast.makeText(activity, "Subscription is not available right now.", Toast.LENGTH_LONG).show()
            return
        }
        val client = BillingClient.newBuilder(activity)
            .setListener(PurchasesUpdatedListener { result, purchases -> onPurchasesUpdated(result, purchases) })
            .enablePendingPurchases()
            .build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    onBillingFailed(activity, billingResult)
                    return
                }
                val params = SkuDetailsParams.newBuilder()
                    .setSkusList(listOf(inAppId))
                    .setType(BillingClient.SkuType.INAPP)
                    .build()
                client.querySkuDetailsAsync(params) { result, skuDetailsList ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK && !skuDetailsList.isNullOrEmpty()) {
                        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList[0]).build()
                        client.launchBillingFlow(activity, flowParams)
                    } else {
                        onBillingFailed(activity, result)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                AppLog.debug(TAG, "billing service disconnected")
            }
        })
    }

    private fun onBillingFailed(activity: Activity, billingResult: BillingResult) {
        AppLog.error(TAG, "billing failed: " + billingResult.responseCode + " " + billingResult.debugMessage)
        activity.runOnUiThread {
            Toast.makeText(activity, "Payment could not be completed.", Toast.LENGTH_LONG).show()
        }
        billingClient?.endConnection()
        billingClient = null
    }

    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        AppLog.debug(TAG, "onPurchasesUpdated " + billingResult.responseCode)
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            subscriptionStatus.postValue(UserPreferences(context).isActiveSubscriber)
        }
    }

    override fun onCleared() {
        billingClient?.endConnection()
        billingClient = null
    }
}
