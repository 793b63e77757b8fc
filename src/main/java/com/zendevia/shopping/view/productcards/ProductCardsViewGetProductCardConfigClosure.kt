/*
 * Adapts a ProductCardsOptions value to the ProductCardsView.ProductCardConfig interface, reading
 * every dimension and the view provider from the Custom variant on each access instead of copying
 * them once.
 */
package com.zendevia.shopping.view.productcards

import com.zendevia.shopping.ProductCardsOptions

class ProductCardsViewGetProductCardConfigClosure(
    private val productCardOptions: ProductCardsOptions
) : ProductCardsView.ProductCardConfig {
    /**
     * Each getter requires productCardOptions to be ProductCardsOptions.Custom, because any other
     * subtype makes the cast throw ClassCastException when the getter is read.
     */
    override val horizontalPadding: Int
        get() = (productCardOptions as ProductCardsOptions.Custom).cardViewStartEndPadding
    override val spaceBetweenItems: Int
        get() = (productCardOptions as ProductCardsOptions.Custom).spaceBetweenItems
    override val cardHeight: Int
        get() = (productCardOptions as ProductCardsOptions.Custom).heightPx
    override val cardWidth: Int
        get() = (productCardOptions as ProductCardsOptions.Custom).widthPx
    override val fwProductCardViewProvider
        get() = (productCardOptions as ProductCardsOptions.Custom).customViewProvider
}
