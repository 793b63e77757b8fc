/*
 * Pairs the mute commands with the mute observable, so one type can both change mute state and
 * report it.
 */
package com.zendevia.player.player.controller

import com.zendevia.player.player.commander.PlayerMuteCommander
import com.zendevia.player.player.observable.PlayerMuteObservable

interface PlayerMuteController : PlayerMuteCommander, PlayerMuteObservable
