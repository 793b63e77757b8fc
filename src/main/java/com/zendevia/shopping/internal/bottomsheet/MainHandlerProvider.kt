/*
 * Supplies a new main-looper Handler on each call through one shared provider instance.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.os.Handler
import android.os.Looper

internal class MainHandlerProvider : () -> Any {

    companion object {
        val instance = MainHandlerProvider()
    }

    override fun invoke(): Any {
        return Handler(Looper.getMainLooper())
    }
}
