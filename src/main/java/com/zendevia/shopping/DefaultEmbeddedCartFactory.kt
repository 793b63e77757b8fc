/*
 * Fallback cart factory that returns a placeholder fragment. Its onResume throws
 * IllegalStateException, so showing it fails with instructions to set a custom checkout.
 */
package com.zendevia.shopping

import androidx.fragment.app.Fragment

internal class DefaultEmbeddedCartFactory : EmbeddedCartFactory {

    override fun getInstance(): Fragment = DummyFragment()

    class DummyFragment : Fragment() {
        override fun onResume() {
            super.onResume()
            error(
                "Custom checkout not set, but requested. Use FireworkSdk.shopping.setCustomCheckout(factory) to set custom checkout fragment"
            )
        }
    }
}
