/*
 * Pairs the playback commands with the playback observable, so one type can both drive playback
 * and report on it.
 */
package com.zendevia.player.player.controller

import com.zendevia.player.player.commander.PlayerPlaybackCommander
import com.zendevia.player.player.observable.PlayerPlaybackObservable

interface PlayerPlaybackController : PlayerPlaybackCommander, PlayerPlaybackObservable
