package com.zendevia.shopping

/**
 * The theme of the Shopping view.
 */
enum class ShoppingTheme {LIGHT, DARK}
