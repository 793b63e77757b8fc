package com.zendevia.shopping.internal.productdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.lazy.lazyInject
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.databinding.FwShoppingFragmentProductDetailsBinding
import com.zendevia.shopping.internal.ProductAttribute
import com.zendevia.shopping.internal.ShoppingPagerAdapter
import com.zendevia.shopping.internal.utils.HtmlTextParser
import kotlinx.coroutines.launch

/**
 * The product details page of the shopping sheet: images, title and price, colors, the other
 * options and the description, as rows of one list.
 */
internal class ProductDetailsFragment : ScopeAwareFragment(), OnAttributeClickListener {

    override val scope: DiScope = scope(ProductDetailsDiModule)

    internal var binding: FwShoppingFragmentProductDetailsBinding? = null

    internal val htmlParser: Lazy<HtmlTextParser> = lazyInject()
    internal val imageLoader: Lazy<ImageLoader> = lazyInject()

    internal val viewModel: ProductDetailsViewModel by lazy {
        val key = createKey("", ProductDetailsViewModel::class.java)
        val factory = summonFactory(this, key, ParametersHolder()) as ViewModelProvider.Factory
        ViewModelProvider(this, factory)[getViewModelKey(key, scope.scopeId), ProductDetailsViewModel::class.java]
    }

    internal lateinit var adapter: ProductDetailsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        bindDi(arguments?.getString(ShoppingPagerAdapter.ARG_PARENT_SCOPE_ID) ?: GlobalDiScope.scopeId)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FwShoppingFragmentProductDetailsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ProductDetailsAdapterFactory(this).invoke()
        binding?.rvProductDetails?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
        viewLifecycleOwner.lifecycleScope.launch { collectDetails() }
        viewLifecycleOwner.lifecycleScope.launch { collectScrollEvents() }
    }

    override fun onAttributeClick(attribute: ProductAttribute) {
        viewModel.sharedViewModel.onAttributeClicked(attribute)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        unbindDi()
        super.onDestroy()
    }
}
