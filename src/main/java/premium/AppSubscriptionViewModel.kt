package premium

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig
import com.ralvotor.whitelabel.other.utilities.SubscriptionPurchaseManager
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
     * Buys the in-app product [inAppId] as the premium content screen does: SubscriptionPurchaseManager
     * opens the transaction with the server, runs Play Billing and has the server verify the
     * purchase, which saves the subscriber to the session.
     */
    fun startPurchase(price: Int, activity: Activity, inAppId: String?) {
        AppLog.debug(TAG, "startPurchase $price $inAppId")
        SubscriptionPurchaseManager(activity, UserPreferences(context).sessionKey, inAppId).initSubscription()
    }
}
