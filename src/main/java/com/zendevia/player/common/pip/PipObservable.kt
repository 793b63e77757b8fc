package com.zendevia.player.common.pip

import kotlinx.coroutines.flow.StateFlow

/**
 * Interface that can be used to check the picture in picture state and availability of the player.
 */
interface PipObservable {
    /**
     * Unique Id of the Player.
     **/
    val embedInstanceId: String

    /**
     * Id of the current content loaded in the Player.
     **/
    val contentId: String

    /**
     * StateFlow that contains information of whether Picture in Picture mode is allowed.
     */
    fun isPipAllowedStateFlow(): StateFlow<Boolean>

    /**
     * The method can be used to check if the player identified by the embedInstanceId
     * is in Picture in Picture mode.
     * @param embedInstanceId Unique Id of the Player.
     */
    fun isInPipMode(embedInstanceId: String?): Boolean

    /**
     * The method can be used to track the Picture in Picture mode events of the Player.
     */
    fun isInPipModeStateFlow(): StateFlow<Boolean>
}
