/*
 * Names the causes of failing to enter Pip; this type is not an FwError, so a reporter cannot
 * accept it.
 */
package com.zendevia.error.player

sealed interface PipEnterError {
    object SdkIsNotInitialized : PipEnterError
    object NoActivePlayer : PipEnterError
    object NoPlayingPlayer : PipEnterError
    object DisabledByUser : PipEnterError
    object DisabledByClient : PipEnterError
    object NotSupported : PipEnterError
}
