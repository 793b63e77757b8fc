/*
 * Builds the DI module that binds the active streamers repository, resolving its streamer data
 * source from the container.
 */
@file:JvmName("DiKt")

package com.zendevia.player.pager.livestreamplayer.internal.live.streamer

import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.data.ActiveStreamersRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain.ActiveStreamersRepository

/**
 * Being a getter, each read builds a fresh module rather than returning a shared one.
 */
internal val streamerFeatureScopedModule: DiModule
	get() = module {
		singleProvide(ActiveStreamersRepository::class.java, "") {
			ActiveStreamersRepositoryImpl(
				provide(createKey("", LivestreamStreamerDataSource::class.java), ParametersHolder())
			)
		}
	}
