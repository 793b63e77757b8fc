package com.zendevia.shopping.internal.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendevia.common.product.Product
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.databinding.FwShoppingFragmentProductsBinding
import com.zendevia.shopping.internal.ShoppingPagerAdapter
import com.zendevia.shopping.internal.shared.ShoppingIntent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The product list page of the shopping sheet. A click on an available product goes to
 * [ProductsViewModel]; an overscroll asks the sheet for more products.
 */
internal class ProductsFragment : ScopeAwareFragment(), ProductClickListener {

    override val scope: DiScope = EmptyScope()

    val viewModel: ProductsViewModel by SynchronizedLazyImpl(ProductsViewModelProvider(this, ParametersHolder()), null)
    val imageLoader: ImageLoader by SynchronizedLazyImpl(ImageLoaderProvider(this, ParametersHolder()), null)
    val productAdapter: ProductListAdapter by lazy { ProductAdapterProvider(this).invoke() }

    @JvmField
    val uiState = MutableStateFlow(ProductsUiState { intent -> viewModel.onIntent(intent) })

    private var binding: FwShoppingFragmentProductsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        bindDi(arguments?.getString(ShoppingPagerAdapter.ARG_PARENT_SCOPE_ID) ?: GlobalDiScope.scopeId)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FwShoppingFragmentProductsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.rvProducts?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = productAdapter
            it.setOverScrollListener(OverscrollForwarder(this))
        }
        viewLifecycleOwner.lifecycleScope.launch { ProductDataCollectingJob(this@ProductsFragment).invoke(this) }
        viewLifecycleOwner.lifecycleScope.launch { ProductEventCollectingJob(this@ProductsFragment).invoke(this) }
    }

    override fun onProductClicked(product: Product) {
        viewModel.onProductClicked(product)
    }

    override fun onDestroyView() {
        binding?.rvProducts?.removeOverScrollListener()
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        unbindDi()
        super.onDestroy()
    }
}

/** A click on a product row. */
internal interface ProductClickListener {
    fun onProductClicked(product: Product)
}

/** What the product list can ask of the sheet, such as loading more products. */
internal class ProductsUiState(@JvmField val actions: ProductActions)

internal fun interface ProductActions {
    fun send(intent: ShoppingIntent)
}

/** The rows of the product list. */
internal data class ProductListData(val items: List<ProductListItem>)
