/*
 * Creates the Android-backed environment provider; each call builds a new instance that keeps the
 * given Context.
 */
package com.zendevia.utility

import android.content.Context
import com.zendevia.utility.internal.AndroidEnvironmentInfoProvider

internal object EnvironmentInfoProviderFactory {

    fun create(context: Context): EnvironmentInfoProvider {
        return AndroidEnvironmentInfoProvider(context)
    }
}
