/*
 * Returns a new PlayerPagerLogger on each call; it takes no dependencies and ignores the
 * parameters.
 */
package com.zendevia.player.pager

import com.zendevia.di.common.ParametersHolder
import com.zendevia.player.pager.internal.log.PlayerPagerLogger

internal object DiPlayerPagerFeatureScopedModuleClosure1x7 : (ParametersHolder) -> PlayerPagerLogger {

    override fun invoke(paramsHolder: ParametersHolder) = PlayerPagerLogger()

}
