/*
 * Result of FireworkSdk.startPlayer; being sealed, a when needs only Success and Failure, which
 * carries a message.
 */
package com.zendevia.sdk

sealed class PlayerLaunchResult {
    object Success : PlayerLaunchResult()
    class Failure(val message: String) : PlayerLaunchResult()
}
