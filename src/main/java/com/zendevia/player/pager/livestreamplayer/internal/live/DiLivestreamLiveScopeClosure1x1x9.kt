/*
 * Builds a UsernameRepositoryImpl for the current livestream and returns it as the
 * UsernameRepository interface, so callers see only the domain type.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.username.data.UsernameRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository

/**
 * A factory for [UsernameRepository].
 */
internal class DiLivestreamLiveScopeClosure1x1x9(private val module: DiModule) : (ParametersHolder) -> UsernameRepository {
    override fun invoke(it: ParametersHolder): UsernameRepository {
        // The livestreamId argument is filled from the String under the named key feedElementId.
        // The data source and the logger are module lookups too, and each call makes a new
        // repository.
        return UsernameRepositoryImpl(
            livestreamId = module.provide(createKey("feedElementId", String::class.java), ParametersHolder()),
            livestreamUsernameDataSource = module.provide(createKey("", LivestreamUsernameDataSource::class.java), ParametersHolder()),
            logger = module.provide(createKey("", LivestreamLogger::class.java), ParametersHolder()),
        )
    }
}
