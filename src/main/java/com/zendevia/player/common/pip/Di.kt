package com.zendevia.player.common.pip

import com.zendevia.di.functions.module
import com.zendevia.player.common.internal.pip.PipController

/**
 * One picture-in-picture controller for the SDK, seen as [PipObservable] and [PipCommander].
 */
val pipFeatureModule = module {
    singleProvide<PipController> { PipController() }
    singleProvide<PipObservable> { provide<PipController>() }
    singleProvide<PipCommander> { provide<PipController>() }
}
