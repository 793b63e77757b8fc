/*
 * Returns a new PlayerFeedElementRepositoryLogger on each call; it takes no dependencies and
 * ignores the parameters.
 */
package com.zendevia.player.pager

import com.zendevia.di.common.ParametersHolder
import com.zendevia.player.pager.internal.log.PlayerFeedElementRepositoryLogger

internal object DiPlayerPagerFeatureScopedModuleClosure1x3 : (ParametersHolder) -> PlayerFeedElementRepositoryLogger {

    override fun invoke(paramsHolder: ParametersHolder) = PlayerFeedElementRepositoryLogger()

}
