package premium

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvotor.whitelabel.eightpmprimetime.R
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.SubscriptionPurchaseManager
import com.ralvotor.whitelabel.other.utilities.UserSession
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity

/**
 * The premium content screen. A subscriber sees the premium features the site's subscription
 * config lists; anyone else sees the lock and a subscribe button: a guest is sent to sign in, a
 * signed-in reader buys the config's in-app plan through SubscriptionPurchaseManager.
 */
class ContentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_premium_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val message = view.findViewById<TextView>(R.id.premiumMessage)
        val features = view.findViewById<TextView>(R.id.premiumFeatures)
        val subscribe = view.findViewById<Button>(R.id.premiumSubscribeButton)
        val config = AppConfiguration.getInstance(requireContext()).platFormConfig?.featuresConfig?.appSubscriptionConfig

        if (Helper.getInstance().hasUserAccess(requireContext())) {
            message.text = config?.subscriptionDetailsConfig?.featureHeadingText ?: getString(R.string.premium_content_unlocked)
            features.text = config?.subscriptionDetailsConfig?.subscriptionFeaturesList.orEmpty()
                .joinToString("\n") { it.featureTitle.orEmpty() }
            subscribe.visibility = View.GONE
            return
        }
        message.text = getString(R.string.premium_content_locked)
        features.visibility = View.GONE
        subscribe.visibility = View.VISIBLE
        subscribe.setOnClickListener {
            val session = UserSession(requireContext())
            if (!session.isLoggedIn) {
                startActivity(Intent(requireContext(), SsoLoginActivity::class.java))
                return@setOnClickListener
            }
            SubscriptionPurchaseManager(requireActivity(), session.sessionKey, config?.inAppId).initSubscription()
        }
    }
}
