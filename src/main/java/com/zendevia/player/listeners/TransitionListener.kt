package com.zendevia.player.listeners

import com.zendevia.player.common.Transition

/**
 * Listener for monitoring transitions in a player.
 *
 * Implement this interface to receive notifications whenever transitions occur in the player. You can use it to
 * update your UI or perform actions based on different types of transitions.
 */
interface TransitionListener {

    /**
     * This function is called when a transition occurs in the player.
     *
     * @param transition The [Transition] object representing the transition event.
     */
    fun onTransition(transition: Transition)
}
