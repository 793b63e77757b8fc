/*
 * Pairs the volume command with the volume observable, so one type can both set the volume and
 * report changes to it.
 */
package com.zendevia.player.player.controller

import com.zendevia.player.player.commander.PlayerVolumeCommander
import com.zendevia.player.player.observable.PlayerVolumeObservable

interface PlayerVolumeController : PlayerVolumeCommander, PlayerVolumeObservable
