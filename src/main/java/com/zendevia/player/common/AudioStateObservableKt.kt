/*
 * Declares one string constant whose value equals its own name.
 */
@file:JvmName("AudioStateObservableKt")

package com.zendevia.player.common

const val MUTE_ON_LAUNCH_QUALIFIER = "MUTE_ON_LAUNCH_QUALIFIER"
