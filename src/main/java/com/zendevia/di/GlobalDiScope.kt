package com.zendevia.di

import com.zendevia.di.scope.DiScope

/**
 * The SDK-wide scope that startDi fills; every bound scope ends in it.
 */
object GlobalDiScope : DiScope("GLOBAL_DI_SCOPE")
