package com.zendevia.shopping

/**
 * Configuration options for product details in shopping feature.
 *
 * @property linkButtonOptions Configuration options for product link button.
 * @property shoppingCtaButtonOptions Configuration options for [ShoppingCtaButtonOptions].
 */
class ProductDetailsOptions(
    val linkButtonOptions: LinkButtonOptions = LinkButtonOptions(),
    val shoppingCtaButtonOptions: ShoppingCtaButtonOptions = ShoppingCtaButtonOptions()
)
