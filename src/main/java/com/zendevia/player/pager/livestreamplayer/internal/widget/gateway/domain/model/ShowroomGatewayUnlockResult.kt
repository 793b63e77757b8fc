/*
 * Outcome of an unlock attempt: success, a wrong password, or any other failure carrying its
 * Throwable.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.domain.model

internal sealed interface ShowroomGatewayUnlockResult {
    object Unlocked : ShowroomGatewayUnlockResult

    sealed interface Error : ShowroomGatewayUnlockResult {
        object WrongPassword : Error

        data class UnknownError(val e: Throwable) : Error
    }
}
