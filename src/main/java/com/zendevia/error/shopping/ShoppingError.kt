/*
 * Groups shopping failures under one open ShoppingError root into nested sealed interfaces, so a
 * when over each group can be exhaustive. Most cases are data-free singleton objects.
 */
package com.zendevia.error.shopping

interface ShoppingError {
    sealed interface CtaButtonClickError: ShoppingError {
      object NullCartActionListener: CtaButtonClickError
      object NullProductId: CtaButtonClickError
      object NullProductUnitId: CtaButtonClickError
      object NullProductUrl: CtaButtonClickError
      object InvalidState: CtaButtonClickError
      object Timeout: CtaButtonClickError

    }

    sealed interface ProductCardError: ShoppingError {
        /**
         * The only case that carries data; callers can replace the default message.
         */
        class CustomProductCardFeatureNotAvailable(
            val message: String = "Custom product card feature is not enabled"
            ): ProductCardError

        // These product card errors are reported as product info errors.
        object NullProductId: ShowProductInfoError
        object NullProductWebUrl: ShowProductInfoError
        object NullUnitId: ShowProductInfoError
    }

    /**
     * The same-named objects nested in ProductCardError are separate subtypes of this interface,
     * so an exhaustive when must handle both sets.
     */
    sealed interface ShowProductInfoError: ShoppingError {
        object NullProductId: ShowProductInfoError
        object NullProductWebUrl: ShowProductInfoError
        object NullUnitId: ShowProductInfoError
        object FailedToLaunchUrl: ShowProductInfoError

    }

    sealed interface OpenCartError: ShoppingError {
        object CartEmptyError: OpenCartError
    }
}
