/*
 * Turns the shared shopping state into the rows of a product-details list, opens the product's web
 * page on request, and asks the list to scroll to a relevant row. State flows from
 * shoppingStateValues through ProductDetailsSource, which gets this view model, into the details
 * StateFlow. buildItems assembles rows in a fixed order: header, title, color selector, option
 * rows, then description. Each new state also runs scrollToSelectedItem, which reads details.value
 * and emits a row index as an Int on _events; scrollToPosition keeps only those Ints. details is
 * declared above the init block, so it already exists when init starts collecting.
 */
package com.zendevia.shopping.internal.productdetails

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductImage
import com.zendevia.common.product.ProductUnitOption.CATEGORY
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.ShoppingViewOptions
import com.zendevia.shopping.internal.ProductAvailabilityChecker
import com.zendevia.shopping.internal.ProductUtils
import com.zendevia.shopping.internal.ShoppingEnvironment
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.productdetails.colorselector.ProductColorItem
import com.zendevia.shopping.internal.productdetails.colorselector.ProductColorSelectorState
import com.zendevia.shopping.internal.shared.ShoppingState
import com.zendevia.shopping.internal.shared.ShoppingStateManager
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.ShoppingEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The companion's static helpers receive this instance and read its private members, such as
 * availabilityChecker and _events.
 */
internal class ProductDetailsViewModel(
    private val shoppingSharedViewModel: ShoppingStateManager,
    private val availabilityChecker: ProductAvailabilityChecker,
    internal val localeProvider: LocaleProvider,
    private val shoppingImpl: ShoppingImpl,
    private val browserLauncher: ShoppingEnvironment,
) : ViewModel() {

    /**
     * Read once at construction, so later changes to shoppingViewOptions do not reach this
     * instance or the rows it builds.
     */
    val viewOptions = shoppingImpl.shoppingViewOptions.value

    /**
     * Typed Any because the stream can carry other values besides the Int row indexes. With no
     * replay, anything emitted while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<Any>()
    /**
     * A read-only view of the same stream as _events and events.
     */
    val uiState = _events.asSharedFlow()

    internal val sharedViewModel: ShoppingStateManager
        get() = shoppingSharedViewModel

    /**
     * Hands out the mutable flow itself, so holders can emit into the same stream that feeds
     * scrollToPosition.
     */
    internal val events: MutableSharedFlow<Any>
        get() = _events

    /** The row indexes that scrollToSelectedItem asks the list to scroll to. */
    internal val scrollToPosition: Flow<ScrollToPosition> =
        _events.filterIsInstance<Int>().map { ScrollToPosition(it) }

    /**
     * The product link: tracked, then handed to the host's link listener; the SDK opens the
     * selected unit's page itself unless the listener returns false.
     */
    fun onPdpLinkClick() {
        // With no state yet, the click is neither tracked nor acted on.
        val state = shoppingSharedViewModel.shoppingStateValues.value ?: return
        // Falls back to the first unit when none is selected. If the product has no units, unit
        // stays null and the unit id and url are null too.
        val unit = state.findSelectedUnit() ?: state.currentProduct.units.firstOrNull()
        val productId = state.currentProduct.id
        val unitId = unit?.id
        val url = unit?.url
        // Tracking is sent before any check, so even clicks that end in an error are tracked,
        // possibly with a null url.
        shoppingSharedViewModel.emitEvent(
            ShoppingEvent.ClickPdpLink(
                ProductUtils.toTrackingPayload(state),
                shoppingSharedViewModel.drawerTrackingState(),
                url,
            ),
        )
        // Branches are tried in order; the first null found is reported, and nothing is opened.
        when {
            productId == null -> shoppingImpl.reportError(ShoppingError.ShowProductInfoError.NullProductId)
            unitId == null -> shoppingImpl.reportError(ShoppingError.ShowProductInfoError.NullUnitId)
            url == null -> shoppingImpl.reportError(ShoppingError.ShowProductInfoError.NullProductWebUrl)
            // A missing listener gives null, which is not false, so the page opens. Only an
            // explicit false from the listener stops the SDK from opening it.
            shoppingImpl.productLinkClickListener?.onProductLinkClick(
                productId,
                unitId,
                url,
                shoppingSharedViewModel.buildVideoInfo(),
            ) == false -> Unit
            else -> try {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // Activity.
                browserLauncher.context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            } catch (e: ActivityNotFoundException) {
                // When no app can handle the URL, an error is reported instead of letting the
                // exception escape.
                shoppingImpl.reportError(ShoppingError.ShowProductInfoError.FailedToLaunchUrl)
            }
        }
    }

    /**
     * Eagerly starts collecting at construction. Until the source first emits, the list is empty
     * and scrollToSelectedItem finds nothing to scroll to.
     */
    val details: StateFlow<ProductDetailsState> = ProductDetailsSource(shoppingSharedViewModel.shoppingStateValues, this)
        .stateIn(viewModelScope, SharingStarted.Eagerly, ProductDetailsState(items = emptyList()))

    init {
        // The collected value is unused; scrollToSelectedItem reads the current state and rows by
        // itself.
        viewModelScope.launch {
            shoppingSharedViewModel.shoppingStateValues.collect {
                scrollToSelectedItem(this@ProductDetailsViewModel)
            }
        }
    }

    companion object {

        /**
         * Builds the rows for one state. Title and option rows always come from the state; header,
         * color selector and description appear only when their conditions hold.
         */
        @JvmStatic
        fun buildItems(
            viewModel: ProductDetailsViewModel,
            state: ShoppingState,
            options: ShoppingViewOptions,
            locale: Locale
        ): ArrayList<ProductDetailsItem> {
            val list = arrayListOf<ProductDetailsItem>()
            val currentProduct = state.currentProduct

            // The first COLOR attribute in the user's selection. It is null when no color is
            // chosen, which also suppresses the color selector.
            val selectedColor = state.currentUserSelection.firstOrNull { it.category == CATEGORY.COLOR }
            val selectedImage = selectedColor?.selectedOption?.let { findImageForColor(currentProduct, it) }
            // Drops null entries and empty URLs, keeps the first image for each position, then
            // orders the result with ImagePositionComparator.
            val headerImages = currentProduct.unitsImages
                .filterNotNull()
                .filter { it.url.isNotEmpty() }
                .distinctBy { it.position }
                .sortedWith(ImagePositionComparator())
            // The header's pager shows these images, so the selected image's index is taken among
            // them.
            val index = headerImages.indexOf(selectedImage)

            // Tests the unfiltered list, but any image with a non-empty URL survives the filtering
            // above, so the header never gets an empty image list.
            if (currentProduct.unitsImages.any { it?.url.orEmpty().isNotEmpty() }) {
                list.add(
                    HeaderItem(
                        id = currentProduct.id.orEmpty(),
                        images = headerImages,
                        selectedImagePosition = maxOf(index, 0),
                        theme = viewModel.viewOptions.theme,
                        isKeyMoment = state.currentProductHasKeyMoment,
                        navigateToKeyMomentCallBack = state.onKeyMomentClicked
                    )
                )
            }

            val visibleLinkButton =
                options.productDetailsOptions.linkButtonOptions.isVisible

            val textSelectability = ProductUtils.getTextSelectorRes(viewModel.viewOptions.theme)

            // Price comes from the selected unit; otherwise it is a range built from the cheapest
            // and dearest units. For example, units priced 10.0 and 25.0 give
            // formatPriceRange(locale, 10.0, 25.0). With no units, both bounds are null.
            list.add(
                ProductDetailsTitleItem(
                    id = state.currentProduct.id.orEmpty(),
                    productName = state.currentProduct.name,
                    productPrice = state.findSelectedUnit()?.price
                        ?.let { ProductUtils.formatPrice(it, Locale.getDefault(), "") }
                        ?: ProductUtils.formatPriceRange(
                            locale,
                            currentProduct.units.minByOrNull { it.price.amount }?.price,
                            currentProduct.units.maxByOrNull { it.price.amount }?.price,
                        )
                        ?: "",
                    originalPrice = if (state.findSelectedUnit()?.let { it.originalPrice == null } == true) "" else {
                        state.findSelectedUnit()?.originalPrice
                        ?.let { ProductUtils.formatPrice(it, locale, "") }
                        ?: ProductUtils.formatPriceRange(
                            locale,
                            currentProduct.units.minByOrNull { it.originalPrice?.amount ?: 0.0 }?.originalPrice,
                            currentProduct.units.maxByOrNull { it.originalPrice?.amount ?: 0.0 }?.originalPrice,
                        )
                        ?: ""
                    },
                    isLinkButtonVisible = visibleLinkButton,
                    mainTextColor = textSelectability,
                    originalPriceTextColorRes = if (viewModel.viewOptions.theme == ShoppingTheme.DARK)
                        R.color.fw_shopping__original_price_dark_theme
                    else
                        R.color.fw_shopping__original_price_light_theme,
                    hidePrice = state.currentProduct.hidePrice
                )
            )

            // The color selector needs a selected color and an image with a URL for every distinct
            // color option.
            val colorSelector = if (allColorsHaveImages(state) && selectedColor != null) {
                val color = if (viewModel.viewOptions.theme == ShoppingTheme.DARK)
                    R.color.fw_shopping__divider_color_dark_theme
                else
                    R.color.fw_shopping__divider_color_light_theme
                val backgroundRes = ProductUtils.getTextSelectorRes(viewModel.viewOptions.theme)
                val deselectRes = ProductUtils.getTextSelectorRes(viewModel.viewOptions.theme)
                // Options shared by several units collapse into one entry by equality.
                val allUniqueColorOptions = currentProduct.units
                    .flatMap { it.options }
                    .filter { it.isColor() }
                    .toSet()
                // allColorsHaveImages ran this same mapping and confirmed that no option was
                // dropped, so images lines up index-for-index with allUniqueColorOptions.
                val images = allUniqueColorOptions
                    .mapNotNull { findImageForColor(state.currentProduct, it.value) }
                    .filter { it.url.isNotEmpty() }

                ColorSelectorItem(
                    id = state.currentProduct.id.orEmpty(),
                    colorIntForSeparator = color,
                    colorSelectorState = ProductColorSelectorState(
                        backgroundRes = backgroundRes,
                        deselectRes = deselectRes,
                        selectedColor = selectedColor.selectedOption
                            ?.lowercase()
                            ?.replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(
                                    locale
                                )
                                else it.toString()
                            }
                            .orEmpty(),
                        colorOptions = allUniqueColorOptions.mapIndexed { index, option ->
                            ProductColorItem(
                                value = option,
                                productImage = images[index],
                                isSelected = viewModel.availabilityChecker.isCombinationAvailable(state, option.name, option.value)
                                        && selectedColor.selectedOption?.lowercase() == option.value.lowercase() ||
                                        !viewModel.availabilityChecker.isCombinationAvailable(state, option.name, option.value)
                                        && state.userIntentionAttribute?.name?.lowercase() == option.name.lowercase()
                                        && state.userIntentionAttribute?.selectedOption?.lowercase() == option.value.lowercase() &&
                                        selectedColor.selectedOption?.lowercase() == option.value.lowercase(),
                                isEnabled = viewModel.availabilityChecker.isCombinationAvailable(state, option.name, option.value),
                                style = if (viewModel.viewOptions.theme == ShoppingTheme.DARK)
                                    ProductColorItem.defaultStyle
                                else
                                    ProductColorItem.fallbackStyle
                            )
                        }
                    )
                )
            } else null

            colorSelector?.let { list.add(it) }

            // Color attributes are left out only when allColorsHaveImages holds, because the color
            // selector then shows them instead.
            val optionSelector = state.currentUserSelection.filter { attribute ->
                !allColorsHaveImages(state) || attribute.category != CATEGORY.COLOR
            }.map {

                // The user's intention attribute is always flagged true; any other attribute is
                // flagged by whether its selected value is available.
                val isError = when (it.name) {
                    state.userIntentionAttribute?.name ->  true
                    else -> viewModel.availabilityChecker.isCombinationAvailable(state, it.name, it.selectedOption.orEmpty())
                }

                OptionsItem(
                    id = state.currentProduct.id.orEmpty(),
                    optionName = it.name,
                    optionValue = it.selectedOption.orEmpty(),
                    isSelected = isError,
                    backgroundRes = if (viewModel.viewOptions.theme == ShoppingTheme.DARK) OptionsItem.darkStyle else OptionsItem.lightStyle,
                    productAttribute = it
                )
            }

            list.addAll(optionSelector)

            // A null or empty description adds no row.
            if (currentProduct.description?.isNotEmpty() == true) {
                list.add(
                    DescriptionItem(
                        id = currentProduct.id.orEmpty(),
                        description = currentProduct.description.orEmpty(),
                        backgroundRes = ProductUtils.getTextSelectorRes(viewModel.viewOptions.theme),
                        textSelectable = ProductUtils.getTextSelectorRes(viewModel.viewOptions.theme)
                    )
                )
            }

            return list
        }

        @JvmStatic
        fun scrollToSelectedItem(viewModel: ProductDetailsViewModel) {
            // Nothing happens without a user intention or before any rows exist.
            val currentState = viewModel.shoppingSharedViewModel.shoppingStateValues.value
            val userIntention = currentState?.userIntentionAttribute

            val currentItems = viewModel.details.value.items

            if (userIntention != null && currentItems.isNotEmpty()) {
                val isColor = userIntention.category == CATEGORY.COLOR

                // The first option row flagged false, meaning its selection is unavailable, that
                // is not the intention attribute itself (names compared ignoring case).
                val optionItem = currentItems.firstOrNull { item ->
                    item is OptionsItem &&
                            item.isSelected == false &&
                            item.optionName.lowercase() != userIntention.name?.lowercase()
                }

                // A color intention leads to the first blocked option, any other one to the color selector
                val targetItem = if (!isColor) {
                    currentItems.firstOrNull {
                        it is ColorSelectorItem
                    }
                } else {
                    optionItem
                }

                // indexOf returns the first equal row; a missing target yields -1 and no scroll.
                val itemIndex = if (targetItem == null) -1 else currentItems.indexOf(targetItem)

                if (itemIndex != -1) {
                    // emit suspends, so it runs in viewModelScope. The Int reaches
                    // scrollToPosition through filterIsInstance.
                    viewModel.viewModelScope.launch {
                        viewModel._events.emit(itemIndex)
                    }
                }
            }
        }

        // Helper functions
        @JvmStatic
        fun findImageForColor(product: Product, color: String): ProductImage? {
            // Colors match ignoring case; the image of the first matching unit is looked up by id
            // in unitsImages. If no unit matches, imageId is null and the lookup matches the first
            // entry whose id compares equal to null.
            val unitsWithColor = product.units.filter { unit ->
                unit.options.any { option ->
                    option.isColor() && option.value.lowercase() == color.lowercase()
                }
            }
            val imageId = unitsWithColor.firstOrNull()?.image?.id
            return product.unitsImages.firstOrNull { it?.id == imageId }
        }

        @JvmStatic
        fun allColorsHaveImages(state: ShoppingState): Boolean {
            // True only if there is at least one color option and every distinct one maps to an
            // image with a URL. For example, Red and Blue with Blue's image missing give 1 != 2,
            // so false.
            val unitsOptions = state.currentProduct.units.flatMap { it.options }
            val uniqueColorOptions = unitsOptions.filter { it.isColor() }.toSet()

            return uniqueColorOptions
                .mapNotNull { findImageForColor(state.currentProduct, it.value) }
                .filter { it.url.isNotEmpty() }.size == uniqueColorOptions.size
                    && uniqueColorOptions.isNotEmpty()
        }
    }
}
