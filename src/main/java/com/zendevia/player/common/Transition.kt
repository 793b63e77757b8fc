/*
 * Four transition kinds, each carrying a Playable; being sealed, exhaustive when-expressions over
 * Transition must handle all four.
 */
package com.zendevia.player.common

sealed class Transition(val playable: Playable) {
    class Auto(playable: Playable) : Transition(playable)
    class Repeat(playable: Playable) : Transition(playable)
    class Seek(playable: Playable) : Transition(playable)
    class PlaylistChanged(playable: Playable) : Transition(playable)
}
