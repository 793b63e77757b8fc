/*
 * One-argument do-nothing function, the controller's default onColorChanged.
 */
package com.zendevia.cta.internal

import kotlin.jvm.internal.Lambda

internal object NoOpIntConsumer : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(value: Int) {}
}
