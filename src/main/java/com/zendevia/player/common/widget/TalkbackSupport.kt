package com.zendevia.player.common.widget

/**
 * Implemented by player widgets that must change their behaviour when the screen reader is active.
 */
internal interface TalkbackSupport {

    /**
     * Switches talkback mode on or off.
     */
    fun setTalkbackMode(enabled: Boolean)
}
