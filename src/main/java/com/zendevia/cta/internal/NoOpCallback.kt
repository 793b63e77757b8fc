/*
 * Zero-argument do-nothing function, the controller's default onHighlightShown.
 */
package com.zendevia.cta.internal

import kotlin.jvm.internal.Lambda

internal object NoOpCallback : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {}
}
