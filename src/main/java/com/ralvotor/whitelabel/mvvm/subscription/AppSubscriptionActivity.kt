/*
 * Runs a subscription screen. onCreate inflates the binding, gets AppSubscriptionViewModel through
 * NewsViewModelFactory, wires the buttons and radio group, and checks the monthly option so that a
 * price is chosen at once. onStart registers LiveData observers. These fill the text views and
 * feature list, and copy the login state, subscription state and config into fields. Continue
 * branches on the cached login flag: a logged-in user gets the payment dialog for selectedPrice,
 * and anyone else is sent to SsoLoginActivity for a result. When that result comes back OK,
 * onActivityResult refreshes the session, then either sends an existing subscriber home or opens
 * the payment dialog.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvotor.whitelabel.EPaper.PaymentDialog
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.DividerDecoration
import com.ralvotor.whitelabel.other.utilities.NewsViewModelFactory
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity
import databinding.AppSubscriptionBinding
import logging.AppLog
import premium.AppSubscriptionViewModel
import premium.FeaturesAdapter
import settings.BaseActivity

class AppSubscriptionActivity : BaseActivity() {

    companion object {
        private val TAG = AppSubscriptionActivity::class.java.simpleName
    }

    private lateinit var context: AppSubscriptionActivity
    private lateinit var appSubscriptionViewModel: AppSubscriptionViewModel
    private lateinit var binding: AppSubscriptionBinding
    /**
     * Request code for the SSO login launch; onActivityResult compares the incoming code against
     * it to pick out the login result.
     */
    private val requestCode = 125
    private lateinit var featuresAdapter: FeaturesAdapter
    /**
     * Price of the checked plan, set by onPlanChanged. It stays 0 until a plan is checked, and
     * openPaymentMethodSelectionDialog shows nothing while it is not above 0.
     */
    private var selectedPrice: Int = 0
    /**
     * Cached from the loggedIn LiveData by handleLoginStatus. It is false until the observer added
     * in onStart delivers a value.
     */
    private var loggedIn = false
    private var subscriptionStatus = false
    /**
     * Last config delivered by the ViewModel. Its inAppId is passed to startPurchase and is null
     * while no config has arrived.
     */
    private var config: AppSubscriptionConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AppSubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        AppLog.debug(TAG, "onCreate()")
        context = this

        // The factory gets this activity and an empty list; the provider keeps the same ViewModel
        // instance across configuration changes of this activity.
        appSubscriptionViewModel = ViewModelProvider(this, NewsViewModelFactory(context, ArrayList()))
            .get(AppSubscriptionViewModel::class.java)
        setupFeaturesList()
        binding.subscribeButton.setOnClickListener { onSubscribeClicked(it) }
        binding.continueButton.setOnClickListener { onContinueClicked(it) }
        binding.planRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            onPlanChanged(group, checkedId)
        }
        // Checking the button fires the listener registered just above, which must therefore come
        // first. It sets selectedPrice and shows the pay layout, reading monthlyPrice().value with
        // !!, so that price must already hold a value here.
        binding.monthlyPlanRadioButton.isChecked = true
    }

    private fun onSubscribeClicked(view: View) {
        openPaymentFlow()
    }

    private fun onContinueClicked(view: View) {
        // Branches on the cached flag rather than asking the ViewModel, so it reflects the last
        // value the observer delivered.
        if (loggedIn) {
            /**
             * Open the payment flow
             */
            openPaymentMethodSelectionDialog()
            return
        }
        /**
         * Open Login Flow
         */
        openLogin()
    }

    /**
     * Both branches show the same pay layout and differ only in which price LiveData they read.
     * Any other checkedId, such as -1 when the group is cleared, leaves the text and selectedPrice
     * unchanged.
     */
    private fun onPlanChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.monthlyPlanRadioButton -> {

                binding.payButton.text =
                    "Pay Rs ${appSubscriptionViewModel.monthlyPrice().value}"
                binding.payLayout.visibility = View.VISIBLE
                // The !! means this throws if the monthly price LiveData has no value yet.
                selectedPrice = appSubscriptionViewModel.monthlyPrice().value!!.toInt()
            }

            R.id.yearlyPlanRadioButton -> {
                binding.payButton.text =
                    "Pay Rs ${appSubscriptionViewModel.yearlyPrice().value}"
                binding.payLayout.visibility = View.VISIBLE
                selectedPrice = appSubscriptionViewModel.yearlyPrice().value!!.toInt()
            }
        }
    }

    /**
     * Reached from the Subscribe button. The amount passed is a fixed 100.0 rather than
     * selectedPrice, and PaymentCallback receives the outcome.
     */
    private fun openPaymentFlow() {
        PaymentDialog.newInstance(
            paymentListener = PaymentCallback(this),
            100.0f,
            "App Subscription",
            "INR", false
        ).show(context.supportFragmentManager, PaymentDialog::class.java.simpleName)
    }

    private fun openPaymentMethodSelectionDialog() {
        /**
         * Open the payment flow
         */
        AppLog.debug(TAG, "openPaymentMethodSelectionDialog $selectedPrice")
        // Nothing is shown while no plan price is set, for example when selectedPrice is still 0.
        if (selectedPrice > 0)
            PaymentDialog.newInstance(
                object : PaymentDialog.PaymentListener {
                    override fun onPaymentSuccess() {
                        Toast.makeText(
                            context,
                            "Your payment is successful. Enjoy our premium app",
                            Toast.LENGTH_LONG
                        ).show()

                    }

                    // On failure, the ViewModel's startPurchase is called with the same price,
                    // this activity and the config's inAppId.
                    override fun onPaymentFailure() {
                        appSubscriptionViewModel.startPurchase(
                            selectedPrice,
                            this@AppSubscriptionActivity,
                            config?.inAppId
                        )
                    }
                },
                selectedPrice.toFloat(),
                "App Subscription",
                "INR", false
            ).show(context.supportFragmentManager, PaymentDialog::class.java.simpleName)


    }

    private fun openLogin() {
        val i = Intent(context, SsoLoginActivity::class.java)
        i.putExtra("from", "epaper")
        // The "from" extra tags this launch. The result arrives in onActivityResult under
        // requestCode.
        startActivityForResult(i, requestCode)
    }


    /**
     * Uses the config string stored under the "AppConfig" preference. When that lookup gives null,
     * AppConfiguration is asked to refresh instead.
     */
    private fun loadAppConfig() {
        Helper.getStringPref(context, "AppConfig", "AppConfigData")?.let {
            AppConfiguration.getInstance(context).setAppConfigurationData(it)
        } ?: run {
            AppConfiguration.getInstance().refreshConfig { onConfigRefreshed(it) }
        }
    }

    private fun onConfigRefreshed(result: Boolean) {
        // Nothing to do once the configuration has been refreshed
    }

    private fun setupFeaturesList() {
        val layoutManager = LinearLayoutManager(context)
        binding.featuresList.layoutManager = layoutManager
        featuresAdapter = FeaturesAdapter(ArrayList())
        binding.featuresList.adapter = featuresAdapter
        binding.featuresList.itemAnimator = DefaultItemAnimator()
        binding.featuresList.addItemDecoration(DividerDecoration(context, 1))
    }

    /**
     * Listener for openPaymentFlow. It holds the activity so that it can reach the activity's
     * private ViewModel and context, which a nested Kotlin class may access.
     */
    class PaymentCallback(private val activity: AppSubscriptionActivity) :
        PaymentDialog.PaymentListener {

        override fun onPaymentSuccess() {
            // The subscription is refreshed before the toast is shown.
            activity.appSubscriptionViewModel.refreshSubscription()
            Toast.makeText(
                activity.context,
                "Your payment is successful. Enjoy our premium app",
                Toast.LENGTH_LONG
            ).show()
        }

        override fun onPaymentFailure() {
            Toast.makeText(
                activity.context,
                "Your payment is successful. Enjoy our premium app",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onStart() {
        super.onStart()
        AppLog.debug(TAG, "onStart()")

        // The observers are bound to this activity's lifecycle, so they receive values only while
        // it is at least started.
        observeViewModel()
    }

    /**
     * CheckoutActivity gets the "digicaseCheckout" flag and checkoutLink as its "url".
     */
    private fun openCheckout(checkoutLink: String) {
        /**
         * Open the Checkout activity
         */

        val intent = Intent(context, CheckoutActivity::class.java)
        intent.putExtra("digicaseCheckout", true)
        intent.putExtra("url", checkoutLink)
        startActivity(intent)
    }

    private fun observeViewModel() {
        appSubscriptionViewModel.config().observe(this) {
            handleConfig(it)
        }
        appSubscriptionViewModel.heading().observe(this) {
            showHeading(it)
        }
        appSubscriptionViewModel.subheading().observe(this) {
            showSubheading(it)
        }
        appSubscriptionViewModel.description().observe(this) {
            showDescription(it)
        }
        appSubscriptionViewModel.footer().observe(this) {
            showFooter(it)
        }
        appSubscriptionViewModel.badge().observe(this) {
            showBadge(it)
        }
        appSubscriptionViewModel.features().observe(this) {
            updateFeatures(it)
        }
        appSubscriptionViewModel.checkoutLink().observe(this) {
            handleCheckoutLink(it)
        }
        appSubscriptionViewModel.loggedIn().observe(this) {
            handleLoginStatus(it)
        }
        appSubscriptionViewModel.subscriptionStatus().observe(this) {
            handleSubscriptionStatus(it)
        }
    }

    private fun handleCheckoutLink(checkoutLink: String?) {
        AppLog.debug(TAG, "checkout Link $checkoutLink")
        checkoutLink?.let {
            // A null or empty link is ignored; any other value opens CheckoutActivity each time
            // the LiveData emits it.
            if (it.isNotEmpty())
                openCheckout(it)
        }
    }

    private fun handleLoginStatus(loggedIn: Boolean) {
        this.loggedIn = loggedIn
        AppLog.debug(TAG, "User Logged In Status: $loggedIn")
    }

    private fun handleSubscriptionStatus(subscriptionStatus: Boolean) {
        this.subscriptionStatus = subscriptionStatus
    }

    private fun handleConfig(config: AppSubscriptionConfig?) {
        this.config = config
    }

    private fun showHeading(text: String?) {
        binding.heading.text = text
    }

    private fun showSubheading(text: String?) {
        binding.subheading.text = text
    }

    private fun showDescription(text: String?) {
        binding.description.text = text
    }

    /**
     * The footer text replaces the label of the monthly plan radio button.
     */
    private fun showFooter(text: String?) {
        binding.monthlyPlanRadioButton.text = text
    }

    private fun showBadge(text: String?) {
        binding.badge.text = text
    }

    private fun updateFeatures(features: ArrayList<Any>?) {
        // A null list leaves the adapter's current items in place.
        features?.let {
            featuresAdapter.updateItems(it)
        }
    }

    override fun onDestroy() {
        AppLog.debug(TAG, "onDestroy()")
        super.onDestroy()
    }

    override fun onPause() {
        AppLog.debug(TAG, "onPause()")
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        AppLog.debug(TAG, "onRestart()")
    }

    override fun onResume() {
        super.onResume()
        AppLog.debug(TAG, "onResume()")
    }

    override fun onStop() {
        AppLog.debug(TAG, "onStop()")
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.debug(TAG, "requestCode: $requestCode")
        AppLog.debug(TAG, "resultCode: $resultCode")
        // The session is refreshed for every result, whatever its codes, before the checks below.
        appSubscriptionViewModel.refreshSession()
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result for the login request goes on to the subscription check.
            if (requestCode == this.requestCode) {
                data?.extras?.let {
                    val from = it.getString("from", "")
                    // A "skip" from the login screen ends here with no payment. A missing "from"
                    // defaults to empty and falls through.
                    if (from.equals("skip", ignoreCase = true)) {
                        AppLog.debug(TAG, "skip case")
                        return
                    }
                }
                AppLog.debug(TAG, " from is diff $subscriptionStatus")

                // Reads the ViewModel directly instead of the cached field, and the !! requires
                // subscriptionStatus to hold a value. A subscriber gets the toast, the config is
                // loaded and the home screen opens; anyone else gets the payment dialog for the
                // selected plan.
                if (appSubscriptionViewModel.subscriptionStatus().value!!) {
                    Toast.makeText(
                        context,
                        "You are already our subscriber",
                        Toast.LENGTH_LONG
                    ).show()
                    loadAppConfig()
                    Helper.openHomeScreen(context)
                } else {
                    openPaymentMethodSelectionDialog()
                }
            }
        }
    }
}
