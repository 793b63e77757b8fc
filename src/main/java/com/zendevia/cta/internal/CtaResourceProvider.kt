/*
 * Wraps a Context; the animation controller reads its resources through it.
 */
package com.zendevia.cta.internal

import android.content.Context

internal class CtaResourceProvider(val context: Context) {
}
