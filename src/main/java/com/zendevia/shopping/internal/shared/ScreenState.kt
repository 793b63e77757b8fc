/*
 * Describes a screen to show: its kind, whether to animate the opening, and an optional title.
 */
package com.zendevia.shopping.internal.shared

public data class ScreenState(
    val type: ShoppingScreen,
    val openWithAnimation: Boolean,
    val title: String?,
)
