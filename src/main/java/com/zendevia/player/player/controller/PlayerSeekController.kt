/*
 * Pairs the seek command with the seek observable, so one type can both seek and report seeks.
 */
package com.zendevia.player.player.controller

import com.zendevia.player.player.commander.PlayerSeekCommander
import com.zendevia.player.player.observable.PlayerSeekObservable

interface PlayerSeekController : PlayerSeekCommander, PlayerSeekObservable
