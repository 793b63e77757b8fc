package com.zendevia.shopping

/**
 * Options to apply when showing product list and product details.
 *
 * @param theme The [ShoppingTheme] to apply to the product list.
 * @param productCardsOptions The [ProductCardsOptions] to apply to the product card view inside the product list.
 * @param productDetailsOptions The [ProductDetailsOptions] to apply to the product details view inside the product list.
 */
class ShoppingViewOptions(
    val theme: ShoppingTheme = ShoppingTheme.DARK,
    val productCardsOptions: ProductCardsOptions = ProductCardsOptions.Default(),
    val productDetailsOptions: ProductDetailsOptions = ProductDetailsOptions()
)
