package com.zendevia.common

/**
 * Whether the SDK's init has completed.
 */
object SdkStateHolder {

    @Volatile
    private var initialized = false

    fun sdkInitialized() {
        initialized = true
    }

    fun isSdkInitialized(): Boolean = initialized
}
