package com.zendevia.shopping.internal.productoptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.shopping.databinding.FwShoppingFragmentOptionsBinding
import com.zendevia.shopping.databinding.FwShoppingItemOptionValueBinding
import com.zendevia.shopping.internal.ShoppingPagerAdapter
import kotlinx.coroutines.launch

/**
 * The option values page of the shopping sheet.
 */
internal class ProductOptionsFragment : ScopeAwareFragment() {

    override val scope: DiScope = EmptyScope()

    private val viewModel: ProductOptionsViewModel by lazy {
        val key = createKey("", ProductOptionsViewModel::class.java)
        val factory = summonFactory(this, key, ParametersHolder()) as ViewModelProvider.Factory
        ViewModelProvider(this, factory)[getViewModelKey(key, scope.scopeId), ProductOptionsViewModel::class.java]
    }

    private val adapter = OptionsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        bindDi(arguments?.getString(ShoppingPagerAdapter.ARG_PARENT_SCOPE_ID) ?: GlobalDiScope.scopeId)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FwShoppingFragmentOptionsBinding.inflate(inflater, container, false)
        binding.rvOptions.layoutManager = LinearLayoutManager(inflater.context)
        binding.rvOptions.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.onClick = { viewModel.onOptionClicked(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.options.collect {
                adapter.items = it
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        unbindDi()
        super.onDestroy()
    }

    private class OptionViewHolder(val binding: FwShoppingItemOptionValueBinding) : RecyclerView.ViewHolder(binding.root)

    private class OptionsAdapter : RecyclerView.Adapter<OptionViewHolder>() {
        var items: List<ProductOptionsViewModel.OptionValue> = emptyList()
        var onClick: ((ProductOptionsViewModel.OptionValue) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            OptionViewHolder(FwShoppingItemOptionValueBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val item = items[position]
            holder.binding.title.text = item.value
            holder.binding.title.isSelected = item.isSelected
            holder.binding.tvUnavailable.isVisible = !item.isAvailable
            holder.binding.root.setOnClickListener { onClick?.invoke(item) }
        }
    }
}
