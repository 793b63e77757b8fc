package com.zendevia.player.common.pip

import com.zendevia.error.player.PipEnterError

/**
 * Interface of commands that consumer can use to handle picture in picture mode of the player.
 */
interface PipCommander {

    /**
     * The method will put the player in it's configured Picture in Picture mode.
     *
     * @param onSuccess - invoked when the Player successfully entered picture in picture mode.
     * @param onError - invoked when the player did not manage to enter picture in picture mode.
     */
    fun enterPip(
        force: Boolean = false,
        onSuccess: (Boolean) -> Unit = {},
        onError: (PipEnterError) -> Unit = {}
    )

    /**
     * The method will close Picture in Picture mode.
     *
     * @param embedInstanceId - The embedInstanceId of the player that should close the Pip Mode.
     * */
    fun closePip(embedInstanceId: String? = null)
}
