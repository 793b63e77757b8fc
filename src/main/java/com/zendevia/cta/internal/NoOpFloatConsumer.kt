/*
 * One-argument do-nothing function, the controller's default onAlphaChanged.
 */
package com.zendevia.cta.internal

import kotlin.jvm.internal.Lambda

internal object NoOpFloatConsumer : Lambda<Unit>(1), (Float) -> Unit {
    override fun invoke(value: Float) {}
}
