/*
 * Builds the full and the light connector modules by passing each registration closure to
 * module(...).
 */
package com.zendevia.channelconn

import com.zendevia.di.module.DiModule
import com.zendevia.di.module.module

@JvmSynthetic internal val channelConnectorScopedModule: DiModule = module(DiChannelConnectorScopedModuleClosure)

@JvmSynthetic internal val lightChannelConnectorScopedModule: DiModule = module(DiLightChannelConnectorScopedModuleClosure)
