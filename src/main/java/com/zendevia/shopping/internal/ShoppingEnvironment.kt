/*
 * Holds an Android Context and a ShoppingLogger as one value.
 */
package com.zendevia.shopping.internal

import android.content.Context
import com.zendevia.shopping.internal.log.ShoppingLogger

internal class ShoppingEnvironment(
    val context: Context,
    val logger: ShoppingLogger
)
