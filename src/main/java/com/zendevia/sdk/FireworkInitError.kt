/*
 * Singleton initialization error values; sealing lets when-expressions over them be exhaustive.
 */
package com.zendevia.sdk

sealed interface FireworkInitError {
    object AlreadyInitializedError : FireworkInitError
    object InitializationError : FireworkInitError
}
