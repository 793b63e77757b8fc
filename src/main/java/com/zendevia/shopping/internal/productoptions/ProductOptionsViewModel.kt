package com.zendevia.shopping.internal.productoptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.shopping.internal.ProductAvailabilityChecker
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.shared.ShoppingStateManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The option values page: every value of the attribute the viewer opened, each marked available
 * or not with the other chosen options; picking one selects it and goes back to the details.
 */
internal class ProductOptionsViewModel(
    private val stateManager: ShoppingStateManager,
    private val availabilityChecker: ProductAvailabilityChecker,
    private val shopping: ShoppingImpl,
) : ViewModel() {

    /** One value of the opened attribute. */
    data class OptionValue(val name: String, val value: String, val isAvailable: Boolean, val isSelected: Boolean)

    val options: StateFlow<List<OptionValue>> = stateManager.shoppingStateValues.map { state ->
        val attribute = state?.userIntentionAttribute ?: return@map emptyList()
        attribute.options.map { value ->
            OptionValue(
                name = attribute.name,
                value = value,
                isAvailable = availabilityChecker.isCombinationAvailable(state, attribute.name, value),
                isSelected = value == attribute.selectedOption,
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun onOptionClicked(option: OptionValue) {
        stateManager.onAttributeSelected(option.name, option.value)
        stateManager.navigateBack()
    }
}
