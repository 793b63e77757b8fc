/*
 * Player errors that can be reported as FwError; the only case is failing to enter Pip.
 */
package com.zendevia.error.player

import com.zendevia.error.FwError

sealed interface PlayerError : FwError {
    object FailedToEnterPip : PlayerError
}
