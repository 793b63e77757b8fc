/*
 * Zero-argument do-nothing function, the controller's default onAnimationEnd.
 */
package com.zendevia.cta.internal

import kotlin.jvm.internal.Lambda

internal object NoOpAction : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {}
}
