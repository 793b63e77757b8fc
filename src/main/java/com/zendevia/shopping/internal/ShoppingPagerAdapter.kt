package com.zendevia.shopping.internal

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zendevia.shopping.internal.productdetails.ProductDetailsFragment
import com.zendevia.shopping.internal.productoptions.ProductOptionsFragment
import com.zendevia.shopping.internal.products.ProductsFragment
import com.zendevia.shopping.internal.shared.ShoppingScreen

/**
 * The sheet's pages, one per [ShoppingScreen] in its index order: product list, product details,
 * option values and the host's embedded cart. The SDK's pages resolve their view models in the
 * scope with id [parentScopeId].
 */
internal class ShoppingPagerAdapter(
    private val parentScopeId: String,
    private val shoppingImpl: ShoppingImpl,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = ShoppingScreen.values().size

    override fun createFragment(position: Int): Fragment {
        val fragment = when (position) {
            ShoppingScreen.PRODUCTS.index -> ProductsFragment()
            ShoppingScreen.PRODUCT_DETAILS.index -> ProductDetailsFragment()
            ShoppingScreen.PRODUCT_OPTIONS.index -> ProductOptionsFragment()
            else -> return shoppingImpl.embeddedCartFactory.getInstance()
        }
        fragment.arguments = Bundle().apply { putString(ARG_PARENT_SCOPE_ID, parentScopeId) }
        return fragment
    }

    companion object {
        const val ARG_PARENT_SCOPE_ID = "parentScopeId"
    }
}
