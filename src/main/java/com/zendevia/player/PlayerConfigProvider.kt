/*
 * Exposes a single check reporting whether debug mode is on.
 */
package com.zendevia.player

interface PlayerConfigProvider {

    fun isDebug(): Boolean
}
